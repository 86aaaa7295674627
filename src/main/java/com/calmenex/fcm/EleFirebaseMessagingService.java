/*
 * Turns each incoming push message into a system notification that opens AppActivity when tapped,
 * and passes refreshed push tokens to the game's key-value storage and to Adjust.
 * onMessageReceived starts from the title "Bingo" and an empty body, replaces them with fields a
 * and b of message.d() when that is non-null, and puts the body into the tap intent as
 * "remote_msg". It then makes sure the channel exists and posts the notification. onNewToken saves
 * the token under "FCMToken" only while a Cocos2dx activity exists, but always hands it to Adjust.
 */
package com.calmenex.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.adjust.sdk.Adjust;
import com.quaviro.wild.AppActivity;
import com.quaviro.wild.R;
import com.google.firebase.messaging.FirebaseMessagingService;

import h2.o;

import org.cocos2dx.lib.Cocos2dxHelper;

public class EleFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Serves as both the PendingIntent request code and the notification ID.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onMessageReceived(o message) {
        Log.d("FirebaseMsgService", "From: " + message.b.getString("from"));

        BaseBundle data = message.b;
        if (data.getString("google.message_id") == null) {
            data.getString("message_id");
        }

        if (message.getData().size() > 0) {
            Log.d("FirebaseMsgService", "Message data payload: " + message.getData());
        }
        String title = "Bingo";
        String content = "";

        if (message.d() != null) {
            title = message.d().a;
            content = message.d().b;
            Log.d("FirebaseMsgService", "Message Notification Body: " + message.d().b);
        }

        Intent intent = new Intent(this, AppActivity.class);
        // If AppActivity is already in the task, the activities above it are cleared so the tap
        // lands on it instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        // The body travels to AppActivity as the "remote_msg" extra, so an empty string arrives
        // when message.d() was null.
        bundle.putString("remote_msg", content);
        intent.putExtras(bundle);

        int requestCode = DEFAULT_VALUE; // PendingIntent 的请求代码，这里为 0
        // Android 12 and later require every PendingIntent to declare its mutability, so
        // FLAG_IMMUTABLE is needed there.
        int flag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE; // 只可使用一次且不可变的 PendingIntent

        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, flag);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(com.quaviro.wild.R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                        .setLights(Color.BLUE, 1, 1)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O; creating a channel whose ID already
        // exists leaves the existing one as it is, so calling this on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Because the ID is always 0, each new message replaces the notification still shown
        // instead of adding a second one.
        notificationManager.notify(DEFAULT_VALUE, notificationBuilder.build());
    }

    @Override
    public final void onNewToken(String s) {
        Log.d("FirebaseMsgService", "Refreshed token");

        // setStringForKey needs the running Cocos2dx activity, so a token that arrives while the
        // game is not running is not stored locally.
        if (Cocos2dxHelper.getActivity() != null) {
            Cocos2dxHelper.setStringForKey("FCMToken", s);
        }

        Adjust.setPushToken(s, this);
    }
}
