/*
 * Renders the account screen: it fetches the balance figures and the invitation code, then routes
 * taps on each row to other screens. With no token it starts the login screen. Otherwise the
 * invitation-code and balance requests run at once; each response arrives on its own callback
 * class, and the balance one fills the text views bound in initView. The withdraw button starts a
 * chain of requests: real-name check, then pay-password check, then card-binding status, then
 * bank-branch lookup, with each one fired only from the previous one's success callback. Only when
 * every step passes does DrawMoneyActivity open.
 */
package com.eldalia.zichanjia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priravel.library.utils.UIUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.activity.AccumulateEarningsActivity;
import com.eldalia.zichanjia.activity.DealsActivity;
import com.eldalia.zichanjia.activity.DrawMoneyActivity;
import com.eldalia.zichanjia.activity.ExpectEarningsActivity;
import com.eldalia.zichanjia.activity.InvitationActivity;
import com.eldalia.zichanjia.activity.LoginActivity;
import com.eldalia.zichanjia.activity.MyAssetActivity;
import com.eldalia.zichanjia.activity.MyMotouActivity;
import com.eldalia.zichanjia.activity.PayActivity;
import com.eldalia.zichanjia.activity.Setting_Authentication_Activity;
import com.eldalia.zichanjia.activity.Setting_Update_PWD_Activity;
import com.eldalia.zichanjia.activity.TotalAssetActivity;
import com.eldalia.zichanjia.activity.WebViewActivity;
import com.eldalia.zichanjia.base.BaseFragment;
import com.eldalia.zichanjia.bean.BangDingBankBean;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;
import com.eldalia.zichanjia.view.RiseNumberTextView.RiseNumberTextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needed because of the one-argument constructor below: when Android recreates the fragment it
 * calls the no-argument constructor, so back is null in that case.
 */
