/*
 * Owns one float button and an optional drop area shown over the top activity. getInstance lazily
 * creates a controller whose constructor also registers it for accelerometer updates at UI rate;
 * cleanUpBeforeDestroy unregisters it and tears down the button. The nested record builds the
 * button on first use from the activity ActivityDetector reports as on top. showFloatView shows it
 * only when a stored token is present and hides it otherwise. The drop area is built from the
 * button's context, discarded on hide, and lets drag code hit-test raw touch points against it.
 */
package com.sdk.arksdk.ui.widget.floatview.view;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.sdk.arksdk.ui.widget.floatview.listener.OnFloatViewListener;
import com.sdk.arksdk.ui.widget.floatview.util.activity.ActivityDetector;
import com.sdk.arksdk.ui.widget.floatview.view.widget.DropAreaView;
import com.sdk.arksdk.ui.widget.floatview.view.widget.SdkFloatButton;
import com.sdk.arksdk.utils.AppWindowManagerProvider;
import com.sdk.arksdk.utils.storage.UserInfo;

/**
 * 控制浮球的显示与隐藏
 */
public class AttachViewController implements SensorEventListener {

	private static AttachViewController instance;
	private WindowViewRecord record;
	private DropAreaView dropArea;

	private OnFloatViewListener mFloatViewListener;

	private int eventOccurred = 0;
	private long lastCatchEventNanoTime;
	private long lastFaceDownNanoTime;
	private boolean isFloatShow;

	/**
	 * Double-checked creation under the class lock; the constructor is public, so separate
	 * instances can still be made directly.
	 */
	public static AttachViewController getInstance() {
		if (instance == null) {
			synchronized (AttachViewController.class) {
				if (instance == null) {
					instance = new AttachViewController();
				}
			}
		}
		return instance;
	}

	public AttachViewController() {
		record = new WindowViewRecord(this);

		SensorManager sensorManager = AppWindowManagerProvider.getSensorManager();
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Sensor events then reach onSensorChanged, which does nothing with them, until
		// cleanUpBeforeDestroy unregisters this listener.
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);

		eventOccurred = 0;
	}

	public void showFloatView() {
		// A null or empty token hides the button instead of showing it.
		if (!TextUtils.isEmpty(UserInfo.getToken())) {
			record.getFloatView().show();
			isFloatShow = true;
		} else {
			hideFloatView();
		}
	}

	public void hideFloatView() {
		if (record != null && record.getFloatView() != null) {
			record.getFloatView().hide();
		}
		isFloatShow = false;
	}

	public boolean isFloatShow() {
		// Both the flag and the view's own visibility must hold; calling this creates the button
		// if it does not exist yet, because getFloatView is lazy.
		return isFloatShow && record.getFloatView().isVisible();
	}

	public void showDropArea() {
		if (dropArea == null) {
			// The button's context must be an Activity, otherwise this cast throws
			// ClassCastException.
			dropArea = new DropAreaView((Activity) record.getFloatView().getContext());
		}
		dropArea.show();
	}

	public void hideDropArea() {
		if (dropArea != null) {
			dropArea.hide();
			// Dropping the reference makes the next showDropArea build a fresh view.
			dropArea = null;
		}
	}

	public boolean refreshDropAreaState(float rawX, float rawY) {
		// False whenever no drop area is currently shown.
		return dropArea != null && dropArea.pointInView(rawX, rawY);
	}

	public void cleanUpBeforeDestroy() {
		AppWindowManagerProvider.getSensorManager().unregisterListener(this);
		// The record only tears down a button that already exists, so this never creates one.
		record.cleanUpBeforeDestroy();
	}

	public void setOnFloatViewListener(OnFloatViewListener floatViewListener) {
		mFloatViewListener = floatViewListener;
	}

	public OnFloatViewListener getFloatViewListener() {
		return mFloatViewListener;
	}

	private static class WindowViewRecord {
		private AttachViewController controller;
		private SdkFloatButton floatView;

		public WindowViewRecord(AttachViewController controller) {
			this.controller = controller;
		}

		public SdkFloatButton getFloatView() {
			// Lazy creation: the button is bound to whichever activity is on top at the first
			// call.
			if (floatView == null) {
				floatView = new SdkFloatButton(controller, ActivityDetector.getTopActivityByReflection());
			}
			return floatView;
		}

		public void cleanUpBeforeDestroy() {
			if (floatView != null) {
				floatView.hide();
				floatView.cleanUpBeforeDestroy();
			}
		}

		public int[] getLogoLocal() {
			// Reads floatView directly, bypassing the lazy path, so a button must already exist or
			// this throws NullPointerException.
			return floatView.getLogoLocal();
		}

		public int getIvLogoSize() {
			return floatView.getIvLogoSize();
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	private void onFaceDown(SensorEvent event) {
		lastFaceDownNanoTime = event.timestamp;
	}

	public int[] getLogoLocal() {
		return record.getLogoLocal();
	}

	public int getIvLogoSize() {
		return record.getIvLogoSize();
	}

}
