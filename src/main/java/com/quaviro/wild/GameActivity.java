/*
 * Main Cocos2dx game activity, wiring platform services around the engine's lifecycle. Two static
 * helpers copy a notification id and an accepted deep-link URL from intents into Cocos2dx
 * key-value storage, and AppActivity also calls them when it passes a relaunch to a running game.
 * Only the task's root instance runs full setup in onCreate: back callback, cutout mode, network
 * receiver, billing result listener, Play Services check, AI Help and ads. For that same root
 * case, onDestroy releases the back callback, billing client, purchase store and network watchers,
 * and onResume reruns billing setup while the wrapper exists.
 */
package com.quaviro.wild;

import flavor.BillingHolder;

import common.ContextHolder;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.window.OnBackInvokedDispatcher;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calmenex.ads.AdManager;
import com.calmenex.analytis.AIHelpEventListener;
import com.calmenex.analytis.AIHelpJsonParser;
import com.calmenex.analytis.PluginRegistry;
import com.calmenex.utils.NetworkService;
import com.facebook.internal.j_2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import social.FacebookHelper;

import java.util.Iterator;

import app.startup.BackButtonHandler;
import app.startup.EglConfigChooser;

import net.aihelp.event.EventType;
import net.aihelp.init.AIHelpSupport;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

import app.billing2.BillingResultListener;
import app.billing2.BillingClientWrapper;
import app.billing2.BillingSetupTask;

import storage.BillingStore;

public class GameActivity extends Cocos2dxActivity  {

    public static final int DEFAULT_VALUE = 0x0;

    /**
     * Registered only by a root instance on Android 13 or later; onDestroy unregisters it and sets
     * it back to null.
     */
    public BackButtonHandler backInvokeCallback = null;

