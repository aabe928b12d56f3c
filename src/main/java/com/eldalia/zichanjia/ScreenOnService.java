package com.eldalia.zichanjia;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.eldalia.zichanjia.util.Constant;

/**
 * Runs while a user is logged in: when the screen goes off, the next screen that resumes asks for
 * the gesture lock (BaseActivity.onResume).
 */
public class ScreenOnService extends Service {

	private BroadcastReceiver screenOff = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Constant.CAN_SHOWE_GESTURE = true;
		}
	};

	/**
	 * The receiver is registered in code because ACTION_SCREEN_OFF is delivered only to receivers
	 * registered at run time, not to those declared in the manifest.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(screenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}

	@Override
	public void onDestroy() {
		// This must pair with the registration in onCreate; otherwise the receiver leaks once the
		// service is gone.
		unregisterReceiver(screenOff);
		super.onDestroy();
	}
}
