/*
 * Static entry point between the game and one channel plugin. onApplicationCreate builds a
 * BaMenSDKPlugin and initializes it, and every later lifecycle, login, logout, pay, role and exit
 * call is forwarded unchanged to that plugin. The facade also tracks the activity most recently
 * created or resumed, which AbsSDKPlugin reads back through getCurrentActivity. Listeners set here
 * are stored on the plugin, so they too need the plugin to exist first.
 */
package com.elbeto.sdk.union.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.plugin.BaMenSDKPlugin;

/**
 * The facade that the game calls: it creates the channel plugin when the application starts and
 * forwards the game's activity lifecycle, login, pay, role and exit calls to it.
 */
public final class JzUnionSDK {
    /**
     * Assigned only in onApplicationCreate; every other method dereferences it, so calling any of
     * them earlier throws NullPointerException.
     */
    private static AbsSDKPlugin plugin;
    /**
     * Set on onCreate and onResume and cleared on onDestroy, so it may be null when no activity is
     * live.
     */
    private static Activity currentActivity;

    private JzUnionSDK() {
    }

    public static void onApplicationCreate(Application application) {
        // The plugin gets the application callback before onUSDKInit; JzUnionSDKTest checks this
        // order through the logs.
        plugin = new BaMenSDKPlugin(application);
        plugin.onApplicationCreate(application);
        plugin.onUSDKInit();
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setOnLoginListener(OnLoginListener onLoginListener) {
        plugin.setOnLoginListener(onLoginListener);
    }

    public static void setOnPayListener(OnPayListener onPayListener) {
        plugin.setOnPayListener(onPayListener);
    }

    public static void setOnLogoutListener(OnLogoutListener onLogoutListener) {
        plugin.setOnSdkLogoutListener(onLogoutListener);
    }

    public static void onCreate(Activity activity) {
        // Recorded before forwarding, so the plugin can already read it through getCurrentActivity
        // during its own onCreate.
        currentActivity = activity;
        plugin.onCreate(activity);
    }

    public static void onStart(Activity activity) {
        plugin.onStart(activity);
    }

    public static void onRestart(Activity activity) {
        plugin.onRestart(activity);
    }

    public static void onResume(Activity activity) {
        currentActivity = activity;
        plugin.onResume(activity);
    }

    public static void onPause(Activity activity) {
        plugin.onPause(activity);
    }

    public static void onStop(Activity activity) {
        plugin.onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        plugin.onDestroy(activity);
        // Cleared only if the destroyed activity is the tracked one: if B resumed after A,
        // destroying A keeps B.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        plugin.onNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        plugin.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        plugin.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void onBackPressed(Activity activity) {
        plugin.onBackPressed(activity);
    }

    public static void login(Activity activity) {
        plugin.login(activity);
    }

    public static void logout(Activity activity) {
        plugin.logout(activity);
    }

    public static void pay(Activity activity, PayInfo payInfo) {
        plugin.pay(activity, payInfo);
    }

    public static void reportRoleInfo(RoleInfo roleInfo) {
        plugin.onReportRoleInfo(roleInfo);
    }

    public static void exit(Activity activity, RoleInfo roleInfo, OnExitListener onExitListener) {
        plugin.exit(activity, roleInfo, onExitListener);
    }
}