    /**
     * A null bundle or a missing key writes nothing, so an earlier stored id stays; any exception
     * while reading is printed and swallowed. E.g. extras holding BINGO_WILD_NOTIFICATION_ID = 42
     * store 42 under bingo_wild_notification_id.
     */
    public static void saveNotificationId(Bundle data) {

        if (data != null) {

            try {

                String id = data.getString("BINGO_WILD_NOTIFICATION_ID");
                if (id != null) {

                    Log.v("AppActivity", "notification id : " + id);
                    Cocos2dxHelper.setStringForKey("bingo_wild_notification_id", id);
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    public static void saveDeepLinkData(Intent intent) {
        Uri data = intent.getData();
        if (data == null) return;

        String scheme = data.getScheme();

        if (!"com.quaviro.wild".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) return;
        if ("https".equalsIgnoreCase(scheme)) {
            String host = data.getHost();

            if (!"deeplink.example".equalsIgnoreCase(host) && !"applink.example".equalsIgnoreCase(host)) return;
        }

        final String url = data.toString();
        Log.v("GameActivity", url);

        // The key holds only the latest accepted link; each call overwrites it.
        Cocos2dxHelper.setStringForKey("adjust_deeplink_data", url);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The callback manager is created on first use, then every result is forwarded to it
        // whatever the request code.
        FacebookHelper configManager = FacebookHelper.getInstance();
        if (configManager.callbackManager == null) {

            configManager.callbackManager = new j_2();
        }
        configManager.callbackManager.a(requestCode, resultCode, data);

        // Any registered plugin fails the listener cast
        Iterator iterator = PluginRegistry.entries.iterator();
        if (iterator.hasNext()) {

            iterator.next();
            throw new ClassCastException();
        }
    }

    @Override
    public final void onBackPressed() {

        super.onBackPressed();

        // Any registered plugin fails the listener cast
        Iterator iterator = PluginRegistry.entries.iterator();
        if (iterator.hasNext()) {

            iterator.next();
            throw new ClassCastException();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the value is in place during the base class setup.
        super.setEnableVirtualButton(false);

        super.onCreate(savedInstanceState);

        // A non-root instance keeps only the engine base setup; onDestroy checks the same
        // condition and skips teardown.
        if (!this.isTaskRoot()) {

            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // The null check limits this to one registration per instance.
            if (this.backInvokeCallback == null) {

                this.backInvokeCallback = new BackButtonHandler(this);

                // Register the callback
                this.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, this.backInvokeCallback);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            final WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            // Short-edges mode lets the game draw into the display cutout on Android 9 and later.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(attributes);
        }

        NetworkService service = NetworkService.getInstance();
        IntentFilter filter = new IntentFilter();
        // Connectivity-change broadcasts go to service.receiver.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the holder's context; onDestroy unregisters it.
        ContextHolder.getContext().registerReceiver(service.receiver, filter);

        // The cast requires the holder's listener to be a BillingResultListener; any other type
        // makes onCreate throw ClassCastException.
        Cocos2dxHelper.addOnActivityResultListener((BillingResultListener) BillingHolder.getInstance().activityResultListener);

        // 딥링크 처리
        {
            Intent intent = this.getIntent();
            // The launch intent may carry a deep link; onNewIntent handles ones delivered later.
            if (intent != null) GameActivity.saveDeepLinkData(intent);
        }

        // check google play service availability

        {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = apiAvailability.isGooglePlayServicesAvailable(this.getApplicationContext());
            if (resultCode == ConnectionResult.SUCCESS) {

                // Notification permission is requested only when Play Services is available, on
                // Android 13 or later, and when not yet granted; request code 101 comes back in
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        ContextCompat.checkSelfPermission(this,
                                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.POST_NOTIFICATIONS
                    }, 101);
                }

            } else if (BillingHolder.getInstance().market.equals("Google Play") &&
                    apiAvailability.isUserResolvableError(resultCode)) {
                // The error dialog appears only for the Google Play market and only for errors the
                // user can resolve; its request code 9000 returns through onActivityResult.
                Dialog dialog = apiAvailability.getErrorDialog(this, resultCode, 9000);
                dialog.show();
            }
        }

        // Landscape only, with the sensor picking either direction.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // Keeps the screen on while this window is visible.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Any registered plugin fails the listener cast
        Iterator iterator = PluginRegistry.entries.iterator();
        if (iterator.hasNext()) {

            iterator.next();
            throw new ClassCastException();
        }

        // 여기서 각 확장기능들 초기화
            // AI Help
            AIHelpJsonParser.getInstance();
            // Listeners are registered before initialize, so they are in place when it runs; any
            // failure is logged and the rest of onCreate still runs.
            try {
                AIHelpSupport.registerAsyncEventListener(EventType.INITIALIZATION, new AIHelpEventListener(0));
                AIHelpSupport.registerAsyncEventListener(EventType.MESSAGE_ARRIVAL, new AIHelpEventListener(1));
                AIHelpSupport.registerAsyncEventListener(EventType.USER_LOGIN, new AIHelpEventListener(2));
                AIHelpSupport.registerAsyncEventListener(EventType.SESSION_CLOSE, new AIHelpEventListener(3));
                AIHelpSupport.initialize(this, "helpdesk.example", "YOUR_AIHELP_APP_ID");
            } catch (Exception e) {
                Log.e("PluginAIHelp", e.getMessage(), e);
            }

            AdManager adManager = AdManager.getInstance();
            // onCreate already runs on the UI thread, so runOnUiThread executes this ad dispatch
            // at once instead of queueing it.
            runOnUiThread(new com.applovin.mediation.adapters.DispatchRunnable(1, adManager, this));

            // Extras may be null.
            GameActivity.saveNotificationId(this.getIntent().getExtras());
    }

    @Override
    public final Cocos2dxGLSurfaceView onCreateView() {

        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // GLSurfaceView accepts a config chooser only before its renderer is set, so it is
        // attached here before the view is handed back.
        glSurfaceView.setEGLConfigChooser(new EglConfigChooser());
        return glSurfaceView;
    }

    @Override
    public final void onDestroy() {

        // A non-root instance set nothing up in onCreate, so it leaves the root's billing,
        // database and network watchers in place.
        if (!this.isTaskRoot()) {
            super.onDestroy();
            return;
        }

        // Unregister callback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && this.backInvokeCallback != null) {

            // Cleared after unregistering so the field never points at a callback the dispatcher
            // no longer holds.
            this.getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(this.backInvokeCallback);
            this.backInvokeCallback = null;
        }

        Intent intent = new Intent(this, NetworkService.class);
        // Stops NetworkService as a started service; the receiver and network callback are
        // released further down.
        this.stopService(intent);

        {
            BillingHolder billingHolder = BillingHolder.getInstance();
            BillingClientWrapper clientWrapper = (BillingClientWrapper) billingHolder.billingClient;
            if (clientWrapper != null) {
                // Cleared under the wrapper's own lock so other code synchronized on it never sees
                // half-emptied caches; connected drops to false first.
                synchronized (clientWrapper) {
                    Log.d("BillingGoogle", "Destroying the manager.");
                    clientWrapper.connected = false;
                    clientWrapper.skuDetailsById.clear();
                    clientWrapper.subscriptionSkus.clear();
                    clientWrapper.purchasesByToken.clear();
                    clientWrapper.pendingTokens.clear();
                    clientWrapper.purchaseTimes.clear();
                    clientWrapper.acknowledgedTokens.clear();
                    if (clientWrapper.billingClient != null) {
                        // The client is disconnected and dropped, and the holder slot is then
                        // nulled, so onResume finds null and skips billing setup.
                        clientWrapper.billingClient.disconnect();
                        clientWrapper.billingClient = null;
                    }
                }
                billingHolder.billingClient = null;
            }

            // The database is closed before its helper, and each is nulled so a second pass skips
            // it.
            BillingStore purchaseStore = (BillingStore) billingHolder.billingStore;
            if (purchaseStore != null) {

                if (purchaseStore.database != null) {

                    purchaseStore.database.close();
                    purchaseStore.database = null;
                }

                if (purchaseStore.helper != null) {

                    purchaseStore.helper.close();
                    purchaseStore.helper = null;
                }

                billingHolder.billingStore = null;
            }
        }

        NetworkService service = NetworkService.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Unregistering can throw, for example when the callback was never registered; the
            // error is logged so teardown continues.
            try {
                ConnectivityManager manager = service.connectivityManager;
                manager.unregisterNetworkCallback(service.networkCallback);
            } catch (Exception e) {
                Log.e("NetworkService", e.toString());
            }
        }
        // Pairs with registerReceiver in onCreate on the same holder context.
        ContextHolder.getContext().unregisterReceiver(service.receiver);

        super.onDestroy();

        // Any registered plugin fails the listener cast
        Iterator iterator = PluginRegistry.entries.iterator();
        if (iterator.hasNext()) {

            iterator.next();
            throw new ClassCastException();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // setIntent makes getIntent return this intent, so the extras read below come from it and
        // not from the launch intent.
        super.setIntent(intent);

        GameActivity.saveDeepLinkData(intent);
        GameActivity.saveNotificationId(this.getIntent().getExtras());
    }

    @Override
    public final void onPause() {

        super.onPause();

        // Any registered plugin fails the listener cast
        Iterator iterator = PluginRegistry.entries.iterator();
        if (iterator.hasNext()) {

            iterator.next();
            throw new ClassCastException();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 101) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
            }
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();

        // Any registered plugin fails the listener cast
        Iterator iterator = PluginRegistry.entries.iterator();
        if (iterator.hasNext()) {

            iterator.next();
            throw new ClassCastException();
        }
    }

    @Override
    public final void onResume() {

        super.onResume();

        // Any registered plugin fails the listener cast
        Iterator iterator = PluginRegistry.entries.iterator();
        if (iterator.hasNext()) {

            iterator.next();
            throw new ClassCastException();
        }

        BillingClientWrapper clientWrapper = (BillingClientWrapper) BillingHolder.getInstance().billingClient;
        if (clientWrapper != null) {

            // Each resume hands billing setup task 0 to runWhenReady, as long as onDestroy has not
            // cleared the wrapper.
            Runnable runnable = new BillingSetupTask(clientWrapper, 0);
            clientWrapper.runWhenReady(runnable);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Any registered plugin fails the listener cast
        Iterator iterator = PluginRegistry.entries.iterator();
        if (iterator.hasNext()) {

            iterator.next();
            throw new ClassCastException();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Any registered plugin fails the listener cast
        Iterator iterator = PluginRegistry.entries.iterator();
        if (iterator.hasNext()) {

            iterator.next();
            throw new ClassCastException();
        }
    }
}
