package com.eldalia.zichanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eldalia.zichanjia.activity.MainActivity;
import com.eldalia.zichanjia.activity.SetGestureActivity;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

/** Launch (SplashActivity): the version check, the first-run guide, MainActivity. */
public class LaunchTest extends AppTest {

    @Test
    public void firstRunShowsTheGuideWhoseLastPageOpensMain() {
        SplashActivity splash = launch(SplashActivity.class);
        ViewPager guide = splash.findViewById(R.id.vp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor("the guide", () -> guide.getVisibility() == View.VISIBLE);
        View button = splash.findViewById(R.id.button);
        assertEquals(View.GONE, button.getVisibility());
        guide.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        next(MainActivity.class);
        assertFalse((Boolean) SPUtils.get("ISFIRSTIN", true));
    }

    @Test
    public void laterRunsGoStraightToMain() {
        SPUtils.put("ISFIRSTIN", false);
        launch(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        next(MainActivity.class);
    }

    @Test
    public void aNewerVersionPromptsAndLaterGoesOn() {
        StubServer.setVersion("9.0.0", "1");
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下次再说", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.vp).getVisibility());
    }

    @Test
    public void aForcedUpdateCannotBeSkipped() {
        StubServer.setVersion("1.1.0", "2");
        launch(SplashActivity.class);
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // 确定 downloads the new version; the file is not signed as this app, so it is refused
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForToast("下载完成");      // the whole file is there; the signer check then deletes it
        File apk = new File(Environment.getExternalStorageDirectory(), "newVersionApp.apk");
        waitFor("the refused download deleted", () -> !apk.exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anOlderServerVersionDoesNotPrompt() {
        StubServer.setVersion("0.9.9", "1");
        SPUtils.put("ISFIRSTIN", false);
        launch(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        next(MainActivity.class);
    }

    @Test
    public void aColdStartWithTheLockOnAsksForTheGesture() {
        SPUtils.put("ISFIRSTIN", false);
        SPUtils.put("IS_GESTURE_OPEN", true);
        launch(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        next(MainActivity.class);
        assertEquals(Constant.PLEASE_OPEN_GESTURE, next(SetGestureActivity.class).getIntent().getStringExtra("data"));
    }
}
