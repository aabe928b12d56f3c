package com.eldalia.zichanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.eldalia.zichanjia.activity.MainActivity;
import com.eldalia.zichanjia.fragment.FragmentFactory;
import com.eldalia.zichanjia.util.Constant;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the job tests: the stub server runs in-process on a free port (the app finds it through
 * the setting zichanjia.server), fresh for each test; requests run on background threads, so the
 * tests run the main looper until what they wait for is there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static {
        System.setProperty("zichanjia.server", "http://127.0.0.1:" + StubServer.start(0) + "/");
    }

    /** A fresh start: the server's state, and none of another test's tabs or app-wide flags. */
    @Before
    public void freshStart() throws Exception {
        StubServer.reset();
        freshTabs();
        Constant.CAN_SHOWE_GESTURE = false;
    }

    /** MainActivity's tabs made anew, as at the app's start (FragmentFactory keeps them for the process). */
    public static void freshTabs() throws Exception {
        Field tabs = FragmentFactory.class.getDeclaredField("map");
        tabs.setAccessible(true);
        ((Map<?, ?>) tabs.get(null)).clear();
        Constant.Current_Index = 0;
        Constant.Current_MoTou_Index = 0;
    }

    /** No layout pass or callback left half done for the next test. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next activity started, which must be of the given class, created and resumed. */
    public static <T extends Activity> T next(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        waitFor("start of " + type.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** MainActivity on its home tab, loaded (figures and banner): no reply is left for a tab the user leaves. */
    public static MainActivity home() {
        MainActivity m = launch(MainActivity.class);
        ViewPager banner = m.findViewById(R.id.home_vp);
        waitFor("the home tab", () -> text(m, R.id.home_total_money).length() > 0 && banner.getAdapter() != null);
        return m;
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    public static String text(View root, int id) {
        TextView v = root.findViewById(id);
        assertNotNull(v);
        return v.getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Every visible text on the screen, one per line: what a user sees. */
    public static String screenText(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
