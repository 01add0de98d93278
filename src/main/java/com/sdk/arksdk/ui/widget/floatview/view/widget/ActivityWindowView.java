/*
 * Manages one floating view that is added directly to a WindowManager, either over the current top
 * Activity or, through show(Context), over an application context. Subclasses supply the view
 * through generateContentView and may adjust the window parameters from generateLayoutParams.
 * innerShow adds the view and sets isAttached, innerHide removes it and clears the flag, and the
 * on* hooks fire around these steps. Position is read from and written to the view's
 * WindowManager.LayoutParams, with helpers that convert between gravity-relative offsets and
 * absolute screen coordinates. While always-top mode is on and the view is attached, an
 * ActivityDetector listener stays registered and forwards top-Activity changes to
 * performActivityChanged.
 */
package com.sdk.arksdk.ui.widget.floatview.view.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.LogUtils;
import com.sdk.arksdk.ui.widget.floatview.looper.UIHandler;
import com.sdk.arksdk.ui.widget.floatview.util.activity.ActivityDetector;
import com.sdk.arksdk.ui.widget.floatview.util.base.Check;
import com.sdk.arksdk.utils.AppWindowManagerProvider;

import java.lang.reflect.Field;

public abstract class ActivityWindowView {
    protected View attachView;

    protected abstract View generateContentView(Context context, boolean isReAttach);

    /**
     * Pending retry from showOnTopActivity when no top Activity was found yet; innerHide cancels
     * it if the view is not attached.
     */
    private Runnable showViewTask;
    /**
     * Counts runs of showViewTask; the task stops rescheduling itself once this reaches 100.
     */
    private int taskCycleTimes;
    /**
     * True while the view is not in a window. innerShow reuses an existing attachView only when
     * this is true; otherwise it builds a new one.
     */
    private boolean isViewDetached = true;
    private boolean isAlwaysTopOnActivity = false;
    private ActivityDetector.ActivityChangedListener activityChangedListener;
    /**
     * Set only after addView succeeds, and cleared by innerHide.
     */
    private boolean isAttached = false;

    public View getContentView() {
        return this.attachView;
    }

    public Context getContext() {
        View view = this.attachView;
        if (view != null) {
            return view.getContext();
        }
        return null;
    }

    /**
     * The listener is registered here only when already attached; otherwise innerShow registers it
     * on the next successful show. Turning it off unregisters and clears the field, so the next
     * register builds and registers a new listener.
     */
    public void setAlwaysTopOnActivity(boolean on) {
        if (on != this.isAlwaysTopOnActivity) {
            if (on && isAttached) {
                registerActivityChangedListener();
            } else if (!on) {
                unregisterActivityChangedListener();
            }
            this.isAlwaysTopOnActivity = on;
        }
    }

    public boolean alwaysTopOnActivity() {
        return this.isAlwaysTopOnActivity;
    }

    public boolean isAttached() {
        return this.isAttached;
    }

    /**
     * Fills outLocation[0] and [1] with the on-screen centre, so the array needs at least two
     * slots. For example, a 100x60 view at (20,40) yields (70,70). With no view it returns without
     * touching the array.
     */
    public void getCenterPosOnScreen(int[] outLocation) {
        View view = this.attachView;
        if (view == null) {
            Check.d(false);
            return;
        }
        view.getLocationOnScreen(outLocation);
        outLocation[0] = outLocation[0] + (this.attachView.getWidth() / 2);
        outLocation[1] = outLocation[1] + (this.attachView.getHeight() / 2);
    }

    /**
     * Offset from the window layout params, interpreted relative to getGravity; it is 0 before any
     * params exist.
     */
    public int getPosX() {
        if (this.attachView == null || this.attachView.getLayoutParams() == null) {
            return 0;
        }
        return ((WindowManager.LayoutParams) this.attachView.getLayoutParams()).x;
    }

    public int getPosY() {
        if (this.attachView == null || this.attachView.getLayoutParams() == null) {
            return 0;
        }
        return ((WindowManager.LayoutParams) this.attachView.getLayoutParams()).y;
    }

