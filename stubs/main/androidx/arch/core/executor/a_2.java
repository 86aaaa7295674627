// Stand-in for an obfuscated AndroidX executor: runs each task on the main thread (a_2(3) is Retrofit's callback executor).
package androidx.arch.core.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class a_2 implements Executor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    // Only the main-thread kind (3) is used, so the kind does not change the behaviour.
    public a_2(int kind) {
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
