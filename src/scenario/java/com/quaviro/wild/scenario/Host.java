/*
 * Plays the Android side of a scenario run: launch builds AppActivity through Robolectric and
 * calls settle, which repeatedly idles the main looper and passes every started intent to start.
 * start either delivers a SINGLE_TOP intent to the top live activity, builds a new activity, or
 * returns a finished activity's result to its caller, and all three paths read the shared live
 * stack. call parses one text command and reflectively invokes a matching static method, with
 * convert turning words into parameter values.
 */
package com.quaviro.wild.scenario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;

import com.calmenex.facebook.FBManager;
import com.calmenex.utils.JNIBridge;
import com.quaviro.wild.AppActivity;
import com.quaviro.wild.GameActivity;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The Android host's part of a run, inside Robolectric: launches the app as the launcher does, starts each
 * activity that the app starts (handing its result back to the caller), and makes the native game's calls.
 */
public final class Host {
    /** The activities started so far and not finished at once, oldest first. */
    public static final List<ActivityController<? extends Activity>> live = new ArrayList<>();

    private Host() {}

    /** Launches AppActivity with the launcher intent and runs until the startup queue has opened the game. */
    public static GameActivity launch() throws Exception {
        // Each launch starts from an empty stack, so controllers from an earlier run never count
        // as the top activity.
        live.clear();
        // Android keeps a sticky connectivity broadcast that each receiver gets as it registers.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), AppActivity.class);
        // setup drives create, start and resume, so AppActivity's startup queue is posted before
        // settle runs the looper.
        live.add(Robolectric.buildActivity(AppActivity.class, intent).setup());
        System.out.println("started AppActivity");
        settle();
        // live is searched oldest first and isFinishing is not checked, so the first GameActivity
        // built is returned.
        for (ActivityController<?> c : live) if (c.get() instanceof GameActivity) return (GameActivity) c.get();
        throw new IllegalStateException("the game did not start");
    }

