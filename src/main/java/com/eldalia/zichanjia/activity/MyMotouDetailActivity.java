/*
 * Shows the details of one 魔投 holding in one of three layouts picked by the integer "index" in the
 * "motou" bundle extra. onCreate reads index first, then initView finds the views and sets labels
 * and visibility for that index. After that, setHeader wires the title bar, and the setText
 * overload matching the bean type fills the values. The index must agree with the Serializable
 * stored under "data", because each case casts it to the bean type for that index. The activity
 * registers itself with SuperApplication on creation and removes itself on destroy.
 */
package com.eldalia.zichanjia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priravel.library.base.SuperApplication;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.bean.MyMotouEndBeanData;
import com.eldalia.zichanjia.bean.MyMotouIngBeanData;
import com.eldalia.zichanjia.bean.MyMotouStartBeanData;

import java.text.DecimalFormat;

//我的魔投详情页，按列表类型（待加入、持有中、已结清）显示不同的字段，
//待加入时不显示到期日期、计息日期和底部操作区域
public class MyMotouDetailActivity extends Activity {
	private TextView title;
	private TextView tvName;
	private TextView tvMoney;
	private TextView tvState;// 状态
	private TextView tvPercent;
	private ImageView back, func;
	private TextView tvExpectFlag;// 预计回收本息、回收本息（已结清）
	private TextView tvExpect;// 预计回收本息、回收本息（已结清）
	private TextView tvCurrentFlag;// 当前累计、已赚金额（已结清）
	private TextView tvCurrent;// 当前累计、已赚金额（已结清）
	private TextView tvTime;
	private TextView tvStimeFlag;// 起始时间（加入日期）、投资日期、投资日期（已结清）
	private TextView tvStime;// 起始时间、投资日期、投资日期
	private TextView tvEndTimeFlag;// 到期日期、结清日期（已结清）
	private TextView tvEndTime;// 到期日期、结清日期（已结清）
	private TextView tvJixiFlag;// 计息日期
	private TextView tvJixi;// 计息日期
	private RelativeLayout endLayout, jixiLayout;// 结清日期、计息日期
	private RelativeLayout tapLayout;// 底部操作区域
	/**
	 * Set in onCreate before initView runs, because initView branches on it; Bundle.getInt returns
	 * 0 for a missing key, so an absent index gets the 待加入 layout.
	 */
	private int index;// 列表类型，0，1，2，代表待加入、持有中、已结清

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initView and setHeader call findViewById, or every
		// lookup returns null.
		setContentView(R.layout.item_mymotou_detail_start);
		SuperApplication.addActivity(this);
		Bundle data = getIntent().getBundleExtra("motou");
		index = data.getInt("index");
		// Runs after index is known and before any setText, since the setText overloads write into
		// the fields it assigns.
		initView();
		setHeader();
		// An index outside 0 to 2 leaves every value at its layout default, and a bean of the
		// wrong class under "data" throws ClassCastException at the cast.
		switch (index) {
		case 0:
			MyMotouStartBeanData sData = (MyMotouStartBeanData) data
					.getSerializable("data");
			setText(sData);
			break;
		case 1:
			MyMotouIngBeanData iData = (MyMotouIngBeanData) data
					.getSerializable("data");
			setText(iData);
			break;
		case 2:
			MyMotouEndBeanData eData = (MyMotouEndBeanData) data
					.getSerializable("data");
			setText(eData);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		SuperApplication.removeActivity(this);
		super.onDestroy();
	}

