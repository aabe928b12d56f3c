/*
 * Stand-in for the support library's FragmentPagerAdapter (support-fragment 28.0.0 needs the
 * android.arch lifecycle libraries, which are not served), on the real PagerAdapter. Each page's
 * fragment comes from getItem(position) once and is kept by position. instantiateItem adds it
 * to the manager with the ViewPager as container, so it reaches the manager's state at once and
 * its view goes into the pager; destroyItem detaches it (view removed, fragment kept created)
 * and a later instantiateItem attaches it again.
 */
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private final SparseArray<Fragment> mFragments = new SparseArray<Fragment>();

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Kept here; the support library instead finds it by tag in the manager.
        Fragment fragment = mFragments.get(position);
        if (fragment == null) {
            fragment = getItem(position);
            mFragments.put(position, fragment);
        }
        mFragmentManager.attach(fragment, container);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragmentManager.detach((Fragment) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).mView == view;
    }
}
