// Stand-in for ExoPlayer's sample player: o(..) records its argument; h is its video control, e its surface, g its format.
package Q0;

import java.util.ArrayList;
import java.util.List;

public class V_2 {
    public final List<Object> received = new ArrayList<>();
    public m3.a_2 h;
    public Object e;
    public Object g;

    public void o(boolean release) {
        received.add(release);
    }
}
