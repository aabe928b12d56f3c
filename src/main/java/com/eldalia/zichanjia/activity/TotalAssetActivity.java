/*
 * Shows the user's total assets, available balance, principal and interest. It extends plain
 * Activity, so it sets up its own header and toast helper. It shows a placeholder total, posts to
 * TOTALASSET with the stored token as a header, maps the first element of the reply's "data" array
 * onto ExpectEarning, and writes each value with two decimals and the unit 元.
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

import org.json.JSONException;
import org.json.JSONObject;

/*
* 资产总计
* */
public class TotalAssetActivity extends Activity{
    private ImageView back,func;
    private TextView tvCenter;
    private TextView tvTotal,tvBalance,tvInvestmentW,tvInterestW;
    /**
     * Stays null unless parsing succeeds; onSuccess uses that to skip updating the views.
     */
    private ExpectEarning expectEarning;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added to the app's activity list; onDestroy removes it again, whichever way it closes.
        SuperApplication.addActivity(this);
        setContentView(R.layout.activity_total_asset);
        back = (ImageView) findViewById(R.id.back);
        func = (ImageView) findViewById(R.id.func);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        tvCenter.setText("资产总计");
        func.setVisibility(View.INVISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SuperApplication.removeActivity(TotalAssetActivity.this);
            }
        });
        initView();
        getTotalAsset();
    }

    @Override
    protected void onDestroy() {
        SuperApplication.removeActivity(this);
        super.onDestroy();
    }

    private void initView() {
        tvTotal = (TextView)findViewById(R.id.tv_total_asset_total);
        String strTotal = "0.00元";
        SpannableString msp = new SpannableString(strTotal);
        // Only the last character, the unit, is shrunk to 40%. For "0.00元" of length 5, the span
        // covers index 4 to 5.
        msp.setSpan(new RelativeSizeSpan(0.4f),msp.length()-1,msp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTotal.setText(msp);
        tvBalance = (TextView)findViewById(R.id.tv_total_asset_available);

        tvInvestmentW = (TextView)findViewById(R.id.tv_total_asset_principal);
        tvInterestW = (TextView)findViewById(R.id.tv_total_asset_interest);

        // Reset so a failed parse in onSuccess leaves it null rather than holding an earlier
        // value.
        expectEarning = null;
    }

    private void getTotalAsset() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // With no stored token, an empty header is sent.
        params.addHeader("token", (String) SPUtils.get("TOKEN", ""));
        utils.send(HttpRequest.HttpMethod.POST, URLHelper.TOTALASSET, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    // The request expects a reply shaped like {"data":[{...}]}. A missing key or
                    // an empty array throws JSONException, which is logged, and the placeholder
                    // total stays on screen.
                    JSONObject js = new JSONObject(result).getJSONArray("data").getJSONObject(0);
                    expectEarning = JSON.parseObject(js.toString(),ExpectEarning.class);
                    Log.e("gsc",expectEarning.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (expectEarning!=null){
                    setText(formatDouble(expectEarning.getuTotal()),
                            formatDouble(expectEarning.getuBalance()),
                            formatDouble(expectEarning.getInvestmentW()),
                            formatDouble(expectEarning.getInterestW()));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                toast("网络连接超时");
            }
        });
    }

    private String formatDouble(double d){
        // At least one integer digit and exactly two decimals are shown: 0.5 gives "0.50" and
        // 1234.5 gives "1234.50".
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        return decimalFormat.format(d);
    }
    private void setText(String total,String balance,String investment,String interest){
        String strTotal = total+"元";
        SpannableString msp = new SpannableString(strTotal);
        msp.setSpan(new RelativeSizeSpan(0.4f),msp.length()-1,msp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTotal.setText(msp);
        tvBalance.setText(balance+"元");
        tvInvestmentW.setText(investment+"元");
        tvInterestW.setText(interest+"元");
    }
    /**
     * Needed because this class does not extend BaseActivity; it delegates to UIUtil.
     */
    protected void toast(String msg) {
        UIUtil.toast(msg);
    }
}
