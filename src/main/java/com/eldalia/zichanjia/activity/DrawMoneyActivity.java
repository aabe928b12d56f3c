/*
 * Runs a withdrawal screen. On start it posts to URLHelper.MY_WITHDRAW and fills a WithDrawBean
 * with balance, fee, phone and bank card, which the amount watcher and the submit checks then
 * read. The code button starts a one-second countdown on the shared handler and asks for a
 * verification code for the bean's phone. Submitting sends amount, payment password and code:
 * status "1" opens DrawMoneySuccessActivity with amount and fee, and other statuses become toasts.
 * onClick refuses to submit while the bean has no bank info, so getInfo's reply is needed first.
 */
package com.eldalia.zichanjia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.bean.WithDrawBean;
import com.eldalia.zichanjia.bean.WithDrawBeanInfo;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawMoneyActivity extends BaseActivity {

	private ImageView bankLogo;
	private TextView tvAvaliable;
	private TextView tvCurrent;
	private TextView tvCost;
	private Button btnSure;
	/**
	 * Starts as an empty WithDrawBean from initView and is replaced by the parsed server data in
	 * getInfo; the watcher, onClick, getCode and getSubmit all read it.
	 */
	private WithDrawBean bean;
	private WithDrawBeanInfo info;
	private TextView tvBankName;
	private TextView tvBankCard;
	private EditText etMoney;
	private EditText etPwd;
	private EditText etCode;
	private TextView tvGetCode;
	
	/**
	 * Created with the activity, so it posts runnable back to the UI thread that may touch the
	 * views.
	 */
	Handler handler=new Handler();
	/**
	 * Seconds left in the code countdown; runnable shows the value, then decrements it.
	 */
	private int recLen = 60;
	/**
	 * Each tick shows recLen, schedules the next tick a second later, then decrements. Starting
	 * from 60 the label reads 60s down to 0s, and on the 0s tick the label is re-enabled, about 61
	 * seconds after the click.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			tvGetCode.setText(recLen + "s");
			handler.postDelayed(this, 1000);
			if (recLen == 0) {
				tvGetCode.setEnabled(true);
				tvGetCode.setText("免费获取");
				tvGetCode.setBackgroundResource(R.color.holo_red_light);
				// Reset to 60 and returned before the decrement below, so every countDown starts
				// from 60.
				recLen=60;
				// Cancels the tick posted a few lines above, which ends the chain.
				handler.removeCallbacks(this);
				return;
			}
			recLen--;
		}
	};
	@Override
	protected int getResId() {
		return R.layout.activity_drawmoney;
	}

	/**
	 * Sends the stored TOKEN as a header and one body pair (initView passes extractOrigin=APP). On
	 * success it replaces bean with the "data" object and fills balance, fee, bank name, card
	 * number and logo; a JSON error only prints its trace and leaves the old bean and views.
	 */
	private void getInfo(String key, String value){
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addHeader("token",(String) SPUtils.get("TOKEN", ""));
		params.addBodyParameter(key, value);
		utils.send(HttpRequest.HttpMethod.POST, URLHelper.MY_WITHDRAW, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result=responseInfo.result;
				try {
					JSONObject object=new JSONObject(result);
					JSONObject data=object.getJSONObject("data");
					bean=JSON.parseObject(data.toString(),WithDrawBean.class);
					tvAvaliable.setText(formatDouble(bean.getAvailableBalance())+"元");
					tvCost.setText(formatDouble(bean.getCost())+"元");
					tvBankName.setText(bean.getBankInfo().getOpeningBank());
					tvBankCard.setText(bean.getBankInfo().getBankCardNum());
					bankLogo.setImageResource(getBankIconRes(bean.getBankInfo().getBankName()));
					Log.e("gsc", "bankLogo"+result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				toast("网络连接超时");
			}
		});
	}
	/**
	 * Linear search of the parallel arrays Constant.bankNames and Constant.bankIdS: the index of
	 * the first exact name match picks the icon, and a name not in the list falls back to
	 * R.mipmap.gong_shang.
	 */
	private int getBankIconRes(String bankName) {
		for (int i = 0; i < Constant.bankNames.length; i++) {
			if (bankName.equals(Constant.bankNames[i])) {
				return Constant.bankIdS[i];
			}
		}
		return R.mipmap.gong_shang;
	}
	/**
	 * The response body is only logged, so any HTTP success shows the sent toast whatever the
	 * server answered.
	 */
	private void getCode(String key,String phone){
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addHeader("token",(String) SPUtils.get("TOKEN", ""));
		params.addBodyParameter(key, phone);
		utils.send(HttpRequest.HttpMethod.POST, URLHelper.MY_WITHDRAW＿CODE, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				toast("发送成功");
				Log.e("gsc", "result---"+result);
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				toast("网络连接超时");
			}
		});
	}
	/**
	 * Created in the first submit's onStart and reused by later submits; both result callbacks
	 * dismiss it.
	 */
	ProgressDialog dialog;
	/**
	 * The amount goes out as the raw typed text, and that same text is passed to the next screen.
	 */
	private void getSubmit(){
		HttpUtils utils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addHeader("token",(String) SPUtils.get("TOKEN", ""));
		params.addBodyParameter("userPhone", bean.getPhone());
		params.addBodyParameter("balance",getText(etMoney));
		params.addBodyParameter("payPwd",getText(etPwd));
		params.addBodyParameter("verifyCode",getText(etCode));
		Log.e("gsc", "ubpv--" + bean.getPhone() + "-" + getText(etMoney));
		params.addBodyParameter("extractOrigin", "APP");
		utils.send(HttpRequest.HttpMethod.POST, URLHelper.MY_WITHDRAW_SURE, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Log.e("gsc", "result---"+result);
				try {
					JSONObject object=new JSONObject(result);
					String status = (String) object.get("status");
					Log.e("gsc", "status--" + status);
					// Three status codes get fixed messages; any other code except "1" is looked
					// up in Constant.status for its message.
					if ("27".equals(status)) {
						toast("验证码错误");
					} else if ("111".equals(status)) {
						toast("交易密码错误");
					} else if ("26".equals(status)) {
						toast("验证码不能为空");;
					} else if (!"1".equals(status)) {
						toast(Constant.status.get(status));
					} else {
						// Hands over the typed amount string and the fee so the next screen can
						// show amount, fee and amount minus fee, then closes this screen.
						Intent intent=new Intent(DrawMoneyActivity.this,DrawMoneySuccessActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("money", getText(etMoney));
						bundle.putDouble("cost", bean.getCost());
						intent.putExtra("info", bundle);
						startActivity(intent);
						finish();
						SuperApplication.removeActivity(DrawMoneyActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Runs after every branch, including a JSON error, so the dialog is closed after
				// any reply.
				if (dialog != null && dialog.isShowing()) {
					try {
						dialog.dismiss();
					}catch (Exception e){}
				}
			}
			@Override
			public void onStart() {
				if(dialog == null){
					dialog = new ProgressDialog(DrawMoneyActivity.this,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setMessage("正在加载中...");
				}
				if(!dialog.isShowing()){
					try {
						dialog.show();
					}catch (Exception e){}
				}
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				if (dialog != null && dialog.isShowing()) {
					try {
						dialog.dismiss();
					}catch (Exception ex){};
				}
				UIUtil.toast("网络连接失败");
			}
		});
	}
	@Override
	protected void initView() {
		initHeader("提现", this, OpenType.LEFT);
		bean=new WithDrawBean();
		info=new WithDrawBeanInfo();
		btnSure=$(R.id.btn_my_withdraw_sure, true);
		tvBankName=$(R.id.tv_bank_name);
		tvBankCard=$(R.id.tv_bank_card_number);
		bankLogo=$(R.id.iv_bank_logo);
		etMoney=$(R.id.et_tixianjine);
		etPwd=$(R.id.et_pay_pwd);
		etCode=$(R.id.et_code);
		tvGetCode=$(R.id.tv_get_code,true);
		tvCost=$(R.id.tv_cost_money);
		tvCurrent=$(R.id.tv_tixian_money);
		tvAvaliable=$(R.id.tv_yue);
		etMoney.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				// Keep at most two decimal places
				if (s.toString().contains(".")) {
					// Digits after the point are length − 1 − index of the point. For "12.345"
					// that is 6−1−2=3, so the text becomes "12.34" and the cursor goes to its end.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						etMoney.setText(s);
						etMoney.setSelection(s.toString().indexOf(".") + 3);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Text that Double.parseDouble rejects is cleared with a toast, and the clearing
				// re-runs this watcher with empty text. Otherwise the preview shows amount minus
				// fee: 100 with a fee of 2 shows 98.00元, and an empty field shows 0.00元.
				if(!pandun(etMoney.getText().toString().trim())&&!isEmpty(etMoney.getText().toString().trim())){
					toast("请输入数字");
					etMoney.setText("");
				}else if(!isEmpty(etMoney.getText().toString().trim())){
					String currentMoney=formatDouble(Double.parseDouble(etMoney.getText().toString().trim())-bean.getCost());
					tvCurrent.setText(currentMoney+"元");
				}else{
					tvCurrent.setText("0.00元");
				}
			}
		});
		// Called last, after every view is bound, because its callback writes to them.
		getInfo("extractOrigin", "APP");
	}
	/**
	 * True only when the whole string parses as a double; any exception gives false.
	 */
	private boolean pandun(String string){
		try{
			Double.parseDouble(string);
			return true;
		}catch(Exception e){
			return false;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_code:
			// The countdown starts before the request, whatever its outcome; while it runs the
			// disabled label takes no further clicks.
			countDown();
			getCode("phone", bean.getPhone());
			break;
		case R.id.btn_my_withdraw_sure:
			// Checks run in order and only the first failure is shown: amount present, not
			// negative, above the fee, data loaded, within the available balance, then password
			// and code.
			if(isEmpty(etMoney)){
				toast("提现金额不能为空");
			}else if(Double.parseDouble(getText(etMoney))<0){
				toast("提现金额不能为负值");
			}else if(Double.parseDouble(getText(etMoney))<=bean.getCost()){
				toast("提现金额需大于手续费");
			}else if(bean.getBankInfo()==null){
				toast("数据加载中，请稍后....");
			}else if(Double.parseDouble(getText(etMoney))>bean.getAvailableBalance()){
				toast("提现金额不能大于可用余额");
			}else if(isEmpty(etPwd)){
				toast("密码不能为空");
			}else if(isEmpty(etCode)){
				toast("验证码不能为空");
			}else{
				getSubmit();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void initResultData(Result result) {
		
	}
	/**
	 * Two fixed decimals, no grouping: 1234.5 gives "1234.50" and 0.5 gives "0.50".
	 */
	private String formatDouble(double d) {
		DecimalFormat decimalFormat = new DecimalFormat("##0.00");
		return decimalFormat.format(d);
	}
	private void countDown() {
		tvGetCode.setEnabled(false);
		tvGetCode.setBackgroundResource(R.color.gray_count);
		// The first tick comes one second later and shows 60s.
		handler.postDelayed(runnable, 1000);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a running countdown so that no tick touches the views after destruction.
		handler.removeCallbacks(runnable);
	}
}
