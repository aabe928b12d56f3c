/*
 * Shows the user's accumulated earnings. onCreate sets up the title bar and back button, and
 * initView puts a "0.00元" placeholder in the total field. getAccumulateInvest then POSTs with the
 * stored token and parses the first element of the response's "data" array into an
 * AccumulateEarning. setText writes the three amounts, each formatted to two decimals. The
 * activity registers itself with SuperApplication on creation and removes itself on destroy.
 */
package com.eldalia.zichanjia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.eldalia.zichanjia.bean.AccumulateEarning;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccumulateEarningsActivity extends Activity {

	private TextView tvCenter;
	private ImageView back;
	private ImageView func;
	private TextView tvTotal;
	private TextView tvMotou;
	private TextView tvPlus;
	private AccumulateEarning accumulateEarning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SuperApplication.addActivity(this);
		setContentView(R.layout.activity_accumulate_earnings);
		back = (ImageView) findViewById(R.id.back);
		func = (ImageView) findViewById(R.id.func);
		tvCenter = (TextView) findViewById(R.id.tv_center);
		tvCenter.setText("累计收益");
		func.setVisibility(View.INVISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AccumulateEarningsActivity.this.finish();
				SuperApplication.removeActivity(AccumulateEarningsActivity.this);
			}
		});
		initView();
		getAccumulateInvest();
	}

	@Override
	protected void onDestroy() {
		SuperApplication.removeActivity(this);
		super.onDestroy();
	}

	private void initView() {
		tvTotal = (TextView) findViewById(R.id.tv_accumulate_earning_total);
		String strTotal = "0.00元";
		SpannableString msp = new SpannableString(strTotal);
		// Only the last character, the "元" unit, is shrunk to 40% of the text size.
		msp.setSpan(new RelativeSizeSpan(0.4f), msp.length() - 1, msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvTotal.setText(msp);
		tvMotou = (TextView) findViewById(R.id.tv_accumulate_earning);
		tvPlus = (TextView) findViewById(R.id.tv_accumulate_earning_plus);

		// Starts as null, so if parsing in onSuccess throws, the null check there skips updating
		// the views.
		accumulateEarning = null;
	}

	private void getAccumulateInvest() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The token is read from SPUtils, and an empty string is sent when none is stored.
		params.addHeader("token", (String) SPUtils.get("TOKEN", ""));
		utils.send(HttpRequest.HttpMethod.POST, URLHelper.ACCUMULATEEARNINGS, params, new RequestCallBack<String>() {

			// 加载成功
			@Override
			public void onSuccess(ResponseInfo<String> requestParams) {
				String result = requestParams.result;
				JSONArray jsonArray = null;
				try {
					jsonArray = new JSONObject(result).getJSONArray("data");
					// Only the first element is used; an empty array throws JSONException, which
					// is caught and leaves accumulateEarning null.
					JSONObject data = jsonArray.getJSONObject(0);
					accumulateEarning = JSON.parseObject(data.toString(), AccumulateEarning.class);
					Log.e("gsc",accumulateEarning.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(accumulateEarning!=null){
					// getU_interest_a fills the total, getUinterestA the motou line and
					// getAssetInverestA the plus line.
					setText(formatDouble(accumulateEarning.getU_interest_a()),formatDouble(accumulateEarning.getUinterestA()),formatDouble(accumulateEarning.getAssetInverestA()));
				}
				
			}

			// 加载失败
			@Override
			public void onFailure(HttpException error, String msg) {
				// Every failure, not only a timeout, shows this same message.
				toast("网络连接超时");
			}

		});
	}

	private String formatDouble(double d) {
		// Always two decimals and at least one integer digit: 3.5 becomes "3.50" and 0 becomes
		// "0.00".
		DecimalFormat decimalFormat = new DecimalFormat("##0.00");
		return decimalFormat.format(d);
	}

	private void setText(String total, String motou, String plus) {

		String strTotal =total+ "元";
		SpannableString msp = new SpannableString(strTotal);
		msp.setSpan(new RelativeSizeSpan(0.4f), msp.length() - 1, msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvTotal.setText(msp);
		tvMotou.setText(motou+"元");
		tvPlus.setText(plus+"元");
	}

	protected void toast(String string) {
		UIUtil.toast(string);
	}
}
