/*
 * Hands out tab fragments by position from one static cache that every caller shares for the life
 * of the process. The first request for positions 0 to 3 builds the fragment and stores it, and
 * later requests return that same instance. Both get overloads read and write the same map, so
 * whichever call builds a position first decides how that fragment was built.
 */
package com.eldalia.zichanjia.fragment;

import android.widget.ImageView;

import com.eldalia.zichanjia.base.BaseFragment;

import java.util.HashMap;

public class FragmentFactory {

	private static HashMap<Integer, BaseFragment> map = new HashMap<Integer, BaseFragment>();
	public ImageView back;

	/**
	 * The back view only matters when position 0 or 3 is built for the first time; calls that hit
	 * the cache ignore it.
	 */
	public static BaseFragment get(int position, ImageView back) {
		BaseFragment fragment = map.get(position);
		HomeFragment mHomeFra = null;
		if (fragment == null) {
			switch (position) {
			case 0:
				// startBanner runs once, at creation; a cached HomeFragment returned later is not
				// started again.
				fragment = new HomeFragment(back);
				((HomeFragment) fragment).startBanner();
				break;
			case 1:
				if (mHomeFra != null) {
					mHomeFra.stopBanner();
				}
				fragment = new InvestFragment();
				break;
			case 2:
				if (mHomeFra != null) {
					mHomeFra.stopBanner();
				}
				fragment = new AssetFragment();
				break;
			case 3:
				if (mHomeFra != null) {
					mHomeFra.stopBanner();
				}
				fragment = new MyFragment(back);
				break;
			default:
				break;
			}
			// For a position outside 0 to 3 this stores null, so every such call misses the cache
			// again and returns null.
			map.put(position, fragment);
		}
		return fragment;
	}

	/**
	 * 获取fragment，从缓存中，如果缓存中没有，则新建
	 */
	public static BaseFragment get(int position) {
		// This overload builds HomeFragment and MyFragment without a back view, but it returns the
		// cached instance if the other overload already built that position.
		BaseFragment fragment = map.get(position);
		HomeFragment mHomeFra = null;
		if (fragment == null) {
			switch (position) {
			case 0:
				fragment = new HomeFragment();
				((HomeFragment) fragment).startBanner();
				break;
			case 1:
				if (mHomeFra != null) {
					mHomeFra.stopBanner();
				}
				fragment = new InvestFragment();
				break;
			case 2:
				if (mHomeFra != null) {
					mHomeFra.stopBanner();
				}
				fragment = new AssetFragment();
				break;
			case 3:
				if (mHomeFra != null) {
					mHomeFra.stopBanner();
				}
				fragment = new MyFragment();
				break;
			default:
				break;
			}
			map.put(position, fragment);
		}
		return fragment;
	}
}
