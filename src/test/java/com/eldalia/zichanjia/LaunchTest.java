/*
 * Launches SplashActivity against the stub server and follows each start path: the first run shows
 * a guide whose last page reveals the button to MainActivity, later runs reach MainActivity after
 * the splash's pause, and StubServer.setVersion turns the version reply into an optional update, a
 * forced one or none. The forced dialog's download is checked with an archive failing the signer
 * check, one signed like the installed package, and a cut network. The SPUtils flags ISFIRSTIN and
 * IS_GESTURE_OPEN are written before launch to pick the branch.
 */
package com.eldalia.zichanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Application;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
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

import java.io.File;

import stubserver.StubServer;

/** Launch (SplashActivity): the version check, the first-run guide, MainActivity. */
public class LaunchTest extends AppTest {

    /** MainActivity, which the splash starts once its 3 s pause (from the version reply on) is over. */
    private static MainActivity mainAfterThePause() {
        Application app = RuntimeEnvironment.getApplication();
        // peek leaves the intent queued, so next() can then take it and check it starts
        // MainActivity.
        waitWithTheClock("the splash's pause", () -> shadowOf(app).peekNextStartedActivity() != null);
        return next(MainActivity.class);
    }

    @Test
    public void firstRunShowsTheGuideWhoseLastPageOpensMain() {
        SplashActivity splash = launch(SplashActivity.class);
        ViewPager guide = splash.findViewById(R.id.vp);
        waitWithTheClock("the guide", () -> guide.getVisibility() == View.VISIBLE);
        View button = splash.findViewById(R.id.button);
        assertEquals(View.GONE, button.getVisibility());
        // Page 2 is the last guide page, where the button shows.
        guide.setCurrentItem(2);
        // Runs the page change work queued on the main looper before the button is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        next(MainActivity.class);
        // The click stores ISFIRSTIN as false; the true passed here is only the default for an
        // unset key.
        assertFalse((Boolean) SPUtils.get("ISFIRSTIN", true));
    }

    @Test
    public void laterRunsGoStraightToMain() {
        SPUtils.put("ISFIRSTIN", false);
        launch(SplashActivity.class);
        mainAfterThePause();
    }

    @Test
    public void aNewerVersionPromptsAndLaterGoesOn() {
        // 9.0.0 is above the app's 1.0.0, and with "1" the dialog can be put off; forcedUpdate
        // uses "2".
        StubServer.setVersion("9.0.0", "1");
        SplashActivity splash = launch(SplashActivity.class);
        AlertDialog dialog = updateDialog();
        assertEquals("下次再说", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // ISFIRSTIN is unset here, so going on from the dialog leads to the guide.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.vp).getVisibility());
    }

    @Test
    public void aForcedUpdateCannotBeSkipped() {
        AlertDialog dialog = forcedUpdate();
        // The forced dialog can't be cancelled and hides 下次再说.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // 确定 downloads the new version; the file is not signed as this app, so it is refused
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForToast("下载完成");      // the whole file is there; the signer check then deletes it
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "newVersionApp.apk");
        waitFor("the refused download deleted", () -> !apk.exists());
        // Nothing was started, so no installer opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The splash's forced update dialog. */
    private static AlertDialog forcedUpdate() {
        StubServer.setVersion("1.1.0", "2");
        launch(SplashActivity.class);
        return updateDialog();
    }

    /** The update dialog, not the loading dialog that the version request shows before it. */
    private static AlertDialog updateDialog() {
        // A ProgressDialog is an AlertDialog too, so it is excluded while the version request is
        // in flight.
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aDownloadSignedLikeTheAppOpensTheInstallerOnTheAppsOwnCopy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same array goes to the installed package and to the archive, so the signer check
        // finds them equal.
        Signature[] ours = {new Signature("0a0b0c")};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = ours;
        File apk = new File(app.getFilesDir(), "newVersionApp.apk");   // no other app can replace it
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = ours;
        // getPackageArchiveInfo on the download's path now returns this archive.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        forcedUpdate().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer gets a content URI of the app's FileProvider, not a file path, with read
        // permission granted.
        assertEquals("content://com.eldalia.zichanjia.fileprovider/update/newVersionApp.apk", install.getDataString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertTrue(apk.exists());
        // the progress notification has the icon notify needs
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(R.mipmap.ic_launcher, shadowOf(nm).getNotification(0).getSmallIcon().getResId());
    }

    @Test
    public void aDownloadCutOffByTheNetworkSaysSo() {
        AlertDialog dialog = forcedUpdate();
        // offline runs the block with the network cut, so the download fails.
        offline(() -> {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            waitForToast("下载失败");
        });
    }

    @Test
    public void anOlderServerVersionDoesNotPrompt() {
        // 0.9.9 is below the app's 1.0.0, so the splash goes on without a dialog.
        StubServer.setVersion("0.9.9", "1");
        SPUtils.put("ISFIRSTIN", false);
        launch(SplashActivity.class);
        mainAfterThePause();
    }

    @Test
    public void aColdStartWithTheLockOnAsksForTheGesture() {
        SPUtils.put("ISFIRSTIN", false);
        SPUtils.put("IS_GESTURE_OPEN", true);
        launch(SplashActivity.class);
        mainAfterThePause();
        // With the gesture lock on, MainActivity goes on to SetGestureActivity with
        // PLEASE_OPEN_GESTURE as its data extra.
        assertEquals(Constant.PLEASE_OPEN_GESTURE, next(SetGestureActivity.class).getIntent().getStringExtra("data"));
    }
}
