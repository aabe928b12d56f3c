/*
 * Walks the settings screens as a user would, with Robolectric activities talking to StubServer,
 * and checks each outcome in three places: the screen (toasts, dialogs, texts), what the app keeps
 * through SPUtils, and the user record StubServer holds. Sign-in comes from AccountTest, and most
 * flows go from SettingActivity to a child screen picked up with next(). The gesture tests drive
 * the 3×3 lock with draw(), which turns a digit key into one touch stroke, and use foreground()
 * with an ActivityController to send the app to the background and back. Tests set the static
 * Constant fields they depend on before building any activity.
 */
package com.eldalia.zichanjia;

import static com.eldalia.zichanjia.AccountTest.PHONE;
import static com.eldalia.zichanjia.AccountTest.PWD;
import static com.eldalia.zichanjia.AccountTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Switch;

import com.alibaba.fastjson.JSONObject;
import com.eldalia.zichanjia.activity.Authentication_Activity;
import com.eldalia.zichanjia.activity.MainActivity;
import com.eldalia.zichanjia.activity.SetGestureActivity;
import com.eldalia.zichanjia.activity.SettingActivity;
import com.eldalia.zichanjia.activity.Setting_Authentication_Activity;
import com.eldalia.zichanjia.activity.Setting_Bank_Activity;
import com.eldalia.zichanjia.activity.Setting_Bank_Add_Activity;
import com.eldalia.zichanjia.activity.Setting_Update_Gesture_Activity;
import com.eldalia.zichanjia.activity.Setting_Update_PWD_Activity;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.view.gesturelock.GestureLockView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import stubserver.StubServer;

/** Settings: logout, login and pay passwords, real-name check, gesture lock, bank card. */
public class SecurityTest extends AppTest {

