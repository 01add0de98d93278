/*
 * Leaves onAnimationStart and onAnimationRepeat empty, so subclasses implement only
 * onAnimationEnd, which stays abstract.
 */
package com.sdk.arksdk.ui.widget.floatview.util.ui;

import android.view.animation.Animation;

/**
 * 只关心动画结束的监听
 */
public abstract class SimpleEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
