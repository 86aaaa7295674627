// Stand-in for Remote Config's realtime HTTP client: no server is contacted; it tracks whether a stream runs and counts retries.
package y2;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

import java.util.concurrent.Executor;

public class l_2 {
    public m_2 q = new m_2();
    public Clock p = DefaultClock.getInstance();
    public Object k;
    public Executor h = Runnable::run;
    public boolean running;
    public int retries;

    // canMakeHttpStreamConnection
    public synchronized boolean a() {
        return !running;
    }

    public synchronized void j(boolean running) {
        this.running = running;
    }

    // retryHttpConnectionWhenBackoffEnds
    public synchronized void i() {
        // Only counts the retry; the real client schedules a reconnect once backoff ends.
        retries++;
    }
}
