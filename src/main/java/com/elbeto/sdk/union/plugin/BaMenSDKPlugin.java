/*
 * Adapts the BMApi SDK to the AbsSDKPlugin contract by turning framework calls into BMApi calls
 * and BMApi callbacks back into notify calls. onApplicationCreate reads the game id and key from
 * the SDK params; onCreate must run next to build bmApi before login can open its dialog. A
 * successful login hands its code to two independent background paths: tokenCheck verifies it and
 * sets the current user, while HttpGetRequestTask looks up gameBindUserId. onReportRoleInfo caches
 * server and role fields that pay falls back on when PayInfo leaves them empty, and it forwards
 * them, with gameBindUserId, to BMApi. The switch-account listener clears the user and tells the
 * game to log out.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.bridge.UserInfo;
import com.joke.bamenshenqi.hostandpluginnews.BMSwitchAccountCallBackListener;
import com.joke.bamenshenqi.hostandpluginnews.BMSwitchResultListener;
import com.joke.sdk.BMApi;
import com.joke.sdk.BMLoginCallbackListener;
import com.joke.sdk.BMPaymentCallbackListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * 该类继承自AbsSDKPlugin，需要实现对应的方法
 */
public class BaMenSDKPlugin extends AbsSDKPlugin {

    /**
     * Parsed from the gameId entry of the SDK params; used as an int in onCreate and as appId and
     * signing input in the user lookup.
     */
    private String CP_GAME_ID;//八门的游戏id
    private BMApi bmApi;
    /**
     * This field and the four below hold the last reported server and role values; they stay null
     * until onReportRoleInfo receives a non-null RoleInfo.
     */
    private String mCacheServerId;
    private String mCacheServerName;
    private String mCacheRoleId;
    private String mCacheRoleName;
    private String mCacheRoleLevel;
    /**
     * Set only when the lookup response started at login is parsed; null until then.
     */
    private Long gameBindUserId;
    /**
     * Value of the key entry in the SDK params; it is the last part of the string hashed into the
     * request sign.
     */
    private String cp_key;

