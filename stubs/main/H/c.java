// Stand-in for Remote Config's "stream ended" continuation: marks the client idle and retries when the connection failed.
package H;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.List;

public class c implements Continuation<List<Task<?>>, Object> {
    private final y2.l_2 client;
    private final Task connectTask;

    public c(int kind, y2.l_2 client, Task connectTask) {
        this.client = client;
        this.connectTask = connectTask;
    }

    @Override
    public Object then(Task<List<Task<?>>> ignored) {
        client.j(false);
        if (!connectTask.isSuccessful()) {
            client.i();
        }
        return null;
    }
}
