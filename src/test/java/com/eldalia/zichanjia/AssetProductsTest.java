/*
 * Tests of the 资产+ tab, run against the in-process stub server. Each test opens a new MainActivity
 * on that tab through assetTab, reaches a pager page's list through list and page, and reads
 * product names through rows. pull stands in for a user's pull by calling the list's own refresh
 * listener. Before a screen loads, server data is shaped by reaching the stub server's static
 * fields through reflection, and these changes stand until the next reset. A purchase runs from
 * DetailsActivity to InvestMoneyActivity, then confirm and enterCode, then
 * SuccessfulTradeActivity, and is checked against the server's stored balance.
 */
package com.eldalia.zichanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldalia.zichanjia.activity.ChoiceDetailsActivity;
import com.eldalia.zichanjia.activity.DetailsActivity;
import com.eldalia.zichanjia.activity.InvestMoneyActivity;
import com.eldalia.zichanjia.activity.MainActivity;
import com.eldalia.zichanjia.activity.OrderActivity;
import com.eldalia.zichanjia.activity.SuccessfulTradeActivity;
import com.eldalia.zichanjia.fragment.AssetFragment;
import com.eldalia.zichanjia.fragment.FragmentFactory;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.VerifyCode;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** 资产+: the tab, the 定制 and 精选 lists, the 定制 detail and purchase, the 精选 detail and reservation. */
public class AssetProductsTest extends AppTest {

    // ------------------------------------------------------------------ the tab and its lists

    @Test
    public void theTabOpensOnChoicenessForGuestsAndOnWhitneyForInvestors() throws Exception {
        // No user is signed in before this first tab is opened, so this is the guest case.
        AssetFragment tab = assetTab();
        PullToRefreshListView whitney = list(tab, 0), choiceness = list(tab, 1);
        // The pager moves to page 1 only after a server reply, so a single check right after setup
        // could miss the move.
        waitFor("精选 first", () -> tab.mViewPager.getCurrentItem() == 1);
        // Both lists must hold all their rows before they are compared; 4 and 3 are the counts of
        // the products listed below.
        waitFor("both lists", () -> rows(whitney).size() == 4 && rows(choiceness).size() == 3);
        assertEquals(Arrays.asList("资产家定制-汇盈1号", "资产家定制-稳盈2号", "资产家定制-安盈3号", "资产家定制-鑫盈4号"), rows(whitney));
        assertEquals(Arrays.asList("精选-信托优选A", "精选-资管稳健B", "精选-私募债C"), rows(choiceness));

        // A signed-in, real-name-checked user with no recharge, since 0 yuan skips it.
        user("13811110001", 0);
        AssetFragment mine = assetTab();
        // Starting on page 1 means only the reply can bring the pager back to 0, so the wait below
        // proves the reply moved it.
        mine.mViewPager.setCurrentItem(1, false);   // the reply's message "1" moves it to 定制
        waitFor("定制 first", () -> mine.mViewPager.getCurrentItem() == 0);
    }

    @Test
    public void choicenessPullUpShowsTheNextPageAndPullDownStartsOver() throws Exception {
        // Copies of the first 精选 product, with ids 304 to 320, are added to the seed data, so the
        // list holds 3 + 17 = 20 products until the next reset.
        JSONArray products = serverData().getJSONArray("choiceness");
        for (int i = 4; i <= 20; i++) {
            products.add(new JSONObject(true).fluentPutAll(products.getJSONObject(0)).fluentPut("productId", 300 + i)
                    .fluentPut("productName", "精选-" + i + "号"));
        }
        SPUtils.put("TOKEN", "any");    // a row opens its detail only with a token
        PullToRefreshListView list = list(assetTab(), 1);
        // The first page shows 18 rows, so the second pull-up should bring only the remaining 20 −
        // 18 = 2.
        waitFor("page 1", () -> rows(list).size() == 18);
        pull(list, true);
        waitFor("page 2 shown", () -> rows(list).size() == 20 && !list.isRefreshing());
        // Row index 19 is the last of the 20 rows, the last copy added.
        assertEquals("精选-20号", rows(list).get(19));
        // Position 20 is data row 19, 精选-20号, whose productId is 300 + 20.
        list.getRefreshableView().performItemClick(null, 20, 0);     // position 0 is the list's header
        Intent open = started(ChoiceDetailsActivity.class);
        assertEquals("320", open.getStringExtra("id"));

        // A pull-down goes back to page 1 with 18 rows. The pull-up after it must fetch page 2
        // again, which shows the page count was reset as well.
        pull(list, false);
        waitFor("page 1 again", () -> rows(list).size() == 18 && !list.isRefreshing());
        pull(list, true);
        waitFor("page 2 again", () -> rows(list).size() == 20 && !list.isRefreshing());
    }

