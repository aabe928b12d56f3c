/*
 * Tests MainActivity's tabs against the stub server. main(tab) sets the static
 * Constant.Current_Index, the tab MainActivity starts on, and builds the activity through a
 * Robolectric controller kept in a field so later steps can pause, resume or hand it new intents.
 * Tests tap the radio buttons and check the shared header's title, its back and func icons and
 * which fragment layout fills main_framlayout; others cover the home figures, cards and banner,
 * login redirects without a token, the list of open activities SuperApplication keeps, and the
 * share built from MyFragment.confirm_code.
 */
package com.eldalia.zichanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.eldalia.zichanjia.activity.InvitationActivity;
import com.eldalia.zichanjia.activity.LoginActivity;
import com.eldalia.zichanjia.activity.MainActivity;
import com.eldalia.zichanjia.activity.MenuActivity;
import com.eldalia.zichanjia.activity.RegistActivity_one;
import com.eldalia.zichanjia.activity.SettingActivity;
import com.eldalia.zichanjia.activity.WebViewActivity;
import com.eldalia.zichanjia.fragment.FragmentFactory;
import com.eldalia.zichanjia.fragment.MyFragment;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.URLHelper;
import com.priravel.library.base.SuperApplication;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** MainActivity's tabs, the home tab (HomeFragment) and sharing the app from the 我 tab. */
public class MainScreensTest extends AppTest {

    /**
     * The account registered here, also used by the feedback test in MenuWebTest.
     */
    static final String PHONE = "13800138000";

    /**
     * Set by main(), so a test can drive the lifecycle or deliver intents afterwards.
     */
    private ActivityController<MainActivity> main;

    /** MainActivity on the given tab (Constant.Current_Index at its start). */
    MainActivity main(int tab) {
        // Must be set before the build, as the activity reads it while starting.
        Constant.Current_Index = tab;
        // setup() runs create, start and resume and makes the activity visible.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    static int icon(View v) {
        // The resource id an ImageView's drawable was created from, via its Robolectric shadow.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsShowTheirTitleHeaderAndPage() {
        // Registering stores a token, so 我 opens instead of redirecting to login.
        register(PHONE, "abc12345");
        MainActivity m = main(0);
        waitFor("the home tab", () -> ((ViewPager) m.findViewById(R.id.home_vp)).getAdapter() != null);
        View head = m.findViewById(R.id.head_view), back = m.findViewById(R.id.back), func = m.findViewById(R.id.func);
        View frame = m.findViewById(R.id.main_framlayout);
        assertEquals(View.GONE, head.getVisibility());
        assertNotNull(frame.findViewById(R.id.home_vp));

        click(m, R.id.m_invest);
        assertEquals(View.VISIBLE, head.getVisibility());
        assertEquals("魔投", text(m, R.id.tv_center));
        assertEquals(View.INVISIBLE, back.getVisibility());
        assertEquals(View.INVISIBLE, func.getVisibility());
        assertNotNull(frame.findViewById(R.id.motou_yuequ));

        click(m, R.id.m_asset);
        assertEquals("资产+", text(m, R.id.tv_center));
        assertNotNull(frame.findViewById(R.id.whitney));

        click(m, R.id.m_me);
        assertEquals("我", text(m, R.id.tv_center));
        // The header's back and func views are reused: on 我 they carry the share and settings
        // icons.
        assertEquals(R.mipmap.share, icon(back));
        assertEquals(R.mipmap.setting, icon(func));
        assertEquals(View.VISIBLE, func.getVisibility());
        assertNotNull(frame.findViewById(R.id.rl_haoyou));
        click(m, R.id.func);
        next(SettingActivity.class);

        click(m, R.id.m_home);
        assertEquals(View.GONE, head.getVisibility());
        // Back gets the introduce icon again although the header is hidden on home.
        assertEquals(R.mipmap.introduce, icon(back));
        assertNotNull(frame.findViewById(R.id.home_vp));
    }

    @Test
    public void aScreenThatFinishesItselfLeavesTheListTheAppQuitsBy() {
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        // SuperApplication's private static list, read by reflection.
        List<?> open = ReflectionHelpers.getStaticField(SuperApplication.class, "activityList");
        assertTrue(open.contains(menu.get()));
        menu.get().finish();
        // finish() alone does not run onDestroy in Robolectric; the controller drives pause, stop
        // and destroy before the removal is checked.
        menu.pause().stop().destroy();
        assertFalse(open.contains(menu.get()));
    }

