/*
 * Base for the app's activities: onCreate locks orientation, sets the content from a layout id or
 * a supplied view, hides the action bar, adds the activity to SuperApplication's static list, then
 * runs initView, initListener and initData in that order. Subclasses supply the layout and click
 * handling, and the $ helpers find views and can make this activity their click listener. Back
 * presses depend on the class's simple name, and quitting finishes every listed activity.
 */
package com.priravel.library.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.priravel.library.utils.ScreenListener;
import com.priravel.library.utils.UIUtil;

import java.io.Serializable;

public abstract class SuperActivity extends AppCompatActivity implements View.OnClickListener, ScreenListener.ScreenStateListener {
	public static final String		DATA	   = "data";
	
	protected Context				context;
	/**
	 * Holds the last two back-press times in milliseconds, newest first, for the double-press exit
	 * check.
	 */
	private long[]					times	   = { 0, 0 };
	private boolean					needRegistScreenState = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		context = getApplicationContext();

		// 设置布局视图
		if (0 == getResId()) {
			setContentView(getLayoutView());
		} else {
			setContentView(getResId());
		}
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}


		// Added before the init hooks run, so a hook that calls quitApp also finishes this
		// activity.
		SuperApplication.addActivity(this);
		initView();
		initListener();
		initData();
	}

	protected abstract void initView();

	protected void initListener() {
	}

	protected abstract void initData();

	protected abstract int getResId();

	protected abstract View getLayoutView();

	public <T extends View> T $(int id) {
		return $(id, false);
	}

	public <T extends View> T $(int id, boolean register) {
		T t = (T) findViewById(id);
		// With register true, taps on the view reach onClick; an id missing from the layout yields
		// null, which throws NullPointerException here.
		if (register) {
			t.setOnClickListener(this);
		}
		return t;
	}

	public <T extends View> T $(View view, int id) {
		return $(view, id, false);
	}

	public <T extends View> T $(View view, int id, boolean register) {
		T t = (T) view.findViewById(id);
		if (register) {
			t.setOnClickListener(this);
		}
		return t;
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// Each call applies a default configuration to the resources, so settings such as font
		// scale are reset before the caller reads them.
		android.content.res.Configuration config = new android.content.res.Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	public abstract void onClick(View v);

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onDestroy() {
		// However the activity closes, it leaves the list, so the list holds no destroyed activity.
		SuperApplication.removeActivity(this);
		super.onDestroy();
	}

	// 隐藏键盘
	protected void hideSoftInput() {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im.isActive()) {
			try {
				// getCurrentFocus is null when no view holds focus; the resulting exception is
				// caught, and the call then does nothing.
				im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
		}
	}

	private void back() {
		// Example: starting from {0, 0}, a press at 10000 ms gives {10000, 0}, a gap over 3000, so
		// a toast appears; a second press at 11500 gives {11500, 10000}, a 1500 ms gap, and the
		// app quits.
		if (getClass().getSimpleName().equalsIgnoreCase("mainactivity")) {
			System.arraycopy(times, 0, times, 1, 1);
			times[0] = System.currentTimeMillis();
			if (times[0] - times[1] > 3000) {
				UIUtil.toast("再点击一次退出");
			} else {
				quitApp();
			}
		} else if (getClass().getSimpleName().equalsIgnoreCase("SplashActivity")) {
			quitApp();
		} else {
			// Other activities close normally and leave the list at once, not only when destroyed.
			super.onBackPressed();
			SuperApplication.removeActivity(this);
		}
	}

	public View inflate(int resId) {
		return View.inflate(context, resId, null);
	}

	// 关闭应用程序
	public void quitApp() {
		SuperApplication.clearActivity();
	}

	protected void startActivity(Class c) {
		Intent intent = new Intent(this, c);
		startActivity(intent);
	}

	protected void startActivity(Class c, String dataStr) {
		Intent intent = new Intent(this, c);
		intent.putExtra(DATA, dataStr);
		startActivity(intent);
	}

	protected void startActivity(Class c, boolean data) {
		Intent intent = new Intent(this, c);
		intent.putExtra(DATA, data);
		startActivity(intent);
	}

	protected void startActivity(Class c, Serializable data) {
		Intent intent = new Intent(this, c);
		intent.putExtra(DATA, data);
		startActivity(intent);
	}

	@Override
	public void onScreenOn() {
		// 屏幕点亮了
	}

	@Override
	public void onScreenOff() {
		// 屏幕关闭了
	}

	@Override
	public void onUserPresent() {
		// 解锁
	}
}
