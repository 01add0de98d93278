/*
 * Builds the SDK's floating logo button over the current activity and routes its drag and click
 * events to an AttachViewController. Starting a drag shows the controller's drop area, and each
 * move refreshes that area with the pointer position. A drop inside the area hides the float view,
 * and the drop area is hidden on both drop and cancel. A click looks up the controller's listener
 * at the moment of the click, so the listener can be set or replaced after the button exists.
 */
package com.sdk.arksdk.ui.widget.floatview.view.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.sdk.arksdk.ui.widget.floatview.listener.OnFloatViewListener;
import com.sdk.arksdk.ui.widget.floatview.view.AttachViewController;
import com.sdk.arksdk.utils.ArkResUtils;

/**
 * SDK 浮球：可拖动，松手贴边，拖到底部隐藏区后隐藏，点击回调 OnFloatViewListener
 */
public class SdkFloatButton extends ActivityFloatView {

    private final AttachViewController controller;
    private ImageView ivLogo;

    public SdkFloatButton(final AttachViewController controller, Activity activity) {
        super(true);
        this.controller = controller;
        setOnDragListener(new OnDragListener() {
            @Override
            public void onDrag(View target, DragEvent event) {
                switch (event.getAction()) {
                    case DRAG_START:
                        controller.showDropArea();
                        break;
                    case DRAG_MOVE:
                        controller.refreshDropAreaState(event.getPosX(), event.getPosY());
                        break;
                    case DRAG_DROP:
                        // A true result from refreshDropAreaState at the drop point hides the
                        // float view; the drop area is hidden in both cases.
                        if (controller.refreshDropAreaState(event.getPosX(), event.getPosY())) {
                            controller.hideFloatView();
                        }
                        controller.hideDropArea();
                        break;
                    case DRAG_CANCEL:
                        controller.hideDropArea();
                        break;
                }
            }
        });
    }

    @Override
    protected View generateContentView(Context context, boolean isReAttach) {
        // A new ImageView is created every time content is generated, re-attach included, so
        // ivLogo refers to the latest one.
        ivLogo = new ImageView(context);
        ivLogo.setImageDrawable(ArkResUtils.getBackgroundDrawable(context, "logo_float_bg"));
        ivLogo.setClickable(true);
        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnFloatViewListener listener = controller.getFloatViewListener();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        return ivLogo;
    }

    @Override
    protected WindowManager.LayoutParams generateLayoutParams() {
        WindowManager.LayoutParams params = super.generateLayoutParams();
        // LEFT|TOP gravity makes x and y offsets from the top-left corner, so on a 1920-pixel-tall
        // screen the button starts at x 0, y 640.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        params.y = ScreenUtils.getScreenHeight() / 3;
        return params;
    }

    public void show() {
        showOnTopActivity();
    }

    public boolean isVisible() {
        // Reports whether the button is attached to a window.
        return isAttached();
    }

    /**
     * Returns the logo's screen coordinates, or {0, 0} before the content view exists.
     */
    public int[] getLogoLocal() {
        int[] location = new int[2];
        if (ivLogo != null) {
            ivLogo.getLocationOnScreen(location);
        }
        return location;
    }

    public int getIvLogoSize() {
        // Reports 0 until the logo is created and laid out.
        return ivLogo != null ? ivLogo.getWidth() : 0;
    }
}
