// Stand-in for a library callback taking one value.
package s3;

public interface a_2 {
    void b(Object value);
}
