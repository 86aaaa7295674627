// Stand-in for Remote Config's "open the realtime stream" continuation: fails with the first failed installations task, else yields the token.
package G1;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class a_2 implements Continuation<Object, Task<Object>> {
    private final Task idTask;
    private final Task tokenTask;

    public a_2(y2.l_2 client, Task idTask, Task tokenTask, int kind) {
        this.idTask = idTask;
        this.tokenTask = tokenTask;
    }

    @Override
    public Task<Object> then(Task<Object> ignored) {
        for (Task t : new Task[]{idTask, tokenTask}) {
            if (!t.isSuccessful()) {
                return Tasks.forException(t.getException());
            }
        }
        return Tasks.forResult(tokenTask.getResult());
    }
}
