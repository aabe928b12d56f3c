package com.priravel.library.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.priravel.library.base.SuperApplication;

import java.util.List;

/**
 * Static UI helpers working on the application context (SuperApplication.getContext()).
 */
public class UIUtil {

	/**
	 * Shows the text in the one shared toast. A null text (an unknown status code) shows nothing.
	 */
	public static void toast(String text) {
		if (text == null) {
			return;
		}
		// One toast is made lazily and reused, so new text replaces what is shown instead of
		// queuing.
		if (SuperApplication.mToast == null) {
			SuperApplication.mToast = Toast.makeText(SuperApplication.getContext(), "", Toast.LENGTH_SHORT);
		}
		SuperApplication.mToast.setText(text);
		SuperApplication.mToast.show();
	}

	/**
	 * True when this app's process is the one in the foreground.
	 */
	public static boolean isAppOnForeground() {
		Context context = SuperApplication.getContext();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses may return null. That case counts as not foreground.
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// Only the process named exactly as the package counts. Other processes of the app are
			// ignored.
			if (info.processName.equals(context.getPackageName())
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	// 下拉框当前选中的文字，没有选中时为""
	public static String getText(Spinner spinner) {
		Object item = spinner.getSelectedItem();
		return item == null ? "" : item.toString();
	}

	public static View inflate(int resId) {
		// With a null root, the layout's root ignores its layout_ attributes.
		return View.inflate(SuperApplication.getContext(), resId, null);
	}

	public static <T extends View> T $(View view, int id) {
		// The cast is unchecked. A wrong T fails with ClassCastException where the result is
		// assigned.
		return (T) view.findViewById(id);
	}
}
