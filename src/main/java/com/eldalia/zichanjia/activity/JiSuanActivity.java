/*
 * Validates an investment amount and a month count typed by the user, then shows the amount
 * multiplied by a per-month coefficient taken from a list passed in the launching intent. onCreate
 * reads that list and a flag from the intent, binds the views in init and attaches click handling
 * in listen. onClick runs its checks in a fixed order and calls jisuan only when every check
 * passes; the flag picks which month range is accepted.
 */
package com.eldalia.zichanjia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.bean.XiShuBean;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JiSuanActivity extends Activity implements View.OnClickListener {

	private ImageView back, func;
	private TextView tv_center;
	
	private EditText jisuanqi_jine, jisuanqi_yuefen;
	private TextView jisuanqi_jieguo;
	private Button jisuanqi_jisuan;
	
	private List<XiShuBean> list;
	
	/**
	 * 1 accepts months 1 to 24 and 2 accepts 12 to 24; the default -1, used when the extra is
	 * absent, skips the month range check.
	 */
	private int flag;
	
	
	private double a_percent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ji_suan);		
		
		// jisuan reads entry month - 1, so accepting month 24 needs at least 24 entries.
		list = (List<XiShuBean>) getIntent().getSerializableExtra("xishu");
		flag = getIntent().getIntExtra("flag", -1);
		
		init();
		listen();		
	}	
	
	private void listen() {
		back.setOnClickListener(this);
		jisuanqi_jisuan.setOnClickListener(this);
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		tv_center = (TextView) findViewById(R.id.tv_center);
		tv_center.setText("折标计算器");
		func = (ImageView) findViewById(R.id.func);
		func.setVisibility(View.GONE);
		
		jisuanqi_jine = (EditText) findViewById(R.id.jisuanqi_jine);
		jisuanqi_yuefen = (EditText) findViewById(R.id.jisuanqi_yuefen);
		jisuanqi_jisuan = (Button) findViewById(R.id.jisuanqi_jisuan);
		jisuanqi_jieguo = (TextView) findViewById(R.id.jisuanqi_jieguo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.jisuanqi_jisuan:
			if (TextUtils.isEmpty(jisuanqi_jine.getText().toString().trim())) {
				Toast.makeText(this, "投资金额不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// Only digits are parsed below: other text, such as a lone ".", is refused here.
			if (!Strtext(jisuanqi_jine.getText().toString().trim())) {
				Toast.makeText(this, "投资金额必须为100的整数倍", Toast.LENGTH_SHORT).show();
				break;
			}
			// Reached only with a digit-only string. "50" is refused here; "250" passes and is
			// refused by the next check, since 250 % 100 = 50; "300" passes both.
			if (Double.parseDouble(jisuanqi_jine.getText().toString().trim()) < 100) {
				Toast.makeText(this, "投资金额不能小于100", Toast.LENGTH_SHORT).show();
				break;
			}
			if (Double.parseDouble(jisuanqi_jine.getText().toString().trim()) % 100 != 0) {
				Toast.makeText(this, "投资金额必须为100的整数倍", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(jisuanqi_yuefen.getText().toString().trim())) {
				Toast.makeText(this, "投资月份不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if (flag == 1) {
				// Strtext runs first and || short-circuits, so Integer.valueOf only sees digits;
				// values of 25 or more, or 0, are refused, which leaves 1 to 24.
				if (!Strtext(jisuanqi_yuefen.getText().toString().trim()) || Integer.valueOf(jisuanqi_yuefen.getText().toString().trim())
						>= 25 || Integer.valueOf(jisuanqi_yuefen.getText().toString().trim()) <= 0) {
					Toast.makeText(this, "投资月份小于等于24个月大于等于1个月", Toast.LENGTH_SHORT).show();
					break;
				}
			} else if(flag == 2){
				if (!Strtext(jisuanqi_yuefen.getText().toString().trim()) || Integer.valueOf(jisuanqi_yuefen.getText().toString().trim())
						>= 25 || Integer.valueOf(jisuanqi_yuefen.getText().toString().trim()) <= 11) {
					Toast.makeText(this, "投资月份小于等于24个月大于等于12个月", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			
			jisuan();
			break;

		default:
			break;
		}
	}

	private void jisuan() {
		double amount = Double.valueOf(jisuanqi_jine.getText().toString().trim());
		if(flag == 1){
			// Month 12 reads list index 11; that entry's getA_percent value is turned into the
			// double used as the multiplier.
			a_percent = Double.valueOf(list.get(Integer.valueOf(
					jisuanqi_yuefen.getText().toString().trim())-1).getA_percent());
		}else if(flag == 2){
			a_percent = Double.valueOf(list.get(Integer.valueOf(
					jisuanqi_yuefen.getText().toString().trim())-1).getA_percent());
		}
		// For example, an amount of 1000 with a coefficient of 0.5 gives 500, shown as "500.00".
		double jieguo = amount * a_percent;

			jisuanqi_jieguo.setText("" + formatDouble(jieguo));

	}

	private String formatDouble(double d) {
		// The pattern keeps at least one integer digit, exactly two decimals and no grouping: 0.5
		// shows "0.50" and 1234 shows "1234.00".
		DecimalFormat decimalFormat = new DecimalFormat("##0.00");
		return decimalFormat.format(d);
	}
	
	/**
	 * 是否数字
	 * @param str
	 * @return
	 */
	public static boolean Strtext(String str){
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
		
	}
	
	
}
