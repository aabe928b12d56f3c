/*
 * Drives the account screens against a stub server: registration, password reset and login. It
 * checks the texts shown, the toasts, the stored token and username, and which activity starts
 * next. The static login and signIn helpers are reused by other tests to reach a logged-in state;
 * they depend on register storing the user on the stub server and on clearing the stored token
 * before logging in.
 */
package com.eldalia.zichanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldalia.zichanjia.activity.LoginActivity;
import com.eldalia.zichanjia.activity.OKActivity;
import com.eldalia.zichanjia.activity.RegistActivity_one;
import com.eldalia.zichanjia.activity.ResetPwdActivity;
import com.eldalia.zichanjia.activity.SetGestureActivity;
import com.eldalia.zichanjia.activity.Setting_Authentication_Activity;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** Login, registration and password reset (LoginActivity, RegistActivity_one, ResetPwdActivity, OKActivity). */
public class AccountTest extends AppTest {

    /**
     * One account is used throughout; its password is 8 characters long, within the 6-16 rule
     * checked below.
     */
    static final String PHONE = "13800000001", PWD = "abc12345";

    // ---- helpers shared with SecurityTest

    static LoginActivity login(String phone, String pwd) {
        LoginActivity l = launch(LoginActivity.class);
        type(l, R.id.regist_name, phone);
        type(l, R.id.regist_pwd, pwd);
        click(l, R.id.but_finish);
        return l;
    }

    /** A registered user logged in through LoginActivity (not yet verified). */
    static void signIn() {
        register(PHONE, PWD);
        // Registration leaves a token behind (see the registration test), so it is removed before
        // logging in.
        SPUtils.remove("TOKEN");
        login(PHONE, PWD);
        started(Setting_Authentication_Activity.class);
    }

    // ---- tests

    @Test
    public void registrationOpensItsSuccessScreenThenTheRealNameForm() {
        Constant.GESTURE_TYPE = 2;     // left so by gesture screens: must not turn this into the reset form
        click(launch(LoginActivity.class), R.id.but_regist);
        submitWithCode(next(RegistActivity_one.class), PHONE, PWD);
        OKActivity ok = next(OKActivity.class);
        assertEquals("注册", text(ok, R.id.tv_center));
        assertEquals("恭喜您注册成功!", text(ok, R.id.textView2));
        // The stub server keeps the registered password as it was sent.
        assertEquals(PWD, StubServer.user(PHONE).getString("pwd"));
        assertFalse(((String) SPUtils.get("TOKEN", "")).isEmpty());
        // Five simulated seconds run the success screen's countdown to 0s, after which the screen
        // opens the real-name form by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("0s", text(ok, R.id.seconds));
        started(Setting_Authentication_Activity.class);

        // the button goes at once, and the countdown no longer does
        OKActivity ok2 = launch(OKActivity.class);
        click(ok2, R.id.but_finish);
        started(Setting_Authentication_Activity.class);
        assertTrue(ok2.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five more seconds start nothing, so using the button stopped the countdown.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void aResetPasswordIsTheOneLoginTakes() {
        register(PHONE, PWD);
        SPUtils.remove("TOKEN");
        click(launch(LoginActivity.class), R.id.but_forget);
        ResetPwdActivity r = next(ResetPwdActivity.class);
        assertEquals("重置登录密码", text(r, R.id.tv_center));
        submitWithCode(r, PHONE, "newpass88");
        OKActivity ok = next(OKActivity.class);
        assertEquals("登录密码重置成功!", text(ok, R.id.textView2));
        // Here the success screen's button leads back to login instead of to the real-name form.
        assertEquals("立即登录", text(ok, R.id.but_finish));
        click(ok, R.id.but_finish);
        LoginActivity l = next(LoginActivity.class);
        type(l, R.id.regist_name, PHONE);
        type(l, R.id.regist_pwd, "newpass88");
        click(l, R.id.but_finish);
        started(Setting_Authentication_Activity.class);
    }

    @Test
    public void loginStoresTheTokenAndTheRealNameCheckPicksTheNextScreen() {
        register(PHONE, PWD);
        SPUtils.remove("TOKEN");
        // The toast count starts at zero, so the later check sees only toasts from this login.
        ShadowToast.reset();
        LoginActivity l = login(PHONE, PWD);
        Setting_Authentication_Activity form = next(Setting_Authentication_Activity.class);
        assertFalse(((String) SPUtils.get("TOKEN", "")).isEmpty());
        assertEquals(PHONE, SPUtils.get("USERNAME", ""));
        // Login also starts ScreenOnService, which is read here as the next started service.
        assertEquals(ScreenOnService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(l.isFinishing());
        // the login reply itself is not read as the real-name check's (it would toast "成功")
        assertEquals(0, ShadowToast.shownToastCount());

        // After the real-name check passes, a fresh login with GESTURE_TYPE at -1 must open
        // SetGestureActivity and leave GESTURE_TYPE at 2.
        verify(form);
        SPUtils.remove("TOKEN");
        Constant.GESTURE_TYPE = -1;
        login(PHONE, PWD);
        started(SetGestureActivity.class);
        assertEquals(2, Constant.GESTURE_TYPE);
    }

    @Test
    public void loginRefusesEmptyFieldsShowsTheServersMessageAndRemembersTheUser() {
        register(PHONE, PWD);
        SPUtils.remove("TOKEN");
        LoginActivity l = launch(LoginActivity.class);
        // The login screen opens with the registered phone number already filled in.
        assertEquals(PHONE, text(l, R.id.regist_name));
        type(l, R.id.regist_name, "");
        click(l, R.id.but_finish);
        // The checks run in this order: empty name, empty password, a length of 3 (outside 6-16),
        // then the server's wrong-password reply.
        waitForToast("用户名不能为空");
        type(l, R.id.regist_name, PHONE);
        click(l, R.id.but_finish);
        waitForToast("密码不能为空");
        type(l, R.id.regist_pwd, "abc");
        click(l, R.id.but_finish);
        waitForToast("登录密码长度必须为6-16位");
        type(l, R.id.regist_pwd, "wrong123");
        click(l, R.id.but_finish);
        waitForToast("用户名密码不正确");
        // None of the failed attempts starts a screen or stores a token.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("", SPUtils.get("TOKEN", ""));

        // Toggling the checkbox makes the next login screen open with an empty name field.
        click(l, R.id.checkBox);
        assertEquals("", text(launch(LoginActivity.class), R.id.regist_name));
    }
}
