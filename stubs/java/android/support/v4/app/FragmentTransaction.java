/*
 * Stand-in for the support library's FragmentTransaction (support-fragment 28.0.0 needs the
 * android.arch lifecycle libraries, which are not served). Only replace is offered; the
 * operations run in order on commit, at once and on the calling thread, so the fragment's view
 * exists when commit returns (if the activity has started). There is no back stack.
 */
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {

    private final FragmentManager mManager;
    private final ArrayList<Integer> mContainerIds = new ArrayList<Integer>();
    private final ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mContainerIds.add(containerViewId);
        mFragments.add(fragment);
        return this;
    }

    /** Runs the operations now; state loss does not arise, as no state is saved. */
    public int commitAllowingStateLoss() {
        for (int i = 0; i < mFragments.size(); i++) {
            mManager.replace(mContainerIds.get(i), mFragments.get(i));
        }
        return -1;
    }
}
