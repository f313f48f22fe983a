// Stand-in for the BaMen SDK (outside code that no registry serves): only what the plugin calls,
// plus tapSwitchAccount, which plays the user's tap on switch account. Login signs in the next
// stand-in user of standin.StandInServer; pay takes no money and always answers unpaid.
package com.joke.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.joke.bamenshenqi.hostandpluginnews.BMSwitchAccountCallBackListener;

import standin.StandInServer;

public class BMApi {
    private static final String TAG = "BMApi";
    private static BMSwitchAccountCallBackListener switchListener;

    public static BMApi newInstance(Activity activity, int gameId, String packageName) {
        Log.i(TAG, "newInstance gameId=" + gameId + " package=" + packageName);
        return new BMApi();
    }

    public static void bmAccountSwitch280(BMSwitchAccountCallBackListener listener) {
        switchListener = listener;
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void bmLogin280Dialog(Activity activity, BMLoginCallbackListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("com.joke.sdk.code", StandInServer.signInNextUser());
        listener.onLoginSuccess(bundle);
    }

    public static void bmPay280Activity(Bundle bundle, BMPaymentCallbackListener listener) {
        Log.i(TAG, "pay " + bundle);
        listener.onPaymentError(-1, "unpaid: the stand-in takes no payment", bundle.getString("gameOrderNo"));
    }

    public static void reportGameUserInfo(Bundle bundle) {
        Log.i(TAG, "reportGameUserInfo " + bundle);
    }

    public static void tapSwitchAccount() {
        switchListener.onBmSwitchAccount(() -> Log.i(TAG, "switch account acknowledged"));
    }
}