    /** Runs the main looper and background work a while, starting the activities the app starts. */
    public static void settle() throws Exception {
        // Twenty rounds of 20 ms sleep and 50 ms of looper time give background threads about 0.4
        // s of real time and the main looper 1 s of clock; work that needs longer is not waited
        // for.
        for (int round = 0; round < 20; round++) {
            // The real sleep gives background threads time to post their results before the main
            // looper is idled.
            Thread.sleep(20);
            // idleFor moves Robolectric's clock 50 ms forward and runs the delayed messages that
            // fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Robolectric hands started activities back newest first: start them in the order they were started.
            List<Intent> started = new ArrayList<>();
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // Inserting at index 0 reverses the order: returned as C, B, A, the list becomes
                // A, B, C.
                started.add(0, i);
            }
            // An activity built here may start others; those are collected in the next round, not
            // this one.
            for (Intent intent : started) start(intent);
        }
    }

    /**
     * Handles one started intent the way the system would for the app's own activities; an intent
     * that names no loadable Activity class, such as a chooser or an implicit view, is only
     * printed.
     */
    private static void start(Intent intent) {
        ComponentName component = intent.getComponent();
        Class<?> type;
        try {
            // Only explicit intents name a class; an implicit intent has no component and goes to
            // the print branch.
            type = component == null ? null : Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            type = null;
        }
        if (type == null || !Activity.class.isAssignableFrom(type)) {
            System.out.println("started " + intent);
            return;
        }
        ActivityController<? extends Activity> top = null;
        // The top is the newest controller whose activity is not finishing; finished ones stay in
        // live and are skipped.
        for (ActivityController<? extends Activity> c : live) if (!c.get().isFinishing()) top = c;
        // Only a SINGLE_TOP intent for the top's own class reuses it, as Android does; without the
        // flag a second instance is built.
        if (top != null && top.get().getClass() == type && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            top.newIntent(intent);
            System.out.println("new intent for " + type.getSimpleName());
            return;
        }
        // The caller is captured before the new activity is built, so a result goes to whatever
        // was on top when the intent arrived.
        Activity caller = top == null ? null : top.get();
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup();
        Activity activity = controller.get();
        System.out.println("started " + type.getSimpleName());
        // Idling runs the new activity's posted work, so one that finishes itself at once is
        // already finishing when checked below.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        // An activity that finished during setup returns its result code and data to the caller's
        // onActivityResult along with the original intent, and it is not added to live; with no
        // caller, a finished activity is kept in live.
        if (activity.isFinishing() && caller != null) {
            shadowOf(caller).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
        } else {
            live.add(controller);
        }
    }

    /**
     * Switches the active network to wifi, mobile or none as Android does: the broadcast, then the
     * default-network callbacks.
     */
    public static String network(String kind) {
        ShadowConnectivityManager cm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        // Any kind other than wifi maps to the mobile type, none included, where the type only
        // names the Network handed to onLost.
        int type = kind.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        // A null active network info is what code calling getActiveNetworkInfo sees when none is
        // chosen.
        cm.setActiveNetworkInfo(kind.equals("none") ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        // Sticky, so a receiver registered later still gets the newest state, as at launch.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Network network = ShadowNetwork.newInstance(type);
        // Iterates a copy, so a callback can unregister itself while it runs.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(cm.getNetworkCallbacks())) {
            if (kind.equals("none")) callback.onLost(network); else callback.onAvailable(network);
        }
        return kind;
    }

    /**
     * Runs one typed call, e.g. "initNetwork demo 1", on JNIBridge or FBManager (void calls give "(done)"),
     * or the host's own "network wifi|mobile|none".
     */
    public static Object call(String line) throws Exception {
        // The limit of 2 splits only once, so head[1] keeps every argument word, for the words
        // split below.
        String[] head = line.trim().split("\\s+", 2);
        if (head[0].equals("network") && head.length > 1) return network(head[1]);
        for (Class<?> owner : new Class<?>[] {JNIBridge.class, FBManager.class}) {
            for (Method method : owner.getMethods()) {
                if (!method.getName().equals(head[0]) || !Modifier.isStatic(method.getModifiers())) continue;
                Class<?>[] types = method.getParameterTypes();
                // A method without parameters can't take words, so a line with words moves on to
                // the next overload or class.
                if (types.length == 0 && head.length > 1) continue;
                // The last parameter takes the rest of the line: with 2 parameters, "a b c" gives
                // "a" and "b c"; overloads are tried in getMethods order, and the first whose
                // count matches is invoked.
                String[] words = types.length == 0 ? new String[0]
                        : head.length > 1 ? head[1].split("\\s+", types.length) : new String[0];
                if (words.length != types.length) continue;
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) values[i] = convert(words[i], types[i]);
                Object result = method.invoke(null, values);
                // Void calls give "(done)", so every call prints a value line; a method that
                // returns null prints null.
                return method.getReturnType() == void.class ? "(done)" : result;
            }
        }
        // Reached when no static method of either class matches both the name and the number of
        // words.
        throw new IllegalArgumentException("no JNIBridge or FBManager call matches: " + line);
    }

    /**
     * Only these four parameter types can be typed; a matching method with any other type throws,
     * and the scenario prints that as an error.
     */
    private static Object convert(String word, Class<?> type) {
        if (type == String.class) return word;
        // A word that is not a number throws NumberFormatException, which is reported like any
        // other failed call.
        if (type == int.class) return Integer.parseInt(word);
        // Any word other than true, in any case, becomes false.
        if (type == boolean.class) return Boolean.parseBoolean(word);
        // An empty word gives an empty array; otherwise the word is split on commas, so "a,b"
        // gives [a, b].
        if (type == String[].class) return word.isEmpty() ? new String[0] : word.split(",");
        throw new IllegalArgumentException("cannot pass " + type.getSimpleName());
    }
}
