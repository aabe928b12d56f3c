/*
 * Shows a list of investment terms fetched from MOTOU_HOME with pid 2. The last term starts in the
 * centre, and the left and right panels step through the others, with selectIndex as the shared
 * cursor into yuechengList. Each time the centre term changes, checkType greys out or enables the
 * invest button. The invest button checks the login and authentication state before opening
 * Invest_Detail_Activity with the chosen term, and the calculator panel fetches coefficients for
 * JiSuanActivity. A separate JIA_XI request supplies the address for the WebView dialog behind the
 * promotion icon. onCreateView's order matters because getMeTouData creates the HttpUtils that
 * getJiaXiWeb and XiShuhttp reuse.
 */
package com.eldalia.zichanjia.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.activity.Invest_Detail_Activity;
import com.eldalia.zichanjia.activity.JiSuanActivity;
import com.eldalia.zichanjia.activity.LoginActivity;
import com.eldalia.zichanjia.activity.Setting_Authentication_Activity;
import com.eldalia.zichanjia.base.BaseFragment;
import com.eldalia.zichanjia.bean.MTHomeBean;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.bean.XiShuBean;
import com.eldalia.zichanjia.util.URLHelper;
import com.eldalia.zichanjia.view.MySinkingView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月成
 */
public class MoTouFragment0 extends BaseFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView. Every findViewById in init and showWebDialog's host
     * depend on it being set first.
     */
    private View inflate;
    private TextView yuecheng_tv_yuefen;
    private TextView yuecheng_tv_lilv;
    private MySinkingView sinking;

    /**
     * Passed to the sinking view in init. Nothing shown here changes it from 0.
     */
    private float percent = 0.0f;
    private LinearLayout ll_left, ll_right;
    private Button but_finish;
    private TextView tv_left;
    private TextView tv_right;
    /**
     * Created in getMeTouData and reused by getJiaXiWeb and XiShuhttp, so calling either of those
     * before getMeTouData would hit a null field.
     */
    private HttpUtils utils;
    private MTHomeBean info;
    private int index = 23;
    ProgressDialog progressDialog;
    private ImageView ivLeft;
    private ImageView ivRight;
    private Button btnInvest;
    private LinearLayout ll_jisuanqi;
    /**
     * Coefficients parsed from the ZHE_BIAO_XI_SHU reply and handed to JiSuanActivity as an extra.
     */
    private List<XiShuBean> list;
    private TextView tv;
    /**
     * Terms in the order the server returns them. The index of an entry is the value selectIndex
     * moves over.
     */
    private List<MTHomeBean.InvestInfo> yuechengList;
    private AlertDialog.Builder dialogBuilder;
    private WebView web;
    /**
     * Set only when the JIA_XI reply has status 1, in the same step that makes the promotion icon
     * visible. Until then it stays null.
     */
    private String jiaxiUrl;
    private AlertDialog webDialog;
    private ImageView yuecheng_jia_xi_iv;
    private RelativeLayout jia_xi_ji_hua_rl;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_yuecheng_new, null);
        // init must come before listen, because listen registers listeners on the views that init
        // looks up.
        init();
        listen();
        getMeTouData();
        // Runs after getMeTouData because it sends through the utils field that getMeTouData
        // creates.
        getJiaXiWeb();
        return inflate;
    }

    private void getJiaXiWeb() {
        utils.send(HttpRequest.HttpMethod.POST, URLHelper.JIA_XI, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jo = null;
                // A body that is not valid JSON makes the JSONObject constructor throw
                // JSONException. The exception is printed, and jiaxiUrl and the icon stay as they
                // were.
                try {
                    jo = new JSONObject(responseInfo.result);
                    Result result = JSON.parseObject(responseInfo.result, Result.class);

                    // Any status other than 1 leaves the icon's visibility untouched, so the
                    // dialog cannot be opened from a failed reply.
                    if (result.status == 1) {

                        jiaxiUrl = result.data;
                        yuecheng_jia_xi_iv.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request only shows a toast. jiaxiUrl keeps its previous value.
                toast("网络连接超时");
            }
        });
    }

    private void getMeTouData() {
        // The instance created here is stored in the field, and the later requests in this class
        // share it.
        utils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        // The same product id is sent as the pId extra when opening Invest_Detail_Activity.
        requestParams.addQueryStringParameter("pid", "2");
        utils.send(HttpRequest.HttpMethod.POST, URLHelper.MOTOU_HOME, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.e("gsc", "魔投月乘返回数据" + result);
                // info.getData() may be null, which the check below treats the same as an empty
                // list.
                info = JSON.parseObject(result, MTHomeBean.class);
                yuechengList = info.getData();
                // An empty or missing data list leaves the page as it was before the reply.
                if (yuechengList == null || yuechengList.isEmpty()) {
                    return;
                }
                // The last entry in the list is shown first. With three terms, index 2 is
                // displayed, the label of index 1 goes to the left, and the right side is blanked.
                yuecheng_tv_lilv.setText(formatDouble(yuechengList.get(yuechengList.size() - 1).getIncomeRate()) + "%");
                yuecheng_tv_yuefen.setText(yuechengList.get(yuechengList.size() - 1).getEndMonth() + "个月期限");
                checkType(yuechengList.size() - 1);


                // With a single term there is no entry before the last, so the left label keeps
                // its layout text.
                if (yuechengList.size() > 1) {
                    tv_left.setText(yuechengList.get(yuechengList.size() - 2).getEndMonth() + "个月");
                }
                // The centre already shows the last term, so the right arrow is switched to its
                // disabled image and the right label is cleared.
                ivRight.setImageResource(R.mipmap.jiatou_right_no);
                tv_right.setText("");
                // Setting this is what unlocks the arrows and the invest request, since both do
                // nothing while it is -1.
                selectIndex = yuechengList.size() - 1;

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                toast("网络连接超时");
            }
        });
    }

    private void listen() {
        ll_left.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        but_finish.setOnClickListener(this);
        ll_jisuanqi.setOnClickListener(this);
        tv.setOnClickListener(this);
        yuecheng_jia_xi_iv.setOnClickListener(this);

    }

    /**
     * Looks up all the views this class uses from inflate and sets their starting state: the
     * sinking view at 0 and the fixed slogan text.
     */
    private void init() {

        sinking = (MySinkingView) inflate.findViewById(R.id.sinking);
        sinking.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        percent = 0;
        sinking.setPercent(percent);
        yuecheng_tv_yuefen = (TextView) inflate.findViewById(R.id.yuecheng_tv_yuefen);
        yuecheng_tv_lilv = (TextView) inflate.findViewById(R.id.yuecheng_tv_lilv);
        ll_left = (LinearLayout) inflate.findViewById(R.id.ll_left);
        ll_right = (LinearLayout) inflate.findViewById(R.id.ll_right);
        tv_left = (TextView) inflate.findViewById(R.id.tv_left);
        tv_right = (TextView) inflate.findViewById(R.id.tv_right);
        but_finish = (Button) inflate.findViewById(R.id.but_finish);
        ll_jisuanqi = (LinearLayout) inflate.findViewById(R.id.ll_jisuanqi);
        yuecheng_jia_xi_iv = (ImageView) inflate.findViewById(R.id.yuecheng_jia_xi_iv);

        tv = (TextView) inflate.findViewById(R.id.tv);
        tv.setText("整投整取 赚了又赚");
        ivLeft = (ImageView) inflate.findViewById(R.id.iv_jiatou_left);
        ivRight = (ImageView) inflate.findViewById(R.id.iv_jiatou_right);
    }

    /**
     * Index into yuechengList of the term shown in the centre. It stays -1 until the first
     * MOTOU_HOME response with terms arrives and is then set to the last entry. Both arrow clicks
     * and yanzhengHttp read it, so they do nothing while it is -1.
     */
    private int selectIndex = -1;

    /**
     * Intent extra key for the end month of the chosen term. HOW_INCOME below carries its income
     * rate.
     */
    public static String HOW_MONTH_CHECKED = "how_month";

    public static String HOW_INCOME = "income";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_finish://投资按钮
                yanzhengHttp();
                break;
            case R.id.ll_left:
                // Clicks before the term list has loaded are ignored.
                if (selectIndex == -1) {
                    break;
                }
                // At the first entry the index stays 0, and the code below only redraws the
                // first-entry state.
                if (selectIndex != 0) {
                    selectIndex--;
                }
                // Example with three terms at index 2: left moves to 1, so the centre shows entry
                // 1, the left label shows entry 0 and the right label shows entry 2. Entry
                // selectIndex+1 exists because this branch is reached only by decrementing from 2
                // or more.
                if (selectIndex != 0) {
                    yuecheng_tv_lilv.setText(formatDouble(yuechengList.get(selectIndex).getIncomeRate()) + "%");
                    yuecheng_tv_yuefen.setText(yuechengList.get(selectIndex).getEndMonth() + "个月期限");
                    checkType(selectIndex);
                    if (yuechengList.size() > 1) {
                        ivLeft.setImageResource(R.mipmap.jiatou_left);
                        ivRight.setImageResource(R.mipmap.jiatou_right);
                        tv_left.setText(yuechengList.get(selectIndex - 1).getEndMonth() + "个月");
                        tv_right.setText(yuechengList.get(selectIndex + 1).getEndMonth() + "个月");
                    }
                    break;
                } else if (selectIndex == 0) {
                    yuecheng_tv_lilv.setText(formatDouble(yuechengList.get(selectIndex).getIncomeRate()) + "%");
                    yuecheng_tv_yuefen.setText(yuechengList.get(selectIndex).getEndMonth() + "个月期限");
                    checkType(selectIndex);
                    tv_left.setText("");
                    ivLeft.setImageResource(R.mipmap.jiatou_left_no);
                    if (yuechengList.size() > 1) {
                        ivRight.setImageResource(R.mipmap.jiatou_right);
                        tv_right.setText(yuechengList.get(selectIndex + 1).getEndMonth() + "个月");
                    }

                    selectIndex = 0;
                    break;
                }

            case R.id.ll_right:
                if (selectIndex == -1) {
                    break;
                }
                // At the last entry the index is not advanced, and the branch below redraws the
                // last-entry state.
                if (selectIndex != yuechengList.size() - 1) {
                    selectIndex++;
                }
                // Example with three terms at index 1: right moves to 2, so the left label shows
                // entry 1 and the right side is blanked and disabled. With one term the index
                // stays 0 and only the centre is redrawn.
                if (selectIndex == yuechengList.size() - 1) {
                    yuecheng_tv_lilv.setText(formatDouble(yuechengList.get(selectIndex).getIncomeRate()) + "%");
                    yuecheng_tv_yuefen.setText(yuechengList.get(selectIndex).getEndMonth() + "个月期限");
                    checkType(selectIndex);
                    if (yuechengList.size() > 1) {
                        ivLeft.setImageResource(R.mipmap.jiatou_left);
                        tv_left.setText(yuechengList.get(selectIndex - 1).getEndMonth() + "个月");
                    }

                    tv_right.setText("");

                    ivRight.setImageResource(R.mipmap.jiatou_right_no);
                    selectIndex = yuechengList.size() - 1;
                    break;
                } else {
                    yuecheng_tv_lilv.setText(formatDouble(yuechengList.get(selectIndex).getIncomeRate()) + "%");
                    yuecheng_tv_yuefen.setText(yuechengList.get(selectIndex).getEndMonth() + "个月期限");
                    checkType(selectIndex);
                    if (yuechengList.size() > 1) {
                        ivLeft.setImageResource(R.mipmap.jiatou_left);
                        ivRight.setImageResource(R.mipmap.jiatou_right);
                        tv_left.setText(yuechengList.get(selectIndex - 1).getEndMonth() + "个月");
                        tv_right.setText(yuechengList.get(selectIndex + 1).getEndMonth() + "个月");
                    }
                    break;
                }

            case R.id.yuecheng_jia_xi_iv:
                showWebDialog();
                break;
            // The calculator opens only after the coefficient request succeeds.
            case R.id.ll_jisuanqi:
                XiShuhttp();
                break;
        }
    }

    /**
     * Called whenever the centre term changes, so the invest button follows the term on display.
     * An atype of 0 greys it out, and any other value enables it.
     */
    private void checkType(int index) {
        if (yuechengList.get(index).getAtype() == 0) {
            but_finish.setBackgroundResource(R.drawable.shape_btn_gray_bg);
            but_finish.setText("额度已抢光");
            but_finish.setTextColor(0xff919aa7);
            // With the button unclickable its click listener does not fire, so yanzhengHttp cannot
            // start for a term with atype 0.
            but_finish.setClickable(false);
        } else {
            but_finish.setBackgroundResource(R.drawable.shape_btn_blue_bg);
            but_finish.setText("立即投资");
            but_finish.setTextColor(0xffffffff);

            but_finish.setClickable(true);
        }
    }

    /**
     * This builds the promotion dialog around a WebView that loads jiaxiUrl. The layout params ask
     * for half the screen width and height. progressDialog is configured here but never shown.
     */
    private void showWebDialog() {
        progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载中...");

        WindowManager wm = getActivity().getWindowManager();
        // Full display size in pixels. Halving it below sets the dialog content's size.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        dialogBuilder = new AlertDialog.Builder(getActivity());

        // The FILL_PARENT values are overwritten straight away by the half-screen width and
        // height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        params.width = width / 2;
        params.height = height / 2;
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_webview, null);
        jia_xi_ji_hua_rl = (RelativeLayout) view.findViewById(R.id.jia_xi_ji_hua_rl);
        // The close button is the only way to dismiss the dialog, since it is built as
        // non-cancelable. webDialog is assigned by show() before the user can tap this button.
        view.findViewById(R.id.dialog_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webDialog.dismiss();
            }
        });
        view.setLayoutParams(params);

        web = (WebView) view.findViewById(R.id.web);
        // Both callbacks make the WebView and its container visible, so the content appears once
        // loading starts rather than only after it ends.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                web.setVisibility(View.VISIBLE);
                jia_xi_ji_hua_rl.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                web.setVisibility(View.VISIBLE);
                jia_xi_ji_hua_rl.setVisibility(View.VISIBLE);
            }
        });
        web.loadUrl(jiaxiUrl);
        // With cancel disabled, the back key and outside taps leave the dialog open.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(view);


        // The result of create() is discarded. The dialog kept in webDialog is the one returned by
        // show(), and that is the instance the close button dismisses.
        dialogBuilder.create();

        webDialog = dialogBuilder.show();
    }

    /**
     * Fetches coefficients and, if result.data parses to a non-null list, opens JiSuanActivity
     * with that list under xishu and flag 1. A null list means nothing happens.
     */
    private void XiShuhttp() {
        utils.send(HttpRequest.HttpMethod.POST, URLHelper.ZHE_BIAO_XI_SHU, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Result result = JSON.parseObject(responseInfo.result, Result.class);
                list = JSON.parseArray(result.data, XiShuBean.class);
                if (list != null) {
                    Intent intent = new Intent(mainActivity, JiSuanActivity.class);
                    intent.putExtra("xishu", (Serializable) list);
                    intent.putExtra("flag", 1);
                    mainActivity.startActivity(intent);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                toast("网络连接超时,请检查网络后重试");
            }
        });
    }

    public void yanzhengHttp() {
        // selectIndex is -1 until the home data has loaded with terms. In that case the user is told
        // the network timed out instead of a request being sent.
        if (selectIndex != -1) {
            // A local HttpUtils is created here, separate from the shared field.
            HttpUtils utils = new HttpUtils();
            RequestParams requestParams = new RequestParams();
            // The token is sent both as a header and as a query parameter.
            requestParams.addHeader("token", getToken());
            requestParams.addQueryStringParameter("token", getToken());
            utils.send(HttpRequest.HttpMethod.POST, URLHelper.SETTING_RENZHEN_IS_OK, requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Result result = JSON.parseObject(responseInfo.result, Result.class);
                    // Status 15 or 13 sends the user to login, and status 0 sends them to
                    // authentication. Any other status, for example 1, opens the invest detail
                    // screen for the centred term.
                    if (result.status == 15 || result.status == 13) {
                        startActivity(LoginActivity.class);
                    } else if (result.status == 0) {
                        startActivity(Setting_Authentication_Activity.class);
                    } else {
                        Intent intent = new Intent(mainActivity, Invest_Detail_Activity.class);
                        int flag = 1;
                        Log.e("flag", flag + "");
                        // The title extra is always 1. pId 2 matches the pid used for MOTOU_HOME.
                        intent.putExtra("title", flag);
                        intent.putExtra("pId", 2);
                        // selectIndex is read when the reply arrives, so if the user moves the
                        // arrows while the request is pending, the newer term is the one passed
                        // on.
                        intent.putExtra(HOW_MONTH_CHECKED, yuechengList.get(selectIndex).getEndMonth());
                        intent.putExtra(HOW_INCOME, yuechengList.get(selectIndex).getIncomeRate());
                        mainActivity.startActivity(intent);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    toast("网络连接超时");
                }
            });
        } else {
            toast("网络连接超时");
        }


    }

    // 利率格式化为两位小数
    private String formatDouble(double d) {
        // For example, 12.3456 becomes "12.35" and 0.5 becomes "0.50", because "##0.00" always
        // keeps two decimals and at least one integer digit.
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        return decimalFormat.format(d);
    }
}