@SuppressLint("ValidFragment")
public class MyFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private RelativeLayout rl_daishou, rl_leiji, rl_zc, rl_mt, rl_myzc, rl_jy, rl_jl, rl_haoyou, rl_more;
    private Intent intent;
    private Map<String, String> map;
    private Message msg;
    /**
     * Public static, so the values outlive this instance. Only ConfirmCodeCallBack writes them,
     * and only when its status is neither 13 nor 15.
     */
    public static String confirm_code = "";
    public static String share_titile = "";
    public static String share_content = "";
    public static String share_sms = "";
    private Button btn_chongzhi, btn_tixian;
    private TextView tv_daishou, tv_leiji, tv_yue;
    private RiseNumberTextView tv_qian;
    private NumberFormat nf;

    private final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    /**
     * The switch acts only on what == 2, which ConfirmCodeCallBack sends when the server answers
     * 13 or 15; that case opens the login screen. Messages with what == 1 pass through with no
     * action.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 2:
                    startActivity(LoginActivity.class);
                    break;
            }
        }


    };
    /**
     * Set only by the one-argument constructor; it stays null when the no-argument constructor is
     * used.
     */
    private ImageView back;

    public MyFragment() {
    }

    public MyFragment(ImageView back) {
        this.back = back;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initView runs in both branches, so the listeners are bound even
        // while the login screen is starting. Both requests are asynchronous, so their callbacks
        // find the views already bound.
        view = UIUtil.inflate(R.layout.fragment_my);
        if (getToken().equals("")) {
            intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
        } else {
            // The two requests are independent and their responses may arrive in either order.
            // onResume asks for the balance again, so on first display the balance is requested
            // twice.
            getConfirmCode(URLHelper.INVITATION_CODE); //请求邀请码
            getDate(URLHelper.BALANCE_MONEY);
        }

        initView(view);
        return view;
    }

    /**
     * 初始化控件， 设置监听
     */
    private void initView(View view) {
        rl_daishou = UIUtil.$(view, R.id.rl_daishou);
        rl_leiji = UIUtil.$(view, R.id.rl_leiji);
        tv_qian = UIUtil.$(view, R.id.tv_qian);
        tv_yue = UIUtil.$(view, R.id.tv_yue);
        tv_daishou = UIUtil.$(view, R.id.tv_daishou);
        rl_daishou.setOnClickListener(this);
        tv_leiji = UIUtil.$(view, R.id.tv_leiji);
        rl_leiji.setOnClickListener(this);
        btn_tixian = UIUtil.$(view, R.id.btn_tixian);
        btn_tixian.setOnClickListener(this);
        btn_chongzhi = UIUtil.$(view, R.id.btn_chongzhi);
        btn_chongzhi.setOnClickListener(this);
        rl_zc = UIUtil.$(view, R.id.rl_zc);
        rl_zc.setOnClickListener(this);
        rl_mt = UIUtil.$(view, R.id.rl_mt);
        rl_mt.setOnClickListener(this);
        rl_myzc = UIUtil.$(view, R.id.rl_myzc);
        rl_myzc.setOnClickListener(this);
        rl_jy = UIUtil.$(view, R.id.rl_jy);
        rl_jy.setOnClickListener(this);
        rl_jl = UIUtil.$(view, R.id.rl_jl);
        rl_jl.setOnClickListener(this);
        rl_haoyou = UIUtil.$(view, R.id.rl_haoyou);
        rl_haoyou.setOnClickListener(this);
        rl_more = UIUtil.$(view, R.id.rl_more);
        rl_more.setOnClickListener(this);
    }

    /**
     * 设置点击监听事件
     */
    @Override
    public void onClick(View v) {
        // Most branches just open an activity. The withdraw button instead starts the request
        // chain, and the target screen opens only at the end of that chain.
        switch (v.getId()) {
            case R.id.rl_daishou:
                //待收本金点击事件
                intent = new Intent(getActivity(), ExpectEarningsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_leiji:
                //累计收益点击事件
                intent = new Intent(getActivity(), AccumulateEarningsActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_tixian:
                //提现点击事件
                ShiMingHttp();
                break;
            case R.id.btn_chongzhi:
                //充值点击事件
                intent = new Intent(getActivity(), PayActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_zc:
                //总资产点击事件
                intent = new Intent(getActivity(), TotalAssetActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_mt:
                //我的马投点击事件
                intent = new Intent(getActivity(), MyMotouActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_myzc:
                //我的资产点击事件
                intent = new Intent(getActivity(), MyAssetActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_jy:
                //交易记录点击事件
                intent = new Intent(getActivity(), DealsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_jl:
                //奖励点击事件
                intent = new Intent(getActivity(), WebViewActivity.class);
                // The key "TYPE" carries URLHelper.MY_YOUHUIJUAN to WebViewActivity.
                intent.putExtra("TYPE", URLHelper.MY_YOUHUIJUAN);
                startActivity(intent);
                break;
            case R.id.rl_haoyou:
                //好友邀请点击事件
                intent = new Intent(getActivity(), InvitationActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_more:
                // This row opens nothing and only shows a toast.
                UIUtil.toast("敬请期待");
                break;
        }

    }

    /*********
     * 实名验证网络请求
     *******************************************/
    private void ShiMingHttp() {

        // First step of the withdrawal chain. Unlike the later requests, it uses the default
        // HttpUtils constructor, so no 10000 ms timeout is set.
        HttpUtils http = new HttpUtils();
        final RequestParams params = new RequestParams();
        params.addHeader("token", getToken());
        http.send(HttpRequest.HttpMethod.POST, URLHelper.SETTING_RENZHEN_IS_OK, params, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Result result = JSON.parseObject(responseInfo.result, Result.class);
                // Only status 147 lets the chain go on. Any other value, 1 or 0 included, sends
                // the user to the real-name authentication screen.
                if (result.status != 147) {

                    Log.e("提现实名失败", "+++++++++++++");
                    //跳转至实名认证页面
                    startActivity(Setting_Authentication_Activity.class);
                    return;
                } else {
                    Log.e("提现实名成功", "+++++++++++++");
                    ZhiFuPayHttp();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                toast("网络连接超时");
            }


        });
    }

    /*********
     * 支付密码网络请求
     *******************************************/
    private void ZhiFuPayHttp() {

        HttpUtils http = new HttpUtils();
        final RequestParams params = new RequestParams();
        params.addHeader("token", getToken());


        http.send(HttpRequest.HttpMethod.POST, URLHelper.SETTING_CHECKE_PAY_PWD, params, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Result result = JSON.parseObject(responseInfo.result, Result.class);
                // Status 0 means no pay password. The stored flag is then always false, because
                // the status compared against 1 is 0. Any nonzero status moves on to the
                // card-binding query.
                if (result.status == 0) {
                    Log.e("提现密码失败", "+++++++++++++");
                    SPUtils.put("HasSetPayPwd", result.status == 1);
                    //跳转至设置交易密码页面
                    Constant.PWD_TYPE = -1;
                    startActivity(Setting_Update_PWD_Activity.class);
                    return;
                } else {
                    //查询银行卡绑定状态
                    BangDingBankHttp(URLHelper.SETTING_BANK_CARD_IS_BINDED);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                toast("网络连接超时");
            }


        });
    }


    private void BangDingBankHttp(String httpurl) {
        // The argument is the connection timeout in milliseconds, so 10000 is ten seconds. Each
        // call builds a fresh HttpUtils, so the 5000 ms cache expiry applies only to this
        // request's instance.
        HttpUtils hu = new HttpUtils(10000);
        hu.configDefaultHttpCacheExpiry(5000);
        RequestParams params = new RequestParams();
        params.addHeader("token", getToken());
        hu.send(HttpRequest.HttpMethod.GET, httpurl, params, new BangDingCallBack());
    }

    /*************
     * 开户行信息
     **********************************************************/
    private void ChaXunBankInfoHttp(String httpurl) {
        HttpUtils hu = new HttpUtils(10000);
        hu.configDefaultHttpCacheExpiry(5000);
        RequestParams params = new RequestParams();
        params.addHeader("token", getToken());
        // The username comes from SharedPreferences under "USERNAME"; if none is stored, an empty
        // string is sent.
        params.addQueryStringParameter("username", (String) SPUtils.get("USERNAME", ""));
        hu.send(HttpRequest.HttpMethod.GET, httpurl, params, new BankBranchCallBack());

    }

    /****
     * 查询邀请码网络请求
     **********************************************************/
    private void getConfirmCode(String httpurl) {
        HttpUtils hu = new HttpUtils(10000);
        hu.configDefaultHttpCacheExpiry(5000);
        RequestParams params = new RequestParams();
        params.addHeader("token", getToken());
        hu.send(HttpRequest.HttpMethod.GET, httpurl, params, new ConfirmCodeCallBack());
    }

    /**
     * 加载互联网数据，填充页面
     */

    private void getDate(String httpurl) {
        HttpUtils hu = new HttpUtils(10000);
        hu.configDefaultHttpCacheExpiry(5000);
        RequestParams params = new RequestParams();
        params.addHeader("token", getToken());
        intent = new Intent(getActivity(), LoginActivity.class);
        hu.send(HttpRequest.HttpMethod.GET, httpurl, params, new MyCallBack());
    }

    /**
     * 当前界面回调
     *
     * @see android.support.v4.app.Fragment#onActivityResult(int, int,
     * android.content.Intent)
     */

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the UMeng SSO handler registered for this request code. Codes
        // with no registered handler get null and are ignored.
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void initResultData(Result result) {
        // Reached from MyCallBack only when status is 1, so this check repeats that guard. The
        // data is expected to be a JSON array whose first element is an object, with u_total,
        // u_balance, u_interest_w and u_interest_a as numeric strings. An empty array throws
        // JSONException at get(0); it is caught, and the views keep their old text.
        if (result.status == 1) {
            JSONArray jsonArray = null;
            try {
                Log.e("result date", result.data);
                jsonArray = new JSONArray(result.data);
                Object first = jsonArray.get(0);

                JSONObject jsonObject = new JSONObject(first.toString());
                // Stored in a field because the animation's end listener reads it later to write
                // the exact two-decimal total. The same string is parsed again as a float, because
                // withNumber takes a float.
                totalAssets = Double.parseDouble(jsonObject.getString("u_total"));
                Float totalAssetsFloat = Float.parseFloat(jsonObject.getString("u_total"));
                Double balance = Double.parseDouble(jsonObject.getString("u_balance"));
                Double interestW = Double.parseDouble(jsonObject.getString("u_interest_w"));
                Double interestA = Double.parseDouble(jsonObject.getString("u_interest_a"));
                nf = NumberFormat.getInstance();
                nf.setGroupingUsed(false);

                setRiseNumber(tv_qian, totalAssetsFloat);
                // formatDouble rounds to two places with no grouping: 1234.5 gives "1234.50",
                // 0.456 gives "0.46", and 12345678.9 gives "12345678.90".
                tv_yue.setText(formatDouble(balance));
                tv_daishou.setText(formatDouble(interestW));
                tv_leiji.setText(formatDouble(interestA));
            } catch (JSONException e) {
                e.printStackTrace();
            }



        }

    }

    /**
     * Null until the first successful balance response. The end listener that reads it is
     * registered only after initResultData assigns it, so it is never read while null.
     */
    private Double totalAssets;

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the figures every time the fragment resumes, for example after returning from
        // the recharge or withdraw screen.
        getDate(URLHelper.BALANCE_MONEY);
    }

    /**
     * Animates the total up to value_float over 1000 ms. When the animation ends, the text is
     * replaced with totalAssets formatted to two decimals, because float precision in the animated
     * value can show stray digits. Each call registers a new end listener.
     */
    private void setRiseNumber(RiseNumberTextView rnTextView, float value_float) {
        rnTextView.withNumber(value_float);              //设置数值
        rnTextView.setDuration(1000);                 //设置动画时间
        rnTextView.start();                          //开始动画

        rnTextView.setOnEnd(new RiseNumberTextView.EndListener() {
            @Override
            public void onEndFinish() {
                tv_qian.setText(MyFragment.this.formatDouble(totalAssets) + "");
            }
        });
    }

    private String formatDouble(double d) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        return decimalFormat.format(d);
    }

    /***************
     * 开户行信息回调
     ********************************************************/
    private class BankBranchCallBack extends RequestCallBack<String> {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // Last step of the withdrawal chain. A status other than 1 ends it silently.
            if (responseInfo != null) {
                Result result = JSON.parseObject(responseInfo.result, Result.class);

                if (result.status != 1) {
                    return;
                }
                String bankBranch = "";
                try {
                    JSONObject jsonObject = new JSONObject(result.data);
                    // getString throws JSONException if the key is absent; it is caught, so
                    // neither the withdraw screen nor the toast appears. A non-empty branch opens
                    // DrawMoneyActivity through mainActivity, and an empty one shows the toast
                    // asking the user to fill in the branch first.
                    bankBranch = jsonObject.getString("bankBranch");
                    if (null != bankBranch && !bankBranch.equals("")) {
                        intent = new Intent(mainActivity, DrawMoneyActivity.class);
                        mainActivity.startActivity(intent);
                    } else {
                        Toast.makeText(mainActivity, "请先通过PC端补充开户行信息后再操作。", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            UIUtil.toast("网络连接超时");
        }
    }

    /*******************
     * 查看用户邀请码回调
     ****************************************************************/
    private class ConfirmCodeCallBack extends RequestCallBack<String> {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // Status 13 or 15 posts message 2, so the handler opens login. Any other status stores
            // the code and the share texts as static fields and posts message 1.
            if (responseInfo.result != null) {
                Result result = JSON.parseObject(responseInfo.result, Result.class);
                // A fresh pooled Message is taken for each response, because a Message cannot be
                // sent twice while it is still queued.
                msg = Message.obtain();
                if (result.status != 13 && result.status != 15) {
                    confirm_code = result.data;
                    share_titile = result.title;
                    share_content = result.Introduction;
                    share_sms = result.sms;
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            UIUtil.toast("网络连接超时");
        }
    }

    /*************
     * 用户绑卡回调
     ********************************************************/
    private class BangDingCallBack extends RequestCallBack<String> {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // The data is parsed into BangDingBankBean before the status is checked. Only status 1
            // continues. Within it, isbinding 0 shows the "no card bound" toast and stops, 5 moves
            // on to the branch lookup, and any other value does nothing.
            if (responseInfo.result != null) {
                Result result = JSON.parseObject(responseInfo.result, Result.class);
                BangDingBankBean bangbean = JSON.parseObject(result.data, BangDingBankBean.class);

                if (result.status == 1) {
                    //成功
                    if (bangbean.getIsbinding() == 0) {
                        //未绑卡
                        Toast.makeText(mainActivity, "您未绑卡，请先去充值绑定银行卡", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Only a binding value of 5 fires the branch query that leads on to the
                    // withdraw screen.
                    if (bangbean.getIsbinding() == 5) {
                        //判断开户行信息是否补全
                        ChaXunBankInfoHttp(URLHelper.SETTING_BANK_CARD_FIND_BANK);
                    }
                }
            }
        }

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            UIUtil.toast("网络连接超时");
        }
    }

    /**
     * 请求回调
     */
    private class MyCallBack extends RequestCallBack<String> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {

            // Only status 1 reaches initResultData. Any other status, or a null response, leaves
            // the displayed figures unchanged.
            if (responseInfo != null) {
                Result result = JSON.parseObject(responseInfo.result, Result.class);
                if (result.status == 1) {
                    initResultData(result);
                }
            }
        }

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            // Every callback in this fragment shows the same timeout toast on any HTTP failure,
            // whatever the cause.
            UIUtil.toast("网络连接超时");
        }
    }
}
