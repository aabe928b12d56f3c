/*
 * Buys products through the app's own buying screens against StubServer, then checks how they
 * appear in the my-assets and my-motou pagers, their detail screens, and the total,
 * expected-earnings and accumulated-earnings screens. StubServer.advanceDays moves time on, so
 * each holding goes from raising (or its first day) to earning and then to settled. The pager
 * helpers wait until a page's fragment is on screen and has its reply before any row is read, so
 * no assert reads a list that is still loading. buyAsset and buyMotou run the whole purchase flow
 * and return only once the success screen has opened.
 */
package com.eldalia.zichanjia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.eldalia.zichanjia.activity.AccumulateEarningsActivity;
import com.eldalia.zichanjia.activity.ExpectEarningsActivity;
import com.eldalia.zichanjia.activity.InvestMoneyActivity;
import com.eldalia.zichanjia.activity.Invest_Detail_Activity;
import com.eldalia.zichanjia.activity.MyAssetActivity;
import com.eldalia.zichanjia.activity.MyAssetDetailActivity;
import com.eldalia.zichanjia.activity.MyMotouActivity;
import com.eldalia.zichanjia.activity.MyMotouDetailActivity;
import com.eldalia.zichanjia.activity.SuccessfulMTYCActivity;
import com.eldalia.zichanjia.activity.SuccessfulTradeActivity;
import com.eldalia.zichanjia.activity.TotalAssetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.StubServer;

/** 我的资产+, 我的魔投, 资产总计, 累计收益, 待收收益: a purchase made through the app shows up in each. */
public class MyAssetsTest extends AppTest {

    /**
     * TODAY is read once from the JVM clock when the class loads; start dates for purchases made
     * before any advanceDays are compared with it, and later dates are built from LocalDate.now()
     * plus the days advanced.
     */
    static final String PHONE = "13912345678", TODAY = LocalDate.now().toString();

    @Test
    public void aBoughtAssetIsListedWhileRaisingAndOpensItsDetail() {
        user(PHONE, 50000);
        // The expected figures follow simple interest: 20000 at 8.5% for 6 months earns 20000 ×
        // 0.085 × 6 / 12 = 850, so the principal and interest shown is 20850.00元.
        buyAsset("1001", "20000");
        MyAssetActivity a = launch(MyAssetActivity.class);
        // Page 0 is the raising tab; rows() blocks until at least one row is laid out, and
        // getChildAt(0) is this purchase because the user has bought only one asset.
        ListView list = rows(a, R.id.viewpager_my_asset, 0, R.id.listview_my_myasset);
        View row = list.getChildAt(0);
        assertEquals("资产家定制-汇盈1号", text(row, R.id.tv_my_asset_name));
        assertEquals("20000.00元", text(row, R.id.tv_my_asset_jine));
        assertEquals("20850.00元", text(row, R.id.tv_my_asset_total));
        assertEquals(TODAY, text(row, R.id.tv_my_asset_start_time));
        assertEquals("6个月", text(row, R.id.tv_my_asset_end_time));
        // The row view and position 0 are what the list's click listener receives; next() then
        // picks up the detail activity the click started.
        list.performItemClick(row, 0, 0);
        MyAssetDetailActivity d = next(MyAssetDetailActivity.class);
        assertEquals("资产家定制-汇盈1号", text(d, R.id.tv_my_asset_detail_name));
        assertEquals("20000.00元", text(d, R.id.tv_my_asset_detail_jine));
        assertEquals("8.5%", text(d, R.id.tv_my_asset_detail_percent));
        assertEquals("6个月", text(d, R.id.tv_my_asset_detail_time));
        assertEquals(TODAY, text(d, R.id.tv_my_asset_detail_stime));
        assertEquals("待收本息", text(d, R.id.tv_my_asset_detail_total_flag));
        assertEquals("20850.00元", text(d, R.id.tv_my_asset_detail_total));
        assertEquals("资金冻结", text(d, R.id.tv_my_asset_detail_state));
    }

