/*
 * Shows the user's verified real name and ID number. onCreate binds the views and the back button,
 * then getData sends a GET to SETTING_RENZHEN_IS_OK with the stored token as a header.
 * AuthenticationCallBack parses the response into a Result, reads realName and identity from its
 * data string, and puts them into the two TextViews.
 */
package com.eldalia.zichanjia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priravel.library.utils.UIUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Authentication_Activity extends Activity {

	private ImageView back;
	private ImageView func;
	private TextView tv_num;
	private TextView tv_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication_);
		tv_name = (TextView) findViewById(R.id.au_name);
		tv_num = (TextView) findViewById(R.id.tv_idcard_num);
		back = (ImageView) findViewById(R.id.back);
		func = (ImageView) findViewById(R.id.func);
		func.setVisibility(View.INVISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Authentication_Activity.this.finish();
			}
		});
		
		getData(URLHelper.SETTING_RENZHEN_IS_OK);
	}
	
	private void getData(String url) {
		// 10000 ms connection timeout; cached GET responses expire after 5000 ms.
		HttpUtils utils = new HttpUtils(10000);
		utils.configDefaultHttpCacheExpiry(5000);
		RequestParams params = new RequestParams();
		params.addHeader("token", (String) SPUtils.get("TOKEN", ""));
		utils.send(HttpRequest.HttpMethod.GET, url, params, new AuthenticationCallBack());
	}
	
	private class AuthenticationCallBack extends RequestCallBack<String> {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Result result = JSON.parseObject(responseInfo.result,Result.class);
			JSONObject authobject;
			try {
				// The keys are read in order, so if identity is missing the name is already shown
				// and the ID field keeps its text after the JSONException.
				authobject = new JSONObject(result.data);
				tv_name.setText(authobject.getString("realName"));
				tv_num.setText(authobject.getString("identity"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// Any request failure shows this same timeout message.
			UIUtil.toast("网络连接超时");
		}
		
	}

}
