/*
 * Loads the user's balance, checks a typed amount and buys a product after a confirmation dialog.
 * Opening the screen sends the balance request. Pressing mNext checks the amount against step,
 * minimum, remaining quota and balance, and also needs the agreement box ticked, before
 * investDialog builds the dialog. The dialog's widgets, including code and raseMoney, are bound
 * only in dialogInitView, so the dialoginvest and close clicks rely on the dialog having been
 * shown. A text watcher copies each edit of the amount into mustMoney.
 */
package com.eldalia.zichanjia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.MyMoney;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.URLHelper;
import com.eldalia.zichanjia.util.VerifyCode;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Investment entry screen. It loads the balance, validates the amount, then confirms the purchase
 * in a dialog that needs an image code. Both server replies arrive in initResultData, and the
 * field resultType tells them apart.
 */
public class InvestMoneyActivity extends BaseActivity implements View.OnClickListener {

	private String investPeriod;
	private EditText mRasemoney;
	private Button mNext;
	private double yearRate;
	private Intent in;
	private Dialog mDialog;
	private TextView haveMoney, mustMoney, money,
			planMoney, raseMoney, markName, shengyuRase;
	private CheckBox checkBox;
	/**
	 * Integer part of the product's starting amount, kept as a string and read with Long.valueOf
	 * during validation.
	 */
	private String minAmount;
	@Override
	protected int getResId() {
		return R.layout.investmoney_activity;
	}

	@Override
	protected void initView() {
		// This request goes out while resultType is still 0, so its reply is handled as the balance result.
		getResultData(URLHelper.USER_MONEY, new HashMap<String, String>());
		in = getIntent();
		// A missing extra leaves the rate at 0, so planRate then shows 0.00.
		yearRate = in.getDoubleExtra("yearRate", 0);
		investPeriod = in.getStringExtra("investPeriod");
		initHeader("资产+", this, OpenType.LEFT);
		$(R.id.xieyi_rengou, true);
		$(R.id.mPay, true);
		// The minimum amount is the integer part of DetailsActivity.qitou, e.g. "10000.00" becomes
		// "10000"; a value without "." is taken as it is.
		int dotIndex = DetailsActivity.qitou.indexOf(".");
		minAmount = dotIndex < 0 ? DetailsActivity.qitou : DetailsActivity.qitou.substring(0, dotIndex);
		daijinjuan=$(R.id.daijinjuan);
		shengyuRase = $(R.id.shengyuRase);
		mRasemoney = $(R.id.mRaseMoney);
		mRasemoney.setHint("请输入1万元的整数倍");
		haveMoney = $(R.id.haveMoney);
		mustMoney = $(R.id.mustMoney);
		checkBox = $(R.id.checkbox);
		mNext = $(R.id.mNext);
		markName = $(R.id.markName);
		mNext.setOnClickListener(this);
		daijinjuan.setOnClickListener(this);
		markName.setText(in.getStringExtra("markName"));
		// The remaining quota arrives in units of ten thousand, so 5 is shown as "5万", and the
		// mNext check treats it as 50000.
		shengyuRase.setText(in.getIntExtra("shengyu", 0) + "万");
		mRasemoney.addTextChangedListener(textWatch());
	}

	@Override
	protected void initData() {
		mVerifyCode = new VerifyCode();
	}

