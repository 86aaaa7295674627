// Stand-in for ExoPlayer's video control: o(surface) releases what it was given.
package m3;

public interface a_2 {
    void o(Object surface);
}
