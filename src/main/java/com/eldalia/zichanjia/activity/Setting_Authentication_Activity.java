/*
 * Collects a real name and an identity card number, checks them locally and submits them for
 * real-name verification. onClick runs isOK, and only when it passes sends realName, identity and
 * realNameSource "APP" through getResultData. initResultData handles the reply. On success the
 * verified state is stored, and a dialog leads the user to SetGestureActivity in setting mode.
 */
package com.eldalia.zichanjia.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能：认证
 */
public class Setting_Authentication_Activity extends BaseActivity {


    private EditText au_name, au_idcard_num;
    private AlertDialog mAlertDialog;

    public static final String UTF_8 = "UTF-8";


    @Override
    protected void initResultData(Result result) {
        // Status 1 stores IS_SHI_MING as true. Status 147 means the card number is already
        // verified, and any other status goes to toastError.
        if (result.status == 1) {
            SPUtils.put("IS_SHI_MING",true);
            showOkDialog_new();
        } else if (result.status == 147) {
            Toast.makeText(Setting_Authentication_Activity.this, "该身份证号已实名认证过，请核实。", Toast.LENGTH_SHORT).show();
        } else {
            Log.e("lalalala",""+result.status);
            toastError(result);
        }
    }

    //认证成功提示，跳转设置手势密码
    private void showOkDialog_new() {

        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("恭喜您实名认证成功")
                .setNegativeButton("设置手势密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Setting Constant.GESTURE_TYPE before the start makes SetGestureActivity
                        // open in setting mode. This screen then finishes, so back does not return
                        // to the form.
                        Constant.GESTURE_TYPE = Constant.GESTURE_TYPE_SET_PWD;//设置手势密码
                        startActivity(SetGestureActivity.class);
                        finish();
                    }
                }).show();
    }

    /**
     * Builds a dialog from alert_hint2. Its confirm button opens MainActivity with
     * Constant.Current_Index 3, and its close button only dismisses it.
     */
    private void showOkDialog() {
        mAlertDialog = new AlertDialog.Builder(this).create();
        final View v = inflate(R.layout.alert_hint2);
        $(v, R.id.but_finish_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.Current_Index = 3;
                startActivity(MainActivity.class);
                mAlertDialog.dismiss();
            }
        });
        $(v, R.id.settings_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog.setView(v);
        mAlertDialog.show();
    }

    @Override
    protected int getResId() {
        return R.layout.activity_setting__authentication;
    }

    @Override
    protected void initView() {
        initHeader("实名认证", this, OpenType.LEFT);
        $(R.id.but_finish, true);
        au_name = $(R.id.au_name);
        au_idcard_num = $(R.id.au_idcard_num);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_finish:
                if (isOK()) {

                    map.clear();
                    map.put("realName", getText(au_name));
                    map.put("identity", getText(au_idcard_num));
                    map.put("realNameSource", "APP");
                    getResultData(URLHelper.SETTING_RENZHEN, map);
                }
                break;
        }
    }


    /**
     * Accepts 18 characters (17 digits plus one) or 15 characters (14 digits plus one), where the
     * last is a digit, X or x. matches() requires the whole string to fit, so "12345678901234567X"
     * passes, while a 16-digit string fails.
     */
    public boolean isIdCardNum(String cardId) {
        Pattern p = Pattern
                .compile("((([0-9]{17})|([0-9]{14}))([0-9]|[Xx]))");
        Matcher m = p.matcher(cardId);
        return m.matches();
    }

    /**
     * The checks run in order and only the first problem is toasted. The number is trimmed only
     * for the format check.
     */
    private boolean isOK() {
        boolean b = false;
        if (isEmpty(au_name)) {
            toast("请输入姓名");
        } else if (isEmpty(au_idcard_num)) {
            toast("请输入身份证");
        } else if (!isIdCardNum(au_idcard_num.getText().toString().trim())) {
            toast("身份证号码格式错误");
        } else {
            b = true;
        }
        return b;
    }


}
