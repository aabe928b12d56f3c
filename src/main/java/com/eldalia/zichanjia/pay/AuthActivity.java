/*
 * Runs one recharge payment. initView reads the PayInfo extra and shows its amount. initData turns
 * the same object into JSON with fastjson and passes it to SecurePayer.pay. onPayResult either
 * forwards the PayInfo to the success screen or shows the SDK's message.
 */
package com.eldalia.zichanjia.pay;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lianlian.pay.SecurePayer;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.activity.Pay_ChongZhi_Ok_Activity;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.PayInfo;
import com.eldalia.zichanjia.bean.Result;

/**
 * 连连支付认证支付: hands the recharge order that CHONGZHI made to the payment SDK; a paid order
 * goes on to Pay_ChongZhi_Ok_Activity.
 */
public class AuthActivity extends BaseActivity implements SecurePayer.PayCallback {

	private PayInfo payInfo;

	@Override
	protected void initResultData(Result result) {
	}

	@Override
	protected int getResId() {
		return R.layout.activity_auth;
	}

	@Override
	protected void initView() {
		initHeader("连连支付", this, OpenType.LEFT);
		payInfo = (PayInfo) getIntent().getSerializableExtra(DATA);
		TextView tv = $(R.id.pay_money);
		tv.setText("充值金额: " + payInfo.getMoney_order() + "元");
	}

	@Override
	protected void initData() {
		SecurePayer.pay(JSON.toJSONString(payInfo), this);
	}

	@Override
	public void onPayResult(boolean paid, String message) {
		if (paid) {
			startActivity(Pay_ChongZhi_Ok_Activity.class, payInfo);
		} else {
			toast(message);
		}
		// The activity closes after either outcome, so a failed payment shows its message and
		// returns to the previous screen.
		finish();
	}

	@Override
	public void onClick(View v) {
	}
}
