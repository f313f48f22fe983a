package com.bm.h5mhhx.bmsq;

import android.app.Activity;

import com.elbeto.sdk.union.api.JzUnionSDK;
import com.elbeto.sdk.union.api.OnLoginListener;
import com.elbeto.sdk.union.api.OnPayListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.UserInfo;
import com.joke.sdk.BMApi;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

/**
 * Plays the game's part, which is not in this project: Robolectric creates BMApplication from the
 * manifest, and this drives the union SDK through JzUnionSDK and prints what comes back.
 * Run with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    private int bmLinesShown;

    @Test
    public void play() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The BaMen user server checks signs with the key it holds for this game: the key of raw/jz_channel.
        StandInServer server = new StandInServer(18765, "bm-channel-key");
        CountDownLatch loggedIn = new CountDownLatch(1);
        JzUnionSDK.setOnLoginListener(new OnLoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                say("game: login success, userId=" + userInfo.getUserId() + ", token=" + userInfo.getToken());
                loggedIn.countDown();
            }

            @Override
            public void onLoginFailed(String message) {
                say("game: login failed, " + message);
                loggedIn.countDown();
            }
        });
        JzUnionSDK.setOnPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess() {
                say("game: pay success");
            }

            @Override
            public void onPayFailed(String message) {
                say("game: pay failed, " + message);
            }

            @Override
            public void onPayCancel() {
                say("game: pay cancelled");
            }
        });
        JzUnionSDK.setOnLogoutListener(message -> say("game: logged out, message=" + message));

        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        JzUnionSDK.onCreate(activity);
        JzUnionSDK.onStart(activity);
        JzUnionSDK.onResume(activity);

        JzUnionSDK.login(activity);
        loggedIn.await(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();

        RoleInfo role = new RoleInfo();
        role.setType(2);
        role.setServerId("7");
        role.setServerName("S7");
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel("30");
        role.setRolePower("1500");
        JzUnionSDK.reportRoleInfo(role);

        PayInfo payInfo = new PayInfo();
        payInfo.setServerPayData("{\"money\":\"600\",\"attach\":\"ORDER-1\"}");
        payInfo.setProductName("60 gems");
        JzUnionSDK.pay(activity, payInfo);
        payInfo.setServerPayData("");
        JzUnionSDK.pay(activity, payInfo);

        BMApi.tapSwitchAccount();

        JzUnionSDK.exit(activity, role, () -> say("game: exit"));

        JzUnionSDK.onPause(activity);
        JzUnionSDK.onStop(activity);
        JzUnionSDK.onDestroy(activity);
        showBaMen();
        server.stop();
    }

    /** Prints what the BaMen SDK stand-in has logged so far, then the game's line. */
    private synchronized void say(String line) {
        showBaMen();
        System.out.println(line);
    }

    /** Prints what the BaMen SDK stand-in has logged since the last call. */
    private synchronized void showBaMen() {
        var logs = ShadowLog.getLogsForTag("BMApi");
        for (; bmLinesShown < logs.size(); bmLinesShown++) {
            System.out.println("BaMen: " + logs.get(bmLinesShown).msg);
        }
    }
}
