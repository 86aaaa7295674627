/*
 * The entry point of a scenario run: it passes the file name to StartScenario through a system
 * property, runs that class with JUnit, prints each failure's trace and exits with 0 on success
 * and 1 otherwise.
 */
package com.quaviro.wild.scenario;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app in Robolectric, the Android host here, then runs the native game's calls read from
 * standard input or from the file named by the first argument.
 */
public final class StartMain {
    public static void main(String[] args) {
        // Robolectric loads its own copy of StartScenario, so the file name travels as a system property.
        System.setProperty("start.file", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(StartScenario.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("start failed: " + failure.getTrace());
        }
        // System.exit ends the process even if the app left non-daemon threads running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
