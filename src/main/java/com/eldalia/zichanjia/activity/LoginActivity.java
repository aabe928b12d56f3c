/*
 * Login screen built on BaseActivity: it checks the name and password, sends them, and handles
 * each reply in initResultData, which branches on the inherited flag field. Flag 1 marks the login
 * reply. On success it stores the token and user name, starts the screen service, sets result 201
 * carrying the login outcome, and then sends a real-name check as flag 2. The flag 2 reply opens
 * gesture setup or the authentication screen, and the activity finishes. The "data" extra decides
 * whether leaving is allowed, and a checkbox stores whether the login name is remembered.
 */
package com.eldalia.zichanjia.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.ScreenOnService;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private EditText regist_name, regist_pwd;
	/**
	 * Set from the "data" extra in initData. When false, the back button is hidden and
	 * onBackPressed does nothing.
	 */
	private boolean canGoBack = true;

	@Override
	protected void initResultData(Result result) {
		if (flag == 1) {
			if (result.status == 1) {
				MobclickAgent.onEvent(this, "login");
				// The service intent is created once and kept in Constant, then reused for later
				// starts.
				if (Constant.SERVICE == null)
					Constant.SERVICE = new Intent(LoginActivity.this, ScreenOnService.class);
				startService(Constant.SERVICE);
				SPUtils.put("TOKEN", result.token);
				Constant.shouldRelodUrl = true;
				String userName = "";
				try {
					// If result.data is not a JSON object with "userName", the exception is only
					// printed; userName stays "", and the login still completes with that empty
					// name.
					userName = new JSONObject(result.data).getString("userName");
					SPUtils.put("USERNAME", userName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e("登录成功", URLHelper.CHA_KAN_JIAO_YI);
				MobclickAgent.onProfileSignIn(userName);
				login_is_ok = true;
				SPUtils.remove("IS_GESTURE_OPEN");
				// The result is set before the second request, so the caller receives true even
				// though this activity only finishes after that reply.
				setResultData();
				// Changed before the request so its reply goes to the flag 2 branch; that branch
				// is skipped in this call, since it is an else of this one.
				flag = 2;
				map.clear();
				getResultData(URLHelper.SETTING_RENZHEN_IS_OK, map, false);
			} else {
				MobclickAgent.onEvent(this, "login_fail");
				toastError(result);
				login_is_ok = false;
			}
		} else if (flag == 2) {
			// Every outcome of this branch ends in finish(): 147 stores the real-name state and
			// opens gesture setup, 0 opens authentication, and any other status is shown as an
			// error.
			if (result.status == 147) {// 已实名
				SPUtils.put("IS_SHI_MING", true);
				Constant.GESTURE_TYPE = Constant.GESTURE_TYPE_SET_PWD;
				startActivity(SetGestureActivity.class);
			} else if(result.status == 0) {// 未实名认证
				startActivity(Setting_Authentication_Activity.class);
			}else{
				toastError(result);
			}
			finish();
		}
	}
	private boolean login_is_ok;

	/**
	 * Returns result code 201 with the boolean "data" extra. It runs after a successful login and
	 * on an allowed back press, which reports the last login outcome (false if none succeeded).
	 */
	private void setResultData() {
		Intent mIntent = getIntent();
		mIntent.putExtra("data", login_is_ok);
		setResult(201, mIntent);
	}

	@Override
	protected int getResId() {
		return R.layout.activity_login;
	}

	private CheckBox checkBox;

	@Override
	protected void initView() {
		initHeader("登录", this, OpenType.LEFT);

		$(R.id.but_finish, true);
		$(R.id.but_regist, true);
		$(R.id.but_forget, true);
		regist_name = $(R.id.regist_name);
		regist_pwd = $(R.id.regist_pwd);
		checkBox = $(R.id.checkBox);
	}

	@Override
	protected void initListener() {
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SPUtils.put("remenber_user", isChecked);
			}
		});
	}

	@Override
	protected void initData() {
		// Defaults to true, so callers that pass no extra allow going back.
		canGoBack = getIntent().getBooleanExtra("data", true);
		back.setVisibility(canGoBack ? View.VISIBLE : View.INVISIBLE);

		// Remembering defaults to on when never set, and then fills in the name saved at the last
		// attempt.
		if ((Boolean) SPUtils.get("remenber_user", true)) {
			checkBox.setChecked(true);
			regist_name.setText((String) SPUtils.get("loginName", ""));
		} else {
			checkBox.setChecked(false);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_finish:
			MobclickAgent.onEvent(this, "login_total");
			if (isOK()) {
				flag = 1;
				map.clear();
				map.put("loginName", getText(regist_name));
				map.put("passWord", getText(regist_pwd));
				// The name is stored before the reply arrives, so a failed attempt is remembered
				// too.
				SPUtils.put("loginName", getText(regist_name));
				getResultData(URLHelper.USER_LOG_IN, map);
			}
			break;
		case R.id.but_regist:
			startActivity(RegistActivity_one.class);
			break;
		case R.id.but_forget:
			startActivity(ResetPwdActivity.class);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (canGoBack) {
			setResultData();
			super.onBackPressed();
		}
	}

	private boolean isOK() {
		boolean ok = false;
		if (isEmpty(regist_name)) {
			toast("用户名不能为空");
		} else {
			SPUtils.put("loginName", getText(regist_name));
			if (isEmpty(regist_pwd)) {
				toast("密码不能为空");
			} else {
				// Both ends count: 6 and 16 characters pass, 5 or 17 are refused.
				if (getText(regist_pwd).length() < 6 || getText(regist_pwd).length() > 16) {
					toast("登录密码长度必须为6-16位");
				} else {
					ok = true;
				}
			}
		}
		return ok;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
