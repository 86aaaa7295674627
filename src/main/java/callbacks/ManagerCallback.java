/*
 * Routes the three outcomes of a Facebook login either to the helper or to FBManager's native
 * failure hook, and keeps only the helper as state.
 */
package callbacks;

import com.calmenex.facebook.FBManager;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import social.FacebookHelper;

/**
 * The Facebook login callback: a success goes to FacebookHelper.handleLogin, a cancel or an error
 * tells the game the login failed.
 */
public final class ManagerCallback {
    private final FacebookHelper helper;

    /**
     * kind is R8's tag for the merged call site (4 at start-up, 13 for each login); both are the
     * login callback.
     */
    public ManagerCallback(FacebookHelper helper, int kind) {
        this.helper = helper;
    }

    public void onSuccess(AccessToken token) {
        helper.handleLogin(token);
    }

    public void onCancel() {
        FBManager.nativeLoginFailed("cancel");
    }

    public void onError(FacebookException error) {
        // String.valueOf turns a null message into the text "null", so the native side never
        // receives null.
        FBManager.nativeLoginFailed(String.valueOf(error.getMessage()));
    }
}