    /**
     * The Robolectric application, used to read started and stopped services, popup windows and
     * the activity manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Draws the key (digits 0-8, row by row) on the 3x3 lock in one stroke. */
    private static void draw(GestureLockView gv, String key) {
        // The lock is taken as a square of three cells on the view's shorter side, centred: on a
        // 900×1200 view the cell is 300 and the grid starts at x0 = 0, y0 = 150.
        float cell = Math.min(gv.getWidth(), gv.getHeight()) / 3f;
        // A view that has not been laid out has zero size and would put every touch at one point,
        // so the stroke is refused then.
        assertTrue(cell > 0);
        float x0 = (gv.getWidth() - 3 * cell) / 2, y0 = (gv.getHeight() - 3 * cell) / 2;
        long t = SystemClock.uptimeMillis();
        for (int n = 0; n < key.length(); n++) {
            int i = key.charAt(n) - '0';
            // Digit i sits in column i % 3 and row i / 3 and is touched at its cell's centre; in
            // the 900×1200 example, 4 is column 1, row 1, so x = 450, y = 600.
            float x = x0 + cell * (i % 3 + 0.5f), y = y0 + cell * (i / 3 + 0.5f);
            // The first digit starts the stroke with DOWN and each later one adds a MOVE; all
            // events carry the same time t.
            gv.dispatchTouchEvent(MotionEvent.obtain(t, t, n == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // UP is sent at the last digit's point to end the stroke, so a one-digit key still
            // gets DOWN then UP, and an empty key sends no event.
            if (n == key.length() - 1) {
                gv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static GestureLockView lock(SetGestureActivity a) {
        return a.findViewById(R.id.gv);
    }

    private void foreground(boolean on) {
        // The shadowed ActivityManager then reports just this one process for the app's package,
        // foreground or cached, to any code that asks which processes are running.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        p.importance = on ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }

    @Test
    public void logoutStopsTheServiceAndDropsTheToken() throws Exception {
        signIn();
        SettingActivity s = launch(SettingActivity.class);
        // The phone number appears only once the settings screen's reply is in, so logout is
        // pressed on a ready screen.
        waitFor("the phone", () -> PHONE.equals(text(s, R.id.tv_un)));
        click(s, R.id.but_finish);
        started(MainActivity.class);
        waitForToast("成功退出登录");
        // Logout is checked by its effects: the token in SPUtils is emptied and the next stopped
        // service Robolectric recorded is ScreenOnService.
        assertEquals("", SPUtils.get("TOKEN", ""));
        assertEquals(ScreenOnService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    @Test
    public void changingTheLoginPasswordLogsOutWithoutSendingThePasswords() throws Exception {
        signIn();
        // Read before the change so the parameters of the later logout request can be compared
        // with the session's token.
        String token = (String) SPUtils.get("TOKEN", "");
        SettingActivity s = launch(SettingActivity.class);
        click(s, R.id.mUpdatePassWord);
        Setting_Update_PWD_Activity p = next(Setting_Update_PWD_Activity.class);
        assertEquals("修改登录密码", text(p, R.id.tv_center));
        type(p, R.id.mOldPassWord, PWD);
        type(p, R.id.mNewPassWord, "newpass88");
        // Each try fixes one field and keeps the rest as typed: first the new passwords differ and
        // are refused on screen, then the old one is wrong and the server refuses it, and only the
        // third try goes through.
        type(p, R.id.mQuestionPassWord, "newpass89");
        click(p, R.id.but_finish);
        waitForToast("两次新密码不一致");
        type(p, R.id.mOldPassWord, "wrong123");
        type(p, R.id.mQuestionPassWord, "newpass88");
        click(p, R.id.but_finish);
        waitForToast("原密码错误");
        type(p, R.id.mOldPassWord, PWD);
        click(p, R.id.but_finish);
        Dialog ok = dialogWith("恭喜您登录密码修改成功！请重新登录");
        assertEquals("newpass88", StubServer.user(PHONE).getString("pwd"));
        // the logout request that followed carried the token only
        Field sent = BaseActivity.class.getDeclaredField("map");
        sent.setAccessible(true);
        assertEquals(Collections.singletonMap("token", token), sent.get(null));
        assertEquals("", SPUtils.get("TOKEN", ""));
        assertEquals(ScreenOnService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        ok.findViewById(R.id.settings_close).performClick();
        started(MainActivity.class);
        assertTrue(s.isFinishing());
    }

    @Test
    public void thePayPasswordIsSetFirstThenChanged() {
        signIn();
        SettingActivity s = launch(SettingActivity.class);
        click(s, R.id.mZFMM);
        Setting_Update_PWD_Activity p = next(Setting_Update_PWD_Activity.class);
        assertEquals("设置交易密码", text(p, R.id.tv_center));
        // On first setting there is no old pay password, so the old-password row is hidden and the
        // title reads 设置交易密码.
        assertEquals(View.GONE, p.findViewById(R.id.ll_old).getVisibility());
        type(p, R.id.mNewPassWord, "pay12345");
        type(p, R.id.mQuestionPassWord, "pay12346");
        click(p, R.id.but_finish);
        waitForToast("两次密码不一致");
        type(p, R.id.mQuestionPassWord, "pay12345");
        click(p, R.id.but_finish);
        dialogWith("恭喜您交易密码设置成功！");
        assertEquals("pay12345", StubServer.user(PHONE).getString("payPwd"));

        // A second visit from the same settings screen finds a pay password on the server, so the
        // screen asks for the old one under the title 修改交易密码.
        click(s, R.id.mZFMM);
        p = next(Setting_Update_PWD_Activity.class);
        assertEquals("修改交易密码", text(p, R.id.tv_center));
        type(p, R.id.mOldPassWord, "wrong999");
        type(p, R.id.mNewPassWord, "pay54321");
        type(p, R.id.mQuestionPassWord, "pay54321");
        click(p, R.id.but_finish);
        waitForToast("原交易密码错误");
        type(p, R.id.mOldPassWord, "pay12345");
        click(p, R.id.but_finish);
        dialogWith("恭喜您交易密码修改成功！");
        assertEquals("pay54321", StubServer.user(PHONE).getString("payPwd"));
    }

    @Test
    public void anUnverifiedUserEntersNameAndIdThenSeesThem() {
        signIn();
        SettingActivity s = launch(SettingActivity.class);
        click(s, R.id.mSMRZ);
        Setting_Authentication_Activity a = next(Setting_Authentication_Activity.class);
        click(a, R.id.but_finish);
        waitForToast("请输入姓名");
        // The name is checked before the id number, so the empty form is refused for the name, and
        // a 16-digit number is then refused on its format.
        type(a, R.id.au_name, "张三");
        type(a, R.id.au_idcard_num, "1101051949123100");
        click(a, R.id.but_finish);
        waitForToast("身份证号码格式错误");
        type(a, R.id.au_idcard_num, "110105194912310021");
        click(a, R.id.but_finish);
        waitForToast("身份验证失败，请您核实身份信息是否正确。");
        // After the server's refusal, the dialog from verify(a) is answered with its negative
        // button; the test then expects the gesture setup screen, GESTURE_TYPE 2, this screen
        // finishing and the name saved on the server.
        press(verify(a), DialogInterface.BUTTON_NEGATIVE);
        started(SetGestureActivity.class);
        assertEquals(2, Constant.GESTURE_TYPE);
        assertTrue(a.isFinishing());
        assertEquals("张三", StubServer.user(PHONE).getString("realName"));

        click(s, R.id.mSMRZ);
        // The second visit opens Authentication_Activity instead, whose fields fill in once its
        // reply arrives.
        Authentication_Activity shown = next(Authentication_Activity.class);
        waitFor("the name", () -> "张三".equals(text(shown, R.id.au_name)));
        assertEquals("11010519491231002X", text(shown, R.id.tv_idcard_num));
    }

    @Test
    public void aGestureDrawnTwiceLocksTheAppWhenItComesBack() {
        // Constant fields are static and outlive a test, so the gesture flag is set before the
        // controller builds the settings screen.
        Constant.CAN_SHOWE_GESTURE = false;
        // The controller is kept so that the screen's lifecycle can be driven by hand later.
        ActivityController<Setting_Update_Gesture_Activity> c = Robolectric.buildActivity(Setting_Update_Gesture_Activity.class).setup();
        Setting_Update_Gesture_Activity g = c.get();
        Switch sw = g.findViewById(R.id.mCloseGS);
        assertFalse(sw.isChecked());
        sw.performClick();
        SetGestureActivity set = next(SetGestureActivity.class);
        assertEquals("设置手势密码", text(set, R.id.tv_center));
        draw(lock(set), "0124");
        assertEquals("请再次输入新手势密码", text(set, R.id.pwd_content));
        // the first drawing is not kept before it is confirmed
        assertEquals("", SPUtils.get("gesture_pwd", ""));
        assertFalse((Boolean) SPUtils.get("IS_GESTURE_OPEN", false));
        // A different second drawing is refused but the first is kept: the third drawing, equal to
        // the first, completes the setup.
        draw(lock(set), "0125");
        assertEquals("两次手势密码不一致", text(set, R.id.pwd_content));
        draw(lock(set), "0124");
        press(dialogWith("手势密码设置成功"), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(set.isFinishing());
        // Robolectric does not hand the finished screen's result back to g, so it is passed on
        // with receiveResult using the code and intent the set screen recorded.
        shadowOf(g).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        assertTrue(sw.isChecked());
        assertEquals(View.VISIBLE, g.findViewById(R.id.show_item).getVisibility());
        assertEquals("0124", SPUtils.get("gesture_pwd", ""));

        // to the background and back: the lock asks for the gesture
        foreground(false);
        c.pause().stop();
        foreground(true);
        c.restart().resume();
        Intent asked = started(SetGestureActivity.class);
        assertEquals("登录请解开手势密码", asked.getStringExtra("data"));
        // The lock now covers the settings screen, so g is stopped again while the unlock screen
        // is built from the intent it was asked with.
        c.pause().stop();
        SetGestureActivity unlock = Robolectric.buildActivity(SetGestureActivity.class, asked).setup().get();
        assertEquals("登录", text(unlock, R.id.tv_center));
        // Back leaves the lock screen open; only the right gesture finishes it.
        unlock.onBackPressed();
        assertFalse(unlock.isFinishing());
        draw(lock(unlock), "0125");
        assertEquals("手势密码不正确", text(unlock, R.id.pwd_content));
        draw(lock(unlock), "0124");
        assertTrue(unlock.isFinishing());
        // Resuming g after unlocking starts no new lock screen, so one unlock is enough for this
        // return.
        c.restart().resume();
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void theGestureIsChangedThenTurnedOff() {
        Constant.CAN_SHOWE_GESTURE = false;
        // The gesture is stored as already on, so the visit below must not start the setup screen.
        SPUtils.put("gesture_pwd", "0124");
        SPUtils.put("IS_GESTURE_OPEN", true);
        Setting_Update_Gesture_Activity g = launch(Setting_Update_Gesture_Activity.class);
        // a visit with the lock on does not ask for a new gesture
        assertNull(shadowOf(app).peekNextStartedActivity());
        Switch sw = g.findViewById(R.id.mCloseGS);
        assertTrue(sw.isChecked());
        click(g, R.id.show_item);
        SetGestureActivity m = next(SetGestureActivity.class);
        assertEquals("修改手势密码", text(m, R.id.tv_center));
        // Changing first asks for the current gesture and refuses a wrong one, then takes the new
        // one twice as a first setup does.
        draw(lock(m), "0125");
        assertEquals("原手势密码不正确", text(m, R.id.pwd_content));
        draw(lock(m), "0124");
        assertEquals("请输入新手势密码", text(m, R.id.pwd_content));
        draw(lock(m), "3678");
        draw(lock(m), "3678");
        press(dialogWith("手势密码设置成功"), DialogInterface.BUTTON_NEGATIVE);
        started(MainActivity.class);
        assertEquals("3678", SPUtils.get("gesture_pwd", ""));

        // Turning the switch off clears both stored values, hides the change row and relabels the
        // switch.
        sw.performClick();
        assertFalse((Boolean) SPUtils.get("IS_GESTURE_OPEN", true));
        assertEquals("", SPUtils.get("gesture_pwd", ""));
        assertEquals(View.GONE, g.findViewById(R.id.show_item).getVisibility());
        assertEquals("开启手势密码", text(g, R.id.mCloseGes_tv));
    }

    @Test
    public void aBankCardIsPickedCodedBoundAndShown() {
        signIn();
        Constant.Current_Index = 3;
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.func);
        SettingActivity settings = next(SettingActivity.class);
        click(settings, R.id.mYHK);
        Setting_Bank_Activity none = next(Setting_Bank_Activity.class);
        // With no card bound the bank screen shows its add view.
        assertEquals(View.VISIBLE, none.findViewById(R.id.bank_add).getVisibility());
        click(none, R.id.but_finish);
        Setting_Bank_Add_Activity add = next(Setting_Bank_Add_Activity.class);
        // An empty form is refused on the bank first, before any other field.
        click(add, R.id.but_finish);
        waitForToast("所属银行不能为空");

        click(add, R.id.linearLayout1);
        // The bank list comes up in a PopupWindow whose content view is the ListView itself; its
        // 15 names arrive with a reply, hence the wait.
        PopupWindow banks = shadowOf(app).getLatestPopupWindow();
        ListView list = (ListView) banks.getContentView();
        waitFor("the bank names", () -> list.getAdapter().getCount() == 15);
        // Item 0 is chosen with a null view, and its bank name goes into mCard.
        list.performItemClick(null, 0, 0);
        assertEquals("中国工商银行", text(add, R.id.mCard));

        // the province reply was read as provinces: the first tap opens the picker
        click(add, R.id.mPressProvince);
        // The picker is found by its district spinner; the districts come with a further reply, so
        // its two entries are awaited before the first choices are confirmed.
        Dialog picker = dialog("the area picker", d -> d.findViewById(R.id.customer_card_bank_d) != null);
        Spinner districts = picker.findViewById(R.id.customer_card_bank_d);
        waitFor("the districts", () -> districts.getAdapter() != null && districts.getAdapter().getCount() == 2);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("北京市-北京市-东城区", text(add, R.id.mProvince_city));

        type(add, R.id.mWangDian, "东城支行");
        type(add, R.id.mBankCode, "6222020200112233445");
        type(add, R.id.mPhoneCode, PHONE);
        click(add, R.id.mGetCode);
        waitForToast("验证码发送成功");
        // Idling 62 seconds on the main looper runs past the 60-second countdown, after which the
        // button reads 获取验证码 again and can be pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertEquals("获取验证码", text(add, R.id.mGetCode));
        // The earlier success toast is cleared so that the next wait can match only the toast of
        // the second request.
        ShadowToast.reset();
        click(add, R.id.mGetCode);
        waitForToast("验证码发送成功");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("60s", text(add, R.id.mGetCode));   // a second countdown starts at 60 too

        // the district deleted by hand: the form is still sent (and refused here for a mistyped code)
        type(add, R.id.mProvince_city, "北京市-北京市");
        type(add, R.id.mCode, StubServer.lastSmsCode(PHONE) + "0");
        click(add, R.id.but_finish);
        waitForToast("验证码输入不正确");
        // Both fields are restored, the area with its district and the code StubServer last sent
        // to this phone, and the bind succeeds.
        type(add, R.id.mProvince_city, "北京市-北京市-东城区");
        type(add, R.id.mCode, StubServer.lastSmsCode(PHONE));
        click(add, R.id.but_finish);
        waitForToast("绑定成功");
        assertTrue(add.isFinishing());
        Setting_Bank_Activity shown = next(Setting_Bank_Activity.class);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.bank_show).getVisibility());
        assertEquals("6222020200112233445", text(shown, R.id.mBankName));
        assertEquals("中国工商银行", text(shown, R.id.mBankCode));
        // Opening the bank screen again from settings still shows the card, so it is read back
        // rather than carried over from the add screen.
        click(settings, R.id.mYHK);
        assertEquals("6222020200112233445", text(next(Setting_Bank_Activity.class), R.id.mBankName));
        // The server's card record holds codes for the bank and the area, not the names shown on
        // screen.
        JSONObject card = StubServer.user(PHONE).getJSONObject("card");
        assertEquals("01020000", card.getString("bankId"));
        assertEquals("110101", card.getString("countryNum"));
    }
}
