/*
 * Draws, checks and stores the gesture lock, with the mode taken from Constant.GESTURE_TYPE: set,
 * modify or login. initView picks the header and prompt for the mode. initListener hands the saved
 * gesture to the GestureLockView, which reports a checked drawing to OnGestureFinish and, in
 * setting mode, a new drawing to OnSettingFinish. A new gesture must be drawn twice through
 * setNewPwd, which keeps flag and firstKey across calls. Only then is it written to SPUtils, and
 * the success dialog leads to goToMain. isLoginPrompt and is_from_mCloseGS, read from the intent
 * in initData, decide whether the screen closes, returns a result or opens MainActivity.
 */
package com.eldalia.zichanjia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.view.gesturelock.GestureLockView;

/**
 * 功能：手势密码的设置、修改与登录验证
 */
public class SetGestureActivity extends BaseActivity {

    private GestureLockView gv;
    private TextView pwd_content;
    /**
     * True when the intent's "data" extra equals Constant.PLEASE_OPEN_GESTURE. In that case a
     * correct gesture only finishes the screen, and the back key is ignored.
     */
    private boolean isLoginPrompt;
    private boolean is_from_mCloseGS;//是否从关闭手势密码入口进入

    @Override
    protected void initResultData(Result result) {

    }

    @Override
    protected int getResId() {
        return R.layout.activity_set_gesture;
    }

    @Override
    protected void initView() {


        // The title follows the mode. Login mode uses OpenType.NOTALL for the header; the other
        // modes use OpenType.LEFT.
        initHeader(isSetting() ? "设置手势密码" : isModify() ? "修改手势密码" : "登录", this, isLoginGesture() ? OpenType.NOTALL : OpenType.LEFT);
        gv = $(R.id.gv);
        pwd_content = $(R.id.pwd_content);

        // Only setting mode shows the finish button, and only login mode shows the forget button,
        // so each onClick branch is reached from its own mode.
        if (isSetting()) {
            pwd_content.setText("请绘制手势密码，至少连接4个点");
            $(R.id.but_finish, true).setVisibility(View.VISIBLE);
        } else if (isModify()) {
            pwd_content.setText("请输入原手势密码");
        } else {
            $(R.id.but_forget, true).setVisibility(View.VISIBLE);
        }


    }


    private boolean isModify() {
        return Constant.GESTURE_TYPE == Constant.GESTURE_TYPE_Modify;
    }

    private boolean isSetting() {
        return Constant.GESTURE_TYPE == Constant.GESTURE_TYPE_SET_PWD;
    }

    private boolean isLoginGesture() {
        return Constant.GESTURE_TYPE == Constant.GESTURE_TYPE_LOGIN;
    }

