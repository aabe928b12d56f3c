/*
 * Shows the outcome of a withdrawal from the "info" bundle that DrawMoneyActivity sends: the typed
 * amount, the fee, and amount minus fee, each to two decimals ("100" with fee 2 gives 100.00元,
 * 2.00元, 98.00元). Any click it handles opens DealsActivity and closes this screen.
 */
package com.eldalia.zichanjia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priravel.library.base.SuperApplication;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.Result;

import java.text.DecimalFormat;

public class DrawMoneySuccessActivity extends BaseActivity{
	private Button btnCheck;
	@Override
	protected int getResId() {
		return R.layout.activity_draw_result;
	}
	@Override
	protected void initView() {
		initHeader("确认提现", this, OpenType.LEFT);
		btnCheck=$(R.id.btn_draw_result,true);
		TextView tvMoney=(TextView) findViewById(R.id.tv_money);
		TextView tvCost=(TextView)findViewById(R.id.tv_cost);
		TextView tvCurret=(TextView) findViewById(R.id.tv_current);
		// Needs the "info" bundle with a parseable "money" string and a "cost" double, as
		// DrawMoneyActivity puts them.
		Bundle bundle=getIntent().getBundleExtra("info");
		String money=bundle.getString("money");
		double cost=bundle.getDouble("cost");
		double dMoney=Double.parseDouble(money);
		tvMoney.setText(formatDouble(dMoney)+"元");
		tvCost.setText(formatDouble(cost)+"元");
		tvCurret.setText(formatDouble(dMoney-cost)+"元");
	}
	
	@Override
	public void onClick(View v) {
		// There is no view id check, so every click routed here, not only btnCheck, leads to the
		// deals screen.
		Intent intent=new Intent(DrawMoneySuccessActivity.this,DealsActivity.class);
		startActivity(intent);
		finish();
		SuperApplication.removeActivity(DrawMoneySuccessActivity.this);
	}
	@Override
	protected void initResultData(Result result) {
		
	}
	private String formatDouble(double d) {
		DecimalFormat decimalFormat = new DecimalFormat("##0.00");
		return decimalFormat.format(d);
	}
}
