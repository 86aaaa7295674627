// Stand-in for Firebase datatransport's upload alarm receiver: counts the alarms it has received in `a`.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AlarmManagerSchedulerBroadcastReceiver extends BroadcastReceiver {
    public static int a;

    @Override
    public void onReceive(Context context, Intent intent) {
        // This stub only counts, while the real receiver starts an upload for the backend named in
        // the intent.
        a++;
    }
}