    @Test
    public void meWithoutATokenStaysOnTheTabAndOpensLogin() {
        MainActivity m = main(0);
        // 我 is the first tab tapped: the tab goes back to home (no ids[-1]) and login opens
        click(m, R.id.m_me);
        // With no token the radio group is put back on home.
        assertTrue(((RadioButton) m.findViewById(R.id.m_home)).isChecked());
        assertEquals("首页", text(m, R.id.tv_center));
        next(LoginActivity.class);
        assertNotNull(m.findViewById(R.id.main_framlayout).findViewById(R.id.home_vp));

        // the same when the screen opens on 我 (no tab chosen before it)
        MainActivity me = main(3);
        assertTrue(((RadioButton) me.findViewById(R.id.m_home)).isChecked());
        next(LoginActivity.class);
    }

    @Test
    public void homeShowsTheServersFiguresAndBanner() {
        MainActivity m = main(0);
        waitFor("the figures", () -> text(m, R.id.home_total_money).length() > 0);
        assertEquals("12950000.00", text(m, R.id.home_total_money));
        assertEquals("3260", text(m, R.id.home_total_people));
        // the three cards: 月取, 月乘 and 资产+ rates of the server
        String cards = screenText(m.findViewById(R.id.gallery_flow));
        // The cards' text is the failure message, so a miss shows what was rendered.
        assertTrue(cards, cards.contains("11.50%") && cards.contains("12.00%") && cards.contains("9.20%"));

        ViewPager banner = m.findViewById(R.id.home_vp);
        waitFor("the banner", () -> banner.getAdapter() != null);
        // Three banners give three pages and three indicator views in viewGroup.
        assertEquals(3, banner.getAdapter().getCount());
        // pages 0 and 1 are made: the images UIL loaded from the server (the second given as <img> HTML)
        waitFor("the banner images", () -> ((ImageView) banner.getChildAt(0)).getDrawable() instanceof RoundedDrawable
                && ((ImageView) banner.getChildAt(1)).getDrawable() instanceof RoundedDrawable);
        assertEquals(3, ((ViewGroup) m.findViewById(R.id.viewGroup)).getChildCount());
        // the banner moves one page a cycle (it was started twice and moved two)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, banner.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, banner.getCurrentItem());
        // Child order need not match page order, so the shown page is the child whose left edge
        // sits at the pager's scroll position.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick(); // the image shown
            }
        }
        // Page 2's banner links to the help page.
        assertEquals(URLHelper.BASE + "page/help.html", next(WebViewActivity.class).getIntent().getStringExtra("TYPE"));
    }

    @Test
    public void aBannerImageGivenByItsPathOnTheServerIsShown() {
        StubServer.bannerImagePaths();    // the second banner is <img src="/img/banner2.png" ...>
        ViewPager banner = main(0).findViewById(R.id.home_vp);
        // Only the first two pages are made at first, so only they are checked.
        waitFor("the first two banners' images", () -> banner.getChildCount() > 1
                && ((ImageView) banner.getChildAt(0)).getDrawable() instanceof RoundedDrawable
                && ((ImageView) banner.getChildAt(1)).getDrawable() instanceof RoundedDrawable);
    }

    @Test
    public void leavingHomeBeforeItsBannerArrivesKeepsTheAppRunning() throws Exception {
        signedIn(PHONE);
        MainActivity m;
        // StubServer's private LOCK, read by reflection; replies wait until the block releases it.
        synchronized (ReflectionHelpers.getStaticField(StubServer.class, "LOCK")) {
            m = main(0);    // the server answers nothing while the tab starts
        }
        // task by task up to the figures' reply, which sends the banner's request; 我 is tapped then
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Ten seconds of wall time before the loop gives up.
        long end = System.currentTimeMillis() + 10000;
        while (text(m, R.id.home_total_money).isEmpty()) {
            assertTrue("timed out waiting for the figures", System.currentTimeMillis() < end);
            // An idle looper means no reply is queued yet, so it sleeps; otherwise one task at a
            // time, so the loop stops right after the figures' reply and before the banner's reply
            // is handled.
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        // The home fragment's private loading dialog, still showing because the banner request is
        // outstanding.
        Dialog loading = ReflectionHelpers.getField(FragmentFactory.get(0), "dialog");
        assertTrue(loading.isShowing());
        m.findViewById(R.id.m_me).performClick();
        // Dismissal shows the banner reply was handled after leaving home; the title check shows
        // the app stayed on 我.
        waitFor("the banner's reply", () -> !loading.isShowing());
        assertEquals("我", text(m, R.id.tv_center));
    }

    @Test
    public void homeEntriesLeadToTheirScreens() {
        MainActivity m = main(0);
        // Without a token home shows the register entry.
        assertEquals(View.VISIBLE, m.findViewById(R.id.home_regist).getVisibility());
        click(m, R.id.home_regist);
        next(RegistActivity_one.class);
        click(m, R.id.home_caidan);
        next(MenuActivity.class);
        click(m, R.id.home_login_zichan_ll);
        assertEquals(URLHelper.HUO_DONG_ZHUAN_QU, next(WebViewActivity.class).getIntent().getStringExtra("TYPE"));
        click(m, R.id.home_login_touzi_ll);
        assertEquals("请登录后再来操作", ShadowToast.getTextOfLatestToast());
        // Without a token this entry only toasts and starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        register(PHONE, "abc12345");
        // Pausing and resuming makes home reread the login state after registering.
        main.pause().resume();
        assertEquals(View.GONE, m.findViewById(R.id.home_regist).getVisibility());
        click(m, R.id.home_login_touzi_ll);
        assertEquals(URLHelper.MY_YOUHUIJUAN, next(WebViewActivity.class).getIntent().getStringExtra("TYPE"));
        click(m, R.id.home_login_youhui_ll);
        next(InvitationActivity.class);
    }

    @Test
    public void aHomeCardReturnsToItsTabThroughCurrentIndex() {
        // Reset so page 1 below can only come from the card click.
        Constant.Current_MoTou_Index = 0;
        MainActivity m = main(0);
        waitFor("the figures", () -> text(m, R.id.home_total_money).length() > 0);
        Gallery cards = m.findViewById(R.id.gallery_flow);
        shadowOf(cards).clickFirstItemContainingText("11.50%"); // 月取
        // The card starts MainActivity again rather than switching the tab in place.
        Intent again = started(MainActivity.class);
        main.newIntent(again); // MainActivity is singleTask
        assertEquals("魔投", text(m, R.id.tv_center));
        ViewPager pages = m.findViewById(R.id.main_framlayout).findViewById(R.id.viewpager);
        // The 月取 card leads to page 1 of the 魔投 tab's pager.
        assertEquals(1, pages.getCurrentItem());

        shadowOf(cards).clickFirstItemContainingText("9.20%");
        main.newIntent(started());
        assertEquals("资产+", text(m, R.id.tv_center));
    }

    @Test
    public void meTabShareHandsTheAppsShareTextToTheSharePanel() {
        register(PHONE, "abc12345");
        // Cleared so the wait below sees the code the 我 tab fetches now.
        MyFragment.confirm_code = "";
        MainActivity m = main(3);
        waitFor("the invitation code", () -> MyFragment.confirm_code.contains("invite.html"));
        // On 我 the back view is the share button.
        click(m, R.id.back);
        Map<SHARE_MEDIA, BaseShareContent> share = UMSocialService.getLastOpenedShare();
        assertNotNull(share);
        String code = StubServer.user(PHONE).getString("inviteCode");
        BaseShareContent wx = share.get(SHARE_MEDIA.WEIXIN);
        assertEquals("资产家邀您一起投资", wx.getTitle());
        assertEquals("注册资产家，填写邀请码" + code + "，一起赚收益。", wx.getShareContent());
        // endsWith, since the link's base depends on the server in use.
        assertTrue(wx.getTargetUrl().endsWith("page/invite.html?code=" + code));
        assertEquals("我在资产家投资，注册时填写我的邀请码" + code + "：" + wx.getTargetUrl(),
                share.get(SHARE_MEDIA.SMS).getShareContent());

        // after a page of the tab loads (BaseFragment.changeMainIcon), the button still shares
        m.changeMainIcon(3, new WebView(m), "我", false);
        click(m, R.id.back);
        // A new map instance shows the panel opened again.
        assertNotSame(share, UMSocialService.getLastOpenedShare());
        // The button shared rather than starting another screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
