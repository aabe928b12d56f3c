/*
 * Stand-in for the support library's FragmentActivity (support-fragment 28.0.0 needs the
 * android.arch lifecycle libraries, which are not served). Built on android.app.Activity; its
 * lifecycle moves the fragments of getSupportFragmentManager(): onCreate to CREATED, onStart to
 * STARTED (views made on the way), onPostResume to RESUMED (after the activity's own onResume,
 * as the real one does), onPause back to STARTED, onStop to ACTIVITY_CREATED, onDestroy to
 * INITIALIZING. Subclasses must call super in these methods.
 */
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

public class FragmentActivity extends Activity {

    private final FragmentManager mFragments = new FragmentManager(this, null);

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.dispatch(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.dispatch(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.dispatch(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatch(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatch(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatch(Fragment.INITIALIZING);
    }
}
