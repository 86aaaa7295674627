/*
 * Process-wide setup that runs before any activity: it stores a weak reference to the application
 * in ContextHolder, loads Cocos2dx user defaults, starts TaskRunnable on a new thread and then
 * initializes analytics.
 */
package com.quaviro.wild;

import app.analysis.task.TaskRunnable;

import common.ContextHolder;

import android.app.Application;

import com.calmenex.analytis.AnalyticsLocator;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AppApplication extends Application {

    public static final int DEFAULT_VALUE = 0x0;

    @Override
    public final void onCreate() {

        super.onCreate();

        ContextHolder.reference = new WeakReference<>(this);

        this.getPackageName();
        Cocos2dxHelper.initUserDefault(this);
        (new Thread(new TaskRunnable(this, 28))).start();

        AnalyticsLocator.getInstance().init(this);
    }
}
