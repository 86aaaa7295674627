/*
 * Polls ActivityManager for processes in error state and adds the long message of each
 * not-responding report to the shared static list, so readers of anrReports see every ANR seen so
 * far across calls.
 */
package monitor;

import android.app.ActivityManager;
import android.app.ActivityManager.ProcessErrorStateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches for this app not responding: each new ANR report of a process in error state is kept
 * once, by its long message.
 */
public final class ActivityMonitor {
    public static final List<String> anrReports = new ArrayList<>();

    public static synchronized void checkProcessState(ActivityManager am) {
        List<ProcessErrorStateInfo> errors = am.getProcessesInErrorState();
        // getProcessesInErrorState returns null when no process is in an error state, so null
        // means there is nothing to add.
        if (errors == null) {
            return;
        }
        for (ProcessErrorStateInfo info : errors) {
            // contains compares by equals, so a report still present on the next poll keeps a
            // single entry; crashed processes and other conditions are skipped.
            if (info.condition == ProcessErrorStateInfo.NOT_RESPONDING && !anrReports.contains(info.longMsg)) {
                anrReports.add(info.longMsg);
            }
        }
    }
}
