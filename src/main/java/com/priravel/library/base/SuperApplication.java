/*
 * Keeps app-wide static state: the application context and a shared empty toast, both set in
 * onCreate, and a list of live activities that SuperActivity adds to and removes from, so
 * clearActivity can finish them all at once.
 */
package com.priravel.library.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用
 * 
 */
public class SuperApplication extends Application { // 静态变量
	private static Context			mContext;
	public static Toast				mToast;

	// List 集合来存储活动
	private static List<Activity>	activityList	= new ArrayList<>();


	@SuppressLint("MissingSuperCall")
	@Override
	public void onCreate() {
		mContext = getApplicationContext();
		if (mToast == null) {
			mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
		}
	}

	public static Context getContext() {
		return mContext;
	}

	// 添加Activity
	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭全部Activity
	@SuppressLint("NewApi")
	public static void clearActivity() {
		// The list is emptied only after the loop, since removing entries while iterating would
		// throw ConcurrentModificationException.
		for (Activity activity : activityList) {
			if (activity != null) {
				activity.finish();
			}
		}
		activityList.clear();
	}

	@SuppressLint("NewApi")
	public static void clearSpecifiedActivity(SuperActivity superActivity) {

	}

	// 关闭指定的Activity
	@SuppressLint("NewApi")
	public static void clearSpecifiedActivity(String clazz) {
		for (Activity activity : activityList) {
			if (activity != null && !activity.isFinishing()) {
				// Matches by getLocalClassName and leaves the entry listed; removal comes when a
				// SuperActivity is destroyed.
				if (activity.getLocalClassName().equals(clazz)) {
					activity.finish();
				}
			}
		}
	}

	public static void removeActivity(Activity activity) {
		if (null == activity) {
			return;
		}
		activityList.remove(activity);
	}
}
