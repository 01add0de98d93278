/*
 * Carries out the SDK's startup, account, payment and real-name flows behind ArkSdk. Startup has
 * two stages. During Application init, loadConfig reads ArkGameID, ArkSign and TiAppKey from an
 * assets properties file. Later, init, initOaid and onConfigReady show a loading dialog and
 * resolve the OAID. Once initStage has left -1, they request permissions and activate the API,
 * guarded by startupDone. User state comes from UserInfo and results go out through
 * CallbackManager. Screens are launched from the activity ArkSdk holds, so most methods assume
 * initSdk has run.
 */
package com.sdk.arksdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.arksdk.ArkSdk;
import com.sdk.arksdk.config.Config;
import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.bean.ArkRoleInfo;
import com.sdk.arksdk.bean.UCOrientation;
import com.sdk.arksdk.core.analytics.AnalyticsHelper;
import com.sdk.arksdk.http.loading.HttpCallback;
import com.sdk.arksdk.http.loading.LoadingHandler;
import com.sdk.arksdk.ui.activity.ArkAccountLoginActivity;
import com.sdk.arksdk.ui.activity.ArkRealNameActivity;
import com.sdk.arksdk.ui.activity.ArkUserActivity;
import com.sdk.arksdk.ui.widget.floatview.listener.OnFloatViewListener;
import com.sdk.arksdk.ui.widget.floatview.view.AttachViewController;
import com.sdk.arksdk.utils.AppContextHolder;
import com.sdk.arksdk.utils.ArkResUtils;
import com.sdk.arksdk.utils.DeviceIds;
import com.sdk.arksdk.utils.ImageLoader;
import com.sdk.arksdk.utils.OaidSupplier;
import com.sdk.arksdk.utils.storage.ArkConfigKeys;
import com.sdk.arksdk.utils.storage.ArkSpStore;
import com.sdk.arksdk.utils.storage.UserInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager {

    /**
     * -1 while the OAID result is pending. initOaid sets 1 when the OAID step succeeded or was
     * skipped, and 2 when it failed. onConfigReady only waits for the value to leave -1.
     */
    private int initStage = -1;

    private Application application;

    private UCOrientation orientation = UCOrientation.Portrait;

    /**
     * Trimmed TiAppKey from the properties file, used as the tracking key.
     */
    private String appKey;

    /**
     * Loading dialog shown during startup. It is null once dismissed, which turns later stop calls
     * into no-ops.
     */
    private LoadingHandler httpHandler;
    /**
     * Pending real-name timer. While it is non-null, new timers are refused; logout cancels it and
     * clears it.
     */
    public CountDownTimer countDownTimer;
    /**
     * Makes the permission request and API activation in onConfigReady run once, even though
     * onConfigReady is reached both from initSdk and from the OAID callback.
     */
    private boolean startupDone = false;

    /**
     * Guarded by the class lock in initTracking so that the tracking SDK is started once,
     * whichever permission path calls first.
     */
    private boolean trackingInitialized = false;

    public static SdkManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final SdkManager INSTANCE = new SdkManager();
    }

    private SdkManager() {

    }

    /**
     * Called from ArkSdk.initSdk. The dialog shown here stays up until onConfigReady calls
     * stopHttpHandler.
     */
    public void init() {
        setupFloatView();
        createHttpHandler("初始化...");
        sendStartMessage();
    }

    public void setOrientation(UCOrientation orientation) {
        // A null orientation keeps the current value, which is Portrait by default.
        if (orientation == null) return;
        this.orientation = orientation;
    }

    public boolean loadConfig(Application application) {
        this.application = application;
        AppContextHolder.init(application);
        // Both stored values are blanked first, so a failed load cannot leave values from an
        // earlier run in place.
        ArkSpStore.getInstance(ArkConfigKeys.configSpName).put(ArkConfigKeys.gameIdKey, "");
        ArkSpStore.getInstance(ArkConfigKeys.configSpName).put(ArkConfigKeys.signKey, "");
        String filePath = "arksdk/arkconfig.properties";
        try {
            Properties properties = new Properties();
            InputStream is = application.getAssets().open(filePath);
            properties.load(is);
            is.close();
            String gameId = properties.getProperty("ArkGameID");
            String sign = properties.getProperty("ArkSign");
            appKey = properties.getProperty("TiAppKey");
            String adId = properties.getProperty("RangerAppId");
            String adChannel = properties.getProperty("RangerAppChannel");

            // All three keys are required. If any is missing or empty, init failure is reported
            // and an exception is thrown, which stops Application init.
            if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(sign) || TextUtils
                    .isEmpty(appKey)) {
                LogUtils.d(Config.logTag, "初始化加载配置文件失败，请在配置文件中配置正确的 ArkGameID 、 ArkSign 和 TiAppKey ");
                CallbackManager.getInstance().notifyInitFailed("初始化失败，请重试！");
                throw new RuntimeException("初始化加载配置文件失败，请在配置文件中配置正确的 ArkGameID 、 ArkSign 和 TiAppKey ");
            }
            // Values are trimmed, so spaces around them in the file are dropped.
            appKey = appKey.trim();
            ArkSpStore.getInstance(ArkConfigKeys.configSpName).put(ArkConfigKeys.gameIdKey, gameId.trim());
            ArkSpStore.getInstance(ArkConfigKeys.configSpName).put(ArkConfigKeys.signKey, sign.trim());
            LogUtils.d(Config.logTag, "初始化加载配置文件成功");
            // adId and adChannel may be null here; they are passed on without a check.
            AnalyticsHelper.init(application, adId, adChannel);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.d(Config.logTag, "初始化加载配置文件失败---->error：" + e.getMessage());
            // A missing or unreadable asset is rethrown unchecked, so loadConfig never returns
            // false.
            throw new RuntimeException("初始化加载配置文件失败---->error：" + e.getMessage());
        }
        return true;
    }

    public void onConfigReady() {
        // The dialog is dismissed on every call, including the early call from initSdk that
        // returns below while the OAID is still pending.
        stopHttpHandler();
        // Example: on API 29 with a slow OAID lookup, initSdk's call stops here. The later
        // onSuccess or onFailure sets initStage and calls again, and that call goes on.
        if (initStage == -1)
            return;
        if (startupDone)
            return;
        // Set before the work, so a second caller returns at the check above.
        startupDone = true;
        requestPermissions();
        ArkApiManager.getInstance().activate();
    }

    public void checkLogin() {
        // If any of token, account or password is missing, this falls back to device login;
        // otherwise the stored credentials are sent again.
        if (TextUtils.isEmpty(UserInfo.getToken()) || TextUtils
                .isEmpty(UserInfo.getAccount()) || TextUtils.isEmpty(UserInfo.getPassword())) {
            ArkApiManager.getInstance().deviceLogin();
        } else {
            ArkApiManager.getInstance().accountLogin(UserInfo.getAccount(), UserInfo.getPassword());
        }
    }

    public void openLogin() {
        ArkSdk.startActivity(ArkSdk.getInstance().getCurrentActivity(),
                ArkAccountLoginActivity.class);
    }

    /**
     * 注销
     */
    public void logout() {
        // Local state is cleared after the server call. The real-name timer is cancelled so it
        // cannot open the real-name screen for a logged-out user.
        ArkApiManager.getInstance().logout();
        UserInfo.clear();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        CallbackManager.getInstance().notifyLogoutSuccess();
        hideFloatView();
    }

    public void openUserCenter() {
        // Without a bound phone, the real-name screen is opened with EntranceClass 10003 instead
        // of the user center.
        if (TextUtils.isEmpty(UserInfo.getPhone())) {
            Toast.makeText(ArkSdk.getInstance().getActivity(),
                    "请您绑定手机号，确保游戏信息的存储！", Toast.LENGTH_SHORT).show();
            ArkSdk.startActivityWithIntent(ArkSdk.getInstance().getActivity(),
                    ArkRealNameActivity.class,
                    new Intent(ArkSdk.getInstance().getActivity(),
                            ArkRealNameActivity.class).putExtra("EntranceClass", 10003));
            return;
        }
        ArkSdk.startActivity(ArkSdk.getInstance().getActivity(), ArkUserActivity.class);
    }

    public void submitRoleInfo(ArkRoleInfo roleInfo) {
        if (roleInfo == null) {
            LogUtils.e(Config.logTag, "角色上报参数为Null");
            return;
        }
        ArkApiManager.getInstance().reportRole(roleInfo);
    }

    public void pay(ArkPayParam payParam) {
        // Checks run in order and stop at the first failure. A missing token only shows a toast. A
        // zero or negative price, or a missing role, reports failure to the pay listener. A
        // missing phone or real name sends the user to real-name binding. payParam itself must be
        // non-null.
        if (TextUtils.isEmpty(UserInfo.getToken())) {
            Toast.makeText(ArkSdk.getInstance().getActivity(), "您的登录已过期，请重新登录！",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (payParam.getProduct_price() <= 0) {
            CallbackManager.getInstance().notifyPayFailed("支付失败，支付金额必须大于0");
            return;
        }
        if (payParam.getArkRoleInfo() == null) {
            CallbackManager.getInstance().notifyPayFailed("支付失败，角色信息不能为空");
            return;
        }
        if (isRealNameRequired()) {
            Toast.makeText(ArkSdk.getInstance().getActivity(),
                    "请您绑定手机号，确保游戏信息的存储！", Toast.LENGTH_SHORT).show();
            // The whole order is serialised to JSON and passed under PayDataJsonName with
            // EntranceClass 10004, so the real-name screen receives the full payment request.
            ArkSdk.startActivityWithIntent(ArkSdk.getInstance().getActivity(),
                    ArkRealNameActivity.class,
                    new Intent(ArkSdk.getInstance().getActivity(),
                            ArkRealNameActivity.class).putExtra("EntranceClass", 10004)
                            .putExtra("PayDataJsonName",
                                    new Gson().toJson(payParam,
                                            new TypeToken<ArkPayParam>() {
                                            }.getType())));
            return;
        }
        // Reached only when every check above passed.
        ArkApiManager.getInstance().createPayOrder(payParam);
    }

    private void requestPermissions() {
        try {
            // Granted, denied and a thrown request all end the same way: tracking is started and
            // init success is reported. Startup therefore never depends on the user's answer.
            PermissionUtils.permission("android.permission.READ_PHONE_STATE",
                    "android.permission-group.STORAGE")
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            initTracking();
                            CallbackManager.getInstance().notifyInitSuccess();
                        }
                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            initTracking();
                            CallbackManager.getInstance().notifyInitSuccess();
                        }
                    })
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
            initTracking();
            CallbackManager.getInstance().notifyInitSuccess();
        }
    }

    private void initTracking() {
        // Locks on the class so that two permission callbacks cannot both pass the flag check.
        synchronized(SdkManager.class) {
            if (trackingInitialized)
                return;
            trackingInitialized = true;
            if (ArkSdk.getInstance().getActivity() != null) {
                // The tracking SDK is started on the UI thread of the stored activity.
                ArkSdk.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Tracking.initWithKeyAndChannelId(application, appKey, "_default_");
                    }
                });
            }
        }
    }

    public void initOaid() {
        // The OAID lookup runs only above Config.minSdkVersion; with the value 28 that means API
        // 29 and up. Lower versions set initStage to 1 at once.
        if (Build.VERSION.SDK_INT > Config.minSdkVersion) {
            // A bad supplierconfig.json is fatal here and is thrown out of ArkSdk.initSdk.
            if (!checkSupplierConfig()) {
                throw new NullPointerException("Msa配置文件supplierconfig.json错误");
            }
            try {
                OaidSupplier supplier = new OaidSupplier(new OaidSupplier.Callback() {
                    @Override
                    public void onSuccess(String oaid) {
                        // Values of five characters or fewer are not stored, but initStage still
                        // becomes 1.
                        if (!TextUtils.isEmpty(oaid) && oaid.length() > 5) {
                            DeviceIds.oaid = oaid;
                            ArkSpStore.getInstance(ArkConfigKeys.deviceSpName).put(ArkConfigKeys.oaidKey, oaid);
                        }
                        initStage = 1;
                        onConfigReady();
                    }

                    @Override
                    public void onFailure() {
                        initStage = 2;
                        onConfigReady();
                    }
                });
                supplier.init(ArkSdk.getInstance().getActivity().getApplicationContext());
            } catch (Exception e) {
                // If the supplier throws, startup is not triggered again here. ArkSdk.initSdk's
                // own onConfigReady call then goes on, because initStage is no longer -1.
                initStage = 2;
                e.printStackTrace();
            }
        } else {
            initStage = 1;
        }
    }

    /**
     * 验证Msa配置文件
     *
     * @return 是否配置文件正确
     */
    private boolean checkSupplierConfig() {
        // Reads the whole asset into one string. Returns true only when supplier.vivo.appid equals
        // SUPPLIER_VIVO; an unreadable file, invalid JSON or a missing key returns false.
        String filePath = "supplierconfig.json";
        StringBuilder builder = new StringBuilder();
        String data;
        String line;
        final String SUPPLIER_VIVO = "YOUR_VIVO_APP_ID";
        try {
            InputStream is = ArkSdk.getInstance().getActivity().getAssets().open(filePath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            data = builder.toString();

            JSONObject object = new JSONObject(data);
            JSONObject supplier = (JSONObject) object.get("supplier");
            JSONObject vivo = (JSONObject) supplier.get("vivo");
            String appid = (String) vivo.get("appid");
            if (!SUPPLIER_VIVO.equals(appid)) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * 初始化Handler
     *
     * @param tip
     *            提示语
     */
    public void createHttpHandler(final String tip) {
        // Bound to the activity stored in ArkSdk, so it must be created after initSdk has set it.
        // Cancelling the dialog does nothing.
        httpHandler = new LoadingHandler(ArkSdk.getInstance().getActivity(),
                new HttpCallback() {
                    @Override
                    public void onCancel() {
                    }
                }, tip, false);
    }

    /**
     * 执行start操作
     */
    public void sendStartMessage() {
        if (httpHandler != null)
            httpHandler.obtainMessage(LoadingHandler.MSG_SHOW_DIALOG).sendToTarget();
    }

    /**
     * 执行stop操作
     */
    public void stopHttpHandler() {
        if (httpHandler != null) {
            httpHandler.obtainMessage(LoadingHandler.MSG_DISMISS_DIALOG).sendToTarget();
            // Cleared so that later stop calls, such as the second onConfigReady, do nothing.
            httpHandler = null;
        }
    }

    /**
     * 是否实名
     *
     * @return 是否需要实名
     */
    public boolean isRealNameRequired() {
        // True when either the phone or the real name is missing.
        return TextUtils.isEmpty(UserInfo.getPhone()) || TextUtils
                .isEmpty(UserInfo.getRealName());
    }

    /**
     * 加载背景图
     *
     * @param activity
     *            Activity
     * @param bgView
     *            背景图
     */
    public void loadBackground(Activity activity, ImageView bgView) {
        String bgPath;
        String defaultBgName;
        // Only the two landscape orientations use the horizontal background; every other
        // orientation uses the vertical one.
        if (orientation == UCOrientation.Landscape || orientation == UCOrientation.SensorLandscape) {
            bgPath = Config.landscapeBgPath;
            defaultBgName = "bg_hor";
        } else {
            bgPath = Config.portraitBgPath;
            defaultBgName = "bg_ver";
        }
        // No configured path means the bundled drawable is shown. Otherwise the path is loaded
        // with that drawable as its default.
        if (TextUtils.isEmpty(bgPath)) {
            ImageLoader.getInstance().load(activity, ArkResUtils
                    .getDrawableId(activity, defaultBgName).intValue(), bgView);
        } else {
            ImageLoader.getInstance().loadWithDefault(activity, bgPath, ArkResUtils
                    .getDrawableId(activity, defaultBgName).intValue(), bgView);
        }
    }

    public void applyOrientation(Activity activity) {
        // Each case calls setRequestedOrientation only when the value differs, so an activity
        // already in that mode gets no new request. Portrait and any other value fall to the
        // default case.
        switch (this.orientation) {
            case Landscape:
                if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case SensorLandscape:
                if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case SensorPortrait:
                if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            default:
                if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    public void startRealNameTimer(long millis, boolean jump) {
        // jump opens the real-name screen at once. Otherwise one timer fires after millis, and
        // calls made while a timer exists are ignored.
        if (jump) {
            openRealName();
        } else {
            if (countDownTimer != null) {
                return;
            }
            // The interval equals the duration, so all the work is done in onFinish. For example,
            // millis 300000 checks and opens the screen five minutes later.
            countDownTimer = new CountDownTimer(millis, millis) {
                @Override
                public void onTick(long l) {
                }
                @Override
                public void onFinish() {
                    // If the user completed real-name in the meantime, nothing is opened.
                    if (!isRealNameRequired()) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        return;
                    }
                    openRealName();
                }
            };
            countDownTimer.start();
        }
    }

    private void openRealName() {
        ArkSdk.startActivityWithIntent(ArkSdk.getInstance().getActivity(),
                ArkRealNameActivity.class,
                new Intent(ArkSdk.getInstance().getActivity(),
                        ArkRealNameActivity.class)
                        .putExtra("EntranceClass", 10005));
        // The forced-authentication listener is notified alongside the launch with EntranceClass
        // 10005.
        CallbackManager.getInstance().notifyForceAuthentication();
    }

    private void setupFloatView() {
        // A click on the floating view goes through openUserCenter, so the same phone check
        // applies.
        AttachViewController.getInstance().setOnFloatViewListener(new OnFloatViewListener() {
            @Override
            public void onClick() {
                openUserCenter();
            }
        });
    }

    public void showFloatView() {
        AttachViewController.getInstance().showFloatView();
    }

    public void hideFloatView() {
        AttachViewController.getInstance().hideFloatView();
    }

    public void cleanUpFloatView() {
        // Called from ArkSdk.exit before the tracking SDK shuts down.
        AttachViewController.getInstance().cleanUpBeforeDestroy();
    }

}
