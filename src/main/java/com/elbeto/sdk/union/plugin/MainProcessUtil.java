package com.elbeto.sdk.union.plugin;

import android.app.Application;
import android.content.Context;

/**
 * Tells the app's main process from its other processes.
 */
public class MainProcessUtil {
    /**
     * The main process is the one named after the package.
     */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
