// Stand-in for Play Billing's obfuscated client base: connection state (0 none, 1 connecting, 2 connected, 3 closed), its state listener, failure logging.
package i;

import com.google.android.gms.internal.play_billing.zzjs;

import helpers.ConnectionTask;

public abstract class c {
    public ConnectionTask C;
    public int state;

    public abstract void w(int type, zzjs reason, h result);

    public void F(int type, zzjs reason, h result) {
        w(type, reason, result);
    }

    public void G(int state) {
        this.state = state;
    }
}
