package com.sdk.arksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.reyun.tracking.sdk.Tracking;
import com.sdk.arksdk.test.MainActivity;
import com.sdk.arksdk.utils.storage.UserInfo;

import org.junit.Test;

/**
 * Job 1: the demo app starts; this test is also the README's command that runs the demo app.
 */
public class AppStartTest extends SdkTestBase {

    @Test
    public void demoAppStartsInitialisesAndActivatesTheDeviceOnce() {
        int inits = server.count("/sysInit");
        int activations = server.count("/report/gameActive");
        MainActivity activity = startDemo();
        waitFor(() -> UserInfo.isActivated());

        assertEquals(inits + 1, server.count("/sysInit"));
        assertEquals("1001", server.last("/sysInit").get("header:gameid"));
        assertEquals(activations + 1, server.count("/report/gameActive"));
        assertTrue(Tracking.events.contains("initWithKeyAndChannelId:ti-demo-appkey,_default_"));
        System.out.println("demo app started: " + activity.getClass().getName() + " on " + server.url());
    }
}