    @Test
    public void anAssetMovesToEarningWhenItsRaiseEndsThenToSettled() {
        user(PHONE, 50000);
        buyAsset("1001", "20000");
        // Eleven days take the asset past its raise: the interest-start date asserted later is
        // today plus 11 days, and the due date is that day plus the 6-month term.
        StubServer.advanceDays(11);
        MyAssetActivity a = launch(MyAssetActivity.class);
        // The radio button switches the pager to page 1 before that page's list is read.
        a.findViewById(R.id.radio_btn_ing).performClick();
        View row = rows(a, R.id.viewpager_my_asset, 1, R.id.listview_my_myasset).getChildAt(0);
        assertEquals("20850.00元", text(row, R.id.tv_my_asset_total));
        assertEquals("到期日期", text(row, R.id.tv_my_asset_end_time_flag));
        assertEquals(LocalDate.now().plusDays(11).plusMonths(6).toString(), text(row, R.id.tv_my_asset_end_time));
        // list() rather than rows(): the raising page is expected to be empty, so waiting for a
        // row would never end, while list() waits only for the page's reply.
        ListView raising = list(a, R.id.viewpager_my_asset, 0, R.id.listview_my_myasset);
        assertEquals(0, raising.getCount());
        assertEquals(View.VISIBLE, raising.getEmptyView().getVisibility());

        // 200 more days (211 in all) run past the due date of day 11 plus six months, so the asset
        // shows on the settled page 2.
        StubServer.advanceDays(200);
        a = launch(MyAssetActivity.class);
        a.findViewById(R.id.radio_btn_end).performClick();
        ListView list = rows(a, R.id.viewpager_my_asset, 2, R.id.listview_my_myasset);
        row = list.getChildAt(0);
        assertEquals("实收本息", text(row, R.id.tv_my_asset_benxi_flag));
        assertEquals("20850.00元", text(row, R.id.tv_my_asset_total));
        // The settled row shows the 20850.00元 principal and interest, while its detail shows only
        // the 850.00元 interest received.
        list.performItemClick(row, 0, 0);
        MyAssetDetailActivity d = next(MyAssetDetailActivity.class);
        assertEquals("实收收益", text(d, R.id.tv_my_asset_detail_total_flag));
        assertEquals("850.00元", text(d, R.id.tv_my_asset_detail_total));
        assertEquals(LocalDate.now().plusDays(11).toString(), text(d, R.id.tv_my_asset_detail_jixitime));
        // The state line that read 资金冻结 while raising is hidden once settled.
        assertEquals(View.GONE, d.findViewById(R.id.relative_layout_my_asset_state).getVisibility());
    }

    @Test
    public void aBoughtMotouIsListedInItsFirstDayAndOpensItsDetail() {
        user(PHONE, 50000);
        // 1000 at 7.0% for 3 months earns 1000 × 0.07 × 3 / 12 = 17.50, giving 1017.50元 due; no
        // days are advanced, so the holding is still in its first day on page 0.
        buyMotou("1000");
        MyMotouActivity a = launch(MyMotouActivity.class);
        ListView list = rows(a, R.id.viewpager_my_motou, 0, R.id.listview_my_motou);
        View row = list.getChildAt(0);
        assertEquals("月乘计划", text(row, R.id.tv_my_motou_item_name));
        assertEquals(TODAY, text(row, R.id.tv_my_motou_one_value));
        assertEquals("3个月", text(row, R.id.tv_my_motou_two_value));
        assertEquals("1000.00元", text(row, R.id.tv_my_motou_three_value));
        // In the first day the fourth column is hidden; it appears with 待收本息 once the holding is
        // earning.
        assertEquals(View.GONE, row.findViewById(R.id.relative_layout_my_motou_four).getVisibility());
        list.performItemClick(row, 0, 0);
        MyMotouDetailActivity d = next(MyMotouDetailActivity.class);
        assertEquals("月乘计划", text(d, R.id.tv_my_motou_detail_name));
        assertEquals("1000.00元", text(d, R.id.tv_my_motou_detail_jine));
        assertEquals("7.0%", text(d, R.id.tv_my_motou_detail_percent));
        assertEquals("1017.50元", text(d, R.id.tv_my_motou_detail_expect));
        assertEquals("3个月", text(d, R.id.tv_my_motou_detail_time));
        assertEquals("加入日期", text(d, R.id.tv_my_motou_detail_stime_flag));
        assertEquals(TODAY, text(d, R.id.tv_my_motou_detail_stime));
        assertEquals("投资期", text(d, R.id.tv_my_motou_detail_state));
    }

