/*
 * Shows the settings list and routes each row either to a server check or straight to another
 * screen. onClick clears the shared map, sets flag and sends the request through getResultData.
 * initResultData reads flag to know which request answered. The bank card row chains a second
 * request by moving flag from 3 to 4 before sending it. Separately, initData fetches the account
 * through xUtils with the token in a header, and MyCallBack shows the phone number found in the
 * reply.
 */
package com.eldalia.zichanjia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priravel.library.utils.UIUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：设置
 */
public class SettingActivity extends BaseActivity {

    /**
     * Filled by MyCallBack with the "Phone" field of the account reply.
     */
    private TextView tv_username;


    @Override
    protected void initResultData(Result result) {
        // flag records which request sent this result: 1 logout, 2 pay password check, 3 bank
        // card, 4 the bound card, 5 identity check.
        if (flag == 1) {//退出登录
            // A successful logout stops the stored service, drops the token and turns the gesture
            // lock off. It then reopens MainActivity at index 0 and closes settings.
            if (result.status == 1) {
                toast("成功退出登录");
                if (Constant.SERVICE != null) {
                    stopService(Constant.SERVICE);
                }
                SPUtils.remove("TOKEN");
                SPUtils.put("IS_GESTURE_OPEN", false);
                SPUtils.put("SHOW_DIALOG", "nochoiced");
                Constant.Current_Index = 0;
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();

            } else {
                toastError(result);
            }
        } else if (flag == 2) {//支付密码
            // HasSetPayPwd is stored as true only for status 1. Status 0 also opens the pay
            // password screen, so both replies lead there with PWD_PAY.
            SPUtils.put("HasSetPayPwd", result.status == 1);
            if (result.status == 1 || result.status == 0) {
                Constant.PWD_TYPE = Constant.PWD_PAY;
                startActivity(Setting_Update_PWD_Activity.class);
            } else if (result.status == 15 || result.status == 8) {//未登录
                startActivity(LoginActivity.class);
            } else {
                toastError(result);
            }

        } else if (flag == 3) {//银行卡
            if (result.status == 1) {//处理成功，查询银行卡
                // Switch to flag 4 so the chained card query has its own branch.
                flag = 4;
                // The map is cleared so that the card query sends only the stored username, not
                // the token from the first request.
                map.clear();
                map.put("username", (String) SPUtils.get("USERNAME", ""));
                getResultData(URLHelper.SETTING_BANK_CARD_FIND_BANK, map);


            } else if (result.status == 15 || result.status == 8) {//未登录
                startActivity(LoginActivity.class);

            } else {
                toastError(result);
            }
        } else if (flag == 4) {//银行卡管理: status 1 brings the bound card, any other the add panel
            SPUtils.put("BANK_COUNT", result.status == 1 ? 1 : 0);
            // Setting_Bank_Activity reads BANK_COUNT to choose between the card panel and the add
            // panel. It gets the card data only when a card was found.
            startActivity(Setting_Bank_Activity.class, result.status == 1 ? result.data : null);
        } else if (flag == 5) {//实名认证判断
            // Status 0 opens the real-name form, status 147 opens Authentication_Activity, and any
            // other status is shown as an error.
            if (result.status == 0) {
                startActivity(Setting_Authentication_Activity.class);
            } else if (result.status == 147) {
                startActivity(Authentication_Activity.class);
            } else {
                toastError(result);
            }
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {
        initHeader("设置", this, OpenType.LEFT);
        $(R.id.mSMRZ, true);
        $(R.id.mUpdatePassWord, true);
        $(R.id.mZFMM, true);
        $(R.id.mYHK, true);
        $(R.id.mSSMM, true);
        $(R.id.but_finish, true);
        tv_username = (TextView) findViewById(R.id.tv_un);
    }

    @Override
    protected void initData() {
        getData(URLHelper.BALANCE_MONEY);
    }

    /**
     * Builds a GET request with a 10000 ms timeout and a 5 second cache expiry. The token goes in
     * a request header rather than in the parameters.
     */
    private void getData(String requestUrl) {
        // 确认请求的url
        String url = requestUrl;
        // 创建HttpUtils对象，超时时间为10000毫秒
        HttpUtils httpUtils = new HttpUtils(10000);
        // 设置当前请求的缓存时间
        httpUtils.configDefaultHttpCacheExpiry(5 * 1000);
        //当前请求的参数设置
        RequestParams params = new RequestParams();
        // 设置传递参数时携带的头信息
        params.addHeader("token", getToken());
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new SettingActivity.MyCallBack());
    }

    @Override
    public void onClick(View v) {
        // Clearing first keeps the parameters of an earlier request out of this one.
        map.clear();
        switch (v.getId()) {
            case R.id.but_finish:

                flag = 1;
                map.put("token", getToken());
                getResultData(URLHelper.USER_LOGO_OUT, map);


                break;

            case R.id.mSMRZ:
                flag = 5;
                map.put("token", getToken());
                getResultData(URLHelper.SETTING_RENZHEN_IS_OK, map);
                break;
            case R.id.mUpdatePassWord:
                // Constant.PWD_TYPE tells Setting_Update_PWD_Activity which password to change.
                // Here it is the login password; the pay row sets PWD_PAY only after the server
                // check.
                Constant.PWD_TYPE = Constant.PWD_LOGIN;
                startActivity(Setting_Update_PWD_Activity.class);
                break;

            case R.id.mZFMM:
                flag = 2;
                getResultData(URLHelper.SETTING_CHECKE_PAY_PWD, map);
                break;
            case R.id.mYHK:
                flag = 3;
                map.put("token", getToken());
                getResultData(URLHelper.SETTING_BANK_CARD_IS_BINDED, map);
                break;
            case R.id.mSSMM:
                startActivity(Setting_Update_Gesture_Activity.class);
                break;
        }
    }


    private class MyCallBack extends RequestCallBack<String> {


        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {

            // A null body is ignored. On status 1, data holds a JSON array whose first object
            // carries the phone number.
            if (responseInfo.result != null) {
                Result result = JSON.parseObject(responseInfo.result, Result.class);
                if (result.status == 1) {
                    try {
                        JSONArray ja = new JSONArray(result.data);
                        JSONObject jo = new JSONObject(ja.get(0).toString());
                        tv_username.setText(jo.getString("Phone"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }


        @Override
        public void onFailure(HttpException error, String msg) {
            // Any failure, not only a timeout, shows the same timeout message.
            UIUtil.toast("网络连接超时");
        }
    }

}
