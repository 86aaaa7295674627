/*
 * Runs inside Robolectric as a single JUnit test. It restarts Adjust with AdjustQueue, launches
 * the app through Host, then reads lines one at a time, passes each to Host.call and settles after
 * each, so the work of one call is done before the next is read.
 */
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
    @Test
    public void start() throws Exception {
        // Adjust is restarted before the launch, so packages made during the app's start already
        // go to AdjustQueue.
        AdjustQueue.INSTANCE.restart();
        Host.launch();
        String file = System.getProperty("start.file", "");
        // An empty property, which StartMain sets when it gets no argument, means standard input.
        BufferedReader in = new BufferedReader(file.isEmpty() ? new InputStreamReader(System.in) : new FileReader(file));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped, so a scenario file can hold its
            // own comments.
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                System.out.println("= " + Host.call(line));
            } catch (InvocationTargetException e) {
                // A call that throws inside the invoked method is printed with its cause, and the
                // run goes on with the next line.
                System.out.println("error: " + line + ": " + e.getCause());
            } catch (Exception e) {
                System.out.println("error: " + e.getMessage());
            }
            // Settling after every line, failed ones too, builds the activities that call started
            // before the next line runs.
            Host.settle();
        }
    }
}
