package com.eldalia.zichanjia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eldalia.zichanjia.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): the host's part of a user's launch. SplashActivity checks the version with
 * the stub server, shows the first-run guide, and its last page's button opens MainActivity, whose
 * home tab fills from the server. Prints what each screen shows and saves screenshots to
 * target/screenshots. Run alone: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        SplashActivity splash = launch(SplashActivity.class);
        show("SplashActivity", splash);
        ViewPager guide = splash.findViewById(R.id.vp);
        waitWithTheClock("the guide", () -> guide.getVisibility() == View.VISIBLE);
        // Pages count from 0, so 2 is the third and last guide page.
        guide.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        show("SplashActivity: guide page 3", splash);
        splash.findViewById(R.id.button).performClick();
        MainActivity main = next(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the home tab's figures", () -> screenText(main.getWindow().getDecorView()).contains("%"));
        show("MainActivity: home tab", main);
    }

    private static void show(String name, Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        System.out.println("== " + name + "\n" + screenText(root));
        // createBitmap throws on a zero size, so the window must be laid out first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // Every run of other characters becomes "_": "SplashActivity: guide page 3" is saved as
        // "SplashActivity_guide_page_3.png".
        File file = new File(dir, name.replaceAll("[^A-Za-z0-9]+", "_") + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }
}
