// Stand-in for kotlinx.serialization's Triple serializer.
package n4;

public class q0_2 extends j4.b_2 {
    public q0_2(j4.b_2 first, j4.b_2 second, j4.b_2 third) {
        super("Triple", first, second, third);
    }
}
