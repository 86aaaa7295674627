/*
 * An immutable pair, fixed at construction: the calling app's package name and whether the open
 * came through an app link.
 */
package sessions;

/**
 * The app that opened this one, and whether it did so through an app link.
 */
public final class SourceApplicationInfo {
    public final String callingApplicationPackage;
    public final boolean openedByAppLink;

    public SourceApplicationInfo(String callingApplicationPackage, boolean openedByAppLink) {
        this.callingApplicationPackage = callingApplicationPackage;
        this.openedByAppLink = openedByAppLink;
    }
}