    @Test
    public void aMotouEarnsFromTheNextDayAndSettlesAtItsTermEnd() {
        user(PHONE, 50000);
        buyMotou("1000");
        // One day is enough to move the holding to earning; the due date asserted below is
        // LocalDate.now() plus 3 months, counted from the purchase day rather than the advanced
        // one.
        StubServer.advanceDays(1);
        MyMotouActivity a = launch(MyMotouActivity.class);
        a.findViewById(R.id.motou_huikuanzhong).performClick();
        View row = rows(a, R.id.viewpager_my_motou, 1, R.id.listview_my_motou).getChildAt(0);
        assertEquals("待收本息", text(row, R.id.tv_my_motou_four_flag));
        assertEquals("1017.50元", text(row, R.id.tv_my_motou_four_value));
        assertEquals(LocalDate.now().plusMonths(3).toString(), text(row, R.id.tv_my_motou_three_value));
        // list() returns once page 0 has answered, and that page must then hold no rows.
        assertEquals(0, list(a, R.id.viewpager_my_motou, 0, R.id.listview_my_motou).getCount());

        // 100 more days (101 in all) pass the 3-month term, so the holding moves to the settled
        // page 2 showing the 17.50元 earned.
        StubServer.advanceDays(100);
        a = launch(MyMotouActivity.class);
        a.findViewById(R.id.motou_yijieqing).performClick();
        ListView list = rows(a, R.id.viewpager_my_motou, 2, R.id.listview_my_motou);
        row = list.getChildAt(0);
        assertEquals("已赚金额", text(row, R.id.tv_my_motou_four_flag));
        assertEquals("17.50元", text(row, R.id.tv_my_motou_four_value));
        list.performItemClick(row, 0, 0);
        MyMotouDetailActivity d = next(MyMotouDetailActivity.class);
        assertEquals("回收本息", text(d, R.id.tv_my_motou_detail_expect_flag));
        assertEquals("1017.50元", text(d, R.id.tv_my_motou_detail_expect));
        assertEquals("已赚金额", text(d, R.id.tv_my_motou_detail_month_flag));
        assertEquals("17.50元", text(d, R.id.tv_my_motou_detail_month));
        assertEquals("结清日期", text(d, R.id.tv_my_motou_detail_end_time_flag));
        assertEquals("结清期", text(d, R.id.tv_my_motou_detail_state));
    }

    @Test
    public void totalAndEarningsAddUpWhatWasBought() {
        user(PHONE, 50000);
        // With both purchases from the 50000 balance: available 50000 − 20000 − 1000 = 29000,
        // principal 21000, interest 850 + 17.50 = 867.50, total 29000 + 21000 + 867.50 = 50867.50.
        buyAsset("1001", "20000");
        buyMotou("1000");
        TotalAssetActivity t = launch(TotalAssetActivity.class);
        // Each summary screen fills in from a network reply, so one field is awaited and the
        // others are read at once; they are expected to arrive with the same reply.
        waitFor("the total", () -> text(t, R.id.tv_total_asset_available).equals("29000.00元"));
        assertEquals("50867.50元", text(t, R.id.tv_total_asset_total));
        assertEquals("21000.00元", text(t, R.id.tv_total_asset_principal));
        assertEquals("867.50元", text(t, R.id.tv_total_asset_interest));
        ExpectEarningsActivity e = launch(ExpectEarningsActivity.class);
        waitFor("the expected earnings", () -> text(e, R.id.tv_expect_earning_total).equals("867.50元"));
        assertEquals("17.50元", text(e, R.id.tv_expect_earning));
        assertEquals("850.00元", text(e, R.id.tv_expect_earning_plus));
        AccumulateEarningsActivity c = launch(AccumulateEarningsActivity.class);
        // Nothing has settled yet, so the accumulated earnings are still zero.
        waitFor("the earnings so far", () -> text(c, R.id.tv_accumulate_earning).equals("0.00元"));
        assertEquals("0.00元", text(c, R.id.tv_accumulate_earning_total));
    }

    @Test
    public void settledHoldingsMoveTheirInterestFromExpectedToAccumulated() {
        user(PHONE, 50000);
        buyAsset("1001", "20000");
        buyMotou("1000");
        // 250 days pass both the asset's end (day 11 plus 6 months) and the motou's 3 months, so
        // all interest becomes accumulated and the principal returns to the available balance:
        // 29000 + 21000 + 867.50 = 50867.50.
        StubServer.advanceDays(250);
        AccumulateEarningsActivity c = launch(AccumulateEarningsActivity.class);
        waitFor("the earnings so far", () -> text(c, R.id.tv_accumulate_earning_total).equals("867.50元"));
        assertEquals("17.50元", text(c, R.id.tv_accumulate_earning));
        assertEquals("850.00元", text(c, R.id.tv_accumulate_earning_plus));
        ExpectEarningsActivity e = launch(ExpectEarningsActivity.class);
        waitFor("the expected earnings", () -> text(e, R.id.tv_expect_earning_plus).equals("0.00元"));
        assertEquals("0.00元", text(e, R.id.tv_expect_earning_total));
        TotalAssetActivity t = launch(TotalAssetActivity.class);
        waitFor("the total", () -> text(t, R.id.tv_total_asset_available).equals("50867.50元"));
        assertEquals("50867.50元", text(t, R.id.tv_total_asset_total));
        assertEquals("0.00元", text(t, R.id.tv_total_asset_principal));
    }

