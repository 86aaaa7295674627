// Stand-in for Firebase Performance's ConfigurationFlag: f() is the flag's key, h() a second key (none by default).
package w;

public abstract class c {
    public abstract String f();

    public String h() {
        return null;
    }
}
