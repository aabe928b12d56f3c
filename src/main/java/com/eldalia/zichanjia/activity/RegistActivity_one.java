/*
 * Handles phone sign-up with two requests. get_code asks for an SMS code, and a successful send
 * starts a 60-second countdown on the button. but_finish checks the form and posts it to
 * getSubmitUrl. initResultData tells the replies apart by flag, which onClick sets just before
 * each request. Subclasses change the title, the URL and the success step through getTitleText,
 * getSubmitUrl and onSuccess.
 */
package com.eldalia.zichanjia.activity;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册: 手机号, 短信验证码, 登录密码. Success opens OKActivity (its registration form).
 * ResetPwdActivity reuses the screen for the login-password reset.
 */
public class RegistActivity_one extends BaseActivity {

	protected EditText regist_phone, regist_code, regist_pwd;
	private TextView get_code;
	private Handler handler = new Handler();
	/**
	 * Seconds left in the SMS countdown. The value 60 means no countdown is running, and only then
	 * can get_code send another request.
	 */
	private int recLen = 60;

	@Override
	protected void initResultData(Result result) {
		// flag is set in onClick right before each request, so it names the kind of request this
		// reply answers.
		if (flag == 1) {// 验证码
			if (result.status == 1) {
				handler.post(countDown);
			} else {
				toastError(result);
			}
		} else if (flag == 2) {
			if (result.status == 1) {
				onSuccess(result);
			} else {
				toastError(result);
			}
		}
	}

	/** 注册成功: 保存登录状态, 进入注册成功页 */
	protected void onSuccess(Result result) {
		// Saves the token, the phone and the server's user name. If data has no userName, the JSON
		// error is printed and USERNAME keeps its old value.
		SPUtils.put("TOKEN", result.token);
		SPUtils.put("loginName", getText(regist_phone));
		try {
			SPUtils.put("USERNAME", new JSONObject(result.data).getString("userName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Constant.GESTURE_TYPE = Constant.GESTURE_TYPE_REGIST;
		startActivity(OKActivity.class);
		finish();
	}

	protected String getTitleText() {
		return "注册";
	}

	protected String getSubmitUrl() {
		return URLHelper.USER_REGIST;
	}

	@Override
	protected int getResId() {
		return R.layout.activity_regist_activity_one;
	}

	@Override
	protected void initView() {
		initHeader(getTitleText(), this, OpenType.LEFT);
		regist_phone = $(R.id.regist_phone);
		regist_code = $(R.id.regist_code);
		regist_pwd = $(R.id.regist_pwd);
		get_code = $(R.id.get_code, true);
		$(R.id.but_finish, true);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_code:
			// While the countdown runs, recLen is below 60, so taps are ignored until it resets.
			if (recLen != 60) {
				return;
			}
			if (getText(regist_phone).length() != 11) {
				toast("请输入正确的手机号");
				return;
			}
			flag = 1;
			map.clear();
			map.put("phone", getText(regist_phone));
			getResultData(URLHelper.USER_GET_MSM_CODE, map);
			break;
		case R.id.but_finish:
			if (getText(regist_phone).length() != 11) {
				toast("请输入正确的手机号");
			} else if (isEmpty(regist_code)) {
				toast("验证码不能为空");
			} else if (getText(regist_pwd).length() < 6 || getText(regist_pwd).length() > 16) {
				toast("登录密码长度必须为6-16位");
			} else {
				flag = 2;
				map.clear();
				map.put("loginName", getText(regist_phone));
				map.put("code", getText(regist_code));
				map.put("passWord", getText(regist_pwd));
				getResultData(getSubmitUrl(), map);
			}
			break;
		}
	}

	// 验证码倒计时
	private Runnable countDown = new Runnable() {
		@Override
		public void run() {
			// The first run after a send turns 60 into 59 and shows "59s". At 0 the counter goes
			// back to 60, the button text returns, and nothing more is posted.
			recLen--;
			if (recLen == 0) {
				recLen = 60;
				get_code.setText("获取验证码");
			} else {
				get_code.setText(recLen + "s");
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Drops a pending tick so the countdown does not touch get_code after the activity is
		// gone.
		handler.removeCallbacks(countDown);
		super.onDestroy();
	}
}
