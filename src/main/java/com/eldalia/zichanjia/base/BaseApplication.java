/*
 * Application subclass holding one static flag, isFirstComeToCustomer (initially false);
 * onLowMemory only defers to the superclass.
 */
package com.eldalia.zichanjia.base;

import com.priravel.library.base.SuperApplication;

public class BaseApplication extends SuperApplication {
	
	public static boolean isFirstComeToCustomer = false;

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
