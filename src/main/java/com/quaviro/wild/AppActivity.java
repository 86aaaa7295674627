/*
 * Entry activity that either passes a relaunch to a game that is already running or starts the
 * app's startup chain. If this instance is not its task's root and Cocos2dxHelper reports a live
 * GameActivity, it saves any notification id and deep link from the intent for that game and
 * finishes. Otherwise it switches to immersive full screen and fills pendingTasks. runNextTask
 * then drains that queue one entry per call through mainHandler.
 */
package com.quaviro.wild;

import app.analysis.util.SdkTask;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.startup.StartupTask;

import runner.TaggedRunnable;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AppActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0x0;

    public final Handler mainHandler = new Handler();
    /**
     * FIFO queue: runNextTask removes index 0, so tasks run in the order onCreate adds them.
     */
    public final ArrayList<Runnable> pendingTasks = new ArrayList<>();
    public final ArrayList<Intent> pendingIntents = new ArrayList<>();

    // Posts the next queued startup task, if any are left
    public final void runNextTask() {

        if (pendingTasks.isEmpty()) return;

        Runnable runnable = pendingTasks.remove(0);
        // Posting with a 1 ms delay instead of running inline lets the current callback return
        // before the task starts.
        mainHandler.postDelayed(new TaggedRunnable(11, this, runnable), 1L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (!this.isTaskRoot()) {

            GameActivity gameActivity = (GameActivity) Cocos2dxHelper.getActivity();
            // Null here means no game is running, so this instance goes on to full startup.
            if (gameActivity != null) {

                Intent intent = this.getIntent();
                // A plain launcher start carries nothing to pass on, so the activity just
                // finishes.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {

                    this.finish();

                } else {

                    Bundle data = intent.getExtras();
                    GameActivity.saveNotificationId(data);
                    GameActivity.saveDeepLinkData(intent);
                    this.finish();
                }

                return;
            }
        }

        try {
            //noinspection deprecation
            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );

        } catch (NullPointerException e) {

            Log.e("AppActivity", "hideVirtualButton", e);
        }

        pendingTasks.add(new StartupTask(this, 0));
        pendingTasks.add(new StartupTask(this, 1));
        pendingTasks.add(new StartupTask(this, 2));
        pendingTasks.add(new SdkTask(25));
        pendingTasks.add(new SdkTask(26));
        pendingTasks.add(new StartupTask(this, 3));
        // The entry holding savedInstanceState is queued last, after every startup and SDK task.
        pendingTasks.add(new TaggedRunnable(10, this, savedInstanceState));
        runNextTask();
    }

    @Override
    public final void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {

            return;
        }

        pendingIntents.add(intent);
    }
}
