// Stand-in for a library callback taking one value.
package o3;

public interface b_2 {
    void b(Object value);
}
