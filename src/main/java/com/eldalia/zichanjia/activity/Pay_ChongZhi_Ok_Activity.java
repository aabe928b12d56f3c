/*
 * Shows the amount of a finished recharge, taken from the PayInfo extra. Any click returns to
 * MainActivity with index 3 selected.
 */
package com.eldalia.zichanjia.activity;

import android.view.View;
import android.widget.TextView;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.PayInfo;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.Constant;

/**
 * 充值成功: the paid amount; back or 完成 returns to the 我 tab.
 */
public class Pay_ChongZhi_Ok_Activity extends BaseActivity {

	@Override
	protected void initResultData(Result result) {
	}

	@Override
	protected int getResId() {
		return R.layout.activity_pay_chong_zhi_ok;
	}

	@Override
	protected void initView() {
		initHeader("充值成功", this, OpenType.ALL);
		func.setImageResource(R.mipmap.over);
		// The PayInfo extra is required here: without it payInfo is null and the setText two lines
		// below throws.
		PayInfo payInfo = (PayInfo) getIntent().getSerializableExtra(DATA);
		TextView tv = $(R.id.pay_money);
		tv.setText(payInfo.getMoney_order() + "元");
		$(R.id.but_finish, true);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		// Current_Index is set before MainActivity starts so it opens on index 3. The tapped view
		// is never checked, so the header button and 完成 act the same.
		Constant.Current_Index = 3;
		startActivity(MainActivity.class);
		finish();
	}
}
