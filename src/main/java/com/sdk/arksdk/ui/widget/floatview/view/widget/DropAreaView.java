/*
 * Provides a drop target window pinned to the bottom of a given Activity: a background strip with
 * an icon and caption, onto which a dragged floating view can be released to hide it. The caller
 * tests touch points with pointInView, which also toggles the pressed look and haptic feedback on
 * entry and exit. getAreaRect caches the hit rectangle, and a configuration change discards it.
 * show attaches on first use and makes the view visible, while hide makes it invisible,
 * force-removes the window and clears the stored Activity.
 */
package com.sdk.arksdk.ui.widget.floatview.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.sdk.arksdk.ui.widget.floatview.util.ui.ViewHelper;
import com.sdk.arksdk.utils.ArkResUtils;

public class DropAreaView extends ActivityWindowView {
    private ImageView ivHidden;

    private TextView tvHidden;
    private Rect areaRect;

    /**
     * activity must be set before generateContentView runs, since the resource lookups there use
     * it rather than the passed context. The view is created here, so the first attach through
     * showOnTopActivity reuses it instead of building another.
     */
    public DropAreaView(Activity activity) {
        this.activity = activity;
        mScreenWidth = ScreenUtils.getScreenWidth();
        mScreenHeight = ScreenUtils.getScreenHeight();
        setContentView(generateContentView(activity, false));
    }

    private final int areaWidth = SizeUtils.dp2px(200);
    private final int areaHeight = SizeUtils.dp2px(88);
    /**
     * Screen size, read again each time getAreaRect rebuilds the rect, so it follows rotation.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    private Activity activity;

    /**
     * Returns the Activity passed to the constructor while it is held; after cleanUpBeforeDestroy
     * clears it, lookup falls back to the base class.
     */
    @Override
    protected Activity getTopActivity() {
        if (activity != null) {
            return activity;
        }
        return super.getTopActivity();
    }

    @Override
    protected WindowManager.LayoutParams generateLayoutParams() {
        WindowManager.LayoutParams layoutParams = super.generateLayoutParams();
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.type = 11;
        layoutParams.x = 0;
        layoutParams.y = 0;
        return layoutParams;
    }

    protected View generateContentView(final Context context, boolean isReAttach) {
        int visible = View.VISIBLE;
        View contentView = getContentView();
        // On reattach, the previous view's visibility carries over to the new one.
        if (isReAttach && contentView != null) {
            visible = contentView.getVisibility();
        }

        LinearLayout rootView = new LinearLayout(context) {
            @Override
            protected void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                // Drops the cached hit rectangle so getAreaRect recomputes it with the new screen
                // size after rotation.
                areaRect = null;
            }
        };
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setGravity(Gravity.BOTTOM | Gravity.CENTER);

        Drawable drawable = ArkResUtils.getBackgroundDrawable(activity,"float_hide_bg");

        ViewHelper.setBackgroundDrawable(rootView, drawable);

        ivHidden = new ImageView(context);
        int ivWhSize = SizeUtils.dp2px(30);
        ivHidden.setLayoutParams(ViewHelper.linearLayoutParams(ivWhSize, ivWhSize));


        Drawable image = ArkResUtils.getIconDrawable(activity,"ic_floater_hidden_icon");

        ViewHelper.setBackgroundDrawable(ivHidden, image);

        tvHidden = new TextView(context);
        tvHidden.setText("拖动到此处隐藏");
        int color = ArkResUtils.getColorResId(activity,"selector_text_color_floater_hidden");
        tvHidden.setTextColor(activity.getResources().getColorStateList(color));
        tvHidden.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams params = ViewHelper.linearParamsWrapContent();
        params.setMargins(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(12));
        tvHidden.setLayoutParams(params);

        rootView.addView(ivHidden);
        rootView.addView(tvHidden);

        // Renders the root in a software layer when hardware acceleration is on; any error there
        // is ignored.
        disableHardwareAcceleration(rootView);

        rootView.setVisibility(visible);
        return rootView;
    }

    public void checkInit() {
        if (!super.isAttached()) {
            super.showOnTopActivity();
        }
    }

    /**
     * Returns true only when it changed the view from not visible to visible. It returns false
     * when the view is already visible or no view exists.
     */
    public boolean show() {
        checkInit();
        View contentView = getContentView();
        if (contentView != null && contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
            contentView.postInvalidate();
            return true;
        }
        return false;
    }


    /**
     * The view object is kept, invisible, after the forced removal; the next show reattaches it
     * through the base top-Activity lookup and makes it visible.
     */
    public boolean hide() {
        View contentView = getContentView();
        if (contentView == null) {
           return false;
        }
        contentView.setVisibility(View.INVISIBLE);
        cleanUpBeforeDestroy();
        return true;
    }

    /**
     * Counts as visible only when the view is VISIBLE and the window is attached.
     */
    public boolean isVisible() {
        View contentView = getContentView();
        if (contentView != null) {
            return contentView.getVisibility() == View.VISIBLE ? super.isAttached() : false;
        }
        return false;
    }

    /**
     * Acts only on a change of state, so haptic feedback fires once on entering or leaving the
     * area, not on every move.
     */
    public void setPressed(boolean pressed) {
        ImageView ivHidden = this.ivHidden;
        if (ivHidden == null) return;
        if (ivHidden.isPressed() != pressed) {
            ivHidden.setPressed(pressed);
            tvHidden.setPressed(pressed);
            ivHidden.setHapticFeedbackEnabled(true);
            //震动
            if (ivHidden.isHapticFeedbackEnabled()) {
                ivHidden .performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
        }
    }

    /**
     * Coordinates are truncated to int and compared with the screen-space rectangle; as a side
     * effect, the pressed state follows the result.
     */
    public boolean pointInView(float x, float y) {
        boolean contains = getAreaRect().contains((int) x, (int) y);
        setPressed(contains);
        return contains;
    }

    /**
     * Centred horizontally and flush with the bottom edge. For example, on 1080x1920 with
     * areaWidth 600 px and areaHeight 264 px, left is 240 and the rect is (240, 1656, 840, 1920).
     */
    public Rect getAreaRect() {
        if (areaRect == null) {
            mScreenWidth = ScreenUtils.getScreenWidth();
            mScreenHeight = ScreenUtils.getScreenHeight();
            int left = (mScreenWidth - areaWidth) / 2;
            areaRect = new Rect(left, mScreenHeight - areaHeight, mScreenWidth - left, mScreenHeight);
        }
        return areaRect;
    }

    private void disableHardwareAcceleration(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                if (view.isHardwareAccelerated()) {
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void cleanUpBeforeDestroy() {
        super.cleanUpBeforeDestroy();
        activity = null;
    }

}
