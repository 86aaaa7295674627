// Stand-in for Firebase Performance's AndroidLogger singleton.
package n2;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 d() {
        return INSTANCE;
    }
}