	private void setHeader() {
		back = (ImageView) findViewById(R.id.back);
		func = (ImageView) findViewById(R.id.func);
		// INVISIBLE rather than GONE keeps the space the right header icon occupies.
		func.setVisibility(View.INVISIBLE);
		title = (TextView) findViewById(R.id.tv_center);
		title.setText("我的魔投");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				SuperApplication.removeActivity(MyMotouDetailActivity.this);
			}
		});
	}

	private void setText(MyMotouStartBeanData sData) {
		tvName.setText(sData.getpProductName());
		// Amounts go through formatDouble and get 元 appended, so 1000 is shown as "1000.00元"; the
		// earnings on the next line are shown as the raw string.
		tvMoney.setText(formatDouble(sData.getpAmount()) + "元");
		tvPercent.setText(sData.getpEarnings());
		tvExpect.setText(formatDouble(sData.getpEndInvestTotalMoney()) + "元");
		tvCurrent
				.setText(formatDouble(sData.getpMonthlyExtractInterest()) + "元");
		tvTime.setText(sData.getpDeadline() + "个月");
		// Keeps only the first ten characters of the begin date, so a longer timestamp shows just
		// its leading part; a string shorter than ten characters would throw
		// StringIndexOutOfBoundsException.
		tvStime.setText(sData.getpBeginDate().substring(0, 10));
		tvState.setText(sData.getpStatusName());
	}

	private void setText(MyMotouIngBeanData iData) {
		tvName.setText(iData.getpProductName());
		tvMoney.setText(formatDouble(iData.getpAmount()) + "元");
		tvPercent.setText(iData.getpEarnings());
		tvExpect.setText(formatDouble(iData.getpEndInvestTotalMoney()) + "元");
		tvCurrent
				.setText(formatDouble(iData.getpMonthlyExtractInterest()) + "元");
		tvTime.setText(iData.getpDeadline() + "个月");
		// Unlike the other two overloads, the holding case shows the begin date untrimmed.
		tvStime.setText(iData.getpBeginDate());
		tvEndTime.setText(iData.getpEndDate());
		tvJixi.setText(iData.getpInterestDate());
		tvState.setText(iData.getpStatusName());
	}

	private void setText(MyMotouEndBeanData eData) {
		tvName.setText(eData.getpProductName());
		tvMoney.setText(formatDouble(eData.getpAmount()) + "元");
		tvPercent.setText(eData.getpEarnings());
		tvExpect.setText(formatDouble(eData.getpEndInvestTotalMoney()) + "元");
		// For settled items the second amount is the current real total rather than the monthly
		// extract interest used by the other two overloads.
		tvCurrent.setText(formatDouble(eData.getpCurrentRealTotalMoney())
				+ "元");
		tvTime.setText(eData.getpDeadline() + "个月");
		tvStime.setText(eData.getpBeginDate().substring(0, 10));
		tvEndTime.setText(eData.getpEndDate());
		tvJixi.setText(eData.getpInterestDate());
		tvState.setText(eData.getpStatusName());
	}

	private void initView() {
		tvName = (TextView) findViewById(R.id.tv_my_motou_detail_name);
		tvMoney = (TextView) findViewById(R.id.tv_my_motou_detail_jine);
		tvPercent = (TextView) findViewById(R.id.tv_my_motou_detail_percent);
		tvExpectFlag = (TextView) findViewById(R.id.tv_my_motou_detail_expect_flag);
		tvExpect = (TextView) findViewById(R.id.tv_my_motou_detail_expect);
		tvCurrentFlag = (TextView) findViewById(R.id.tv_my_motou_detail_month_flag);
		tvCurrent = (TextView) findViewById(R.id.tv_my_motou_detail_month);
		tvTime = (TextView) findViewById(R.id.tv_my_motou_detail_time);
		tvStimeFlag = (TextView) findViewById(R.id.tv_my_motou_detail_stime_flag);
		tvStime = (TextView) findViewById(R.id.tv_my_motou_detail_stime);
		endLayout = (RelativeLayout) findViewById(R.id.relative_layout_my_motou_detail_end);
		tvEndTimeFlag = (TextView) findViewById(R.id.tv_my_motou_detail_end_time_flag);
		tvEndTime = (TextView) findViewById(R.id.tv_my_motou_detail_end_time);
		jixiLayout = (RelativeLayout) findViewById(R.id.relative_layout_my_motou_detail_jixi);
		tvJixiFlag = (TextView) findViewById(R.id.tv_my_motou_detail_jixi_time_flag);
		tvJixi = (TextView) findViewById(R.id.tv_my_motou_detail_jixi_time);
		tvState = (TextView) findViewById(R.id.tv_my_motou_detail_state);
		tapLayout = (RelativeLayout) findViewById(R.id.relative_layout_my_motou_tap);
		// Only the labels and areas that differ by index are changed here; for index 1 the expect
		// and current labels keep their layout text, while index 2 relabels them for a settled
		// item.
		switch (index) {
		case 0:
			tvStimeFlag.setText("加入日期");
			// Pending items have no end date, interest date or bottom action area, so those three
			// blocks are removed from the layout entirely.
			endLayout.setVisibility(View.GONE);
			jixiLayout.setVisibility(View.GONE);
			tapLayout.setVisibility(View.GONE);
			break;
		case 1:
			tvStimeFlag.setText("投资日期");
			endLayout.setVisibility(View.VISIBLE);
			tvEndTimeFlag.setText("到期日期");
			jixiLayout.setVisibility(View.VISIBLE);
			tvJixiFlag.setText("计息日期");
			tapLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			tvExpectFlag.setText("回收本息");
			tvCurrentFlag.setText("已赚金额");
			tvStimeFlag.setText("投资日期");
			jixiLayout.setVisibility(View.VISIBLE);
			endLayout.setVisibility(View.VISIBLE);
			tvEndTimeFlag.setText("结清日期");
			tvJixiFlag.setText("计息日期");
			tapLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private String formatDouble(double d) {
		// "##0.00" always prints at least one integer digit and exactly two decimals with no
		// grouping, so 0.5 gives "0.50" and 1234.567 gives "1234.57".
		DecimalFormat decimalFormat = new DecimalFormat("##0.00");
		return decimalFormat.format(d);
	}
}
