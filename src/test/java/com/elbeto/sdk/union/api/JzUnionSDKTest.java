/*
 * Drives JzUnionSDK end to end under Robolectric against a StandInServer and the BMApi class on
 * the test classpath. It checks results two ways: game callbacks collected in the events queue,
 * and log lines read back from ShadowLog. Each test starts with listeners registered and one
 * activity created. Helpers log in and wait for the verified user, build roles and pay requests,
 * reach private plugin fields by reflection, and filter BMApi log messages by prefix.
 */
package com.elbeto.sdk.union.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.bridge.UserInfo;
import com.elbeto.sdk.union.plugin.BMApplication;
import com.joke.sdk.BMApi;
import com.joke.sdk.BMLoginCallbackListener;
import com.joke.sdk.BMPaymentCallbackListener;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JzUnionSDKTest {
    /**
     * The server checks signs with KEY; bindUserIdStaysNullWhenServerRefusesTheSign swaps in
     * another key on the same port to show what a mismatch does.
     */
    private static final int PORT = 18765;
    private static final String KEY = "bm-channel-key";

    /**
     * Blocking, so a login answer from any thread can be awaited with poll and a timeout;
     * List.copyOf keeps arrival order.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Runs each AsyncTask inline on the calling thread, so login and lookup work finishes
        // without a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = new StandInServer(PORT, KEY);
        // The setters dereference JzUnionSDK.plugin, which must already exist, built during
        // application start-up; the first test checks that this start-up ran.
        JzUnionSDK.setOnLoginListener(new OnLoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                events.add("user " + userInfo.getUserId() + (userInfo.getToken().isEmpty() ? "" : " with token"));
            }

            @Override
            public void onLoginFailed(String message) {
                events.add("login failed " + message);
            }
        });
        JzUnionSDK.setOnPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess() {
                events.add("pay success");
            }

            @Override
            public void onPayFailed(String message) {
                events.add("pay failed " + message);
            }

            @Override
            public void onPayCancel() {
                events.add("pay cancel");
            }
        });
        JzUnionSDK.setOnLogoutListener(message -> events.add("logout " + message));
        activity = Robolectric.buildActivity(Activity.class).create().get();
        JzUnionSDK.onCreate(activity);
    }

    @After
    public void tearDown() {
        // Frees the port so the next test can bind it; if a test replaced server, the replacement
        // is the one stopped.
        server.stop();
    }

    @Test
    public void startInitsBaMenThenReadsChannelParamsThenInitsUnion() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BMApplication);
        List<String> logs = logs();
        int init = logs.indexOf("BMApi: initBm com.bm.h5mhhx.bmsq");
        int params = logs.indexOf("JzUnionSDK: BMApi->onApplicationCreate->CP_GAME_ID:10086");
        // indexOf gives -1 for a missing line, so init >= 0 together with init < params <
        // onUSDKInit proves all three lines are present and in this order.
        assertTrue(init >= 0 && init < params && params < logs.indexOf("JzUnionSDK: onUSDKInit"));
    }

    @Test
    public void onCreateMakesBMApiOnceWithGameIdAndPackage() {
        // setUp already called onCreate; a second activity must reuse the existing BMApi, so
        // exactly one newInstance is logged.
        JzUnionSDK.onCreate(Robolectric.buildActivity(Activity.class).create().get());
        assertEquals(List.of("newInstance gameId=10086 package=com.bm.h5mhhx.bmsq"), bm("newInstance"));
    }

    @Test
    public void lifecycleReachesPluginAndDestroyReleasesBMApi() {
        JzUnionSDK.onStart(activity);
        JzUnionSDK.onRestart(activity);
        JzUnionSDK.onResume(activity);
        JzUnionSDK.onPause(activity);
        JzUnionSDK.onStop(activity);
        JzUnionSDK.onNewIntent(activity, new Intent());
        JzUnionSDK.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        JzUnionSDK.onRequestPermissionsResult(activity, 1, new String[0], new int[0]);
        JzUnionSDK.onBackPressed(activity);
        JzUnionSDK.onDestroy(activity);
        for (String name : List.of("onStart", "onRestart", "onResume", "onPause", "onStop", "onNewIntent",
                "onActivityResult", "onRequestPermissionsResult", "onBackPressed", "onDestroy")) {
            assertTrue(name, logs().contains("JzUnionSDK: " + name));
        }
        // BMApi is released once on destroy, and the next onCreate must build a fresh one, giving
        // two newInstance lines.
        assertEquals(List.of("onDestroy"), bm("onDestroy"));
        JzUnionSDK.onCreate(Robolectric.buildActivity(Activity.class).create().get());
        assertEquals(2, bm("newInstance").size());
    }

    @Test
    public void logoutReachesPlugin() {
        JzUnionSDK.logout(activity);
        assertTrue(logs().contains("JzUnionSDK: logout"));
    }

    @Test
    public void loginGivesVerifiedUserAndNextLoginTheNextUser() throws Exception {
        long user = login();
        assertTrue(AbsSDKPlugin.isLogin());
        // Each login must verify the user after the previous one, so the returned id grows by
        // exactly 1.
        assertEquals(user + 1, login());
    }

    @Test
    public void loginFailsOnRefusedCodeAndOnSilentServer() throws Exception {
        Bundle forged = new Bundle();
        // A code the server never issued, handed straight to the plugin's own BMApi login callback
        // without going through BMApi.
        forged.putString("com.joke.sdk.code", "forged");
        ((BMLoginCallbackListener) pluginField("mOnLoginListener")).onLoginSuccess(forged);
        assertEquals("login failed code not issued by the BaMen login", events.poll(10, TimeUnit.SECONDS));
        // With the server stopped the verify request cannot connect, and the game must get the
        // plugin's failure text rather than the connection error.
        server.stop();
        JzUnionSDK.login(activity);
        assertEquals("login failed 登录失败。", events.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void bindUserIdFromSignedLookupReachesRoleReport() throws Exception {
        long user = login();
        // Runs work posted to the main looper during login, so the bound user id is in place
        // before the report.
        ShadowLooper.idleMainLooper();
        JzUnionSDK.reportRoleInfo(role(""));
        assertTrue(bm("reportGameUserInfo").get(0).contains("report_game_userId=" + user));
    }

    @Test
    public void bindUserIdStaysNullWhenServerRefusesTheSign() throws Exception {
        server.stop();
        // Same port, different key: login still succeeds, but the signed lookup for the bound user
        // id is refused.
        server = new StandInServer(PORT, "another-key");
        login();
        ShadowLooper.idleMainLooper();
        JzUnionSDK.reportRoleInfo(role(""));
        assertTrue(bm("reportGameUserInfo").get(0).contains("report_game_userId=null"));
    }

    @Test
    public void payHandsBaMenAmountAndOrderAndGameHearsTheUnpaidAnswer() {
        JzUnionSDK.pay(activity, payInfo("{\"money\":\"600\",\"attach\":\"A1\"}", null));
        String bundle = bm("pay").get(0);
        // With no role reported and no server or role fields in PayInfo, the bundle carries these
        // default values; money 600 and attach A1 become totalAmount and gameOrderNo.
        for (String field : List.of("totalAmount=600", "gameOrderNo=A1", "serviceId=2", "roleName=2", "productName=游戏充值")) {
            assertTrue(field, bundle.contains(field));
        }
        // BMApi.bmPay280Activity answers every pay with onPaymentError, so the only event is a
        // failure carrying its message.
        assertEquals(List.of("pay failed unpaid: the stand-in takes no payment"), List.copyOf(events));
    }

    @Test
    public void payPrefersPayInfoThenCachedRole() {
        JzUnionSDK.reportRoleInfo(role("30"));
        PayInfo payInfo = payInfo("{\"money\":\"600\",\"attach\":\"A1\"}", null);
        payInfo.setRoleId("r9");
        JzUnionSDK.pay(activity, payInfo);
        String bundle = bm("pay").get(0);
        // roleId r9 comes from PayInfo and wins over the cached r1; the other fields come from the
        // role reported above.
        for (String field : List.of("serviceId=7", "serviceName=S7", "roleName=Hero", "roleId=r9")) {
            assertTrue(field, bundle.contains(field));
        }
    }

    @Test
    public void payFailsOnBadDataWithoutCallingBaMen() {
        JzUnionSDK.pay(activity, payInfo("", null));
        // 6.00 fails whole-number parsing, and s1 below fails as a serverId, each with its
        // NumberFormatException message and before BMApi is reached.
        JzUnionSDK.pay(activity, payInfo("{\"money\":\"6.00\",\"attach\":\"A1\"}", null));
        JzUnionSDK.pay(activity, payInfo("{\"money\":\"600\",\"attach\":\"A1\"}", "s1"));
        assertEquals(List.of("pay failed server pay data is null", "pay failed For input string: \"6.00\"",
                "pay failed For input string: \"s1\""), List.copyOf(events));
        assertTrue(bm("pay").isEmpty());
    }

    @Test
    public void payCancelAndPaymentReachGame() throws Exception {
        // Calls the plugin's payment callback directly to check that cancel and success reach the
        // game's listener.
        BMPaymentCallbackListener bmAnswer = (BMPaymentCallbackListener) pluginField("mOnPaymentListener");
        bmAnswer.onPayCancel("A1");
        bmAnswer.onPaymentSuccess(0, "paid", "A1");
        assertEquals(List.of("pay cancel", "pay success"), List.copyOf(events));
    }

    @Test
    public void reportRoleInfoHandsBaMenTheRoleAndNullReportsNothing() {
        JzUnionSDK.reportRoleInfo(role(""));
        JzUnionSDK.reportRoleInfo(null);
        List<String> reports = bm("reportGameUserInfo");
        assertEquals(1, reports.size());
        // An empty level is sent as 0, and with no login in this test the bound userId is null.
        for (String field : List.of("report_game_level=0", "report_game_role=Hero", "report_game_roleId=r1",
                "report_game_serviceid=7", "report_game_service=S7", "report_game_userId=null")) {
            assertTrue(field, reports.get(0).contains(field));
        }
    }

    @Test
    public void exitReportsRoleThenTellsGameToExit() {
        // The listener counts reports at the moment onExit runs; 1 proves the role was reported
        // first.
        JzUnionSDK.exit(activity, role("30"), () -> events.add("exit " + bm("reportGameUserInfo").size()));
        assertEquals(List.of("exit 1"), List.copyOf(events));
    }

    @Test
    public void switchAccountIsAcknowledgedClearsUserAndLogsGameOut() throws Exception {
        login();
        // Plays the switch-account tap into the callback the plugin registered with
        // BMApi.bmAccountSwitch280.
        BMApi.tapSwitchAccount();
        assertEquals(1, bm("switch account acknowledged").size());
        assertFalse(AbsSDKPlugin.isLogin());
        // The plugin acknowledges the switch, clears the user and calls the logout listener with a
        // null message, recorded as logout null.
        assertEquals("logout null", events.poll());
    }

    private long login() throws InterruptedException {
        JzUnionSDK.login(activity);
        String answer = events.poll(10, TimeUnit.SECONDS);
        assertTrue(answer, answer.matches("user \\d+ with token"));
        // From user 42 with token, split on spaces gives 42 at index 1.
        return Long.parseLong(answer.split(" ")[1]);
    }

    private static RoleInfo role(String level) {
        RoleInfo role = new RoleInfo();
        role.setServerId("7");
        role.setServerName("S7");
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel(level);
        return role;
    }

    private static PayInfo payInfo(String serverPayData, String serverId) {
        PayInfo payInfo = new PayInfo();
        payInfo.setServerPayData(serverPayData);
        payInfo.setServerId(serverId);
        return payInfo;
    }

    /**
     * getDeclaredField on the runtime class sees only fields declared there, so name must belong
     * to the concrete plugin, not to AbsSDKPlugin.
     */
    private static Object pluginField(String name) throws Exception {
        Field pluginField = JzUnionSDK.class.getDeclaredField("plugin");
        pluginField.setAccessible(true);
        Object plugin = pluginField.get(null);
        Field field = plugin.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(plugin);
    }

    private static List<String> logs() {
        return ShadowLog.getLogs().stream().map(log -> log.tag + ": " + log.msg).collect(Collectors.toList());
    }

    /**
     * Only messages logged under the BMApi tag whose text starts with prefix, in logging order.
     */
    private static List<String> bm(String prefix) {
        return ShadowLog.getLogsForTag("BMApi").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
    }
}
