package com.sdk.arksdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.LogUtils;
import com.bytedance.applog.AppLog;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.arksdk.bean.UCOrientation;
import com.sdk.arksdk.core.ArkApiManager;
import com.sdk.arksdk.core.CallbackManager;
import com.sdk.arksdk.core.SdkManager;
import com.sdk.arksdk.test.MainActivity;
import com.sdk.arksdk.ui.widget.floatview.util.activity.ActivityDetector;
import com.sdk.arksdk.ui.widget.floatview.view.AttachViewController;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import stubserver.PlatformServer;

/**
 * One platform server stand-in per test JVM (the SDK reads its address once), and the SDK's
 * process-wide singletons put back to a fresh start before each test, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected static PlatformServer server;

    @Before
    public void freshProcess() throws Exception {
        // Started once per JVM on a free port (0). The property must be set before SDK code first
        // reads the address, because it is read only once.
        if (server == null) {
            server = PlatformServer.start(0);
            System.setProperty("arksdk.server.host", server.url());
        }
        // Nulling these static fields makes the next getInstance build a new object.
        setStatic(ArkSdk.class, "instance", null);
        setStatic(AttachViewController.class, "instance", null);
        setStatic(CallbackManager.class, "initialized", false);
        // These singletons keep their object; only its instance fields are reset, so any holder of
        // the reference sees the fresh state.
        renew(SdkManager.getInstance());
        renew(ArkApiManager.getInstance());
        renew(CallbackManager.getInstance());
        renew(ActivityDetector.getInstance());
        // Restored because a test may turn the switch off with openDebug.
        LogUtils.getConfig().setLogSwitch(true);
        Tracking.events.clear();
        AppLog.events.clear();
        // null makes the PayTask stub answer "6001" again.
        PayTask.setNextResultStatus(null);
    }

    /** A new process of the demo app on the same storage: its Application's init runs again. */
    protected void restartApp() throws Exception {
        // Statics are reset but stored preferences are kept, as on a real restart.
        freshProcess();
        ArkClubSdkApi.getInstance().initAppliction(RuntimeEnvironment.getApplication(), UCOrientation.Portrait);
    }

    /** The demo app as a player starts it: the Application's init has run, MainActivity is shown and init is done. */
    protected MainActivity startDemo() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Runs the main looper until the condition holds (results come back from the server on the main thread). */
    protected static void waitFor(Callable<Boolean> condition) {
        // A 10-second limit on the wait.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // Runs posted main-thread work. The sleep gives the server and network threads
                // time to answer.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // A final idle, so work posted together with the awaited result also runs.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the app most recently asked to start, created and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startedActivity(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so a second call sees the next start, or
        // null.
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Copies the fields of a newly constructed instance onto the singleton. */
    private static void renew(Object singleton) throws Exception {
        // Each singleton needs a no-argument constructor. Static fields are skipped, so the
        // instance reference itself is not replaced.
        Constructor<?> constructor = singleton.getClass().getDeclaredConstructor();
        constructor.setAccessible(true);
        Object fresh = constructor.newInstance();
        for (Field field : singleton.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(singleton, field.get(fresh));
            }
        }
    }
}