    @Test
    public void offlineBothListsStopTheirSpinnerAndSaySo() {
        // Only a signed-in session is needed here, since with the network off no list ever
        // receives rows.
        signedIn(PHONE);
        offline(() -> {
            // Both activities are launched while the array is built, before the loop body runs, so
            // both requests are already under way when the first pager is checked.
            for (Activity a : new Activity[] {launch(MyAssetActivity.class), launch(MyMotouActivity.class)}) {
                ViewPager p = a.findViewById(a instanceof MyAssetActivity ? R.id.viewpager_my_asset : R.id.viewpager_my_motou);
                // The pager's first child exists only once the page fragment has created its view,
                // so the spinner is looked up only after this wait.
                waitFor("the first page", () -> p.getChildCount() > 0);
                View bar = p.getChildAt(0).findViewById(R.id.progressBar);
                waitFor("the spinner to stop", () -> bar.getVisibility() == View.GONE);
                // The latest toast is read once each spinner has stopped, so a timeout toast must
                // have been shown by then.
                assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());
            }
        });
    }

    // ------------------------------------------------------------------ setup and lookups

    /** The list of a MyAsset/MyMotou pager's page, once it has rows on screen. */
    static ListView rows(Activity a, int pager, int page, int listId) {
        // rows builds on list: first the page must have answered, then at least one row must be
        // laid out, so rows suits only pages expected to have rows.
        ListView l = list(a, pager, page, listId);
        waitFor("rows of page " + page, () -> l.getChildCount() > 0);
        return l;
    }

    /** The list of a pager's page, once the page's answer is in (its empty view turns from the spinner to the picture). */
    static ListView list(Activity a, int pager, int page, int listId) {
        // answered() is called again to get the list itself, since the wait only tells that it is
        // there.
        waitFor("the answer of page " + page, () -> answered(a, pager, page, listId) != null);
        return answered(a, pager, page, listId);
    }

    /**
     * Finds the page's view among the pager's current children by asking the adapter whether a
     * child belongs to the fragment getItem(page) returns, which matches only if getItem hands
     * back the fragment already shown rather than a new one. Returns null while the page is not
     * among the children or its list still has the spinner as empty view.
     */
    private static ListView answered(Activity a, int pager, int page, int listId) {
        ViewPager p = a.findViewById(pager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) p.getAdapter();
        for (int k = 0; k < p.getChildCount(); k++) {
            if (adapter.isViewFromObject(p.getChildAt(k), adapter.getItem(page))) {
                ListView l = p.getChildAt(k).findViewById(listId);
                return l.getEmptyView().getId() == R.id.iv_empty ? l : null;
            }
        }
        return null;
    }

    /** Buys a 定制 asset as a user does: its details' 立即投资, the amount, the agreement, the picture code. */
    static void buyAsset(String markId, String amount) {
        // The asset's detail screen comes from AssetProductsTest, so this purchase follows that
        // test's flow; 立即投资 opens InvestMoneyActivity.
        AssetProductsTest.details(markId).findViewById(R.id.investBtn).performClick();
        InvestMoneyActivity buy = next(InvestMoneyActivity.class);
        // The amount is entered only after the balance text is filled, that is, after the buying
        // screen's first reply has arrived.
        waitFor("the balance", () -> text(buy, R.id.haveMoney).length() > 0);
        // confirm handles the amount and the agreement, enterCode the picture code, and the
        // success screen is awaited last.
        AssetProductsTest.enterCode(buy, AssetProductsTest.confirm(buy, amount), true);
        next(SuccessfulTradeActivity.class);
    }

    /** Buys 月乘 for 3 months on its buying screen, as MoTouFragment0's 立即投资 opens it. */
    static void buyMotou(String amount) {
        // how_month 3 shows as 3个月 and income 7.0 as 7.0% on the detail screen; building the
        // intent directly means no motou list page has to load.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Invest_Detail_Activity.class)
                .putExtra("title", 1).putExtra("pId", 2).putExtra("how_month", 3).putExtra("income", 7.0);
        // setup() takes the activity through create, start and resume, as if it had been opened
        // normally.
        Invest_Detail_Activity buy = Robolectric.buildActivity(Invest_Detail_Activity.class, in).setup().get();
        waitFor("the balance", () -> text(buy, R.id.tv_invest_availableMoney).length() > 0);
        type(buy, R.id.et_money, amount);
        MoTouTest.confirm(buy).findViewById(R.id.btn_commit).performClick();
        next(SuccessfulMTYCActivity.class);
    }
}
