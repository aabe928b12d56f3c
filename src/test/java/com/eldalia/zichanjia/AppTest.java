package com.eldalia.zichanjia;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldalia.zichanjia.activity.MainActivity;
import com.eldalia.zichanjia.activity.OKActivity;
import com.eldalia.zichanjia.activity.RegistActivity_one;
import com.eldalia.zichanjia.activity.Setting_Authentication_Activity;
import com.eldalia.zichanjia.fragment.FragmentFactory;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.StubServer;

/**
 * Base of the job tests: the stub server runs in-process on a free port (the app finds it through
 * the setting zichanjia.server), fresh for each test; requests run on background threads, so the
 * tests run the main looper until what they wait for is there. Below that: the steps the tests
 * share (screens, dialogs, users made through the server's API).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The card the tests recharge with and bind, of 中国工商银行 (bank code 01020000). */
    static final String CARD = "6222020200112233445";

    static {
        // Port 0 lets the server pick a free port. The block runs when the class is first
        // initialised, so the property is set before any test builds an activity.
        System.setProperty("zichanjia.server", "http://127.0.0.1:" + StubServer.start(0) + "/");
    }

    /** A fresh start: the server's state, and none of another test's tabs, app-wide flags or file folders. */
    @Before
    public void freshStart() throws Exception {
        // Reset comes first: serverData() and the reflection helpers in the tests read what this
        // reset loaded.
        StubServer.reset();
        freshTabs();
        // A static flag outlives the test that set it, so every test starts with it false.
        Constant.CAN_SHOWE_GESTURE = false;
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();   // each test has its own files folder
    }

    /** MainActivity's tabs made anew, as at the app's start (FragmentFactory keeps them for the process). */
    public static void freshTabs() throws Exception {
        // The field is looked up by name, so renaming it in FragmentFactory fails every test at
        // run time with NoSuchFieldException.
        Field tabs = FragmentFactory.class.getDeclaredField("map");
        tabs.setAccessible(true);
        ((Map<?, ?>) tabs.get(null)).clear();
        // Reset with the map, so a new MainActivity opens on its first tab as a new process would.
        Constant.Current_Index = 0;
        Constant.Current_MoTou_Index = 0;
    }

    /** No layout pass or callback left half done for the next test. */
    @After
    public void settle() {
        // Runs what is still queued on the main looper before the next test's reset.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(String what, BooleanSupplier done) {
        // The limit is wall-clock time, not the looper's clock: replies arrive on real background
        // threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round runs what the background threads posted, then tests the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met in the last round still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // Gives the request threads time to work; the condition is polled about every 10
                // ms.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Unchecked, so callers and the lambdas that call this need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    /** As waitFor, with the main looper's clock moving on half a second a step (for a delay that starts at a reply). */
    public static void waitWithTheClock(String what, BooleanSupplier done) {
        waitFor(what, () -> {
            // The clock moves before each check, so it only runs on while the condition is false.
            // For example, a 2 s delay posted with a reply is through after about four rounds once
            // the reply has come.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return done.getAsBoolean();
        });
    }

    /** Runs the steps with the server unreachable (a network error), then starts it again on its port. */
    public static void offline(Runnable steps) {
        // The port is taken before the stop so the server comes back at the address in
        // zichanjia.server, which is not changed.
        int port = StubServer.start(0);
        StubServer.stop();
        try {
            steps.run();
        } finally {
            // In finally, so a failing step does not leave the server down for the rest of the
            // test.
            StubServer.start(port);
        }
    }

    public static void waitForToast(String text) {
        // Only the latest toast counts: a matching toast that is followed by another one is
        // missed.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The intent of the next activity started (not built). */
    public static Intent started() {
        Application app = RuntimeEnvironment.getApplication();
        // peek leaves the intent in place; getNextStartedActivity then takes it, so each started
        // activity is returned once.
        waitFor("an activity's start", () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The intent of the next activity started, which must be of the given class (not built). */
    public static Intent started(Class<?> type) {
        Intent intent = started();
        // An intent without a component has getComponent() null and fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next activity started, which must be of the given class, created and resumed. */
    public static <T extends Activity> T next(Class<T> type) {
        // Built with the started intent, so its extras reach the new activity.
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** MainActivity on its home tab, loaded (figures and banner): no reply is left for a tab the user leaves. */
    public static MainActivity home() {
        MainActivity m = launch(MainActivity.class);
        ViewPager banner = m.findViewById(R.id.home_vp);
        // Waiting for both replies means none is still pending when a test leaves the tab.
        waitFor("the home tab", () -> text(m, R.id.home_total_money).length() > 0 && banner.getAdapter() != null);
        return m;
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Types the text into the field. */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the view; what the tap posts to the main looper has run when it returns. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        TextView v = root.findViewById(id);
        // A missing id fails here with a clear assertion rather than a NullPointerException.
        assertNotNull(v);
        return v.getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Every visible text on the screen, one per line: what a user sees. */
    public static String screenText(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A hidden view is skipped with its whole subtree, even children that are visible
        // themselves.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no blank lines. Texts come depth-first, in child order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    // ------------------------------------------------------------------ dialogs

    /** The dialog shown last, which must be showing. */
    public static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails when the last dialog shown has since been dismissed.
        assertTrue(d.isShowing());
        return d;
    }

    /** The first showing dialog that matches, once there is one (the request progress dialog is one too). */
    public static Dialog dialog(String what, Predicate<Dialog> match) {
        // A one-element array, because the lambda cannot assign a local variable.
        Dialog[] found = new Dialog[1];
        waitFor(what, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // The shown list also holds dismissed dialogs, hence the isShowing check. The
                // first match in the order shown wins.
                if (d.isShowing() && match.test(d)) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static Dialog dialogWith(String text) {
        return dialog("a dialog with " + text, d -> screenText(d.getWindow().getDecorView()).contains(text));
    }

    /** Taps a button of an AlertDialog (its listener runs from the main looper). */
    public static void press(Dialog d, int which) {
        ((AlertDialog) d).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ a user through the screens

    /** Fills the registration (or reset) form, the SMS code from the server, and submits it. */
    public static void submitWithCode(RegistActivity_one r, String phone, String pwd) {
        type(r, R.id.regist_phone, phone);
        click(r, R.id.get_code);
        // The SMS code is read from the server only once the button shows its first countdown
        // value.
        waitFor("the code countdown", () -> "59s".equals(text(r, R.id.get_code)));
        type(r, R.id.regist_code, StubServer.lastSmsCode(phone));
        type(r, R.id.regist_pwd, pwd);
        click(r, R.id.but_finish);
    }

    /** Registers the phone on RegistActivity_one, which stores the token and starts its success screen (not built). */
    public static void register(String phone, String pwd) {
        submitWithCode(launch(RegistActivity_one.class), phone, pwd);
        // Only the intent is checked; OKActivity is not built.
        started(OKActivity.class);
    }

    /** Enters 张三 and an identity number on the real-name form; returns the success dialog. */
    public static Dialog verify(Setting_Authentication_Activity form) {
        type(form, R.id.au_name, "张三");
        type(form, R.id.au_idcard_num, "11010519491231002X");
        click(form, R.id.but_finish);
        return dialogWith("恭喜您实名认证成功");
    }

    // ------------------------------------------------------------------ a user through the server's API

    /** Posts to the server's api/NAME as the app does (form body, token header, signed where the app signs); the reply must be status 1. */
    public static JSONObject post(String api, String token, String... kv) {
        Map<String, String> p = new LinkedHashMap<>();
        // Arguments come in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        // A repeated key keeps its first position with the last value.
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        if (api.equals("user_regist") || api.equals("setting_set_pay_pwd")) {
            // The sign covers the fields before "sign" itself is added, in argument order.
            p.put("sign", StubServer.sign(p));
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            // Values are URL-encoded as UTF-8 and keys are not, so keys must be plain names. An
            // empty value gives "inviteCode=".
            body.append(body.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), UTF_8));
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("zichanjia.server") + "api/" + api).openConnection();
            // With output enabled, HttpURLConnection sends a POST.
            c.setDoOutput(true);
            if (token != null) {
                // Null for the calls made before a user has a token.
                c.setRequestProperty("token", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(UTF_8));
            }
            // For an HTTP error status, getInputStream throws IOException.
            try (InputStream in = c.getInputStream()) {
                JSONObject reply = JSON.parseObject(new String(in.readAllBytes(), UTF_8));
                // The whole reply is in the message, so a refusal shows the server's own reason.
                assertEquals(api + ": " + reply, 1, reply.getIntValue("status"));
                return reply;
            }
        } catch (IOException e) {
            // Unchecked, so the helpers can be called from lambdas and from tests without throws.
            throw new UncheckedIOException(e);
        }
    }

    /** Registers the phone (with an inviter's code, or "") and returns its token. */
    public static String registerByApi(String phone, String inviteCode) {
        // The code request must come first; lastSmsCode reads the code it produced.
        post("user_get_msm_code", null, "phone", phone);
        return post("user_regist", null, "loginName", phone, "passWord", "abc12345",
                "code", StubServer.lastSmsCode(phone), "inviteCode", inviteCode).getString("token");
    }

    /** Registers the phone and signs the app in with the server's token (as LoginActivity stores it). */
    public static String signedIn(String phone) {
        String token = registerByApi(phone, "");
        SPUtils.put("TOKEN", token);
        SPUtils.put("USERNAME", phone);
        return token;
    }

    /** The real-name check of the token's user (张三; the server takes an identity number once: one such user a test). */
    public static void verify(String token) {
        post("setting_renzhen", token, "realName", "张三", "identity", "11010519491231002X");
    }

    /** A recharge of CARD paid on the payment platform's side (the first one binds the card); returns its order number. */
    public static String recharge(String token, int yuan) {
        JSONObject order = post("chongzhi", token, "chargeMoney", "" + yuan, "bankCode", "01020000", "card_no", CARD);
        // The order number is under data.no_order; markPaid must find that order or the test
        // fails.
        String no = order.getJSONObject("data").getString("no_order");
        assertTrue(StubServer.markPaid(no));
        return no;
    }

    /** A signed-in, real-name-checked user with a paid recharge of the yuan (none for 0); returns its token. */
    public static String user(String phone, int yuan) {
        String token = signedIn(phone);
        verify(token);
        // A sum of 0 or less makes no recharge.
        if (yuan > 0) {
            recharge(token, yuan);
        }
        return token;
    }
}
