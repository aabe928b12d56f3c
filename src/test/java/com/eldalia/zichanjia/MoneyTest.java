/*
 * Tests the 我 tab, the recharge screen and the withdrawal screen against the stub server. Each
 * test builds the user's state through direct posts (pay password, bound card, recharges, a
 * purchase), then opens a screen and checks its text, its toasts, the activities it starts and the
 * stub balance. withdrawalScreen and bindCard build the state that several tests share, for the
 * one user PHONE with the pay password PAY_PWD. One test pauses animation frames, so the @After
 * hook turns them back on. Tests that hold the stub server's LOCK tap and leave while replies
 * wait.
 */
package com.eldalia.zichanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.eldalia.zichanjia.activity.AccumulateEarningsActivity;
import com.eldalia.zichanjia.activity.DealsActivity;
import com.eldalia.zichanjia.activity.DrawMoneyActivity;
import com.eldalia.zichanjia.activity.DrawMoneySuccessActivity;
import com.eldalia.zichanjia.activity.ExpectEarningsActivity;
import com.eldalia.zichanjia.activity.InvitationActivity;
import com.eldalia.zichanjia.activity.LoginActivity;
import com.eldalia.zichanjia.activity.MainActivity;
import com.eldalia.zichanjia.activity.MyAssetActivity;
import com.eldalia.zichanjia.activity.MyMotouActivity;
import com.eldalia.zichanjia.activity.PayActivity;
import com.eldalia.zichanjia.activity.Pay_ChongZhi_Ok_Activity;
import com.eldalia.zichanjia.activity.Setting_Authentication_Activity;
import com.eldalia.zichanjia.activity.Setting_Update_PWD_Activity;
import com.eldalia.zichanjia.activity.TotalAssetActivity;
import com.eldalia.zichanjia.activity.WebViewActivity;
import com.eldalia.zichanjia.pay.AuthActivity;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;
import com.lianlian.pay.SecurePayer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/** The 我 tab (MyFragment), recharge (PayActivity) and withdrawal (DrawMoneyActivity). */
public class MoneyTest extends AppTest {

    static final String PHONE = "13800000001", PAY_PWD = "pay666888";

    /**
     * Runs after each test even when it fails, so the paused frames from
     * meTabCountsUpToTheTotalAndOpensEveryList cannot carry into later tests.
     */
    @After
    public void unpauseFrames() {
        ShadowChoreographer.setPaused(false);
    }

