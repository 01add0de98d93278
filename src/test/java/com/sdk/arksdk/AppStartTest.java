/*
 * Starts the demo app and the SDK's init against the test server inherited from SdkTestBase, then
 * checks what each path leaves behind: request counts and headers on the server, events recorded
 * in Tracking.events, the stored activation flag and the message handed to the init listener.
 * Tests read server counts before acting and compare them afterwards, so requests left by earlier
 * work do not count. The callbacks from listener() write into initResult, which the tests wait on
 * or assert.
 */
package com.sdk.arksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.res.AssetManager;

import com.reyun.tracking.sdk.Tracking;
import com.sdk.arksdk.bean.UCOrientation;
import com.sdk.arksdk.core.CallbackManager;
import com.sdk.arksdk.listener.ArkInitListener;
import com.sdk.arksdk.utils.storage.ArkConfigKeys;
import com.sdk.arksdk.utils.storage.ArkSpStore;
import com.sdk.arksdk.test.MainActivity;
import com.sdk.arksdk.utils.storage.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Job 1: the demo app starts; this test class is also the README's command that runs the demo app.
 */
public class AppStartTest extends SdkTestBase {

    /**
     * Null until an init listener fires; it then holds "success" or the message passed to
     * initFailed.
     */
    private String initResult;

    @Test
    public void demoAppStartsInitialisesAndActivatesTheDeviceOnce() throws Exception {
        // Counts are taken before the start so the asserts measure only the requests this start
        // made; for example, 3 earlier inits must become exactly 4.
        int inits = server.count("/sysInit");
        int activations = server.count("/report/gameActive");
        MainActivity activity = startDemo();
        // Activation finishes asynchronously, so the asserts wait for the stored flag rather than
        // for the start call to return.
        waitFor(() -> UserInfo.isActivated());

        assertEquals(inits + 1, server.count("/sysInit"));
        assertEquals("1001", server.last("/sysInit").get("header:gameid"));
        assertEquals(activations + 1, server.count("/report/gameActive"));
        assertTrue(Tracking.events.contains("initWithKeyAndChannelId:ti-demo-appkey,_default_"));
        System.out.println("demo app started: " + activity.getClass().getName() + " on " + server.url());

        // a second start of the app (a new process, same storage) activates nothing
        restartApp();
        // When nothing should happen there is no event to wait for, so the test sleeps and then
        // idles to let any late activation request go out before it counts.
        startDemo();
        Thread.sleep(300);
        idle();
        assertEquals(activations + 1, server.count("/report/gameActive"));
    }

    @Test
    public void gameInitReachesItsListener() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity drives initSdk instead of the demo, so only the listener passed here can
        // set initResult.
        ArkClubSdkApi.getInstance().initSdk(game, listener());
        waitFor(() -> initResult != null);
        assertEquals("success", initResult);
    }

    @Test
    public void configWithoutGameIdFailsInit() throws Exception {
        // init is called on ArkSdk directly, so the listener is registered on CallbackManager
        // first; otherwise the failure message would reach no one.
        CallbackManager.getInstance().setInitListener(listener());
        try {
            // These properties carry ArkSign and TiAppKey but no ArkGameID, so init must throw and
            // name the missing key.
            ArkSdk.getInstance().init(appWithConfig("ArkSign=abc\nTiAppKey=k\n"), UCOrientation.Portrait);
            fail("init went on without ArkGameID");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("ArkGameID"));
        }
        assertEquals("初始化失败，请重试！", initResult);
        // No app id is stored when the config is refused.
        assertEquals("", UserInfo.getAppId());
    }

    @Test
    public void wrongGameIdIsRefusedByTheServerAndLogged() {
        // Lets pending start-up work finish first so it cannot overwrite the game id written next.
        idle();
        ArkSpStore.getInstance(ArkConfigKeys.configSpName).put(ArkConfigKeys.gameIdKey, "9999");
        // Clears earlier log lines so the wait below can match only logs written by this init.
        ShadowLog.clear();
        ArkClubSdkApi.getInstance().initSdk(Robolectric.buildActivity(Activity.class).setup().get(), listener());
        // Waits for two things: the activation request sent with game id 9999, and the logged
        // refusal. After that the device must still be unactivated.
        waitFor(() -> "9999".equals(lastGameId()) && ShadowLog.getLogs().stream()
                .anyMatch(l -> l.msg.contains("ArkGameID 和 ArkSign 配置错误")));
        assertTrue(!UserInfo.isActivated());
    }

    private String lastGameId() {
        // Null until an activation request has reached the server.
        return server.last("/report/gameActive") == null ? null : server.last("/report/gameActive").get("header:gameid");
    }

    private ArkInitListener listener() {
        return new ArkInitListener() {
            @Override
            public void initSuccess() {
                initResult = "success";
            }

            @Override
            public void initFailed(String msg) {
                initResult = msg;
            }
        };
    }

    /** An application whose assets hold the given arkconfig.properties. */
    private Application appWithConfig(String properties) throws Exception {
        // Builds a one-entry zip whose entry lies under assets/, so an AssetManager given this
        // file as an asset path can open arksdk/arkconfig.properties.
        File apk = File.createTempFile("config", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/arksdk/arkconfig.properties"));
            zip.write(properties.getBytes("UTF-8"));
        }
        // The AssetManager is made, and addAssetPath called, by reflection because neither is
        // public API.
        final AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        return new Application() {
            {
                // Everything except getAssets comes from the Robolectric application this wrapper
                // is attached to.
                attachBaseContext(RuntimeEnvironment.getApplication());
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }
}
