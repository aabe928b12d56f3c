/*
 * Tests MenuActivity and WebViewActivity against the stub server. Menu rows are tapped by their
 * text through the ListView's shadow, and each screen they start is taken with next() and checked
 * by its TYPE extra and title. page(url) builds WebViewActivity on a URL and waits until it is
 * loaded; later tests drive its WebViewClient, JavaScript bridge and back history through the
 * WebView's shadow. Feedback is checked for its input limits, the server's refusal without a
 * token, and the text the server keeps once signed in.
 */
package com.eldalia.zichanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.eldalia.zichanjia.activity.FeedBackActivity;
import com.eldalia.zichanjia.activity.LoginActivity;
import com.eldalia.zichanjia.activity.MainActivity;
import com.eldalia.zichanjia.activity.MenuActivity;
import com.eldalia.zichanjia.activity.VersionUpdateActivity;
import com.eldalia.zichanjia.activity.WebViewActivity;
import com.eldalia.zichanjia.bean.MyObj;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

import stubserver.StubServer;

/** The menu (MenuActivity) with its pages, feedback, version and phone dialog; the web pages (WebViewActivity). */
public class MenuWebTest extends AppTest {

    @Test
    public void menuOpensThePagesAndThePhoneDialog() {
        MenuActivity menu = launch(MenuActivity.class);
        // The app's own version.
        assertEquals("1.0.0", text(menu, R.id.tv_version));
        ListView list = menu.findViewById(R.id.listView);
        assertEquals(menu.getResources().getColor(R.color.lighter_gray), list.getCacheColorHint());
        // Each row's title and the URL constant it opens; the title also becomes the page's
        // header.
        String[][] pages = {{"平台介绍", URLHelper.PINGTAIJIESHAO}, {"帮助中心", URLHelper.HELP}, {"关于我们", URLHelper.GUANYUWOMEN}};
        for (String[] page : pages) {
            shadowOf(list).clickFirstItemContainingText(page[0]);
            WebViewActivity web = next(WebViewActivity.class);
            assertEquals(page[1], web.getIntent().getStringExtra("TYPE"));
            assertEquals(page[0], text(web, R.id.tv_center));
        }
        shadowOf(list).clickFirstItemContainingText("意见反馈");
        next(FeedBackActivity.class);

        shadowOf(list).clickFirstItemContainingText("客服热线");
        Dialog phone = shownDialog();
        // Confirming places the call and closes the dialog.
        phone.findViewById(R.id.but_finish).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        assertFalse(phone.isShowing());
    }

    @Test
    public void versionRowTellsItIsLatestOrOpensTheUpdateScreen() {
        MenuActivity menu = launch(MenuActivity.class);
        ListView list = menu.findViewById(R.id.listView);
        // Before setVersion the check finds nothing newer and only toasts.
        shadowOf(list).clickFirstItemContainingText("检查更新");
        waitForToast("当前已是最新版本");
        // 1.1.0 is newer than the app's 1.0.0, so the same row now opens the update screen showing
        // both versions.
        StubServer.setVersion("1.1.0", "1");
        shadowOf(list).clickFirstItemContainingText("检查更新");
        VersionUpdateActivity update = next(VersionUpdateActivity.class);
        assertEquals("1.0.0", text(update, R.id.old_version));
        assertEquals("1.1.0", text(update, R.id.new_version));
    }

