/*
 * One eagerly created instance, shared through getInstance, holds the game's Facebook state in
 * public mutable fields that callers fill in before the handler sends a message. A successful
 * login reaches the native game only as a notification.
 */
package social;

import callbacks.ManagerCallback;
import com.calmenex.facebook.FBManager;
import com.facebook.AccessToken;
import com.facebook.internal.j_2;
import handler.MessageHandler;

/**
 * The game's Facebook state: the callback manager activity results go through, the login callback,
 * the fields of the next gift, invite or share message, and the handler that sends it.
 */
public final class FacebookHelper {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    public static final FacebookHelper instance = new FacebookHelper();

    public j_2 callbackManager;
    public ManagerCallback callback;
    /**
     * name through code hold the fields of one message; nothing here clears them, so each send
     * sees whatever was last written.
     */
    public String name;
    public String target;
    public String detail;
    public String subtitle;
    public String linkTitle;
    public String iconLink;
    public String code;
    // Nothing else creates the handler, so the helper makes it on the main looper.
    public final MessageHandler handler = new MessageHandler(this);

    public static FacebookHelper getInstance() {
        return instance;
    }

    // The token is already current when this runs; the game only hears that the login succeeded.
    public void handleLogin(AccessToken token) {
        FBManager.nativeLoginSuccess();
    }
}
