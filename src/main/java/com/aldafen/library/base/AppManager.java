/*
 * Keeps a single app-wide stack of open activities that callers push and pop, so every tracked one
 * can be finished at once.
 */
package com.aldafen.library.base;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 打开的Activity栈
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        // Activities already finishing are skipped, and the stack is cleared only after the loop,
        // so no element is removed while iterating.
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    public void appExit(Context context) {
        finishAllActivity();
    }
}
