/*
 * Stand-in for the support library's Fragment (support-fragment 28.0.0 is served but needs the
 * android.arch lifecycle libraries, which are not, so it cannot load). It keeps the state its
 * FragmentManager moves it through and offers the callbacks and calls the app's fragments use.
 * The callbacks no fragment of the app overrides (onPause, onStop, onDestroyView, onDetach) are
 * left out; their states are still passed through.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;
    FragmentActivity mActivity;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    /** Container id of a transaction; 0 for a pager's page, whose container is set directly. */
    int mContainerId;
    ViewGroup mContainer;
    View mView;
    boolean mDetached;
    Bundle mArguments;

    /** The real library keeps them for a fragment it re-creates; the stand-in re-creates none. */
    public void setArguments(Bundle args) {
        // This stub accepts arguments at any time, unlike the support library, which throws
        // IllegalStateException once the fragment is active and its state has been saved.
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    /** Null before onAttach and after onDestroy. */
    public final FragmentActivity getActivity() {
        return mActivity;
    }

    public final Resources getResources() {
        if (mActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return mActivity.getResources();
    }

    /** Its fragments follow this fragment's state and find their containers in its view. */
    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(mActivity, this);
            mChildFragmentManager.mState = mState;
        }
        return mChildFragmentManager;
    }

    public void startActivity(Intent intent) {
        if (mActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        mActivity.startActivity(intent);
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /** Never called here: no fragment starts an activity for a result of its own. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
