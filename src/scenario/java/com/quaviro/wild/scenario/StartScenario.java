package com.quaviro.wild.scenario;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A run: launches the app, then plays the native game's typed calls, printing each returned value.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScenario {
    static String[] args = new String[0];

    @Test
    public void start() throws Exception {
        Host.launch();
        BufferedReader in = new BufferedReader(args.length > 0 && !args[0].isEmpty()
                ? new FileReader(args[0]) : new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                System.out.println("= " + Host.call(line));
            } catch (InvocationTargetException e) {
                System.out.println("error: " + line + ": " + e.getCause());
            } catch (Exception e) {
                System.out.println("error: " + e.getMessage());
            }
            Host.settle();
        }
    }
}
