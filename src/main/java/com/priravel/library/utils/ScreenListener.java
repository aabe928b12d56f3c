package com.priravel.library.utils;

/**
 * Screen state callbacks (screen on, screen off, unlocked), implemented by SuperActivity.
 */
public class ScreenListener {

	/**
	 * All three callbacks must be implemented. None of them carries any data.
	 */
	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();

		void onUserPresent();
	}
}
