package app.billing;

/**
 * An async billing call: its client (g), its log event code (f) and the result it ended with (set by e).
 */
public final class y_2 {
    public i.c g;
    public int f;
    public i.h result;

    public void e(i.h result) {
        this.result = result;
    }
}
