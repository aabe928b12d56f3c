/*
 * Lets the user reserve a product. The form takes an amount and a phone number and checks them on
 * the device. It then posts productId, money and phone to YU_YUE. The reply closes the screen when
 * the reservation is accepted, or shows the server's error.
 */
package com.eldalia.zichanjia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.URLHelper;

/**
 * 预约: reserves a 精选 product (extras reservProduct, resProductRate from ChoiceDetailsActivity).
 */
public class OrderActivity extends BaseActivity {

	private EditText order_money, order_phone;

	@Override
	protected void initResultData(Result result) {
		// Status 1 means the reservation was accepted; any other status goes to toastError with
		// the whole result.
		if (result.status == 1) {
			toast("预约成功");
			finish();
		} else {
			toastError(result);
		}
	}

	@Override
	protected int getResId() {
		return R.layout.activity_order;
	}

	@Override
	protected void initView() {
		initHeader("预约", this, OpenType.LEFT);
		TextView rate = $(R.id.order_rate);
		// A missing resProductRate extra is concatenated as the text "null", so the label reads
		// "预期年化收益率: null%".
		rate.setText("预期年化收益率: " + getIntent().getStringExtra("resProductRate") + "%");
		order_money = $(R.id.order_money);
		order_phone = $(R.id.order_phone);
		$(R.id.but_finish, true);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		if (isEmpty(order_money)) {
			toast("请输入预约金额");
		} else if (getText(order_phone).length() != 11) {
			toast("请输入正确的手机号");
		} else {
			// Clearing the shared map first means only these three keys go with this request, not
			// keys left from an earlier one.
			map.clear();
			map.put("productId", getIntent().getStringExtra("reservProduct"));
			map.put("money", getText(order_money));
			map.put("phone", getText(order_phone));
			getResultData(URLHelper.YU_YUE, map);
		}
	}
}
