package com.eldalia.zichanjia.activity;

import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.URLHelper;

/**
 * 忘记密码: the registration form (phone, SMS code, new password) sent to USER_RESET_PASSWORD;
 * success opens OKActivity in its reset form.
 */
public class ResetPwdActivity extends RegistActivity_one {

	/**
	 * Unlike the parent, no token or names are stored here. Only the gesture type is set, so
	 * OKActivity shows its reset form.
	 */
	@Override
	protected void onSuccess(Result result) {
		Constant.GESTURE_TYPE = Constant.GESTURE_TYPE_SET_PWD;
		startActivity(OKActivity.class);
		finish();
	}

	@Override
	protected String getTitleText() {
		return "重置登录密码";
	}

	@Override
	protected String getSubmitUrl() {
		return URLHelper.USER_RESET_PASSWORD;
	}
}