	/**
	 * Builds a new dialog on each call, and each one gets a fresh code image. mDialog keeps the
	 * latest dialog so the close click and the success reply can dismiss it.
	 */
	public void investDialog() {
		View twoBtn = LayoutInflater.from(this).inflate(R.layout.investdialog,
				null);
		dialogInitView(twoBtn);
		mDialog = new Dialog(this, R.style.dialog);
		mDialog.setContentView(twoBtn);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();

			break;

		case R.id.mNext:
			if (mRasemoney.getText().toString().trim().length() > 0) {
				// The amount must be a whole multiple of 10000, at least minAmount and at most
				// shengyu × 10000. With minAmount "10000" and shengyu 5, 30000 passes, 25000 fails
				// on the remainder 5000, and 60000 fails on the upper bound.
				if (Long.valueOf(mRasemoney.getText().toString()) % 10000 <= 0&&
						!mRasemoney.getText().toString().equals(null) &&
						Long.valueOf(mRasemoney.getText().toString()) >= Long.valueOf(minAmount)&&
								Long.valueOf(mRasemoney.getText().toString()) <= Long.valueOf(in.getIntExtra(
										"shengyu", 0) * 10000 + "")) {
					// Compares against the balance text that initResultData writes, so it relies
					// on the balance reply having arrived.
					if (Double.parseDouble(mRasemoney.getText().toString()) > Double
							.parseDouble(haveMoney.getText().toString())) {
						toast("可用余额不足，请去充值");
					} else {
						if (!checkBox.isChecked()) {
							toast("请阅读协议");
						} else {

							investDialog();
						}
					}

				} else {
					toast("请输入有效的投资金额");
				}
			} else {
				toast("输入投资金额不能为空");
			}
			break;

		case R.id.close:
			mDialog.dismiss();
			break;
		case R.id.imgCode:
			// Redraws the code image through mVerifyCode when the image is tapped.
			imgCode.setImageBitmap(mVerifyCode.createBitmap());
			break;

		case R.id.dialoginvest:
			MobclickAgent.onEvent(this, "investment_total");
			// Both sides are lower-cased, so letter case in the typed code does not matter.
			if (mVerifyCode.getCode().toLowerCase()
					.equals(code.getText().toString().toLowerCase())) {
				// Setting resultType to 1 first makes the BUY reply go to the success branch instead of
				// being parsed as a balance.
				resultType = 1;
				// map is the shared request map; clearing it means only trustId and pAmount are
				// sent.
				map.clear();
				map.put("trustId", getIntent().getStringExtra("markId").trim());
				// Drops the last character of the dialog text, which dialogInitView set to the
				// amount plus "元", so "30000元" becomes "30000".
				map.put("pAmount", raseMoney.getText().toString()
						.substring(0, raseMoney.getText().length() - 1));
				getResultData(URLHelper.BUY, map);
			} else {
				toast("验证码不正确，请重新输入");
			}
			break;
		case R.id.mPay:
			//充值按钮
			startActivity(PayActivity.class);
			break;
		case R.id.daijinjuan:
			toast("暂无抵现红包");
			break;
		case R.id.xieyi_rengou:
			//认购协议页面
			WebViewActivity.title = "定向委托认购协议";
			WebViewActivity.url = URLHelper.XIEYI_XINTUO;
			Intent intents = new Intent(this, WebViewActivity.class);
			intents.putExtra("TYPE", URLHelper.XIEYI_XINTUO);
			startActivity(intents);
			break;
		}
	}

	@Override
	protected void initResultData(Result result) {

		if (result.status == 1) {
			if (resultType == 0) {
				// Removing the brackets lets a one-element array such as [{...}] parse as a single
				// MyMoney object.
				MyMoney m = JSON.parseObject(
						result.data.toString().replace("[", "")
								.replace("]", "").trim(), MyMoney.class);
				// Formats to two decimals, e.g. 1234.5 becomes "1234.50", and the mNext check then
				// parses that text back.
				DecimalFormat df = new DecimalFormat("0.00");
				String balance = df.format(m.getU_balance());
				haveMoney.setText("" + balance);
			} else {

				MobclickAgent.onEvent(this, "investment");
				// Closes this screen and its dialog, then opens the success screen. The money
				// extra keeps the "元" suffix.
				finish();
				mDialog.dismiss();
				Intent in = new Intent(getApplicationContext(),
						SuccessfulTradeActivity.class);
				in.putExtra("name", "" + getIntent().getStringExtra("markName"));
				in.putExtra("start", "" + getIntent().getStringExtra("start"));
				in.putExtra("end", "" + getIntent().getStringExtra("end"));
				in.putExtra("money", ""
						+ raseMoney.getText().toString());
				startActivity(in);
			}

		} else {
			MobclickAgent.onEvent(this, "investment_fail");
			// Shows the message that Constant.status maps from the status code as a string.
			toast(Constant.status.get("" + result.status));
		}
	}

	public TextWatcher textWatch() {
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so mustMoney shows exactly the current input, including
				// an empty one.
				mustMoney.setText(mRasemoney.getText());
			}
		};
		return watcher;
	}

	private VerifyCode mVerifyCode;
	private TextView code;
	private ImageView imgCode;
	/**
	 * 年化收益率
	 */
	private TextView mYearRate;

	/**
	 * 投资期限
	 */
	private TextView mInvestPeriod;

	/**
	 * Wires the dialog buttons to this activity and fills the summary from the current input. The
	 * rate, the period with "个月" and the expected income from planRate are shown here.
	 */
	private void dialogInitView(View w) {
		w.findViewById(R.id.dialoginvest).setOnClickListener(this);
		w.findViewById(R.id.close).setOnClickListener(this);
		code = (TextView) w.findViewById(R.id.code);
		mInvestPeriod = (TextView) w.findViewById(R.id.investPeriod);
		raseMoney = (TextView) w.findViewById(R.id.dialograseMoney);
		money = (TextView) w.findViewById(R.id.money);
		mYearRate = (TextView) w.findViewById(R.id.yearRate);
		planMoney = (TextView) w.findViewById(R.id.planMoney);
		imgCode = (ImageView) w.findViewById(R.id.imgCode);
		imgCode.setImageBitmap(mVerifyCode.createBitmap());
		planMoney.setText(planRate() + "元");
		mYearRate.setText(yearRate + "%");
		money.setText(mRasemoney.getText() + "元");
		raseMoney.setText(mRasemoney.getText() + "元");
		imgCode.setOnClickListener(this);
		mInvestPeriod.setText(investPeriod + "个月");
	}

	/**
	 * 获取 预期收益
	 */
	protected BigDecimal planRate() {
		// Divides the yearly percentage by 100 and by 12 to get a monthly rate, then multiplies by
		// the months and the amount. With yearRate 6, period "12" and amount 10000, that is 0.005
		// × 12 × 10000, which gives 600.00.
		double earnings = (yearRate / 100 / 12)
				* Double.parseDouble(investPeriod.trim())
				* Double.parseDouble(mRasemoney.getText().toString());
		// The rounding is half-even. The double is first converted at its
		// exact binary value, then rounded to cents.
		return new BigDecimal(earnings).setScale(2, BigDecimal.ROUND_HALF_EVEN);
	}

	/**
	 * 0 表示返回的是余额查询结果，1 表示返回的是投资结果
	 */
	private int resultType = 0;
	/**
	 * The voucher row; tapping it only shows a toast saying there is no voucher.
	 */
	private RelativeLayout daijinjuan;
}
