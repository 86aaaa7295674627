/*
 * Packs many unrelated deferred actions into one Runnable type that can be posted anywhere. The
 * constructor fixes kind and target; run switches on kind, casts target to the type its case
 * expects, performs the action and returns. Cases 0 and 7 work on views, case 1 tears down players
 * and clears the shared NetworkService slots, cases 2 and 4 report an asynchronous-execution
 * timeout with BillingTimeout.result, case 3 forwards a disconnect, and case 9 passes a login
 * error to the game. Every kind outside 0 to 9 reaches the default case, so a wrong kind ends in a
 * ClassCastException there rather than being ignored.
 */
package com.facebook.ads;

import Q0.N_2;
import Q0.V_2;

import com.calmenex.analytis.AnalyticsHub;
import com.calmenex.facebook.FBManager;
import com.calmenex.utils.NetworkService;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.facebook.o;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzjs;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.perf.metrics.AppStartTrace;

import app.billing.AsyncBillingCall;
import app.billing.BillingTimeout;

import java.util.Date;

import org.cocos2dx.lib.ResizeLayout;

import y2.m_2;

/**
 * Runs the action selected by kind on the object held in target. The object's type must match its
 * case, or the cast fails.
 */
public final class TargetTask implements Runnable {
    /**
     * Set only at construction and read only by the switch in run.
     */
    public final int kind;
    // 不同任务所操作的对象
    public final Object target;

    /**
     * This constructor always selects case 2; the callback argument is not stored.
     */
    public TargetTask(i.c billingClient, n0.c callback) {
        kind = 2;
        target = billingClient;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MediaView mediaView = (MediaView) this.target;
                mediaView.removeAllViews();
                mediaView.mAdComponentViewApi = null;
                // The media view is rebuilt: old child views and the component API are dropped
                // before a new API is created, attached and initialised.
                mediaView.mMediaViewApi = DynamicLoaderFactory.makeLoader(mediaView.mConstructorParams.getContext()).createMediaViewApi();
                mediaView.attachAdComponentViewApi(mediaView.mMediaViewApi);
                // initialize receives the view itself, so the new API is bound to this MediaView
                // and to its original constructor params.
                mediaView.mMediaViewApi.initialize(mediaView.mConstructorParams, mediaView);
                return;
            case 1:
                N_2 mediaPeriod = (N_2) this.target;
                V_2[] mediaPlayerArr = mediaPeriod.u;
                for (V_2 mediaPlayer : mediaPlayerArr) {
                    mediaPlayer.o(true);

                    // 销毁、回收 MediaPlayer
                    m3.a_2 videoControl = mediaPlayer.h;
                    // Setting h to null makes a repeated run skip this block for the same player,
                    // so each control is handed e at most once.
                    if (videoControl != null) {
                        videoControl.o(mediaPlayer.e);
                        mediaPlayer.h = null;
                        mediaPlayer.g = null;
                    }
                }

                // Precondition: mediaPeriod.n must be non-null here, because its resource and
                // attachment slots are read and cleared below.
                NetworkService service = mediaPeriod.n;
                s0.j_2 player = (s0.j_2) service.resource;
                // The shared resource is released once and set to null, so a later run skips the
                // release.
                if (player != null) {
                    player.release();
                    service.resource = null;
                }

                // attachment is cleared on every run, even when resource was already null.
                service.attachment = null;
                return;
            case 2:
                // 异步执行超时
                zzjs timeoutReason = zzjs.EXECUTE_ASYNC_TIMEOUT;
                i.h timeoutResult = BillingTimeout.result;
                ((i.c) this.target).w(13, timeoutReason, timeoutResult);
                return;
            case 3:
                // The hub's billingClient field is cast in place, so it must hold that client type
                // when this case runs.
                AnalyticsHub hub = (AnalyticsHub) this.target;
                // An exception from the disconnect listener is logged so it cannot escape run().
                try {
                    ((i.c) hub.billingClient).C.onBillingServiceDisconnected();
                } catch (Throwable e) {
                    zzc.zzo("BillingClient", "Exception calling onBillingServiceDisconnected.", e);
                }

                return;
            case 4:
                AsyncBillingCall asyncCall = (AsyncBillingCall) this.target;
                i.c client = asyncCall.client;
                client.G(0);
                zzjs reason = zzjs.EXECUTE_ASYNC_TIMEOUT;
                i.h result = BillingTimeout.result;
                // eventCode comes from the pending call, so the timeout is reported against the
                // operation that started it.
                client.F(asyncCall.eventCode, reason, result);
                // The call is completed with the same timeout result that was reported to the
                // client.
                asyncCall.complete(result);
                return;
            case 5:
                ((o3.b_2) this.target).b((Object)null);
                return;
            case 6:
                AppStartTrace trace = (AppStartTrace) this.target;
                // The flag is set only while k is still null.
                if (trace.k == null) {
                    trace.t = true;
                }

                return;
            case 7:
                ResizeLayout layout = (ResizeLayout) this.target;
                // requestLayout makes the layout re-measure, and invalidate makes it redraw.
                layout.requestLayout();
                layout.invalidate();
                return;
            case 8:
                ((s3.a_2) this.target).b((Object)null);
                return;
            case 9:
                o error = (o) this.target;
                // Precondition: target must be this error type; the value of its c() is passed to
                // nativeLoginFailed unchanged, on whatever thread runs the task.
                FBManager.nativeLoginFailed(error.c());
                return;
            default:
                // Every kind not listed above, including negative ones, reaches this branch.
                y2.l_2 realtimeClient = (y2.l_2) this.target;
                boolean ready;
                // The readiness check and the j(true) update happen under one lock, so no other
                // thread can run between them.
                synchronized(realtimeClient) {
                    ready = realtimeClient.a();
                    if (ready) {
                        realtimeClient.j(true);
                    }
                }

                // The task chain is built after the lock is released, so the lock is held only for
                // the check; a caller that saw false returns without side effects.
                if (ready) {
                    m_2 backoff = realtimeClient.q.c();
                    // While the current time is before backoff.b, i() is called and no connection
                    // starts.
                    if (new Date(realtimeClient.p.currentTimeMillis()).before(backoff.b)) {
                        realtimeClient.i();
                        return;
                    }

                    b2.d installations = (b2.d) realtimeClient.k;
                    Task firstTask = installations.e();
                    Task secondTask = installations.d();
                    // whenAllComplete succeeds even if either installation task fails, so the
                    // continuation always runs and must check both tasks itself.
                    Task bothComplete = Tasks.whenAllComplete(firstTask, secondTask);
                    G1.a_2 continuation = new G1.a_2(realtimeClient, firstTask, secondTask, 8);
                    // Both continuations run on the executor held in h, not on the thread that
                    // completes the tasks.
                    Task connectTask = bothComplete.continueWithTask(realtimeClient.h, continuation);
                    // Wrapping connectTask in whenAllComplete lets the H.c continuation run
                    // whether connectTask succeeds or fails.
                    Tasks.whenAllComplete(connectTask).continueWith(realtimeClient.h, new H.c(22, realtimeClient, connectTask));
                    return;
                }

                return;
        }
    }

    /**
     * General constructor: kind selects which case run() executes on target.
     */
    public TargetTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

}
