/*
 * Lets the user change the login password, or set or change the trade password, depending on the
 * mode chosen by Constant.PWD_TYPE and the stored HasSetPayPwd flag. A tap on the finish button
 * validates the three fields, fills the shared request map and sends a request through
 * getResultData. The reply arrives in initResultData, which shows a confirmation dialog. After a
 * login-password change it also logs the user out and clears the stored token. Closing the dialog
 * returns to MainActivity and clears SettingActivity.
 */
package com.eldalia.zichanjia.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priravel.library.base.SuperApplication;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;

/*
 * 设置--登录密码/交易密码管理界面
 */
public class Setting_Update_PWD_Activity extends BaseActivity {
    private EditText mNewPassWord, mOldPassWord, mQuestionPassWord;
    private AlertDialog mAlertDialog;
    /**
     * Set to 1 on each login-password submit. The logout request sent after a successful change
     * replies through the same initResultData, and resetting this to 0 first makes that second
     * reply fall through without showing another dialog.
     */
    private int success = 0;
    private boolean reLogin = false;


    @Override
    protected void initResultData(Result result) {
        // Status 1 means success; any other status shows the server's error and leaves the fields
        // as typed.
        if (result.status == 1) {
            if (isModifyLG_In()) {
                if (success == 1) {
                    success = 0;
                    reLogin = true;
                    showOkDialog("恭喜您登录密码修改成功！请重新登录");
                    Log.e("gsc", "修改成功----");
                    if (Constant.SERVICE != null)
                        stopService(Constant.SERVICE);

                    // The map is shared with the request just answered, so clearing it drops
                    // oldpw/newpw before the logout request is built.
                    map.clear();
                    map.put("token", getToken());
                    getResultData(URLHelper.USER_LOGO_OUT, map);
                    // The token was already copied into the logout request above. Only then is the
                    // stored TOKEN removed, gesture unlock switched off and the current index
                    // reset to 0.
                    SPUtils.remove("TOKEN");
                    SPUtils.put("IS_GESTURE_OPEN", false);
                    Constant.Current_Index = 0;
                }
            } else {
                // The message depends on the HasSetPayPwd flag as stored when the reply arrives,
                // which is the same flag that chose the request in onClick.
                if (!hasSetPayPwd()) {
                    showOkDialog("恭喜您交易密码设置成功！");
                    return;
                }
                showOkDialog("恭喜您交易密码修改成功！");
            }
        } else {
            toastError(result);
        }
    }

    private void showOkDialog(String msg) {
        // The dialog cannot be closed by touching outside it, so the close button is the only way
        // on to MainActivity.
        mAlertDialog = new AlertDialog.Builder(this, R.style.dialog).create();
        View inflate = this.inflate(R.layout.alert_hint);
        ((TextView) $(inflate, R.id.textView2)).setText(msg);
        mAlertDialog.setView(inflate);
        mAlertDialog.setCanceledOnTouchOutside(false);
        $(inflate, R.id.settings_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlertDialog != null) {
                    try {
                        mAlertDialog.dismiss();
                        hideSoftInput();
                        SuperApplication.clearSpecifiedActivity("activity.SettingActivity");
                        Intent i = new Intent(Setting_Update_PWD_Activity.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    } catch (Exception e) {
                        mAlertDialog = null;
                        hideSoftInput();
                        SuperApplication.clearSpecifiedActivity("activity.SettingActivity");
                        Intent i = new Intent(Setting_Update_PWD_Activity.this, MainActivity.class);
                        startActivity(i);
                        nextActivity();
                    }
                }
            }
        });
        mAlertDialog.show();
    }

    private void nextActivity() {
        finish();
    }



    @Override
    protected int getResId() {
        return R.layout.activity_settingsupdatepassword;
    }

    @Override
    protected void initView() {
        // Three titles are possible: changing the login password, changing an existing trade
        // password, or setting one for the first time.
        initHeader(isModifyLG_In() ? "修改登录密码" : hasSetPayPwd() ? "修改交易密码"
                : "设置交易密码", this, OpenType.LEFT);

        $(R.id.but_finish, true);
        mOldPassWord = $(R.id.mOldPassWord);
        mNewPassWord = $(R.id.mNewPassWord);
        mQuestionPassWord = $(R.id.mQuestionPassWord);

        if (!isModifyLG_In()) { // 交易密码
            if (hasSetPayPwd()) {
                mOldPassWord.setHint("请输入旧交易密码");
                mNewPassWord.setHint("请输入新交易密码");
                mQuestionPassWord.setHint("确认新交易密码");
            } else {// 没有设置交易密码
                // The old-password row is hidden only when no trade password exists yet;
                // isSet_Pay_Ok then ignores mOldPassWord.
                $(R.id.ll_old).setVisibility(View.GONE);
                mNewPassWord.setHint("请输入交易密码");
                mQuestionPassWord.setHint("确认交易密码");
            }

        }


    }


    private boolean hasSetPayPwd() {
        // A missing key reads as false, which puts the screen in first-time "set" mode.
        return (Boolean) SPUtils.get("HasSetPayPwd", false);
    }

    private boolean isModifyLG_In() {
        // Any PWD_TYPE other than PWD_LOGIN is treated as trade-password mode.
        return Constant.PWD_TYPE == Constant.PWD_LOGIN;
    }



    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_finish:
                if (isModifyLG_In()) {
                    success = 1;
                    if (isPWD_Modify_Ok()) {
                        map.clear();
                        map.put("oldpw", getText(mOldPassWord));
                        map.put("newpw", getText(mNewPassWord));
                        getResultData(URLHelper.USER_UPDATE_PASSWORD, map);
                    }
                    break;
                }

                if (hasSetPayPwd()) {
                    if (isUpadate_Pay_Ok()) {
                        map.clear();
                        // For a trade-password change, the old value is sent as payPassword and
                        // the new one as newpaypwd; the confirmation field is only checked
                        // locally.
                        map.put("payPassword", getText(mOldPassWord));
                        map.put("newpaypwd", getText(mNewPassWord));
                        getResultData(URLHelper.SETTING_UPDATE_PAY_PWD, map);
                    }
                } else {
                    if (isSet_Pay_Ok()) {
                        map.clear();
                        map.put("paypwd", getText(mNewPassWord));
                        getResultData(URLHelper.SETTING_SET_PAY_PWD, map);
                    }
                }
                break;
        }
    }

    private boolean isUpadate_Pay_Ok() {
        // A trade-password change uses the same four checks as a login-password change.
        return isPWD_Modify_Ok();
    }

    private boolean isSet_Pay_Ok() {
        if (isEmpty(mNewPassWord)) {
            toast("请输入交易密码");
        } else if (isEmpty(mQuestionPassWord)) {
            toast("请输入确认交易密码");
        } else if (!getText(mNewPassWord).equals(getText(mQuestionPassWord))) {
            toast("两次密码不一致");
        } else {
            return true;
        }
        return false;
    }

    private boolean isPWD_Modify_Ok() {
        // Checks run in order and only the first failure is toasted. For example, old "a", new
        // "abc" and confirm "abd" passes the empty checks and toasts the mismatch message.
        if (isEmpty(mOldPassWord)) {
            toast("请输入旧密码");
        } else if (isEmpty(mNewPassWord)) {
            toast("请输入新密码");
        } else if (isEmpty(mQuestionPassWord)) {
            toast("请输入确认密码");
        } else if (!getText(mNewPassWord).equals(getText(mQuestionPassWord))) {
            toast("两次新密码不一致");
        } else {
            return true;
        }
        return false;
    }


}
