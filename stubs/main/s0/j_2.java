// Stand-in for ExoPlayer's shared player resource.
package s0;

public interface j_2 {
    void release();
}
