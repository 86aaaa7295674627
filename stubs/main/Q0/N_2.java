// Stand-in for ExoPlayer's media period: its sample players and the shared network/player service.
package Q0;

import com.calmenex.utils.NetworkService;

public class N_2 {
    public V_2[] u = new V_2[0];
    public NetworkService n;
}
