/*
 * Builds a Bundle for the kind in msg.what, hands it to q_2.c and reports the outcome to the game.
 * The constructor binds the handler to the main looper, so messages sent from any thread are
 * handled on the main thread. The FacebookHelper fields are read when the message is handled, not
 * when it was sent.
 */
package handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calmenex.facebook.FBManager;
import com.facebook.FacebookException;
import com.facebook.q_2;
import social.FacebookHelper;

/**
 * Sends the game's Facebook messages on the main thread (1 gift, 2 invite, 3 share) with the fields
 * set on FacebookHelper, and answers the game: an invite with its request id, the others with
 * success, any refusal with failure.
 */
public final class MessageHandler extends Handler {
    private final FacebookHelper helper;

    public MessageHandler(FacebookHelper helper) {
        super(Looper.getMainLooper());
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle content = new Bundle();
        switch (msg.what) {
            case 1 -> {
                content.putString("type", "gift");
                content.putString("title", helper.name);
                content.putString("to", helper.target);
                content.putString("message", helper.detail);
            }
            case 2 -> {
                content.putString("type", "invite");
                content.putString("message", helper.target);
            }
            case 3 -> {
                content.putString("type", "share");
                content.putString("game", helper.detail);
                content.putString("level", helper.name);
                content.putString("title", helper.linkTitle);
                content.putString("message", helper.subtitle);
                content.putString("icon", helper.iconLink);
                content.putString("code", helper.code);
            }
            // An unknown what value returns before any call, so the game receives neither success
            // nor failure for it.
            default -> {
                return;
            }
        }
        String requestId;
        try {
            // Only a FacebookException is caught; any other exception from q_2.c propagates out of
            // handleMessage.
            requestId = q_2.c(content);
        } catch (FacebookException e) {
            FBManager.nativeSendMessageFailed();
            return;
        }
        // requestId is used only for invites; for kinds 1 and 3 it is ignored.
        if (msg.what == 2) {
            FBManager.nativeSendInviteSuccess(requestId);
        } else {
            FBManager.nativeSendMessageSuccess();
        }
    }
}
