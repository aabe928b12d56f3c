/*
 * Stand-in for the support library's FragmentManager (support-fragment 28.0.0 needs the
 * android.arch lifecycle libraries, which are not served). Transactions run at once, on the
 * calling thread. A fragment added is brought at once to the manager's state: the activity's
 * manager follows FragmentActivity's lifecycle, a child manager its parent fragment's. Views are
 * made (onCreateView with the container and the activity's LayoutInflater, then added to the
 * container) when the state reaches ACTIVITY_CREATED, that is in the activity's onStart, or at
 * once when the activity has started. A removed fragment goes down to INITIALIZING (its view
 * leaves the container, onDestroy, getActivity() gives null) and may be added again.
 */
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {

    final FragmentActivity mActivity;
    final Fragment mParent;
    int mState = Fragment.INITIALIZING;
    final ArrayList<Fragment> mAdded = new ArrayList<Fragment>();

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Removes the other fragments of the container; a fragment already there stays as it is. */
    void replace(int containerId, Fragment f) {
        if (f.mFragmentManager != null && f.mFragmentManager != this) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        boolean present = false;
        for (Fragment old : new ArrayList<Fragment>(mAdded)) {
            if (old.mContainerId == containerId) {
                if (old == f) {
                    present = true;
                } else {
                    mAdded.remove(old);
                    moveToState(old, Fragment.INITIALIZING);
                }
            }
        }
        if (!present) {
            f.mContainerId = containerId;
            f.mContainer = null;
            f.mDetached = false;
            mAdded.add(f);
            moveToState(f, mState);
        }
    }

    /** For FragmentPagerAdapter: adds the fragment, or attaches it again, into the container. */
    void attach(Fragment f, ViewGroup container) {
        f.mContainerId = 0;
        f.mContainer = container;
        f.mDetached = false;
        if (!mAdded.contains(f)) {
            mAdded.add(f);
        }
        moveToState(f, mState);
    }

    /** For FragmentPagerAdapter: the fragment stays created but loses its view. */
    void detach(Fragment f) {
        f.mDetached = true;
        moveToState(f, Fragment.CREATED);
    }

    void dispatch(int state) {
        mState = state;
        for (Fragment f : new ArrayList<Fragment>(mAdded)) {
            if (mAdded.contains(f)) {
                moveToState(f, state);
            }
        }
    }

    void moveToState(Fragment f, int newState) {
        if (newState > mState) {
            newState = mState;
        }
        if (f.mDetached && newState > Fragment.CREATED) {
            newState = Fragment.CREATED;
        }
        if (f.mState == Fragment.INITIALIZING && newState > Fragment.INITIALIZING) {
            f.mActivity = mActivity;
            f.mFragmentManager = this;
            f.onAttach(mActivity);
            // Always null: no state is saved, unlike the support library, which passes the saved
            // state when the activity is recreated.
            f.onCreate(null);
            f.mState = Fragment.CREATED;
        }
        if (f.mState == Fragment.CREATED && newState > Fragment.CREATED) {
            if (f.mContainerId != 0) {
                View root = mParent != null ? mParent.mView : mActivity.getWindow().getDecorView();
                f.mContainer = root == null ? null : (ViewGroup) root.findViewById(f.mContainerId);
            }
            f.mView = f.onCreateView(mActivity.getLayoutInflater(), f.mContainer, null);
            if (f.mView != null && f.mContainer != null) {
                f.mContainer.addView(f.mView);
            }
            f.onActivityCreated(null);
            f.mState = Fragment.ACTIVITY_CREATED;
            dispatchChild(f, Fragment.ACTIVITY_CREATED);
        }
        if (f.mState == Fragment.ACTIVITY_CREATED && newState > Fragment.ACTIVITY_CREATED) {
            f.onStart();
            f.mState = Fragment.STARTED;
            dispatchChild(f, Fragment.STARTED);
        }
        if (f.mState == Fragment.STARTED && newState > Fragment.STARTED) {
            f.onResume();
            f.mState = Fragment.RESUMED;
            dispatchChild(f, Fragment.RESUMED);
        }
        // Unlike the support library, the steps down never call onPause, onStop, onDestroyView or
        // onDetach; only onDestroy is called.
        if (f.mState == Fragment.RESUMED && newState < Fragment.RESUMED) {
            dispatchChild(f, Fragment.STARTED);
            f.mState = Fragment.STARTED;
        }
        if (f.mState == Fragment.STARTED && newState < Fragment.STARTED) {
            dispatchChild(f, Fragment.ACTIVITY_CREATED);
            f.mState = Fragment.ACTIVITY_CREATED;
        }
        if (f.mState == Fragment.ACTIVITY_CREATED && newState < Fragment.ACTIVITY_CREATED) {
            dispatchChild(f, Fragment.CREATED);
            if (f.mView != null && f.mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) f.mView.getParent()).removeView(f.mView);
            }
            f.mView = null;
            f.mState = Fragment.CREATED;
        }
        if (f.mState == Fragment.CREATED && newState < Fragment.CREATED) {
            dispatchChild(f, Fragment.INITIALIZING);
            f.onDestroy();
            f.mChildFragmentManager = null;
            f.mActivity = null;
            f.mFragmentManager = null;
            f.mState = Fragment.INITIALIZING;
        }
    }

    private static void dispatchChild(Fragment f, int state) {
        if (f.mChildFragmentManager != null) {
            f.mChildFragmentManager.dispatch(state);
        }
    }
}
