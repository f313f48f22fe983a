/*
 * Common base for channel plugins: JzUnionSDK forwards each game call to one of its abstract
 * hooks, and a subclass reports outcomes back through the protected notify methods, which reach
 * whichever listener the game registered. It also gives subclasses shared helpers: reading channel
 * params from a raw resource, posting a login code to a verify server with HttpURLConnection and
 * turning the JSON answer into a UserInfo, and holding the logged-in user in a static field read
 * by isLogin. tokenVerify does blocking network I/O, so it belongs off the main thread.
 */
package com.elbeto.sdk.union.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bm.h5mhhx.bmsq.R;
import com.elbeto.sdk.union.api.JzUnionSDK;
import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.OnLoginListener;
import com.elbeto.sdk.union.api.OnLogoutListener;
import com.elbeto.sdk.union.api.OnPayListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base of every channel plugin: JzUnionSDK forwards the game's calls to its abstract methods,
 * and the plugin hands its results back to the game's listeners through the notify methods.
 */
public abstract class AbsSDKPlugin {
    private static final String TAG = "JzUnionSDK";
    /**
     * Static, so login state is shared across plugin instances and survives creating a new one;
     * null means no user is logged in.
     */
    private static UserInfo currentUser;

    /**
     * Used only to open the raw channel resource; JzUnionSDK passes the Application.
     */
    private final Context context;
    private OnLoginListener onLoginListener;
    private OnPayListener onPayListener;
    private OnLogoutListener onSdkLogoutListener;

    public AbsSDKPlugin(Context context) {
        this.context = context;
    }

    public abstract void onApplicationCreate(Application application);

    public abstract void onUSDKInit();

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onBackPressed(Activity activity);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, PayInfo payInfo);

    public abstract void onReportRoleInfo(RoleInfo roleInfo);

    /**
     * The channel has no exit screen of its own, so the game is told to exit at once.
     */
    public void exit(Activity activity, RoleInfo roleInfo, OnExitListener onExitListener) {
        // With a null listener nothing happens; JzUnionSDKTest expects the channel plugin to
        // report the role before calling onExit.
        if (onExitListener != null) {
            onExitListener.onExit();
        }
    }

    /**
     * The channel params: the text of res/raw/jz_channel.
     */
    protected String getSDKParams() throws IOException {
        // try-with-resources closes the stream even when reading throws.
        try (InputStream in = context.getResources().openRawResource(R.raw.jz_channel)) {
            return read(in);
        }
    }

    protected void debug(String message) {
        Log.d(TAG, message);
    }

    public static boolean isLogin() {
        return currentUser != null;
    }

    /**
     * Passing null logs the user out as far as isLogin is concerned.
     */
    protected void setCurrentUser(UserInfo userInfo) {
        currentUser = userInfo;
    }

    /**
     * May return null after the tracked activity was destroyed and before another is created or
     * resumed.
     */
    protected Activity getCurrentActivity() {
        return JzUnionSDK.getCurrentActivity();
    }

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    public void setOnPayListener(OnPayListener onPayListener) {
        this.onPayListener = onPayListener;
    }

    public void setOnSdkLogoutListener(OnLogoutListener onSdkLogoutListener) {
        this.onSdkLogoutListener = onSdkLogoutListener;
    }

    protected OnLogoutListener getOnSdkLogoutListener() {
        return onSdkLogoutListener;
    }

    /**
     * Each notify method drops the result when no listener is set; nothing is kept for a listener
     * set later.
     */
    protected void notifyLoginSuccess(UserInfo userInfo) {
        if (onLoginListener != null) {
            onLoginListener.onLoginSuccess(userInfo);
        }
    }

    protected void notifyLoginFailed(String message) {
        if (onLoginListener != null) {
            onLoginListener.onLoginFailed(message);
        }
    }

    protected void notifyPaySuccess() {
        if (onPayListener != null) {
            onPayListener.onPaySuccess();
        }
    }

    protected void notifyPayFailed(String message) {
        if (onPayListener != null) {
            onPayListener.onPayFailed(message);
        }
    }

    protected void notifyPayCancel() {
        if (onPayListener != null) {
            onPayListener.onPayCancel();
        }
    }

    /**
     * Posts the params, form-encoded, to the union verify server (with a null url, the verifyUrl of
     * the channel params) and reads its JSON answer: success, msg, and on success userId and token.
     * An unreachable server or an error status throws.
     */
    protected TokenVerifyResponse tokenVerify(Context context, String url, Hashtable<String, Object> params)
            throws IOException, JSONException {
        // Reads and parses the whole channel params file on each call; a missing verifyUrl key
        // throws JSONException.
        if (url == null) {
            url = new JSONObject(getSDKParams()).getString("verifyUrl");
        }
        StringBuilder body = new StringBuilder();
        // Hashtable iteration order is unspecified, so pairs may come in any order; for {code=a b,
        // gameId=10086} the body could be code=a+b&gameId=10086. Hashtable holds no null keys or
        // values, so String.valueOf never sees null.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // 5000 ms to connect and 5000 ms to read; either expiring throws
            // SocketTimeoutException, which is an IOException.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // For a status of 400 or above getInputStream throws IOException, so error replies are
            // never parsed.
            try (InputStream in = connection.getInputStream()) {
                JSONObject answer = new JSONObject(read(in));
                // Missing keys give false and empty strings, not null: an answer holding only
                // success true yields an empty userId and token.
                return new TokenVerifyResponse(answer.optBoolean("success"), answer.optString("msg"),
                        answer.optString("userId"), answer.optString("token"));
            }
        } finally {
            // Runs on success and on every throw, releasing the connection.
            connection.disconnect();
        }
    }

    protected UserInfo createUsdkUserInfo(TokenVerifyResponse response) {
        // Reads the private fields directly, which the nested class allows; they have no getters.
        return new UserInfo(response.userId, response.token);
    }

    /**
     * Decodes only after all bytes are collected, so a UTF-8 character split across two 4096-byte
     * reads still decodes whole; the caller closes the stream.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * The union verify server's answer to a login code.
     */
    public static class TokenVerifyResponse {
        private final boolean success;
        private final String respMsg;
        private final String userId;
        private final String token;

        /**
         * Package-private, so only code in the bridge package builds answers.
         */
        TokenVerifyResponse(boolean success, String respMsg, String userId, String token) {
            this.success = success;
            this.respMsg = respMsg;
            this.userId = userId;
            this.token = token;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getRespMsg() {
            return respMsg;
        }
    }
}
