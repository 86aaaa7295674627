/*
 * Each step of AppActivity's startup queue is one of these, and the kind picks between running a
 * queued task and the final hand-off. Any kind other than 11 takes the hand-off path, which reads
 * the activity's launch intent, drains its shared pendingIntents list and then finishes it.
 */
package runner;

import android.content.Intent;
import android.os.Bundle;

import com.quaviro.wild.AppActivity;
import com.quaviro.wild.GameActivity;

/**
 * A step of AppActivity's startup queue. Kind 11 runs a queued task and then posts the next one.
 * Kind 10, the last task, opens GameActivity with the launch intent's extras and data, then hands
 * over the intents that arrived meanwhile (in order, each reaching the game through onNewIntent)
 * and finishes AppActivity.
 */
public final class TaggedRunnable implements Runnable {

    public final int kind;
    public final AppActivity activity;
    // The queued Runnable (kind 11) or savedInstanceState (kind 10).
    public final Object argument;

    public TaggedRunnable(int kind, AppActivity activity, Object argument) {
        this.kind = kind;
        this.activity = activity;
        this.argument = argument;
    }

    @Override
    public final void run() {
        if (kind == 11) {
            ((Runnable) argument).run();
            // The next step is requested only after this task returns, so the tasks run strictly
            // in order and a task that throws stops the queue there.
            activity.runNextTask();
            return;
        }

        Intent launch = activity.getIntent();
        // Only the data URI and, below, the extras are copied; the launch intent's action,
        // categories and flags are not carried over.
        Intent game = new Intent(activity, GameActivity.class).setData(launch.getData());
        Bundle extras = launch.getExtras();
        // getExtras returns null when the launch intent carries no extras, as a plain launcher
        // start does.
        if (extras != null) game.putExtras(extras);
        activity.startActivity(game);

        // SINGLE_TOP: the running game gets each one through onNewIntent instead of a new instance.
        for (Intent intent : activity.pendingIntents) {
            // new Intent(intent) makes a copy, so setClass and the flag leave the queued intent
            // itself unchanged.
            activity.startActivity(new Intent(intent).setClass(activity, GameActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        // Clearing after the loop means each pending intent is forwarded once, and finish comes
        // only after every startActivity call.
        activity.pendingIntents.clear();
        activity.finish();
    }
}
