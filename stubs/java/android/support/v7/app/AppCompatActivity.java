/*
 * Stand-in for appcompat-v7's AppCompatActivity (appcompat-v7 28.0.0 is served but needs the
 * android.arch lifecycle libraries, which are not, so it cannot load). A FragmentActivity whose
 * support action bar is the platform one: null under a theme without an action bar, and callers
 * only hide it.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