    /**
     * Top|left is the value returned when there is no view or no layout params yet.
     */
    public int getGravity() {
        if (this.attachView == null || this.attachView.getLayoutParams() == null) {
            return Gravity.TOP | Gravity.LEFT;
        }
        return ((WindowManager.LayoutParams) this.attachView.getLayoutParams()).gravity;
    }

    /**
     * Uses the attached window manager's default display, and falls back to the older width and
     * height getters below API 18.
     */
    public Point getScreenSize() {
        Point point = new Point();
        WindowManager windowManager = getAttachedWindowManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            windowManager.getDefaultDisplay().getSize(point);
        } else {
            point.set(windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight());
        }
        return point;
    }

    public Point getAbsolutePos() {
        return getPosInScreen(getRelativePos());
    }

    public Point getRelativePos() {
        return new Point(getPosX(), getPosY());
    }

    /**
     * Inverse of getPosInScreen. For TOP|LEFT the point is returned as is. Otherwise each axis is
     * measured from the far edge when gravity pulls right or bottom, and from the screen centre in
     * every other case. For example, on 1080x1920 with RIGHT|BOTTOM, absolute (980,1720) becomes
     * (100,200).
     */
    protected Point getPosInWindow(Point absolutePos) {
        int gravity = getGravity();
        if ((gravity & Gravity.LEFT) == Gravity.LEFT && (gravity & Gravity.TOP) == Gravity.TOP) {
            return absolutePos;
        }
        Point point = getScreenSize();
        int x = absolutePos.x - (point.x / 2);
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            x = point.x - absolutePos.x;
        }
        int y = absolutePos.y - (point.y / 2);
        if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            y = point.y - absolutePos.y;
        }
        Point result = new Point();
        result.set(x, y);
        return result;
    }

    /**
     * For TOP|LEFT this returns the same Point object. Any axis not pulled right or bottom gets
     * half the screen added, so on 1080x1920 with CENTER, relative (0,0) becomes (540,960), and
     * with RIGHT|BOTTOM, (100,200) becomes (980,1720).
     */
    protected Point getPosInScreen(Point relativePos) {
        int gravity = getGravity();
        if ((gravity & Gravity.LEFT) == Gravity.LEFT && (gravity & Gravity.TOP) == Gravity.TOP) {
            return relativePos;
        }
        Point result = new Point();
        Point point = getScreenSize();
        int x = relativePos.x + (point.x / 2);
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            x = point.x - relativePos.x;
        }
        int y = relativePos.y + (point.y / 2);
        if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            y = point.y - relativePos.y;
        }
        result.set(x, y);
        return result;
    }

    /**
     * Exceptions from the window update are caught and printed, so a caller moving the view does
     * not fail.
     */
    protected void setPos(int x, int y) {
        try {
            setPos(x, y, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isCheckAttached false, the update is attempted even when the view is not attached.
     * Nothing happens when the position is unchanged, so onUpdatePos fires only for real moves,
     * after updateViewLayout has applied them.
     */
    protected void setPos(int x, int y, boolean isCheckAttached) {
        if (!isCheckAttached || isAttached()) {
            if (this.attachView != null && this.attachView.getLayoutParams() != null) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) this.attachView.getLayoutParams();
                if (params.x != x || params.y != y) {
                    params.x = x;
                    params.y = y;
                    getAttachedWindowManager().updateViewLayout(this.attachView, params);
                    onUpdatePos(x, y, params.gravity);
                }
            }
        }
    }

    /**
     * An Activity context uses that Activity's window manager, so the view lives in its window.
     * Any other context, no view, or a lookup failure falls back to AppWindowManagerProvider.
     */
    protected WindowManager getAttachedWindowManager() {
        WindowManager result = null;
        if (this.attachView != null) {
            try {
                Context context = this.attachView.getContext();
                if (context instanceof Activity) {
                    result = ((Activity) context).getWindowManager();
                } else {
                    result = AppWindowManagerProvider.getWindowManager();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (result == null) {
            return AppWindowManagerProvider.getWindowManager();
        }
        Log.i("windowManager_02:", result.toString());
        return result;
    }

    /**
     * Defaults are wrap-content size, not focusable and not touch-modal, plus the type, format and
     * orientation values below. Subclasses override fields after calling super.
     */
    protected WindowManager.LayoutParams generateLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        return params;
    }

    /**
     * Called after a show that is not a reattach succeeds; onHide mirrors it after a hide that is
     * not a reattach.
     */
    protected void onShown() {
    }

    protected void onHide() {
    }

    protected void onUpdatePos(int x, int y, int gravity) {
    }

    protected void onReAttach(Activity activity) {
    }

    protected void onEnterHome() {
    }

    protected void onEnterInner() {
    }

    protected void onEnterOther(String from, String to) {
    }


    protected void setContentView(View contentView) {
        this.attachView = contentView;
    }


    /**
     * Top-Activity lookup used by showOnTopActivity and its retry task; subclasses may override
     * it.
     */
    protected Activity getTopActivity() {
        return ActivityDetector.getTopActivityByReflection();

    }

    /**
     * Called on each top-Activity change while always-top mode has a registered listener; it does
     * nothing by default.
     */
    protected void performActivityChanged(Activity oldTopActivity, Activity newTopActivity) {
    }

    /**
     * True when the host Activity window is full screen; innerShow copies that flag onto the
     * floating window.
     */
    private boolean isHostFullScreen() {
        Context context = getContext();
        return (context instanceof Activity) && (((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * At most one listener exists at a time, so repeated calls do not register duplicates. Only
     * onChanged is forwarded; destroy, pause and foreground events are ignored.
     */
    private void registerActivityChangedListener() {
        if (this.activityChangedListener == null) {
            this.activityChangedListener = new ActivityDetector.ActivityChangedListener() {
                public void onChanged(Activity oldTopActivity, Activity newTopActivity) {
                    ActivityWindowView.this.performActivityChanged(oldTopActivity, newTopActivity);
                }

                public void onDestroy(Activity activity) {
                }

                public void onPaused(Activity activity) {
                }

                public void onForegroundChanged(boolean foreground, Activity activity) {
                }
            };
            ActivityDetector.getInstance().registerActivityChangedListener(this.activityChangedListener);
        }
    }

    private void unregisterActivityChangedListener() {
        if (this.activityChangedListener != null) {
            ActivityDetector.getInstance().unregisterActivityChangedListener(this.activityChangedListener);
            this.activityChangedListener = null;
        }
    }

    public boolean hide() {
        return hide(false);
    }

    /**
     * forceRemove switches from removeView to removeViewImmediate. Returns true only when a view
     * was attached and has now been detached.
     */
    public boolean hide(boolean forceRemove) {
        return innerHide(forceRemove, false);
    }

    /**
     * When attached, the view is removed, and the listener and onHide are handled unless this is a
     * reattach. isAttached is cleared even if no window manager was found. When not attached, any
     * pending show retry is cancelled and false is returned.
     */
    private boolean innerHide(boolean forceRemove, boolean isReAttach) {
        if (isAttached()) {
            WindowManager windowManager = getAttachedWindowManager();
            if (windowManager != null) {
                if (forceRemove) {
                    try {
                        LogUtils.d("浮点隐藏了：" + attachView);
                        windowManager.removeViewImmediate(this.attachView);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A view that could not be removed is dropped, so the next show builds a
                        // fresh one.
                        this.attachView = null;
                    }
                } else {
                    windowManager.removeView(this.attachView);
                }
                this.isViewDetached = true;
            }
            if (!isReAttach) {
                if (alwaysTopOnActivity()) {
                    unregisterActivityChangedListener();
                }
                onHide();
            }
            this.isAttached = false;
            return true;
        }
        if (this.showViewTask == null) {
            return false;
        }
        UIHandler.removeCallbacks(this.showViewTask);
        this.showViewTask = null;
        return false;
    }

    /**
     * Reads privateFlags and PRIVATE_FLAG_NO_MOVE_ANIMATION reflectively and ORs the flag in; if
     * either field is unavailable, the params are left unchanged. innerShow's mask test passes for
     * any gravity that names both axes, such as TOP|LEFT or LEFT|BOTTOM, not only CENTER.
     */
    private void reflectSetPrivateField(WindowManager.LayoutParams params) {
        try {
            Class<?> clazz = Class.forName("android.view.WindowManager$LayoutParams");
            Field privateFlagsField = clazz.getField("privateFlags");
            int currFlag = privateFlagsField.getInt(params);
            Field flagField = clazz.getField("PRIVATE_FLAG_NO_MOVE_ANIMATION");
            int noMoveAnimFlag = flagField.getInt(params);
            privateFlagsField.setInt(params, noMoveAnimFlag | currFlag);
        } catch (Exception e) {
        }
    }

    /**
     * Accepts only types inside the application-window range, with both bounds included.
     */
    private boolean checkLayoutType(int type) {
        if (type < WindowManager.LayoutParams.FIRST_APPLICATION_WINDOW || type > WindowManager.LayoutParams.LAST_APPLICATION_WINDOW) {
            return false;
        }
        return true;
    }

    /**
     * Builds fresh default params. With an Application context, getAttachedWindowManager resolves
     * to AppWindowManagerProvider.
     */
    public boolean show(Context context) {
        Check.d(context != null && (context instanceof Application), "如果要显示在activity上,请调用showOnTopActivity");
        return innerShow(context, generateLayoutParams(), false);
    }

    public boolean showOnTopActivity() {
        return showOnTopActivity(generateLayoutParams());
    }

    /**
     * Shows at once when a top Activity is known. Otherwise it polls every 10 ms for up to 100
     * attempts, about one second, and returns false even if a later attempt succeeds, so callers
     * must check isAttached afterwards. The same layoutParams object is reused on each attempt.
     */
    public boolean showOnTopActivity(final WindowManager.LayoutParams layoutParams) {
        Activity topActivity = getTopActivity();
        if (topActivity != null) {
            return innerShow(topActivity, layoutParams, false);
        }
        this.taskCycleTimes = 0;
        this.showViewTask = new Runnable() {
            public void run() {
                ActivityWindowView.this.taskCycleTimes++;
                Activity topActivity = ActivityWindowView.this.getTopActivity();
                if (topActivity != null) {
                    ActivityWindowView.this.innerShow(topActivity, layoutParams, false);
                    ActivityWindowView.this.showViewTask = null;
                } else if (ActivityWindowView.this.taskCycleTimes < 100) {
                    UIHandler.postDelayed(this, 10);
                }
            }
        };
        UIHandler.postDelayed(this.showViewTask, 10, true);
        return false;
    }

    private boolean innerShow(Context context, WindowManager.LayoutParams params, boolean isReAttach) {
        return innerShow(context, params, isReAttach, true);
    }

    /**
     * Returns true immediately if already attached, leaving params untouched. The view is rebuilt
     * when none exists, when reattaching, or when isViewDetached says it is still in a window. If
     * addView throws, the view is discarded and one retry runs with isRetry false, which therefore
     * builds a new view; a second failure is only printed.
     */
    private boolean innerShow(Context context, WindowManager.LayoutParams params, boolean isReAttach, boolean isRetry) {
        // A type outside the application range goes to Check.d, but the show still proceeds.
        if (!checkLayoutType(params.type)) {
            Check.d(false);
        }
        if (context == null) {
            Check.d(false);
            return false;
        } else if (this.isAttached) {
            return true;
        } else {
            boolean needGenerateView;
            if (this.attachView == null || isReAttach || !this.isViewDetached) {
                needGenerateView = true;
            } else {
                needGenerateView = false;
            }
            if (needGenerateView) {
                this.attachView = generateContentView(context, isReAttach);
                setContentView(this.attachView);
            }
            if (isHostFullScreen()) {
                params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }
            // Centred windows get the no-move-animation flag.
            if ((params.gravity & Gravity.CENTER) == Gravity.CENTER) {
                reflectSetPrivateField(params);
            }
            try {
                getAttachedWindowManager().addView(this.attachView, params);
                // Listener registration and onShown happen only after addView has succeeded, so a
                // failed add leaves no listener behind.
                if (!isReAttach) {
                    if (alwaysTopOnActivity()) {
                        registerActivityChangedListener();
                    }
                    onShown();
                }
                this.isViewDetached = false;
                this.isAttached = true;
            } catch (Exception e) {
                this.attachView = null;
                if (isRetry) {
                    innerShow(context, params, isReAttach, false);
                } else {
                    e.printStackTrace();
                }
            }
            return this.isAttached;
        }
    }

    /**
     * Forces immediate removal through hide(true).
     */
    public void cleanUpBeforeDestroy() {
        hide(true);
    }
}
