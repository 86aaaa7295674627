package com.quaviro.wild.scenario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.calmenex.facebook.FBManager;
import com.calmenex.utils.JNIBridge;
import com.quaviro.wild.AppActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host side of a run: launches AppActivity as the launcher does, starts each activity that the app
 * starts (handing results back to its caller), and plays the native game's typed calls.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScenario {
    static String[] args = new String[0];

    private final List<Activity> live = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, AppActivity.class);
        AppActivity first = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        System.out.println("started AppActivity");
        live.add(first);
        settle();

        BufferedReader in = new BufferedReader(args.length > 0 && !args[0].isEmpty()
                ? new FileReader(args[0]) : new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                Object value = call(line);
                System.out.println("= " + value);
            } catch (InvocationTargetException e) {
                System.out.println("error: " + line + ": " + e.getCause());
            } catch (Exception e) {
                System.out.println("error: " + e.getMessage());
            }
            settle();
        }
    }

    /** Runs the main looper and background work a while, starting the activities the app starts. */
    private void settle() throws Exception {
        for (int round = 0; round < 20; round++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                startActivity(started);
            }
        }
    }

    private void startActivity(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        Class<?> type = null;
        if (component != null) {
            try {
                type = Class.forName(component.getClassName());
            } catch (ClassNotFoundException e) {
                type = null;
            }
        }
        if (type == null || !Activity.class.isAssignableFrom(type)) {
            System.out.println("started " + intent);
            return;
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup().get();
        System.out.println("started " + type.getSimpleName());
        Activity caller = null;
        for (Activity a : live) if (!a.isFinishing()) caller = a;
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        if (activity.isFinishing() && caller != null && caller != activity) {
            shadowOf(caller).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (!activity.isFinishing()) live.add(activity);
    }

    private static Object call(String line) throws Exception {
        String[] head = line.split("\\s+", 2);
        String name = head[0];
        for (Class<?> owner : new Class<?>[] {JNIBridge.class, FBManager.class}) {
            for (Method method : owner.getMethods()) {
                if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers())) continue;
                Class<?>[] types = method.getParameterTypes();
                String[] words = types.length == 0 ? new String[0]
                        : head.length > 1 ? head[1].split("\\s+", types.length) : new String[0];
                if (words.length != types.length) continue;
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) values[i] = convert(words[i], types[i]);
                Object result = method.invoke(null, values);
                return method.getReturnType() == void.class ? "(done)" : result;
            }
        }
        throw new IllegalArgumentException("no JNIBridge or FBManager call matches: " + line);
    }

    private static Object convert(String word, Class<?> type) {
        if (type == String.class) return word;
        if (type == int.class || type == Integer.class) return Integer.parseInt(word);
        if (type == long.class || type == Long.class) return Long.parseLong(word);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(word);
        if (type == String[].class) return word.isEmpty() ? new String[0] : word.split(",");
        throw new IllegalArgumentException("cannot pass " + type.getSimpleName());
    }
}
