/*
 * Shows three expected-earnings figures and builds its own header rather than using a shared base
 * activity. onCreate registers it with SuperApplication, wires the back arrow, shows a 0.00元
 * placeholder, then posts the stored token to URLHelper.EXPECTEARNINGS. The reply's first "data"
 * element is parsed into expectEarning, and its three values, formatted to two decimals, replace
 * the placeholder. If parsing fails the placeholder stays.
 */
package com.eldalia.zichanjia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priravel.library.base.SuperApplication;
import com.priravel.library.utils.UIUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.bean.ExpectEarning;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待收收益
 */
public class ExpectEarningsActivity extends Activity {

    private ImageView back, func;
    private TextView tvCenter;
    private TextView tvTotal, tvMotou, tvPlus;
    /**
     * Null until a reply parses; the views are only updated when it is set.
     */
    private ExpectEarning expectEarning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuperApplication.addActivity(this);
        setContentView(R.layout.activity_expect_earnings);
        back = (ImageView) findViewById(R.id.back);
        func = (ImageView) findViewById(R.id.func);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        tvCenter.setText("待收收益");
        func.setVisibility(View.INVISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Removed here and again in onDestroy, which also covers leaving by other routes
                // such as the system back key.
                SuperApplication.removeActivity(ExpectEarningsActivity.this);
            }
        });
        initView();
        getExpectInvest();
    }

    @Override
    protected void onDestroy() {
        SuperApplication.removeActivity(this);
        super.onDestroy();
    }

    private void initView() {
        tvTotal = (TextView) findViewById(R.id.tv_expect_earning_total);
        String strTotal="0.00元";
        SpannableString msp=new SpannableString(strTotal);
        // Shrinks only the last character, the 元, to 40% of the text size, since the span runs
        // from length−1 to length.
        msp.setSpan(new RelativeSizeSpan(0.4f),msp.length()-1,msp.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTotal.setText(msp);
        tvMotou = (TextView) findViewById(R.id.tv_expect_earning);
        tvPlus = (TextView) findViewById(R.id.tv_expect_earning_plus);
        // Cleared so that a failed parse leaves nothing for the callback to show.
        expectEarning = null;
    }

    private void getExpectInvest() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("token", (String) SPUtils.get("TOKEN", ""));
        utils.send(HttpRequest.HttpMethod.POST, URLHelper.EXPECTEARNINGS, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> requestResult) {
                String result = requestResult.result;
                Log.e("gsc", "----" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONArray array = obj.getJSONArray("data");
                    // Only the first array element is read; an empty array throws JSONException,
                    // which is caught below and leaves expectEarning null.
                    JSONObject object = array.getJSONObject(0);
                    expectEarning = JSON.parseObject(object.toString(), ExpectEarning.class);
                    Log.e("gsc", expectEarning.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (expectEarning != null) {
                    // getInterestW becomes the large total, getuInterestTotalW goes to tvMotou and
                    // getAssetInterestW to tvPlus, in setText's parameter order.
                    setText(formatDouble(expectEarning.getInterestW()), formatDouble(expectEarning.getuInterestTotalW()), formatDouble(expectEarning.getAssetInterestW()));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                toast("网络连接超时");
            }
        });
    }

    /**
     * Two decimals, no grouping: 12.5 gives "12.50".
     */
    private String formatDouble(double d) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        return decimalFormat.format(d);
    }

    /**
     * The total gets the same shrunken-元 styling as the placeholder, such as "12.50元" with 元 at
     * 40%; the other two values get plain text.
     */
    private void setText(String total, String motou, String plus) {
        String strTotal=total+"元";
        SpannableString msp=new SpannableString(strTotal);
        msp.setSpan(new RelativeSizeSpan(0.4f),msp.length()-1,msp.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTotal.setText(msp);
        tvMotou.setText(motou + "元");
        tvPlus.setText(plus + "元");
    }

    /**
     * Wraps UIUtil.toast because this class has no base activity that supplies a toast helper.
     */
    protected void toast(String str) {
        UIUtil.toast(str);
    }
}