    /**
     * The balance is 10010.00: 20000 recharged, minus 10000 bought, plus the 10.00 reward. The
     * total is 20435.00: 10010 plus the 10000 invested plus the 425.00 of interest to come.
     */
    @Test
    public void meTabCountsUpToTheTotalAndOpensEveryList() {
        String token = user(PHONE, 0);
        registerByApi("13800000002", StubServer.user(PHONE).getString("inviteCode"));    // a reward of 10.00
        recharge(token, 20000);
        post("buy", token, "trustId", "1001", "pAmount", "10000");                   // 425.00 of interest to come
        post("setting_set_pay_pwd", token, "paypwd", PAY_PWD);
        ShadowChoreographer.setPaused(true);    // animation frames come only as the clock goes on
        View me = openMeTab();
        waitFor("the balance", () -> {
            // a frame at a time: a layout pass waiting for its frame holds the replies back
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return text(me, R.id.tv_yue).equals("10010.00");
        });
        assertEquals("425.00", text(me, R.id.tv_daishou));
        assertEquals("10.00", text(me, R.id.tv_leiji));
        // between records whether any frame showed a value strictly between 0 and the total. A
        // jump straight to 20435.00 would therefore never satisfy the wait.
        boolean[] between = {false};
        waitFor("the count up to the total", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            float shown = Float.parseFloat(text(me, R.id.tv_qian));
            between[0] |= shown > 0 && shown < 20435;
            return between[0] && text(me, R.id.tv_qian).equals("20435.00");
        });
        ShadowChoreographer.setPaused(false);   // frames as usual again, and the one pending is run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // ids and screens are parallel arrays: a tap on ids[i] must start screens[i], and rl_jl
        // also passes MY_YOUHUIJUAN as its TYPE extra.
        int[] ids = {R.id.rl_daishou, R.id.rl_leiji, R.id.btn_chongzhi, R.id.rl_zc, R.id.rl_mt, R.id.rl_myzc,
                R.id.rl_jy, R.id.rl_jl, R.id.rl_haoyou};
        Class<?>[] screens = {ExpectEarningsActivity.class, AccumulateEarningsActivity.class, PayActivity.class,
                TotalAssetActivity.class, MyMotouActivity.class, MyAssetActivity.class, DealsActivity.class,
                WebViewActivity.class, InvitationActivity.class};
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < ids.length; i++) {
            me.findViewById(ids[i]).performClick();
            Intent in = started(screens[i]);
            if (ids[i] == R.id.rl_jl) {
                assertEquals(URLHelper.MY_YOUHUIJUAN, in.getStringExtra("TYPE"));
            }
        }
        me.findViewById(R.id.rl_more).performClick();
        waitForToast("敬请期待");
        // the card bound by the recharge has no bank branch
        me.findViewById(R.id.btn_tixian).performClick();
        waitForToast("请先通过PC端补充开户行信息后再操作。");
        // The refused withdrawal starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Each tap of 提现 goes to the first step still missing: verification, then the pay password,
     * then a bound card. Only when all three are done does it open DrawMoneyActivity, so the steps
     * are completed in that order.
     */
    @Test
    public void withdrawSendsToEachMissingStepInTurn() {
        String token = signedIn(PHONE);
        View me = openMeTab();
        me.findViewById(R.id.btn_tixian).performClick();
        Setting_Authentication_Activity auth = next(Setting_Authentication_Activity.class);
        verify(auth);
        assertEquals("恭喜您实名认证成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        me.findViewById(R.id.btn_tixian).performClick();
        Setting_Update_PWD_Activity pwd = next(Setting_Update_PWD_Activity.class);
        assertEquals("设置交易密码", text(pwd, R.id.tv_center));
        type(pwd, R.id.mNewPassWord, PAY_PWD);
        type(pwd, R.id.mQuestionPassWord, PAY_PWD);
        pwd.findViewById(R.id.but_finish).performClick();
        waitFor("the pay password", () -> PAY_PWD.equals(StubServer.user(PHONE).getString("payPwd")));

        me.findViewById(R.id.btn_tixian).performClick();
        waitForToast("您未绑卡，请先去充值绑定银行卡");
        // This card has a branch, which the withdrawal also requires.
        bindCard(token, "北京分行营业部");
        me.findViewById(R.id.btn_tixian).performClick();
        next(DrawMoneyActivity.class);
    }

    /**
     * Each round taps 提现 and leaves for 首页 while the withdrawal's replies are held. The results
     * still show after the tab is gone: first the no-card toast, then, with a card bound,
     * DrawMoneyActivity. Last, an expired token makes the tab's held replies start LoginActivity.
     */
    @Test
    public void repliesThatComeAfterTheMeTabIsLeftStillOpenTheirScreens() {
        String token = user(PHONE, 0);
        post("setting_set_pay_pwd", token, "paypwd", PAY_PWD);
        View me = openMeTab();
        waitFor("the balance", () -> text(me, R.id.tv_yue).equals("0.00"));
        withdrawThenLeave(me);
        waitForToast("您未绑卡，请先去充值绑定银行卡");
        bindCard(token, "北京分行营业部");
        // m_me goes back to the 我 tab of the same MainActivity before the second round.
        me.findViewById(R.id.m_me).performClick();
        withdrawThenLeave(me);
        started(DrawMoneyActivity.class);

        SPUtils.put("TOKEN", "expired");
        synchronized (ReflectionHelpers.getStaticField(StubServer.class, "LOCK")) {    // the tab's replies wait
            openMeTab().findViewById(R.id.m_invest).performClick();    // (首页 is the first MainActivity's)
        }
        started(LoginActivity.class);
    }

    /** Taps 提现 and leaves the 我 tab for 首页 before any reply of the withdrawal's checks. */
    private static void withdrawThenLeave(View me) {
        // Both taps run inside the lock, so no reply can be handled between them.
        synchronized (ReflectionHelpers.getStaticField(StubServer.class, "LOCK")) {
            me.findViewById(R.id.btn_tixian).performClick();
            me.findViewById(R.id.m_home).performClick();
        }
    }

    /**
     * For a new card the order opens AuthActivity and PayActivity finishes. The unpaid order ends
     * with 支付未完成, and the balance stays 0.
     */
    @Test
    public void rechargeWithANewCardMakesAnOrderThatStaysUnpaid() {
        user(PHONE, 0);
        PayActivity pay = launch(PayActivity.class);
        waitFor("the card form", () -> pay.findViewById(R.id.pay_weibangding).getVisibility() == View.VISIBLE);
        pickBank(pay, "中国工商银行");
        assertEquals("中国工商银行", text(pay, R.id.touzi_bank_name));
        type(pay, R.id.touzi_bank_num, CARD);
        type(pay, R.id.touzi_bank_money, "100.456");
        // The field keeps two decimals of 100.456 by cutting, giving 100.45, not 100.46.
        assertEquals("100.45", text(pay, R.id.touzi_bank_money));
        pay.findViewById(R.id.noneBankNext).performClick();
        AuthActivity auth = next(AuthActivity.class);
        assertTrue(pay.isFinishing());
        assertEquals("充值金额: 100.45元", text(auth, R.id.pay_money));
        waitForToast("支付未完成");
        assertTrue(auth.isFinishing());
        assertEquals(0.0, StubServer.user(PHONE).getDoubleValue("balance"), 0);
    }

    /**
     * 50 recharged beforehand plus 100 paid now makes 150.
     */
    @Test
    public void aPaidRechargeOfTheBoundCardRaisesTheBalance() {
        String token = user(PHONE, 0);
        bindCard(token, "北京分行营业部");
        recharge(token, 50);
        PayActivity pay = launch(PayActivity.class);
        waitFor("the bound card", () -> pay.findViewById(R.id.pay_bangding).getVisibility() == View.VISIBLE);
        assertEquals("50.00", text(pay, R.id.pay_total_money));
        // The bound card shows only its first four and last four digits.
        assertEquals("6222***********3445", text(pay, R.id.pay_bangding_bank_num));
        type(pay, R.id.pay_bangding_bank_money, "100");
        // The flag makes this payment succeed. finally clears it, so other tests see unpaid orders
        // even when an assertion fails.
        SecurePayer.setPaidForTest(true);
        try {
            pay.findViewById(R.id.pay_bangding_bank_next).performClick();
            next(AuthActivity.class);
            Pay_ChongZhi_Ok_Activity ok = next(Pay_ChongZhi_Ok_Activity.class);
            assertEquals("100.00元", text(ok, R.id.pay_money));
        } finally {
            SecurePayer.setPaidForTest(false);
        }
        assertEquals(150.0, StubServer.user(PHONE).getDoubleValue("balance"), 0);
    }

    /**
     * The signedIn user is not verified. The amount check comes first, so 0 is refused as below
     * 0.01, then 100 is refused for the missing verification. 中国邮政储蓄银行 then swaps the card form
     * for the unsupported-card panel.
     */
    @Test
    public void rechargeRefusesATinyAmountAnUnverifiedUserAndAnUnsupportedCard() {
        signedIn(PHONE);
        PayActivity pay = launch(PayActivity.class);
        waitFor("the card form", () -> pay.findViewById(R.id.pay_weibangding).getVisibility() == View.VISIBLE);
        pickBank(pay, "中国工商银行");
        type(pay, R.id.touzi_bank_num, CARD);
        type(pay, R.id.touzi_bank_money, "0");
        pay.findViewById(R.id.noneBankNext).performClick();
        waitForToast("充值钱数至少为0.01元");
        type(pay, R.id.touzi_bank_money, "100");
        pay.findViewById(R.id.noneBankNext).performClick();
        waitForToast("没通过实名认证");

        pickBank(pay, "中国邮政储蓄银行");
        pay.findViewById(R.id.noneBankNext).performClick();
        waitFor("the unsupported-card panel", () -> pay.findViewById(R.id.cannotPay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pay.findViewById(R.id.pay_weibangding).getVisibility());
        assertEquals("6222***********3445", text(pay, R.id.pay_cantpay_bank_num));
        assertTrue(text(pay, R.id.pay_cantpay_tishi).contains("您当前绑定卡（尾号3445）不支持连连"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The fee is 2.00, so withdrawing 50 delivers 48.00 and the balance drops from 200 to 150.
     */
    @Test
    public void withdrawalWithTheSmsCodeShowsWhatArrives() {
        DrawMoneyActivity draw = withdrawalScreen();
        assertEquals("2.00元", text(draw, R.id.tv_cost_money));
        assertEquals("中国工商银行", text(draw, R.id.tv_bank_name));
        assertEquals(CARD, text(draw, R.id.tv_bank_card_number));
        type(draw, R.id.et_tixianjine, "50");
        assertEquals("48.00元", text(draw, R.id.tv_tixian_money));
        View getCode = draw.findViewById(R.id.tv_get_code);
        getCode.performClick();
        waitForToast("发送成功");
        assertFalse(getCode.isEnabled());
        // Once a code is sent the button is disabled and counts down; after one second it reads
        // 60s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("60s", text(draw, R.id.tv_get_code));
        type(draw, R.id.et_pay_pwd, PAY_PWD);
        // The code typed is the last one the stub server sent to PHONE.
        type(draw, R.id.et_code, StubServer.lastSmsCode(PHONE));
        draw.findViewById(R.id.btn_my_withdraw_sure).performClick();
        DrawMoneySuccessActivity done = next(DrawMoneySuccessActivity.class);
        assertEquals("50.00元", text(done, R.id.tv_money));
        assertEquals("2.00元", text(done, R.id.tv_cost));
        assertEquals("48.00元", text(done, R.id.tv_current));
        assertEquals(150.0, StubServer.user(PHONE).getDoubleValue("balance"), 0);
    }

    /**
     * 2 only equals the 2.00 fee, so it is refused. A wrong code and then a wrong password are
     * each refused, and the balance stays at 200.
     */
    @Test
    public void withdrawalRefusesAnAmountNotAboveTheFeeAWrongCodeAndAWrongPassword() {
        DrawMoneyActivity draw = withdrawalScreen();
        View sure = draw.findViewById(R.id.btn_my_withdraw_sure);
        type(draw, R.id.et_tixianjine, "2");
        sure.performClick();
        waitForToast("提现金额需大于手续费");
        type(draw, R.id.et_tixianjine, "50");
        type(draw, R.id.et_pay_pwd, PAY_PWD);
        type(draw, R.id.et_code, "12345x");
        sure.performClick();
        waitForToast("验证码错误");
        draw.findViewById(R.id.tv_get_code).performClick();
        waitForToast("发送成功");
        type(draw, R.id.et_code, StubServer.lastSmsCode(PHONE));
        type(draw, R.id.et_pay_pwd, "wrong666");
        sure.performClick();
        waitForToast("交易密码错误");
        assertEquals(200.0, StubServer.user(PHONE).getDoubleValue("balance"), 0);
    }

    /**
     * The screen still shows 200.00 after 100 is withdrawn through posts. The server checks 150
     * against the real 100, refuses it and keeps the screen open.
     */
    @Test
    public void aWithdrawalTheServerRefusesShowsWhyAndStays() {
        DrawMoneyActivity draw = withdrawalScreen();
        String token = (String) SPUtils.get("TOKEN", "");
        // 100.00 is taken out elsewhere after the screen showed 200.00
        post("my_withdraw_code", token);
        post("my_withdraw_sure", token, "balance", "100", "payPwd", PAY_PWD, "verifyCode", StubServer.lastSmsCode(PHONE));
        draw.findViewById(R.id.tv_get_code).performClick();
        waitForToast("发送成功");
        type(draw, R.id.et_tixianjine, "150");
        type(draw, R.id.et_pay_pwd, PAY_PWD);
        type(draw, R.id.et_code, StubServer.lastSmsCode(PHONE));
        draw.findViewById(R.id.btn_my_withdraw_sure).performClick();
        waitForToast("提现金额不能大于可用余额");
        assertFalse(draw.isFinishing());
        assertEquals(100.0, StubServer.user(PHONE).getDoubleValue("balance"), 0);
    }

    /**
     * 61 seconds run out the countdown, bringing back 免费获取 and re-enabling the button. A second
     * tap starts again from 60s.
     */
    @Test
    public void theCodeCountdownStartsAgainFrom60() {
        DrawMoneyActivity draw = withdrawalScreen();
        View getCode = draw.findViewById(R.id.tv_get_code);
        getCode.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("免费获取", text(draw, R.id.tv_get_code));
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("60s", text(draw, R.id.tv_get_code));
        // both taps sent a code, and no reply is left to toast in the next test
        waitFor("both codes sent", () -> ShadowToast.shownToastCount() == 2);
    }

    // ---------------------------------------------------------------- helpers

    private View openMeTab() {
        // Set before the launch so the new MainActivity opens on index 3, the 我 tab. The decor
        // view lets callers find the tab's views by id.
        Constant.Current_Index = 3;
        return launch(MainActivity.class).getWindow().getDecorView();
    }

    /** A verified user with a pay password, a card with its bank branch and 200.00 yuan, on the withdrawal screen. */
    private DrawMoneyActivity withdrawalScreen() {
        String token = user(PHONE, 0);
        post("setting_set_pay_pwd", token, "paypwd", PAY_PWD);
        bindCard(token, "北京分行营业部");
        recharge(token, 200);
        DrawMoneyActivity draw = launch(DrawMoneyActivity.class);
        waitFor("the withdrawal info", () -> text(draw, R.id.tv_yue).equals("200.00元"));
        return draw;
    }

    /**
     * Clicks every list item equal to bank. If none matches, nothing is clicked and the form keeps
     * its previous bank.
     */
    private static void pickBank(PayActivity pay, String bank) {
        Application app = RuntimeEnvironment.getApplication();
        // the form loads the bank names as it shows; a tap then opens the list
        waitFor("the bank names", () -> !((List<?>) ReflectionHelpers.getField(pay, "bNames")).isEmpty());
        pay.findViewById(R.id.get_bankInfo).performClick();
        // The popup must already be showing right after the tap, without any wait.
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (bank.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
    }

    /**
     * Requests an SMS code first, so lastSmsCode returns the code the bind request needs. The card
     * is always CARD at 中国工商银行 with PHONE as the reserve phone, and only the branch varies.
     */
    static void bindCard(String token, String branch) {
        post("user_get_msm_code_for_bind_bank", token, "phone", PHONE);
        post("setting_bank_card_bind", token, "bankId", "01020000", "bankCardNum", CARD, "openingBank", "中国工商银行",
                "bankBranch", branch, "reservePhone", PHONE, "code", StubServer.lastSmsCode(PHONE));
    }
}
