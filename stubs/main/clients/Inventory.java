// Stand-in for Play's in-app review info: the app it was issued for.
package clients;

public final class Inventory {
    public final String packageName;

    public Inventory(String packageName) {
        this.packageName = packageName;
    }
}