    @Test
    public void feedbackRefusesEmptyTextAndTheServerKeepsTheSentText() {
        MenuActivity menu = launch(MenuActivity.class);
        shadowOf((ListView) menu.findViewById(R.id.listView)).clickFirstItemContainingText("意见反馈");
        FeedBackActivity feedback = next(FeedBackActivity.class);
        EditText content = feedback.findViewById(R.id.feedback_content);
        feedback.findViewById(R.id.but_finish).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // One character over the limit: the field keeps 500 and toasts.
        char[] tooLong = new char[501];
        Arrays.fill(tooLong, '长');
        content.setText(new String(tooLong));
        assertEquals(500, content.length());
        assertEquals("字数超过限制", ShadowToast.getTextOfLatestToast());

        // not logged in: the server's refusal is shown and the screen stays (no login redirect)
        content.setText("希望增加自动投标");
        feedback.findViewById(R.id.but_finish).performClick();
        // Without a token the server refuses, and its message is shown as is.
        waitForToast("token为空");
        assertFalse(feedback.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Registering stores a token; the text is still in the field, so the same click now sends
        // it.
        register(MainScreensTest.PHONE, "abc12345");
        feedback.findViewById(R.id.but_finish).performClick();
        waitForToast("反馈成功");
        assertTrue(feedback.isFinishing());
        // The server keeps the feedback in the user's record under fContent.
        assertEquals("希望增加自动投标",
                StubServer.user(MainScreensTest.PHONE).getJSONArray("feedback").getJSONObject(0).getString("fContent"));
    }

    /**
     * Builds WebViewActivity with url as its TYPE extra and waits until the WebView's shadow
     * reports that url as last loaded.
     */
    static WebViewActivity page(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("TYPE", url);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        waitFor("the page", () -> url.equals(shadowOf(view).getLastLoadedUrl()));
        return web;
    }

    @Test
    public void aPageLoadsAndBackGoesBackInItsHistoryBeforeClosing() {
        WebViewActivity web = page(URLHelper.HELP);
        WebView view = web.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(view);
        // Seeds the shadow's history with the first page, so going back has somewhere to go.
        shadow.pushEntryToHistory(URLHelper.HELP);
        String link = URLHelper.GUANYUWOMEN;
        // false lets the WebView load the link itself rather than the activity handling it.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(view, link)); // an ordinary link stays here
        assertFalse(web.isFinishing());
        shadow.pushEntryToHistory(link);
        // With two history entries, back returns to the help page instead of closing.
        web.onBackPressed();
        assertEquals(URLHelper.HELP, view.getOriginalUrl());
        assertFalse(web.isFinishing());
        shadow.pushEntryToHistory(link);
        // The header's back button does the same.
        web.findViewById(R.id.back).performClick();
        assertEquals(URLHelper.HELP, view.getOriginalUrl());
        assertFalse(web.isFinishing());
        // With one entry left, back closes the screen.
        web.findViewById(R.id.back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void thePageGetsTheTokenThroughItsBridge() {
        // The token as SPUtils stores it under TOKEN.
        SPUtils.put("TOKEN", "abc123");
        WebView view = page(URLHelper.MY_YOUHUIJUAN).findViewById(R.id.web_view);
        // The bridge object the page reaches as myObj.
        MyObj bridge = (MyObj) shadowOf(view).getJavascriptInterface("myObj");
        assertEquals("abc123", MyObj.getJsonStr());
        // init() posts a javascript: URL to the main looper; idle runs it so the call reaches the
        // page.
        bridge.init();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:setContactInfo('abc123')", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void pageLinksOfTheJumpListOpenTheirTabOrLogin() {
        WebViewActivity web = page(URLHelper.HUO_DONG_ZHUAN_QU);
        WebView view = web.findViewById(R.id.web_view);
        // Reset so the 2 checked below can only come from the link.
        Constant.Current_Index = 0;
        // go_asset.html is on the jump list: it starts MainActivity on tab 2 and closes the page.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, URLHelper.BASE + "page/go_asset.html");
        started(MainActivity.class);
        assertEquals(2, Constant.Current_Index);
        assertTrue(web.isFinishing());

        web = page(URLHelper.MY_YOUHUIJUAN);
        WebView other = web.findViewById(R.id.web_view);
        // nologin.html starts login and closes the page.
        shadowOf(other).getWebViewClient().shouldOverrideUrlLoading(other, URLHelper.BASE + "page/nologin.html");
        started(LoginActivity.class);
        assertTrue(web.isFinishing());
    }
}
