// Stand-in for the AIHelp support service: keeps its settings and user, answers through the registered listeners as its servers would, and opens its support screen.
package net.aihelp.init;

import android.content.Context;
import android.content.Intent;

import net.aihelp.config.LoginConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.event.AsyncEventListener;
import net.aihelp.event.EventType;

import org.json.JSONObject;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public final class AIHelpSupport {
    public static final Map<EventType, AsyncEventListener> listeners = Collections.synchronizedMap(new EnumMap<>(EventType.class));
    public static volatile Context context;
    public static volatile String domain;
    public static volatile String appId;
    public static volatile String language;
    public static volatile String userId;
    public static volatile UserConfig userConfig;

    public static void registerAsyncEventListener(EventType type, AsyncEventListener listener) {
        listeners.put(type, listener);
    }

    // Set-up succeeds when a domain and an app id are given.
    public static void initialize(Context ctx, String domain, String appId) {
        boolean ok = domain != null && !domain.isEmpty() && appId != null && !appId.isEmpty();
        if (ok) {
            context = ctx.getApplicationContext();
            AIHelpSupport.domain = domain;
            AIHelpSupport.appId = appId;
        }
        answer(EventType.INITIALIZATION, "{\"isSuccess\":" + ok + ",\"message\":"
                + JSONObject.quote(ok ? "" : "domain and appId are required") + "}");
    }

    public static void updateSDKLanguage(String languageCode) {
        language = languageCode;
    }

    // Answers code 1 once AIHelp is set up and a user id is given.
    public static void login(LoginConfig config) {
        boolean ok = context != null && config.userId != null && !config.userId.isEmpty();
        if (ok) {
            userId = config.userId;
            userConfig = config.userConfig;
        }
        answer(EventType.USER_LOGIN, "{\"code\":" + (ok ? 1 : 0) + ",\"message\":"
                + JSONObject.quote(ok ? "success" : context == null ? "AIHelp is not initialized" : "userId is required") + "}");
    }

    public static void updateUserInfo(UserConfig config) {
        userConfig = config;
    }

    public static void logout() {
        userId = null;
        userConfig = null;
    }

    // Nothing opens before set-up.
    public static void show(String entranceId) {
        Context ctx = context;
        if (ctx != null) {
            ctx.startActivity(new Intent(ctx, HostActivity.class).putExtra("entranceId", entranceId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    // Only a logged-in user has messages; the count is the setting "aihelp.unread" (system property).
    public static void fetchUnreadMessageCount() {
        if (userId != null) answer(EventType.MESSAGE_ARRIVAL, "{\"msgCount\":" + Integer.getInteger("aihelp.unread", 0) + "}");
    }

    static void answer(EventType type, String data) {
        AsyncEventListener listener = listeners.get(type);
        if (listener != null) listener.onAsyncEventReceived(data, null);
    }
}
