/*
 * Base fragment for screens hosted by a BaseActivity. It POSTs a map of form fields with the
 * stored token as a header and passes the parsed Result to initResultData, showing a
 * ProgressDialog while the request runs. Unlike the activity version, it adds no sign, uses a zero
 * cache expiry and delivers every status code, token failures included, to initResultData.
 * onAttach captures the host, which startActivity and changeMainIcon rely on. When a WebView is
 * set, every resume pushes the current token into the page through JavaScript.
 */
package com.eldalia.zichanjia.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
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
import com.eldalia.zichanjia.activity.MainActivity;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class BaseFragment extends Fragment {


	
	protected int httpCount = 0;
	private boolean canDismiss = true;

	protected ImageView back, func;

	protected TextView tv_center;

	protected BaseActivity mainActivity;

	public static final String IS_CAIFU = "isCaiFuClient";

	ProgressDialog dialog;
	protected WebView webView;

	public WebView getWebView() {
		return webView;
	}

	/**
	 * Launches through the host captured in onAttach, so it only works after attachment.
	 */
	protected void startActivity(Class cls) {
		mainActivity.startActivity(new Intent(mainActivity, cls));
	}

	/**
	 * Does nothing without a WebView; otherwise the host must be a MainActivity or the cast
	 * throws.
	 */
	public void changeMainIcon(int currentIndex, String url) {
		if(webView!=null){
			((MainActivity) mainActivity).changeMainIcon(currentIndex, webView, url, false);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the host activity is not a BaseActivity.
		mainActivity = (BaseActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the page receives the token as it stands at that moment; the
		// page must define hmd.setToken, and an empty stored token is sent as ''.
		if(webView!=null){
		webView.loadUrl("javascript:hmd.setToken('" + ((BaseActivity) getActivity()).getToken() + "')"); // 调用javascript的函数
		}
	}

	


	public enum OpenType {
		ALL, LEFT, RIGHT, NOTALL
	}

	/**
	 * Uses a 10000 ms timeout and cache expiry 0. Body fields are added in the map's iteration
	 * order, and the header is named Token.
	 */
	protected void getResultData(String url, Map<String, String> map) {
		HttpUtils utils = new HttpUtils(10000);
		utils.configDefaultHttpCacheExpiry(0);
		RequestParams params = new RequestParams();

		Set<Entry<String, String>> info = map.entrySet();
		for (Iterator<Entry<String, String>> it = info.iterator(); it.hasNext();) {
			Entry<String, String> entry = it.next();
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		params.addHeader("Token", getToken());
		utils.send(HttpRequest.HttpMethod.POST, url, params, new MyCallBack());
	}

	/**
	 * Has no effect in either branch here. A subclass receives responses by overriding it, and the
	 * callback calls it whether or not the fragment is still attached, so an override needs the
	 * same getActivity() guard.
	 */
	protected void initResultData(Result result) {
		if(getActivity()==null){
			return;
		}
	}

	protected void toast(String text) {
		UIUtil.toast(text);
	}

	/**
	 * Only removes the activity from SuperApplication's records; unlike BaseActivity.backMethod,
	 * it neither finishes it nor hides the keyboard.
	 */
	protected void backMethod(Activity activity) {
		SuperApplication.removeActivity(activity);
	}

	private AlertDialog mAlertDialog;

	/**
	 * Same rules as BaseActivity.isEmpty: null or an unknown type is empty, TextView text is
	 * trimmed, and a String is not.
	 */
	protected boolean isEmpty(Object obj) {
		boolean result = true;
		if (obj != null) {
			if (obj instanceof TextView) {
				TextView text = ((TextView) obj);
				result = TextUtils.isEmpty(text.getText().toString().trim());
			} else if (obj instanceof Spinner) {
				Spinner spinner = ((Spinner) obj);
				result = spinner.getAdapter().isEmpty()
						|| TextUtils.isEmpty(spinner.getSelectedItem()
								.toString().trim());
			} else if (obj instanceof String) {
				result = TextUtils.isEmpty((String) obj);
			}
		}
		return result;
	}

	protected String getText(Object obj) {
		String result = null;
		if (obj instanceof TextView) {
			result = ((TextView) obj).getText().toString().trim();
		} else if (obj instanceof Spinner) {
			result = ((Spinner) obj).getSelectedItem().toString().trim();
		}
		return result;
	}

	/**
	 * Same stored key as BaseActivity; returns an empty string when no token is stored.
	 */
	protected String getToken() {
		return (String) SPUtils.get("TOKEN", "");
	}

	protected void toastError(Result result) {
		toast(Constant.status.get(result.status + ""));
	}

	private class MyCallBack extends RequestCallBack<String> {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {

			Log.e("返回值", responseInfo + "");
			if (responseInfo != null) {
				Result result = JSON.parseObject(responseInfo.result, Result.class);
				initResultData(result);
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		@Override
		public void onStart() {
			// The dialog is only created and shown while the fragment is attached, because it
			// needs the activity as its context.
			if (dialog == null && getActivity() != null) {
				dialog = new ProgressDialog(getActivity(),
						ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setMessage("正在加载中...");
			}
			if (getActivity() != null && dialog != null
					&& !dialog.isShowing()) {
				try{
				dialog.show();
				}catch(Exception e){
					
				}
			}
			super.onStart();
		}

		@Override
		public void onFailure(HttpException e, String s) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			UIUtil.toast("网络连接超时");
		}

	}

	
}
