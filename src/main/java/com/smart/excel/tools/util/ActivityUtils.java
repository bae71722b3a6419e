/*
 * Tracks activities through application lifecycle callbacks: a resumed screen moves to the end of
 * the list and a destroyed one leaves it, so the last entry is the one in front. initialize may
 * run again; it drops the old callbacks and starts a fresh list. Screens already open are then
 * tracked only once they resume again.
 */
package com.smart.excel.tools.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.excel.tools.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens in the order they came to the front. The first one tracked after
 * initialize() (the main screen, which calls it) is the base the others stand on.
 */
public class ActivityUtils {
    private static final List<Activity> activities = new ArrayList<>();
    private static Application.ActivityLifecycleCallbacks callbacks;

    public static void initialize() {
        if (callbacks != null) {
            App.getInstance().unregisterActivityLifecycleCallbacks(callbacks);
        }
        activities.clear();
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Removing first keeps each screen in the list only once. For example, [Main,
                // Login, Vip] becomes [Main, Vip, Login] when Login resumes again.
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }
        };
        App.getInstance().registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Closes the screens left open between the base screen and the current one, such as an
     * earlier login or VIP page, so a new check starts from the screen that asked for it.
     */
    public static void finishOtherActivities() {
        // Keeps index 0 and the last entry: with [Main, Login, Vip, Current], indexes 1 and 2
        // finish, and with two or fewer entries nothing does. finish only schedules destruction,
        // so onActivityDestroyed shrinks the list later and the indexes stay valid during the
        // loop.
        for (int i = 1; i < activities.size() - 1; i++) {
            activities.get(i).finish();
        }
    }

    /** The screen in front, or null before initialize() or when none is open. */
    public static Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