    public BaMenSDKPlugin(Context context) {
        super(context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        if (MainProcessUtil.isMainProcess(application)) {//游戏多进程情况下：要忽略掉子进程的初始化
            try {
                // optString returns an empty string for a missing key, so a missing gameId shows
                // up later in onCreate, not here; malformed JSON is only printed.
                JSONObject jsonObject = new JSONObject(getSDKParams());
                CP_GAME_ID = jsonObject.optString("gameId");
                cp_key = jsonObject.optString("key");
                debug("BMApi->onApplicationCreate->CP_GAME_ID:" + CP_GAME_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUSDKInit() {
        debug("onUSDKInit");
    }

    @Override
    public void onCreate(Activity activity) {
        debug("onCreate");

        // Creates BMApi and registers the switch-account listener once until onDestroy releases
        // them, even when several activities call onCreate. Requires a numeric gameId; parseInt
        // throws on null or empty.
        if (bmApi == null) {
            bmApi = BMApi.newInstance(activity, Integer.parseInt(CP_GAME_ID), activity.getPackageName());

            // Registered through a static call on BMApi, and only when a new instance is built.
            BMApi.bmAccountSwitch280(mBmSwitchAccountCallBackListener);
        }
    }

    @Override
    public void onStart(Activity activity) {
        debug("onStart");
    }

    @Override
    public void onRestart(Activity activity) {
        debug("onRestart");
    }

    @Override
    public void onPause(Activity activity) {
        debug("onPause");
    }

    @Override
    public void onResume(Activity activity) {
        debug("onResume");
    }

    @Override
    public void onStop(Activity activity) {
        debug("onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        debug("onDestroy");
        // The null check makes a repeated onDestroy do nothing; clearing the field lets the next
        // onCreate build a fresh instance.
        if (bmApi != null) {
            bmApi.onDestroy();
            bmApi = null;
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        debug("onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        debug("onActivityResult");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        debug("onRequestPermissionsResult");
    }

    @Override
    public void onBackPressed(Activity activity) {
        debug("onBackPressed");
    }

    @Override
    public void login(Activity activity) {
        debug("login");
        // Needs onCreate to have run first, since bmApi is null before it and after onDestroy; the
        // result arrives in mOnLoginListener.
        bmApi.bmLogin280Dialog(activity, mOnLoginListener);
    }

    @Override
    public void logout(Activity activity) {
        debug("logout");
    }

    @Override
    public void pay(final Activity activity, PayInfo payInfo) {
        debug("pay");
        // The server-side pay JSON supplies the amount and order id; without it the pay fails
        // before any BMApi call.
        final String serverPayData = payInfo.getServerPayData();
        if (TextUtils.isEmpty(serverPayData)) {
            notifyPayFailed("server pay data is null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(serverPayData);

            // optString turns a missing key into an empty string; an empty money value makes
            // Long.parseLong below throw, and the catch reports pay failure.
            String amount = jsonObject.optString("money");
            String orderId = jsonObject.optString("attach");

            String productName;
            // Uses a fixed default product name when PayInfo has none.
            if (!TextUtils.isEmpty(payInfo.getProductName())) {
                productName = payInfo.getProductName();
            } else {
                productName = "游戏充值";
            }

            // Every field below has the same precedence: a non-empty PayInfo value wins, else a
            // non-empty cached value, else the literal default. Example: PayInfo server id empty
            // and cache 15 gives 15; PayInfo 7 gives 7 whatever the cache holds; both empty keep
            // 2.
            String serverId = "2";
            if (TextUtils.isEmpty(payInfo.getServerId()) && !TextUtils.isEmpty(mCacheServerId)) {
                debug("CP支付传的区服id为空，用缓存的区服id代替");
                serverId = mCacheServerId;
            } else if (!TextUtils.isEmpty(payInfo.getServerId())) {
                serverId = payInfo.getServerId();
            }

            String serverName = "2";
            if (TextUtils.isEmpty(payInfo.getServerName()) && !TextUtils.isEmpty(mCacheServerName)) {
                debug("CP支付传的区服名为空，用缓存的区服名代替");
                serverName = mCacheServerName;
            } else if (!TextUtils.isEmpty(payInfo.getServerName())) {
                serverName = payInfo.getServerName();
            }

            String roleId = "2";
            if (TextUtils.isEmpty(payInfo.getRoleId()) && !TextUtils.isEmpty(mCacheRoleId)) {
                debug("CP支付传的角色id为空，用缓存的角色id代替");
                roleId = mCacheRoleId;
            }else if (!TextUtils.isEmpty(payInfo.getRoleId())){
                roleId = payInfo.getRoleId();
            }

            String roleName = "2";
            if (TextUtils.isEmpty(payInfo.getRoleName()) && !TextUtils.isEmpty(mCacheRoleName)) {
                debug("CP支付传的角色名为空，用缓存的角色名代替");
                roleName = mCacheRoleName;
            }else if (!TextUtils.isEmpty(payInfo.getRoleName())){
                roleName = payInfo.getRoleName();
            }

            // Resolved like the others, but it is not put into the pay bundle below.
            String roleLevel = "1";
            if (TextUtils.isEmpty(payInfo.getRoleLevel()) && !TextUtils.isEmpty(mCacheRoleLevel)) {
                debug("CP支付传的角色等级为空，用缓存的角色等级代替");
                roleLevel = mCacheRoleLevel;
            }else if (!TextUtils.isEmpty(payInfo.getRoleLevel())){
                roleLevel = payInfo.getRoleLevel();
            }

            Bundle bundle = new Bundle();
            bundle.putString("productName", productName);//商品名称
            // Money must be a whole-number string: 600 parses, while 6.00 throws
            // NumberFormatException and ends in notifyPayFailed.
            bundle.putLong("totalAmount", Long.parseLong(amount));
            bundle.putString("gameOrderNo", orderId);
            bundle.putString("roleName", roleName);
            bundle.putString("serviceName", serverName);
            // The server id must be numeric too, so an id such as s1, passed in or cached, fails
            // the whole pay through the catch.
            bundle.putLong("serviceId", Long.parseLong(serverId));
            bundle.putString("roleId", roleId);
            // Static call; the outcome is delivered to mOnPaymentListener, not returned.
            BMApi.bmPay280Activity(bundle, mOnPaymentListener);

        } catch (Exception e) {
            e.printStackTrace();
            debug("pay->catch->" + e.getMessage());
            // Passes on the exception message when there is one, else a fixed failure text.
            notifyPayFailed(TextUtils.isEmpty(e.getMessage()) ? "支付失败。" : e.getMessage());
        }
    }

    @Override
    public void onReportRoleInfo(RoleInfo roleInfo) {
        //缓存角色信息，供支付时区服、角色信息为空的情况使用
        if (roleInfo != null) {
            debug("DanDanSDKPlugin.onReportRoleInfo->" + roleInfo.getType());
            // Copies the fields as given, null or empty ones too; pay then treats those as absent
            // and uses its defaults.
            mCacheServerId = roleInfo.getServerId();
            mCacheServerName = roleInfo.getServerName();
            mCacheRoleId = roleInfo.getRoleId();
            mCacheRoleName = roleInfo.getRoleName();
            mCacheRoleLevel = roleInfo.getRoleLevel();
            debug("缓存角色信息->cacheServerId=" + mCacheServerId + ",cacheServerName=" + mCacheServerName + ",cacheRoleId=" + mCacheRoleId + ",cacheRoleName=" + mCacheRoleName + ",cacheRoleLevel=" + mCacheRoleLevel);
        }

        // Runs even when roleInfo is null; reportRoleInfo then returns at once.
        reportRoleInfo(roleInfo);
    }

    /**
     * Starts the lookup and does not wait; its only effect is to set gameBindUserId in
     * onPostExecute.
     */
    private void http(String code){
        HttpGetRequestTask task = new HttpGetRequestTask(code);
        task.execute();
    }

    /**
     * An inner class, so doInBackground can read CP_GAME_ID and cp_key from the enclosing plugin.
     */
    class HttpGetRequestTask extends AsyncTask<Void, Void, String> {
        private String code;
        // 请求的URL
        private static final String BASE_URL = System.getProperty("bm.user.url", "https://user.bamensq.com/v1/api/user/sns/get-user");

        public HttpGetRequestTask(String code) {
            this.code = code;
        }

        @Override
        protected String doInBackground(Void... voids) {
            //sign = md5(code+appId+time+key)
            Map<String, String> params = new HashMap<>();
            // 添加请求参数
            params.put("code",code);
            // The sign input joins code, appId, time and key in that order; time is in whole
            // seconds, e.g. 12345678 ms becomes 12345.
            params.put("appId", CP_GAME_ID);
            long currentTimeSecond = System.currentTimeMillis() / 1000;
            params.put("time", String.valueOf(currentTimeSecond));
            params.put("sign",md5(code+CP_GAME_ID+currentTimeSecond+cp_key));

            debug("signStr="+params.toString());

            // 构建请求URL
            StringBuilder urlWithParams = new StringBuilder(BASE_URL);
            // Pairs come in HashMap iteration order, which is not fixed, and isFirst puts an
            // ampersand only between pairs.
            urlWithParams.append("?");

            boolean isFirst = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!isFirst) {
                    urlWithParams.append("&");
                }
                urlWithParams.append(entry.getKey());
                urlWithParams.append("=");
                urlWithParams.append(entry.getValue());
                isFirst = false;
            }

            HttpURLConnection connection = null;
            try {
                URL url = new URL(urlWithParams.toString());
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000); // 设置连接超时时间
                connection.setReadTimeout(5000); // 设置读取超时时间

                // getResponseCode sends the request; a reply other than 200 returns a text message
                // in place of the body.
                int responseCode = connection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) { // HTTP_OK = 200
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder response = new StringBuilder();
                    String line;

                    // Lines are joined without separators, which still leaves a JSON body
                    // parseable.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }

                    reader.close();
                    inputStream.close();

                    return response.toString();
                } else {
                    return "HTTP request failed with response code: " + responseCode;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // IO failures become a text result as well, so onPostExecute always receives a
                // string.
                return "Network error: " + e.getMessage();
            } finally {
                // Disconnect runs on every path, the early returns included.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // 在主线程中处理网络请求的结果，取出八门userid
            debug("Response:"+result);
            try {
                // Expects an object with content.gameBindUserId; error texts, parse failures or a
                // missing field leave gameBindUserId unchanged.
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("content")){
                    JSONObject content = jsonObject.getJSONObject("content");
                    gameBindUserId = content.getLong("gameBindUserId");
                    debug("gameBindUserId:"+gameBindUserId);
                }
            }catch (Exception e){

            }
        }

        /**
         * Hashes the default-charset bytes of input and writes each byte as two lowercase hex
         * digits, padding with a zero, so 0x0a gives 0a and 0xff gives ff.
         */
        private String md5(String input) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] digest = md.digest(input.getBytes());
                StringBuilder hexString = new StringBuilder();

                for (byte b : digest) {
                    // The 0xFF mask turns a negative byte such as -1 into 255, which toHexString
                    // gives as ff and not the sign-extended ffffffff.
                    String hex = Integer.toHexString(0xFF & b);
                    if (hex.length() == 1) {
                        hexString.append('0');
                    }
                    hexString.append(hex);
                }

                return hexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public void exit(Activity activity, RoleInfo roleInfo, OnExitListener onExitListener) {
        debug("退出");
        // Reports the role once more, then lets the base class handle the exit with the given
        // listener.
        reportRoleInfo(roleInfo);

        super.exit(activity, roleInfo, onExitListener);
    }

    /**
     * Runs on a new thread because tokenVerify is called synchronously; on success the current
     * user is set before the game is notified, and a null response or any exception ends in
     * notifyLoginFailed.
     */
    private void tokenCheck(final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Hashtable<String, Object> param = new Hashtable<String, Object>();
                    param.put("code", code);

                    TokenVerifyResponse tokenValidateResponse = tokenVerify(getCurrentActivity(), null, param);
                    if (tokenValidateResponse != null) {
                        if (tokenValidateResponse.isSuccess()) {
                            UserInfo userInfo = createUsdkUserInfo(tokenValidateResponse);
                            setCurrentUser(userInfo);
                            notifyLoginSuccess(userInfo);
                        } else {
                            notifyLoginFailed(tokenValidateResponse.getRespMsg());
                        }
                    } else {
                        notifyLoginFailed("登录失败。");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyLoginFailed("登录失败。");
                }
            }
        }).start();
    }

    /**
     * Replaces each missing field with an empty string, or 0 for the level, so none of these
     * bundle values is null.
     */
    private void reportRoleInfo(RoleInfo roleInfo) {
        if (roleInfo == null) {
            return;
        }

        String serverId = "";
        if (!TextUtils.isEmpty(roleInfo.getServerId())) {
            serverId = roleInfo.getServerId();
        }

        String serverName = "";
        if (!TextUtils.isEmpty(roleInfo.getServerName())) {
            serverName = roleInfo.getServerName();
        }

        String roleId = "";
        if (!TextUtils.isEmpty(roleInfo.getRoleId())) {
            roleId = roleInfo.getRoleId();
        }

        String roleName = "";
        if (!TextUtils.isEmpty(roleInfo.getRoleName())) {
            roleName = roleInfo.getRoleName();
        }

        String level = "0";
        if (!TextUtils.isEmpty(roleInfo.getRoleLevel())) {
            level = roleInfo.getRoleLevel();
        }

        String power = "";
        if (!TextUtils.isEmpty(roleInfo.getRolePower())) {
            power = roleInfo.getRolePower();
        }

        Bundle bundle = new Bundle();
        bundle.putString("report_game_level", level);//角色等级
        bundle.putString("report_game_role", roleName);//角色名称
        bundle.putString("report_game_roleId", roleId);//角色id
        bundle.putString("report_game_serviceid", serverId);//区服id
        bundle.putString("report_game_service", serverName);//区服名称
        // gameBindUserId comes from the lookup started at login, so a report sent before that
        // lookup finishes has no looked-up id.
        bundle.putString("report_game_userId", String.valueOf(gameBindUserId));//八门userid
        BMApi.reportGameUserInfo(bundle);

    }

    /**
     * 切换账号回调
     */
    private final BMSwitchAccountCallBackListener mBmSwitchAccountCallBackListener = new BMSwitchAccountCallBackListener() {
        @Override
        public void onBmSwitchAccount(BMSwitchResultListener bmSwitchResultListener) {
            // Confirms the switch to BMApi first, then clears local login state and tells the game
            // to log out with a null argument.
            if (bmSwitchResultListener != null) {
                bmSwitchResultListener.onSwitchSuccess();
            }

            debug("BMApi->切换账号退出成功");

            //清除当前用户
            if (AbsSDKPlugin.isLogin()) {
                // Cleared only when a user is logged in.
                setCurrentUser(null);
            }

            //通知游戏登出
            if (getOnSdkLogoutListener() != null) {
                debug("BMApi->通知游戏登出");
                getOnSdkLogoutListener().onLogout(null);
            } else {
                debug("BMApi->getOnSdkLogoutListener() is null");
            }
        }
    };

    private final BMLoginCallbackListener mOnLoginListener = new BMLoginCallbackListener() {
        @Override
        public void onLoginSuccess(Bundle bundle) {
            // This code drives both the token check and the user-id lookup; the two run in
            // parallel with no order between them.
            String code = bundle.getString("com.joke.sdk.code");
            debug("BMApi->onLoginSuccess->code:" + code);
            tokenCheck(code);

            http(code);
        }
    };

    private final BMPaymentCallbackListener mOnPaymentListener = new BMPaymentCallbackListener() {
        @Override
        public void onPaymentSuccess(int code, String message, String orderNo) {
            debug("BMApi.showPay->onPaymentSuccess->code:" + code + ",message:" + message + ",orderNo:" + orderNo);
            notifyPaySuccess();
        }

        @Override
        public void onPaymentError(int code, String errorMsg, String errorOrderNo) {
            debug("BMApi.showPay->onPaymentError->code:" + code + ",message:" + errorMsg + ",orderNo:" + errorOrderNo);
            notifyPayFailed(errorMsg);
        }

        @Override
        public void onPayCancel(String orderNo) {
            // Cancels go to notifyPayCancel, apart from errors, so the game can tell the two
            // outcomes apart.
            debug("BMApi.showPay->onPaymentError->orderNo:" + orderNo);
            notifyPayCancel();
        }
    };
}
