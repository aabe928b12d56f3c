/*
 * Drives the 魔投 tab of a new MainActivity against the stub server, then follows its two pages into
 * the term arrows, the calculator screen and the purchase screen. The tests check labels, toasts,
 * the intents started and the stub user's balance afterwards. A test first creates a user with a
 * starting balance, or starts from freshTabs, and then waits for the terms, because the pages fill
 * in only when the server replies. Tests that hold the stub server's LOCK keep those replies back,
 * so taps land before the data arrives or after the tab is left. The static helpers at the end
 * serve every test here.
 */
package com.eldalia.zichanjia;

import static com.eldalia.zichanjia.AssetProductsTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.eldalia.zichanjia.activity.Invest_Detail_Activity;
import com.eldalia.zichanjia.activity.JiSuanActivity;
import com.eldalia.zichanjia.activity.MainActivity;
import com.eldalia.zichanjia.activity.PayActivity;
import com.eldalia.zichanjia.activity.SuccessfulMTYCActivity;
import com.eldalia.zichanjia.util.URLHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** 魔投: the tab with 月乘 and 月取, the calculator, and buying with its red packets. */
public class MoTouTest extends AppTest {

    /**
     * Page 0 is 月乘 and page 1 is 月取. waitForTerms runs before any tap because arrows tapped before
     * the terms arrive do nothing.
     */
    @Test
    public void theTabShowsTheTermsRatesArrowsAndPromotion() throws Exception {
        user("13811120003", 0);
        MainActivity main = moTouTab();
        ViewPager pages = main.findViewById(R.id.viewpager);
        View yc = page(pages, 0), yq = page(pages, 1);
        waitForTerms(yc, yq);
        assertEquals("12.00%", text(yc, R.id.yuecheng_tv_lilv));
        assertEquals("18个月", text(yc, R.id.tv_left));
        assertEquals("11.50%", text(yq, R.id.yuecheng_tv_lilv));
        waitFor("the promotion icon", () -> yc.findViewById(R.id.yuecheng_jia_xi_iv).getVisibility() == View.VISIBLE);

        // 月取's arrows show the term they select, and 立即投资 takes that term
        yq.findViewById(R.id.ll_left).performClick();
        // From the 24-month term, one left tap selects 18 and a second selects 12. The left label
        // is then blank, so 12 is 月取's first term, and the right tap returns to 18.
        assertTerm(yq, "18个月期限", "10.00%", "12个月", "24个月");
        yq.findViewById(R.id.ll_left).performClick();
        assertTerm(yq, "12个月期限", "9.00%", "", "18个月");
        yq.findViewById(R.id.ll_right).performClick();
        assertTerm(yq, "18个月期限", "10.00%", "12个月", "24个月");
        // The intent carries the selected term rather than the page's default: 18 months, an
        // income of 10.0 and pId 3, the id the 月取 purchase uses.
        yq.findViewById(R.id.but_finish).performClick();
        Intent buy = started(Invest_Detail_Activity.class);
        assertEquals(18, buy.getIntExtra("how_month", 0));
        assertEquals(10.0, buy.getDoubleExtra("income", 0), 0);
        assertEquals(3, buy.getIntExtra("pId", 0));

        // 月乘's first term has no quota left
        for (int i = 0; i < 5; i++) {
            // Five left taps from the 24-month term reach 月乘's first, 1-month term, whose left
            // label is blank.
            yc.findViewById(R.id.ll_left).performClick();
        }
        assertTerm(yc, "1个月期限", "6.00%", "", "3个月");
        // A sold-out term relabels the invest button and makes it unclickable, so no purchase
        // screen can open for it.
        assertEquals("额度已抢光", text(yc, R.id.but_finish));
        assertFalse(yc.findViewById(R.id.but_finish).isClickable());

        // The promotion icon opens a dialog whose WebView loads jia_xi.html under URLHelper.BASE;
        // dialog_finish dismisses it.
        yc.findViewById(R.id.yuecheng_jia_xi_iv).performClick();
        AlertDialog promo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(promo.isShowing());
        WebView web = promo.findViewById(R.id.web);
        assertEquals(URLHelper.BASE + "page/jia_xi.html", shadowOf(web).getLastLoadedUrl());
        promo.findViewById(R.id.dialog_finish).performClick();
        assertFalse(promo.isShowing());

        // coming back to the tab builds its three pages again, not three more
        main.findViewById(R.id.m_asset).performClick();
        main.findViewById(R.id.m_invest).performClick();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    /**
     * Page 0 opens the calculator with 月乘's 1 to 24 month range and page 1 with 月取's 12 to 24
     * range. The results fit amount × months ÷ 12: 1000 × 6 ÷ 12 = 500.00 and 1000 × 18 ÷ 12 =
     * 1500.00.
     */
    @Test
    public void theCalculatorUsesTheServersCoefficientsWithinEachPlansTerms() throws Exception {
        ViewPager pages = moTouTab().findViewById(R.id.viewpager);
        page(pages, 0).findViewById(R.id.ll_jisuanqi).performClick();
        JiSuanActivity calc = next(JiSuanActivity.class);
        assertEquals("折标计算器", text(calc, R.id.tv_center));
        calculate(calc, "1000", "6");
        assertEquals("500.00", text(calc, R.id.jisuanqi_jieguo));
        calculate(calc, "150", "6");
        waitForToast("投资金额必须为100的整数倍");
        // 1000 is a valid amount, so only the 25-month term, one past 24, can be refused here.
        calculate(calc, "1000", "25");
        waitForToast("投资月份小于等于24个月大于等于1个月");
        calculate(calc, ".", "6");             // not a number: refused, not a crash
        waitForToast("投资金额必须为100的整数倍");
        calculate(calc, "1000", ".");
        waitForToast("投资月份小于等于24个月大于等于1个月");

        page(pages, 1).findViewById(R.id.ll_jisuanqi).performClick();
        JiSuanActivity yq = next(JiSuanActivity.class);
        // 11 months would pass on the 月乘 calculator but is one short of 月取's 12-month minimum.
        calculate(yq, "1000", "11");
        waitForToast("投资月份小于等于24个月大于等于12个月");
        calculate(yq, "1000", "18");
        assertEquals("1500.00", text(yq, R.id.jisuanqi_jieguo));
    }

    /**
     * The amounts chain together: the 100.00 voucher cuts the payment from 10000 to 9900, and the
     * stub balance ends at 20000 − 9900 = 10100.
     */
    @Test
    public void buyingYueChengWithAVoucherShowsTheSuccessAndSharesTheRedPackets() throws Exception {
        user("13811120001", 20000);
        ViewPager pages = moTouTab().findViewById(R.id.viewpager);
        View yc = page(pages, 0);
        // The button is pressed only after the page shows its last, 24-month term, so the purchase
        // is made for that term.
        waitFor("the terms", () -> text(yc, R.id.yuecheng_tv_yuefen).equals("24个月期限"));
        yc.findViewById(R.id.but_finish).performClick();
        Invest_Detail_Activity buy = next(Invest_Detail_Activity.class);
        assertEquals("月乘计划", text(buy, R.id.tv_center));
        assertEquals("预期收益", text(buy, R.id.yuqishouyi));
        waitFor("the balance", () -> text(buy, R.id.tv_balance).equals("20000.00"));
        assertEquals("500000.00元", text(buy, R.id.tv_invest_availableMoney));
        type(buy, R.id.et_money, "10000");
        // 2400.00 is 10000 × 12.00% × 24 ÷ 12, using the rate and term the page showed.
        assertEquals("2400.00元", text(buy, R.id.tv_expect_harvest_money));

        buy.findViewById(R.id.rl_voucher).performClick();
        waitFor("the vouchers", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView vouchers = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, vouchers.getAdapter().getCount());
        // The popup lists three vouchers, and position 2 is the 100.00 one.
        vouchers.performItemClick(null, 2, 0);
        assertEquals("100.00", text(buy, R.id.tv_voucher));
        assertEquals("9900.00元", text(buy, R.id.tv_truth_pay));

        // confirm ticks the agreement first. The dialog repeats the net payment and the voucher,
        // not the 10000 typed.
        Dialog confirm = confirm(buy);
        assertEquals("9900.00元", text(confirm.getWindow().getDecorView(), R.id.tv_truth_money));
        assertEquals("100.00元", text(confirm.getWindow().getDecorView(), R.id.tv_voucher_money));
        confirm.findViewById(R.id.btn_commit).performClick();
        SuccessfulMTYCActivity done = next(SuccessfulMTYCActivity.class);
        // Only the net 9900 leaves the balance, not the 10000 invested.
        assertEquals(10100, StubServer.user("13811120001").getDoubleValue("balance"), 0.001);
        assertEquals("月乘计划", text(done, R.id.tv_center));
        waitFor("the red packets", () -> text(done, R.id.hongbao_tv).equals("恭喜你获得10个资产家红包"));
        assertEquals(View.VISIBLE, done.findViewById(R.id.jiaoyi_rl).getVisibility());
        // Sharing hides the red packet panel and opens a share whose WeChat target URL ends with
        // the user's invite code.
        done.findViewById(R.id.jiaoyi_share_hongbao).performClick();
        waitFor("the share", () -> done.findViewById(R.id.jiaoyi_rl).getVisibility() == View.GONE);
        assertEquals(URLHelper.BASE + "page/hongbao.html?code=" + StubServer.user("13811120001").getString("inviteCode"),
                UMSocialService.getLastOpenedShare().get(SHARE_MEDIA.WEIXIN).getTargetUrl());
    }

    /**
     * Each step clears only the refusal before it, so the toasts come in this order: empty amount,
     * not a multiple of 100, above the remaining quota, agreement, monthly withdrawal, its format,
     * and last the balance on commit.
     */
    @Test
    public void buyingYueQuChecksTheAmountAndTheMonthlyWithdrawal() throws Exception {
        user("13811120002", 5000);
        // An intent with title 2 and pId 3 opens the 月取 form of the screen directly, without going
        // through the tab.
        Invest_Detail_Activity buy = Robolectric.buildActivity(Invest_Detail_Activity.class, new Intent()
                .putExtra("title", 2).putExtra("pId", 3).putExtra("how_month", 24).putExtra("income", 11.5)).setup().get();
        assertEquals("月取计划", text(buy, R.id.tv_center));
        assertEquals("每月预期收益", text(buy, R.id.yuqishouyi));
        waitFor("the balance", () -> text(buy, R.id.tv_balance).equals("5000.00"));
        TextView amount = buy.findViewById(R.id.et_money), monthly = buy.findViewById(R.id.ed);
        buy.findViewById(R.id.but_finish).performClick();
        waitForToast("投资金额不能为空");
        amount.setText("150");
        buy.findViewById(R.id.but_finish).performClick();
        waitForToast("投资金额必须为100的整数倍");
        amount.setText("400000");
        buy.findViewById(R.id.but_finish).performClick();
        waitForToast("投资金额不能大于剩余可投金额");
        // 月取 accepts no voucher; the tap only toasts.
        buy.findViewById(R.id.rl_voucher).performClick();
        waitForToast("月取没有红包优惠哦~~");

        amount.setText("10000");
        // 95.83 is 10000 × 11.5% ÷ 12 = 95.833, shown to two places.
        assertEquals("95.83", monthly.getText().toString());
        buy.findViewById(R.id.but_finish).performClick();
        // With the agreement unticked, the tap shows this alert instead of the confirmation.
        assertEquals("您尚未选择同意定向委托认购协议，不可购买！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        monthly.setText("100");
        ((CheckBox) buy.findViewById(R.id.cb)).setChecked(true);
        // 100 is above the 95.83 expected each month, so it is refused.
        buy.findViewById(R.id.but_finish).performClick();
        waitForToast("每月提取收益不得大于每月预期收益");
        monthly.setText("1,5");   // a comma as the decimal separator is not taken for the point
        buy.findViewById(R.id.but_finish).performClick();
        waitForToast("每月提取收益格式不正确");
        monthly.setText("50");
        // 10000 passes every check on the screen, but the commit fails against the 5000 balance.
        confirm(buy).findViewById(R.id.btn_commit).performClick();
        waitForToast("用户余额不足");

        amount.setText("5000");
        // 5000 × 11.5% ÷ 12 ≈ 47.92, so 40 is within the limit. The whole 5000 balance is spent,
        // leaving 0.
        monthly.setText("40");
        Dialog confirm = confirm(buy);
        assertEquals("40元", text(confirm.getWindow().getDecorView(), R.id.text));
        confirm.findViewById(R.id.btn_commit).performClick();
        assertEquals("月取计划", text(next(SuccessfulMTYCActivity.class), R.id.tv_center));
        assertEquals(0, StubServer.user("13811120002").getDoubleValue("balance"), 0.001);
    }

    /**
     * Picking a voucher, leaving to top up and coming back must drop the voucher. The payment then
     * returns to the full 10000.00 on the screen and in the confirmation.
     */
    @Test
    public void backFromTopUpTheDroppedVoucherIsNoLongerTakenOffThePayment() throws Exception {
        user("13811120004", 20000);
        ActivityController<Invest_Detail_Activity> c = Robolectric.buildActivity(Invest_Detail_Activity.class, new Intent()
                .putExtra("title", 1).putExtra("pId", 2).putExtra("how_month", 24).putExtra("income", 12.0)).setup();
        Invest_Detail_Activity buy = c.get();
        waitFor("the balance", () -> text(buy, R.id.tv_balance).equals("20000.00"));
        type(buy, R.id.et_money, "10000");
        buy.findViewById(R.id.rl_voucher).performClick();
        waitFor("the vouchers", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 0);
        assertEquals("9900.00元", text(buy, R.id.tv_truth_pay));
        buy.findViewById(R.id.invest_chongzhi).performClick();
        started(PayActivity.class);
        // The controller replays the lifecycle of leaving for PayActivity and coming back: pause,
        // stop, restart, start, resume.
        c.pause().stop().restart().start().resume();
        assertEquals("请选择抵现红包", text(buy, R.id.tv_voucher));
        assertEquals("10000.00元", text(buy, R.id.tv_truth_pay));
        assertEquals("10000.00元", text(confirm(buy).getWindow().getDecorView(), R.id.tv_truth_money));
    }

    /**
     * Both pages get a left and a right tap while the terms' replies are held. The test passes if,
     * once the terms load, a single left tap moves 月乘 from 24 to 18 months as usual.
     */
    @Test
    public void arrowsTappedBeforeTheTermsArriveDoNothing() throws Exception {
        freshTabs();
        MainActivity main = home();
        ViewPager pages;
        synchronized (ReflectionHelpers.getStaticField(StubServer.class, "LOCK")) {    // the terms wait
            main.findViewById(R.id.m_invest).performClick();
            pages = main.findViewById(R.id.viewpager);
            for (int i = 0; i < 2; i++) {
                page(pages, i).findViewById(R.id.ll_left).performClick();
                page(pages, i).findViewById(R.id.ll_right).performClick();
            }
        }
        View yc = page(pages, 0), yq = page(pages, 1);
        waitForTerms(yc, yq);
        yc.findViewById(R.id.ll_left).performClick();
        // Here 月乘's 18-month term shows 10.50%, with 12 and 24 months as its neighbours.
        assertTerm(yc, "18个月期限", "10.50%", "12个月", "24个月");
    }

    /**
     * closeTerms empties products 2 and 3, the pIds the 月乘 and 月取 purchases use. The wait counts
     * two log lines tagged gsc that start with 魔投月, one for each product's reply, so both replies
     * are handled before the pages are checked.
     */
    @Test
    public void productsWithNoTermsOnSaleKeepTheirPagesAsTheyWere() throws Exception {
        user("13811120004", 0);
        StubServer.closeTerms("2");
        StubServer.closeTerms("3");
        ViewPager pages = moTouTab().findViewById(R.id.viewpager);
        waitFor("the terms' replies", () -> ShadowLog.getLogsForTag("gsc").stream().filter(l -> l.msg.startsWith("魔投月")).count() == 2);
        for (int i = 0; i < 2; i++) {
            View p = page(pages, i);
            p.findViewById(R.id.ll_left).performClick();
            p.findViewById(R.id.ll_right).performClick();
            // With no term loaded, every label stays blank and the rate reads 0.00%.
            assertTerm(p, "", "0.00%", "", "");
            // Reset so a toast from the previous page cannot satisfy this page's wait.
            ShadowToast.reset();
            p.findViewById(R.id.but_finish).performClick();
            waitForToast("网络连接超时");
        }
        // Neither invest tap started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * After the terms load, both pages' invest and calculator taps are made and the tab is left
     * for 首页 while the replies are held. All four screens must still open once the LOCK is
     * released.
     */
    @Test
    public void investAndCalculatorOpenTheirScreensWhenTheTabIsLeftBeforeTheReplies() throws Exception {
        user("13811120005", 0);
        MainActivity main = moTouTab();
        View yc = page(main.findViewById(R.id.viewpager), 0), yq = page(main.findViewById(R.id.viewpager), 1);
        waitForTerms(yc, yq);
        synchronized (ReflectionHelpers.getStaticField(StubServer.class, "LOCK")) {    // the replies wait
            for (View p : new View[] {yc, yq}) {
                p.findViewById(R.id.but_finish).performClick();
                p.findViewById(R.id.ll_jisuanqi).performClick();
            }
            main.findViewById(R.id.m_home).performClick();
        }
        List<String> screens = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            screens.add(started().getComponent().getClassName());
        }
        // Sorted so the check does not depend on the order the four activities started in.
        // Invest_Detail_Activity sorts before JiSuanActivity.
        Collections.sort(screens);
        String buy = Invest_Detail_Activity.class.getName(), calc = JiSuanActivity.class.getName();
        assertEquals(Arrays.asList(buy, buy, calc, calc), screens);
    }

    // ------------------------------------------------------------------ helpers

    /** The 魔投 tab of a new MainActivity. */
    static MainActivity moTouTab() throws Exception {
        freshTabs();
        MainActivity main = home();
        // m_invest selects the 魔投 tab. Its pages fill in only when the terms arrive, so callers
        // wait before reading them.
        main.findViewById(R.id.m_invest).performClick();
        return main;
    }

    /** Waits for both pages' terms: each shows its last, of 24 months. */
    static void waitForTerms(View yc, View yq) {
        waitFor("the terms", () -> text(yc, R.id.yuecheng_tv_yuefen).equals("24个月期限")
                && text(yq, R.id.yuecheng_tv_yuefen).equals("24个月期限"));
    }

    /**
     * Checks one page's selected term label, its rate and its two neighbour labels. A blank
     * neighbour means the term is the first or the last; all blank with 0.00% means no term is
     * loaded.
     */
    static void assertTerm(View page, String term, String rate, String left, String right) {
        assertEquals(term, text(page, R.id.yuecheng_tv_yuefen));
        assertEquals(rate, text(page, R.id.yuecheng_tv_lilv));
        assertEquals(left, text(page, R.id.tv_left));
        assertEquals(right, text(page, R.id.tv_right));
    }

    /** Types the amount and month and presses 计算. */
    static void calculate(JiSuanActivity calc, String amount, String month) {
        type(calc, R.id.jisuanqi_jine, amount);
        type(calc, R.id.jisuanqi_yuefen, month);
        calc.findViewById(R.id.jisuanqi_jisuan).performClick();
    }

    /** Ticks the agreement and opens the confirmation. */
    static Dialog confirm(Invest_Detail_Activity buy) {
        ((CheckBox) buy.findViewById(R.id.cb)).setChecked(true);
        // With the box ticked, the tap opens the confirmation rather than the agreement alert, and
        // shownDialog returns it.
        buy.findViewById(R.id.but_finish).performClick();
        return shownDialog();
    }
}