    @Override
    protected void initListener() {

        super.initListener();
        // The stored gesture, or an empty string when none is saved, becomes the key that drawings
        // are checked against.
        gv.setKey(getGesturePWD());
        // In setting mode, drawings go to OnSettingFinish instead of being checked against the
        // key.
        gv.setIsSetting(isSetting());
        gv.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {

            // Lives as long as the listener, so failures add up for the whole screen and are never
            // reset. Failures in modify mode are not counted.
            int errorCount = 0;

            @Override
            public void OnGestureFinish(boolean success) {
                if (success) {
                    // In modify mode, a correct old gesture switches the view into setting mode.
                    // The next drawing then reaches OnSettingFinish and the two-step entry in
                    // setNewPwd.
                    if (isModify()) {
                        pwd_content.setText("请输入新手势密码");
                        gv.setIsSetting(true);
                    } else if (isLoginPrompt) {
                        finish();
                    } else {
                        startActivity(MainActivity.class);
                    }

                } else {
                    if (isModify()) {
                        pwd_content.setText("原手势密码不正确");
                    } else {
                        pwd_content.setText("手势密码不正确");
                        errorCount++;
                        // The dialog appears at the fifth failure and again at every later one,
                        // because the test is "at least 5".
                        if (errorCount >= 5) {
                            new AlertDialog.Builder(SetGestureActivity.this)
                                    .setMessage("输入错误次数超过5次了，可以通过点击下面的忘记手势密码按钮")
                                    .setNegativeButton("确定", null)
                                    .show();
                        }

                    }
                }
            }

            @Override
            public void OnSettingFinish(String key) {
                try {
                    setNewPwd(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Saves any key longer than three characters from a single drawing, with no confirmation, and
     * shows the success dialog. A shorter key only calls gv.reset(200).
     */
    private void setNewPwdForOneTime(String key) {
        try {
            if (key.length() > 3) {
                updataGestureInfo(key);
                showMyDialog();
            } else {
                gv.reset(200);
            }
        } catch (Exception e) {

        }
    }

    private String firstKey;

    /**
     * flag counts the drawings: 1 is the first, any later value is the confirmation. The first
     * drawing is kept in firstKey and saved to storage only once the confirmation matches it. A
     * mismatch sets flag back to 1, so the next drawing is checked as a confirmation again, not as
     * a new first drawing.
     */
    private void setNewPwd(String key) {
        flag++;
        if (flag == 1) {
            // A key of three characters or fewer is refused and flag goes back to 0, so the next
            // drawing counts as a first one again. For example, "123" raises flag to 1, fails the
            // length test, and returns flag to 0.
            if (key.length() > 3) {
                firstKey = key;
                updataTextContent("请再次输入新手势密码");
            } else {
                flag = 0;
                updataTextContent("绘制手势密码，至少连接4个点");
            }
        } else {
            // Example: "1235" followed by "1235" saves the key. "1235" followed by "1236" sets
            // flag to 1, and the next call raises it to 2, so that drawing is compared with "1235"
            // again.
            if (key.equals(firstKey)) {
                updataGestureInfo(key);
                showMyDialog();
            } else {
                flag = 1;
                updataTextContent("两次手势密码不一致");
            }
        }
    }

    /**
     * Every prompt change also clears the drawing with gv.reset(0), so the user can draw again at
     * once.
     */
    private void updataTextContent(String str) {
        pwd_content.setText(str);
        gv.reset(0);
    }

    /**
     * Saving a gesture always marks the lock as open as well.
     */
    private void updataGestureInfo(String key) {
        SPUtils.put("gesture_pwd", key);
        SPUtils.put("IS_GESTURE_OPEN", true);
    }

    private String getGesturePWD() {
        return (String) SPUtils.get("gesture_pwd", "");
    }


    /**
     * The button and a cancel, such as the back key, both go through goToMain, so the screen does
     * not stay open after a successful save.
     */
    private void showMyDialog() {
        new AlertDialog.Builder(this)
                .setMessage("手势密码设置成功")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToMain();

                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                goToMain();
            }
        }).show();

    }

    private void goToMain() {
        if (is_from_mCloseGS) {//从关闭手势密码入口进入，返回结果
            // Result code 12 is returned with the starting intent. The other branch opens
            // MainActivity with Constant.Current_Index set to 3.
            setResult(12, getIntent());
        } else {
            Constant.Current_Index = 3;
            startActivity(MainActivity.class);
        }
        finish();
    }

    @Override
    protected void initData() {
        is_from_mCloseGS = getIntent().getBooleanExtra("from_mCloseGS", false);
        // flag starts at 0, so the first call to setNewPwd raises it to 1 and treats that drawing
        // as the first.
        flag = 0;
        isLoginPrompt = TextUtils.equals(getIntent().getStringExtra("data"), Constant.PLEASE_OPEN_GESTURE);
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.but_finish:

                // Leaving setting mode through this button turns the gesture lock off before going
                // on.
                SPUtils.put("IS_GESTURE_OPEN", false);
                goToMain();
                break;
            case R.id.but_forget:
                Intent intent = new Intent(context, LoginActivity.class);
                startActivityForResult(intent, 1);
                // The saved gesture is removed as soon as the login screen is opened, whatever the
                // login result turns out to be.
                SPUtils.remove("gesture_pwd");
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the forget button. A result whose "data" extra is true closes
        // this screen; any other result leaves it open.
        if (requestCode == 1 && data != null) {
            boolean isLogin = data.getBooleanExtra("data", false);
            if (isLogin) {
                finish();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // On a login prompt the back key does nothing, so the user must draw the gesture or use
        // the forget button.
        if (!isLoginPrompt) {
            super.onBackPressed();
        }
    }
}