    @Test
    public void anEmptyPullUpPageKeepsTheRowsAndStopsTheSpinner() throws Exception {
        // Both pages are covered: 0 is 定制 and 1 is 精选. With the seed data each list fits on its
        // first page, so a pull-up gets an empty page.
        AssetFragment tab = assetTab();
        for (int page = 0; page < 2; page++) {
            PullToRefreshListView list = list(tab, page);
            waitFor("the list", () -> rows(list).size() > 0);
            List<String> shown = rows(list);
            pull(list, true);
            waitFor("the spinner to stop", () -> !list.isRefreshing());
            // The rows stay unchanged, and the empty-list view LL_null, found in the list's
            // parent, stays hidden.
            assertEquals(shown, rows(list));
            assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.LL_null).getVisibility());
        }
    }

    @Test
    public void aRefusedPullStopsTheSpinnerAndKeepsThePageAndTheRowsItsTapsRead() throws Exception {
        // With 20 products each, both lists have a second page, so a pull-up has something to
        // fetch.
        twentyEach();
        SPUtils.put("TOKEN", "any");    // a 精选 row opens its detail only with a token
        AssetFragment tab = assetTab();
        for (int page = 0; page < 2; page++) {
            PullToRefreshListView list = list(tab, page);
            waitFor("page 1", () -> rows(list).size() == 18);
            // While the server is down, each request is refused; the spinner must still stop after
            // a refused pull.
            StubServer.setDown(true);
            pull(list, true);
            waitFor("the spinner to stop after a refused pull-up", () -> !list.isRefreshing());
            StubServer.setDown(false);
            pull(list, true);
            // A refused pull-up must not move the page count on. Otherwise this good pull would
            // ask for page 3 and the row count would not reach 20.
            waitFor("page 2, not 3, after page 1", () -> rows(list).size() == 20 && !list.isRefreshing());
            StubServer.setDown(true);
            // A refused pull-down must keep the 20 rows, because the tap below reads the last of
            // them.
            pull(list, false);
            waitFor("the spinner to stop after a refused pull-down", () -> !list.isRefreshing());
            StubServer.setDown(false);
            // Position 20, after the header, is the last row: 定制 2020 on page 0 and 精选 320 on page
            // 1.
            list.getRefreshableView().performItemClick(null, 20, 0);
            Intent open = started(page == 0 ? DetailsActivity.class : ChoiceDetailsActivity.class);
            // A 定制 row passes its id as "assetId", while a 精选 row passes it as "id".
            assertEquals(page == 0 ? "2020" : "320", open.getStringExtra(page == 0 ? "assetId" : "id"));
        }
    }

    // ------------------------------------------------------------------ 定制 detail

    @Test
    public void whitneyDetailCountsDownToTheServersRaiseEndAndShowsItsParts() throws Exception {
        // Three seeded records in 汇盈1号, 1, 2 and 3 seconds old, so their order in the record list
        // is known.
        addRecord("张三", 1);
        addRecord("李小四", 2);
        addRecord("欧阳小明", 3);
        StubServer.advanceDays(3);      // the countdown runs from the server's time, not the device's
        PullToRefreshListView list = list(assetTab(), 0);
        waitFor("the list", () -> rows(list).size() == 4);
        // Position 1 is the first data row after the header, 资产家定制-汇盈1号.
        list.getRefreshableView().performItemClick(null, 1, 0);
        DetailsActivity d = next(DetailsActivity.class);
        waitFor("the detail", () -> text(d, R.id.puhui_info_title).equals("资产家定制-汇盈1号"));
        assertEquals("8.5", text(d, R.id.puhui_info_lilv));
        assertEquals("6", text(d, R.id.puhui_info_time));
        assertEquals("50", text(d, R.id.puhui_info_total));
        assertEquals("10000元", text(d, R.id.puhui_info_qitou));
        assertEquals("到期还本付息", text(d, R.id.puhui_info_huikuan));
        assertEquals("32万元", text(d, R.id.puhui_shengyuketou));
        assertEquals("立即投资", text(d, R.id.other));
        String left = text(d, R.id.time);
        // The remaining time is either just under 7 days or exactly 7 days if it is read before
        // the first tick; the pattern accepts both.
        assertTrue(left, left.matches("6天23时\\d\\d分\\d\\d秒|7天00时00分00秒"));
        // Moving the main looper's clock by 2 seconds runs the countdown. The text has a fixed
        // width, so comparing strings compares times: "6天23时59分58秒" sorts before "7天00时00分00秒".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(d, R.id.time).compareTo(left) < 0);

        // The three section headers are tapped in turn, and each must show its own text or list.
        d.findViewById(R.id.puhui_info_xiangmu_rl).performClick();
        waitFor("项目介绍", () -> screenText(d.getWindow().getDecorView()).contains("汇盈1号为设备融资租赁资产，承租方经营稳定。"));
        d.findViewById(R.id.puhui_info_fengkong_rl).performClick();
        waitFor("风控", () -> screenText(d.getWindow().getDecorView()).contains("租赁物抵押，担保公司全额本息担保。"));
        d.findViewById(R.id.puhui_info_touzi_rl).performClick();
        ListView records = d.findViewById(R.id.puhui_lv);
        waitFor("投资记录", () -> records.getAdapter() != null && records.getVisibility() == View.VISIBLE);
        List<String> names = new ArrayList<>();
        // Rows are built from the adapter with the list as parent, and each name is read from its
        // row view.
        for (int i = 0; i < records.getAdapter().getCount(); i++) {
            names.add(text(records.getAdapter().getView(i, null, records), R.id.touzi_ren));
        }
        // The newest record comes first: 张三 (1 second ago) before 李小四 (2 seconds) and 欧阳小明 (3
        // seconds). Each name keeps only its first and last characters around ***.
        assertEquals(Arrays.asList("张***三", "李***四", "欧***明", "1***2", "1***1"), names);
    }

    @Test
    public void aFailedDetailLoadShowsTheServersMessage() {
        // The screen is built with an assetId the server has no asset for, and the server's
        // message must come back as a toast.
        Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("assetId", "9999")).setup();
        waitForToast("查无此标的");
    }

    // ------------------------------------------------------------------ buying a 定制 asset

    @Test
    public void buyingAWhitneyAssetShowsTheTradeAndTakesTheMoney() throws Exception {
        // The user's paid recharge of 100000 yuan is the balance the purchase screen must show.
        user("13811110002", 100000);
        DetailsActivity d = details("1001");
        // The tap starts InvestMoneyActivity, and next builds it from the started intent.
        d.findViewById(R.id.investBtn).performClick();
        InvestMoneyActivity buy = next(InvestMoneyActivity.class);
        waitFor("the balance", () -> text(buy, R.id.haveMoney).equals("100000.00"));
        assertEquals("资产家定制-汇盈1号", text(buy, R.id.markName));
        assertEquals("35万", text(buy, R.id.shengyuRase));
        Dialog dialog = confirm(buy, "20000");
        // The planned income agrees with the detail's figures: 20000 × 8.5% × 6/12 months =
        // 850.00.
        assertEquals("850.00元", text(dialog.getWindow().getDecorView(), R.id.planMoney));
        enterCode(buy, dialog, true);
        SuccessfulTradeActivity done = next(SuccessfulTradeActivity.class);
        assertEquals("资产家定制-汇盈1号", text(done, R.id.tv_yincang));
        // The success screen repeats the detail screen's start and end dates, each followed by a
        // space.
        assertEquals(text(d, R.id.puhui_info_jixi_time) + " ", text(done, R.id.start));
        assertEquals(text(d, R.id.puhui_info_daoqi_time) + " ", text(done, R.id.end));
        assertEquals("20000元", text(done, R.id.raseMoney));
        // The server took the purchase from the balance: 100000 − 20000 = 80000.
        assertEquals(80000, StubServer.user("13811110002").getDoubleValue("balance"), 0.001);
    }

    @Test
    public void aStartingAmountWithoutDecimalsIsShownAndBoughtAsItIs() throws Exception {
        user("13811110006", 10000);
        // The starting amount is given as "10000", with no decimals, in the seed data before the
        // detail loads.
        serverData().getJSONArray("assets").getJSONObject(0).put("leasetMoney", "10000");
        DetailsActivity d = details("1001");
        assertEquals("10000元", text(d, R.id.puhui_info_qitou));
        d.findViewById(R.id.investBtn).performClick();
        InvestMoneyActivity buy = next(InvestMoneyActivity.class);
        waitFor("the balance", () -> text(buy, R.id.haveMoney).equals("10000.00"));
        // An amount equal to both the starting amount and the balance must reach the confirmation
        // dialog, which confirm asserts is showing.
        confirm(buy, "10000");
    }

    @Test
    public void aWrongCodeIsRefusedAndMoreThanIsLeftGetsThe206Message() throws Exception {
        // 400000 covers both purchases below.
        user("13811110003", 400000);
        DetailsActivity d = details("1001");
        d.findViewById(R.id.investBtn).performClick();
        InvestMoneyActivity buy = next(InvestMoneyActivity.class);
        waitFor("the balance", () -> text(buy, R.id.haveMoney).equals("400000.00"));
        // Tapping with an empty amount must be refused before any dialog opens.
        buy.findViewById(R.id.mNext).performClick();
        waitForToast("输入投资金额不能为空");
        // 15000 gets the invalid-amount toast, while 10000 below is accepted.
        type(buy, R.id.mRaseMoney, "15000");
        buy.findViewById(R.id.mNext).performClick();
        waitForToast("请输入有效的投资金额");
        Dialog dialog = confirm(buy, "10000");
        // A wrong code leaves the dialog open, so the right code can then be entered in the same
        // dialog.
        enterCode(buy, dialog, false);
        waitForToast("验证码不正确，请重新输入");
        assertTrue(dialog.isShowing());
        enterCode(buy, dialog, true);
        next(SuccessfulTradeActivity.class);

        // the detail screen still offers the 35万 it loaded, of which 34万 are left now
        d.findViewById(R.id.investBtn).performClick();
        InvestMoneyActivity again = next(InvestMoneyActivity.class);
        // After the first purchase the balance is 400000 − 10000 = 390000.
        waitFor("the balance", () -> text(again, R.id.haveMoney).equals("390000.00"));
        // 350000 is more than the 34万 left, so the server refuses it and the balance stays at
        // 390000.
        enterCode(again, confirm(again, "350000"), true);
        waitForToast("投资金额不能大于剩余可投金额!");
        assertEquals(390000, StubServer.user("13811110003").getDoubleValue("balance"), 0.001);
    }

    // ------------------------------------------------------------------ 精选 detail and reservation

    @Test
    public void choicenessDetailShowsTheProductItsPagesAndDocuments() throws Exception {
        // A signed-in user, so tapping a 精选 row opens its detail.
        user("13811110004", 0);
        PullToRefreshListView list = list(assetTab(), 1);
        waitFor("the list", () -> rows(list).size() == 3);
        // Position 1 is the first data row, 精选-信托优选A.
        list.getRefreshableView().performItemClick(null, 1, 0);
        ChoiceDetailsActivity c = next(ChoiceDetailsActivity.class);
        // An intro dialog is showing on this first visit, and its btn_i_know button closes it.
        Dialog intro = shownDialog();
        intro.findViewById(R.id.btn_i_know).performClick();
        assertFalse(intro.isShowing());
        waitFor("the detail", () -> text(c, R.id.jingxuan_tv_title).equals("精选-信托优选A"));
        assertEquals("8.80", text(c, R.id.jingxuan_tv_lilv));
        assertEquals("12", text(c, R.id.jingxuan_tv_qixian));
        assertEquals("3000", text(c, R.id.jingxuan_tv_guimo));
        assertEquals("100万元", text(c, R.id.jingxuna_tv_qitou));
        assertEquals("集合信托", text(c, R.id.jingxuan_tv_leixing));

        ViewPager pages = c.findViewById(R.id.viewpager);
        String[] texts = {"用于城市道路建设。", "政府回购款。", "抵押加担保。", "起投100万元。"};
        assertEquals(4, pages.getAdapter().getCount());
        // The pages are checked only once the pager has a height, that is, once it has been laid
        // out.
        waitFor("the pages laid out", () -> pages.getHeight() > 0);
        for (int i = 0; i < 4; i++) {
            // Each page is selected without animation, and the looper runs so the page is made
            // before its text is read.
            pages.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(texts[i], screenText(pages).contains(texts[i]));
        }

        // Each pair holds a document's view id and a flag: 0 for the introduction, 1 for the
        // security document.
        for (int[] doc : new int[][]{{R.id.jingxuan_tv_xieyi_jieshao, 0}, {R.id.jingxuan_tv_xieyi_danbao, 1}}) {
            c.findViewById(doc[0]).performClick();
            // The tap must start an ACTION_VIEW of type application/pdf. The file behind its URI
            // is read from disk and must begin with %PDF and carry the expected name.
            Intent view = started();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
            String pdf = new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), StandardCharsets.UTF_8);
            assertTrue(pdf.startsWith("%PDF") && pdf.contains(doc[1] == 0 ? "introduction_201" : "security_201"));
        }

        // a later visit, without the dialog: the pages show as tall as on the first
        c.finish();
        // The same row is opened a second time, which is the later visit in which no intro dialog
        // shows.
        list.getRefreshableView().performItemClick(null, 1, 0);
        ViewPager again = next(ChoiceDetailsActivity.class).findViewById(R.id.viewpager);
        waitFor("the pages again", () -> again.getHeight() > 0 && screenText(again).contains(texts[0]));
    }

    @Test
    public void theReservationChecksItsFieldsAndReachesTheServer() throws Exception {
        user("13811110005", 0);
        SPUtils.put("SHOW_DIALOG", "choiced");
        // The detail is built directly with product id 202 and status 1 instead of being reached
        // through the list.
        ChoiceDetailsActivity c = Robolectric.buildActivity(ChoiceDetailsActivity.class,
                new Intent().putExtra("id", "202").putExtra("status", "1")).setup().get();
        waitFor("the detail", () -> text(c, R.id.jingxuan_tv_title).equals("精选-资管稳健B"));
        c.findViewById(R.id.yuyueBtn).performClick();
        OrderActivity order = next(OrderActivity.class);
        // The rate line comes from product 202, 精选-资管稳健B.
        assertEquals("预期年化收益率: 7.5%", text(order, R.id.order_rate));
        order.findViewById(R.id.but_finish).performClick();
        waitForToast("请输入预约金额");
        type(order, R.id.order_money, "500000");
        // A phone number of only 10 digits must be refused with its own toast.
        type(order, R.id.order_phone, "1381111000");
        order.findViewById(R.id.but_finish).performClick();
        waitForToast("请输入正确的手机号");
        type(order, R.id.order_phone, "13811110005");
        order.findViewById(R.id.but_finish).performClick();
        waitForToast("预约成功");
        // A successful reservation finishes the screen, and the server records the product and
        // amount under the user.
        assertTrue(order.isFinishing());
        JSONObject r = StubServer.user("13811110005").getJSONArray("reserves").getJSONObject(0);
        assertEquals("202", r.getString("productId"));
        assertEquals("500000", r.getString("money"));
    }

    // ------------------------------------------------------------------ helpers

    /** The 资产+ tab of a new MainActivity; the tab fragments are cached for the process, so they are made anew. */
    static AssetFragment assetTab() throws Exception {
        // FragmentFactory keeps tab fragments for the whole process, so they are cleared first to
        // get a new AssetFragment.
        freshTabs();
        // Tapping m_asset shows the tab that FragmentFactory holds at index 2.
        home().findViewById(R.id.m_asset).performClick();
        return (AssetFragment) FragmentFactory.get(2);
    }

    /** The list of the pager's page (0 定制, 1 精选). */
    static PullToRefreshListView list(AssetFragment tab, int page) {
        // Each pager page has its own view with id mListView, and it is looked up inside that
        // page.
        return page(tab.mViewPager, page).findViewById(R.id.mListView);
    }

    /** The view of the pager's page, once the pager has made it (pages are added in their order). */
    static View page(ViewPager pager, int page) {
        // The pager adds its pages in order, so once its child count exceeds the page number, the
        // child at that index is that page.
        waitFor("page " + page, () -> pager.getChildCount() > page);
        return pager.getChildAt(page);
    }

    /** The product names the list's adapter shows. */
    static List<String> rows(PullToRefreshListView list) {
        List<String> names = new ArrayList<>();
        // The adapter that wraps the header is unwrapped so the header does not count as a row;
        // with no adapter set, the list comes back empty.
        ListAdapter a = list.getRefreshableView().getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        for (int i = 0; a != null && i < a.getCount(); i++) {
            names.add(text(a.getView(i, null, list.getRefreshableView()), R.id.name));
        }
        return names;
    }

    /** What a released pull does: the spinner shows and the list's listener is told. */
    @SuppressWarnings("unchecked")
    static void pull(PullToRefreshListView list, boolean up) throws Exception {
        // The list is put into its refreshing state first, so isRefreshing turns false only when
        // the screen's reply handling stops it.
        list.setRefreshing(false);
        // The listener is read from a private field and called directly for the pull's direction,
        // as a released pull would.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
        if (up) {
            l.onPullUpToRefresh(list);
        } else {
            l.onPullDownToRefresh(list);
        }
    }

    static DetailsActivity details(String markId) {
        DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("assetId", markId)).setup().get();
        // The detail counts as loaded once the button reads 立即投资.
        waitFor("the detail", () -> text(d, R.id.other).equals("立即投资"));
        return d;
    }

    /** Types the amount, ticks the agreement and opens the confirmation dialog. */
    static Dialog confirm(InvestMoneyActivity buy, String amount) {
        type(buy, R.id.mRaseMoney, amount);
        ((CheckBox) buy.findViewById(R.id.checkbox)).setChecked(true);
        // The agreement is ticked and mNext is tapped; shownDialog then asserts that the latest
        // dialog is showing.
        buy.findViewById(R.id.mNext).performClick();
        return shownDialog();
    }

    /** Types the picture code (read from the screen's VerifyCode, or a wrong one) and confirms. */
    static void enterCode(InvestMoneyActivity buy, Dialog dialog, boolean right) {
        // The right code is read from the activity's private VerifyCode and typed in upper case;
        // the wrong code is always "0000".
        String code = ReflectionHelpers.<VerifyCode>getField(buy, "mVerifyCode").getCode();
        ((TextView) dialog.findViewById(R.id.code)).setText(right ? code.toUpperCase() : "0000");
        dialog.findViewById(R.id.dialoginvest).performClick();
    }

    // ------------------------------------------------------------------ server setup

    /** The stub server's seed data as loaded by the last reset (adding to it stands until the next reset). */
    static JSONObject serverData() throws Exception {
        // D holds the seed data loaded by the last reset, and changes made to it shape the
        // server's replies until the next reset.
        Field f = StubServer.class.getDeclaredField("D");
        f.setAccessible(true);
        return (JSONObject) f.get(null);
    }

    /** 20 products in each list, so each has a second page: its last rows are 定制 2020 and 精选 320. */
    @SuppressWarnings("unchecked")
    static void twentyEach() throws Exception {
        // The assets list is held apart from D. Copies start at 5 (ids 2005 to 2020) so the 4
        // seeded assets become 20, while 精选 gets copies from 304, making 3 + 17 = 20.
        Field f = StubServer.class.getDeclaredField("assets");
        f.setAccessible(true);
        List<JSONObject> assets = (List<JSONObject>) f.get(null);
        JSONArray picks = serverData().getJSONArray("choiceness");
        for (int i = 4; i <= 20; i++) {
            if (i > 4) {
                assets.add(new JSONObject(true).fluentPutAll(assets.get(0)).fluentPut("markId", 2000 + i).fluentPut("markName", "定制-" + i + "号"));
            }
            picks.add(new JSONObject(true).fluentPutAll(picks.getJSONObject(0)).fluentPut("productId", 300 + i));
        }
    }

    /** An investment record in 汇盈1号 by someone of the name, seconds ago. */
    @SuppressWarnings("unchecked")
    static void addRecord(String name, int secondsAgo) throws Exception {
        // Each record is kind asset in markId 1001, with the name stored as phone, an amount of
        // 10000.0 and a time secondsAgo before now.
        Field f = StubServer.class.getDeclaredField("invests");
        f.setAccessible(true);
        ((List<JSONObject>) f.get(null)).add(new JSONObject().fluentPut("kind", "asset").fluentPut("phone", name)
                .fluentPut("amount", 10000.0).fluentPut("time", System.currentTimeMillis() - secondsAgo * 1000L)
                .fluentPut("markId", "1001").fluentPut("seed", true));
    }
}
