/*
 * Abstract base for the app's screens: it sends form-encoded POST requests with xUtils and passes
 * each parsed Result to the subclass through initResultData. A request built from a map carries
 * the stored token as a header, and requests to six listed URLs also carry a sign value. One
 * ProgressDialog per activity shows while a request runs. The response callback clears the stored
 * token on status 13 or 15, handles 206 and 207 itself, and, while interception is on, opens the
 * login screen on a token failure instead of calling the subclass. Lifecycle hooks report to Umeng
 * analytics and use static flags in Constant to decide when resuming must first show the gesture
 * screen.
 */
package com.eldalia.zichanjia.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priravel.library.base.SuperActivity;
import com.priravel.library.base.SuperApplication;
import com.priravel.library.utils.UIUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.SplashActivity;
import com.eldalia.zichanjia.activity.LoginActivity;
import com.eldalia.zichanjia.activity.MainActivity;
import com.eldalia.zichanjia.activity.Pay_ChongZhi_Ok_Activity;
import com.eldalia.zichanjia.activity.SetGestureActivity;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;
import com.eldalia.zichanjia.util.safe.EncryptUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

public abstract class BaseActivity extends SuperActivity {

	public static final String TOKEN = "token";

	public WebView webView;
	protected View headView;

	public enum OpenType {
		ALL, LEFT, RIGHT, NOTALL
	}

	private boolean canDismiss = true;

	protected ImageView back, func;

	protected TextView tv_center;

	public static final String IS_CAIFU = "isCaiFuClient";

	ProgressDialog dialog;

	protected int flag = -1;

	public WebView getWebView(WebView webView) {
		return webView;
	}

	/**
	 * Tells the Umeng push agent the app started each time a subclass runs initData.
	 */
	@Override
	protected void initData() {
		PushAgent.getInstance(context).onAppStart();

	}


	/**
	 * Receives every parsed response that MyCallBack does not handle itself, which means anything
	 * except 206, 207, or a 13/15 token failure while interception is on.
	 */
	protected abstract void initResultData(Result result);

	/**
	 * Sends params exactly as given: unlike the map overload, it adds no token header and no sign.
	 * It uses a 10000 ms timeout and a 5000 ms cache expiry.
	 */
	protected void getResultData(String url, RequestParams params) {
		HttpUtils utils = new HttpUtils(10000);
		utils.configDefaultHttpCacheExpiry(5000);
		utils.configCurrentHttpCacheExpiry(5000);
		utils.send(HttpRequest.HttpMethod.POST, url, params, new MyCallBack());
	}

	/**
	 * Static, so every activity shares one instance; the map parameters of the getResultData
	 * overloads shadow it.
	 */
	protected static Map<String, String> map = new HashMap<String, String>();
	

	/**
	 * When true, a status 13 or 15 response opens LoginActivity instead of reaching
	 * initResultData. Only the three-argument getResultData changes it, and the value stays in
	 * effect for later requests from the same activity.
	 */
	private boolean mCanLanJie = true;

	/**
	 * Every map entry becomes a body parameter. The sign is computed from the same map, so it
	 * covers the body values but not the token header.
	 */
	protected void getResultData(String url, Map<String, String> map) {
		RequestParams params = new RequestParams();
		params.addHeader("token", getToken());

		Set<Entry<String, String>> info = map.entrySet();
		for (Iterator<Entry<String, String>> it = info.iterator(); it.hasNext();) {
			Entry<String, String> entry = it.next();
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}

		// 添加sign
		if(url.equals(URLHelper.USER_LOG_IN)|| url.equals(URLHelper.USER_REGIST)||url.equals(URLHelper.USER_UPDATE_PASSWORD)||
			url.equals(URLHelper.USER_RESET_PASSWORD)|| url.equals(URLHelper.SETTING_SET_PAY_PWD)||url.equals(URLHelper.SETTING_UPDATE_PAY_PWD)){
			// Only these six URLs get a sign; every other request goes out with the body and the
			// token alone.
			params.addBodyParameter("sign",getSecretData(map));			
		}
		HttpUtils utils = new HttpUtils(10000);
		utils.configDefaultHttpCacheExpiry(5000);
		utils.configCurrentHttpCacheExpiry(5000);
		utils.send(HttpRequest.HttpMethod.POST, url, params, new MyCallBack());
	}

	/**
	 * Copying into the TreeMap makes the result independent of HashMap iteration order. For
	 * example, keys mobile, code and pwd are encrypted in the order pwd, mobile, code. Ordering
	 * compares char values, so lowercase keys sort ahead of uppercase ones, and a null key makes
	 * compareTo throw.
	 */
	private String getSecretData(Map<String, String> map) {
		// 按键名倒序排列后再加密
		Map<String, String> sortedMap = new TreeMap<>(new Comparator<String>() {
			
			@Override
			public int compare(String key1, String key2) {
				return key2.compareTo(key1);
			}
		});
		sortedMap.putAll(map);
		
		return EncryptUtil.getEncryptData(sortedMap);
	}

	/**
	 * Sets interception before sending, so it applies to this request and to every later one until
	 * it is changed again.
	 */
	protected void getResultData(String url, Map<String, String> map,
			boolean isLanJie) {
		mCanLanJie = isLanJie;
		getResultData(url, map);
	}

	protected void toast(String text) {
		UIUtil.toast(text);
	}

	/**
	 * 顶部公用的头部
	 * 
	 * @param textstr
	 */
	protected void initHeader(String textstr, final Activity activity,
			OpenType openType) {
		// The layout must contain head_view with back, func and tv_center inside it.
		headView = $(R.id.head_view);
		back = $(headView, R.id.back);
		func = $(headView, R.id.func, true);
		tv_center = $(headView, R.id.tv_center);
		tv_center.setText(textstr);

		// For ALL, func keeps its visibility and only back is wired. MainActivity gets the
		// introduce icon, and its click goes to this activity's own onClick, as it does for
		// Pay_ChongZhi_Ok_Activity. Any other activity closes itself through backMethod.
		if (openType == OpenType.ALL) {
			if (activity instanceof MainActivity) {
				back.setOnClickListener(this);
				back.setImageResource(R.mipmap.introduce);
			} else if (activity instanceof Pay_ChongZhi_Ok_Activity) {
				back.setOnClickListener(this);

			} else {
				back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						backMethod(activity);
					}
				});
			}

		} else if (openType == OpenType.LEFT) {
			// LEFT wires back the same way, without the icon change, and then hides func.
			if (activity instanceof MainActivity) {
				back.setOnClickListener(this);
			} else {
				back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						backMethod(activity);
					}
				});
			}
			func.setVisibility(View.INVISIBLE);
		} else if (openType == OpenType.RIGHT) {
			// RIGHT hides back only, and NOTALL (the else branch) hides both. INVISIBLE keeps
			// their space, so the title does not shift.
			back.setVisibility(View.INVISIBLE);
		} else {
			back.setVisibility(View.INVISIBLE);
			func.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Hides the keyboard, finishes, and then removes the given activity from SuperApplication's
	 * records; finish() hides the keyboard a second time.
	 */
	protected void backMethod(Activity activity) {
		hideSoftInput();
		finish();
		SuperApplication.removeActivity(activity);
	}

	@Override
	public void finish() {
		hideSoftInput();
		super.finish();
	}

	private AlertDialog mAlertDialog;

	/**
	 * Builds a new dialog on each call and stores it in mAlertDialog so both buttons can dismiss
	 * it. The call button starts ACTION_CALL with request code 250; that intent dials without a
	 * confirmation screen and needs the CALL_PHONE permission.
	 */
	protected void showIphone() {
		mAlertDialog = new AlertDialog.Builder(this).create();
		View view = inflate(R.layout.dialog_phone);
		$(view, R.id.but_finish).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + "4000000000"));
				startActivityForResult(callIntent, 250);
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.setView(view);
		mAlertDialog.show();
		$(view, R.id.btn_qx).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});

	}

	/**
	 * Null, and any type other than TextView, Spinner or String, counts as empty. TextView text is
	 * trimmed but a String is not, so a TextView showing " " is empty while the String " " is not.
	 * A Spinner counts as empty when its adapter has no items or the trimmed text of its selection
	 * is empty.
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

	/**
	 * Returns the trimmed text of a TextView (EditText included) or of the selected Spinner item;
	 * any other object, even a String, gives null.
	 */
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
	 * Reads the SPUtils key "TOKEN" and returns an empty string when none is stored; that empty
	 * value is also what MyCallBack writes on status 13 or 15.
	 */
	public String getToken() {
		return (String) SPUtils.get("TOKEN", "");
	}

	protected boolean isLogin() {
		return !TextUtils.isEmpty((String) SPUtils.get("TOKEN", ""));
	}

	protected boolean isHasLogin() {
		return !TextUtils.isEmpty((String) SPUtils.get("TOKEN", ""));
	}

	/**
	 * Looks up the message using the status as text; for example, status 206 reads the key "206".
	 */
	protected void toastError(Result result) {
		toast(Constant.status.get(result.status + ""));
	}

	public class MyCallBack extends RequestCallBack<String> {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			if (responseInfo != null) {
				if(TextUtils.isEmpty(responseInfo.result)){
					toast("服务器异常_result未返回值");
					return;
				}
				Result result = JSON.parseObject(responseInfo.result, Result.class);
				if (result.status == 15 || result.status == 13) {
					SPUtils.put("TOKEN", "");
				}
				// Statuses 206 and 207 are consumed here: a toast, the dialog closed, and no call
				// to initResultData.
				if (result.status == 206) {
					toast("投资金额不能大于剩余可投金额!");

					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					return;
				}
				if (result.status == 207) {
					toast("额度已抢光");
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					return;
				}
				if (mCanLanJie) {// 是否拦截
					if(result.status==15 || result.status==13){//Token失效
						startActivity(LoginActivity.class);
					}else{//不拦截/。
						initResultData(result);
					}
				} else {// 不进行拦截
					initResultData(result);
				}
			}
			// Any exception thrown by dismiss is ignored.
			if (dialog != null && dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void onStart() {
			if (dialog == null) {
				dialog = new ProgressDialog(BaseActivity.this,
						ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setMessage("正在加载中...");
			}
			if (!dialog.isShowing()) {
				try {
					dialog.show();
				} catch (Exception e) {
				}
			}
			super.onStart();
		}

		@Override
		public void onFailure(HttpException e, String s) {
			if (dialog != null && dialog.isShowing()) {
				try{
					dialog.dismiss();
				}catch(Exception e1){
					
				}
			}
			UIUtil.toast("网络连接失败");
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Records the last stopped screen on every stop, SetGestureActivity's included; only the
		// flag below skips that screen.
		Constant.CURRENT_CLASS_NAME = this.getClass().getSimpleName();
		if (!(this instanceof SetGestureActivity)) {
			// 1.第一次点击主页另按钮：Constant.CURRENT_CLASS_NAME = MainActivity
			// 在Stop方法会进来;COSTANT.CAN_SHOW_GESTURE = !true = false
			// 2.退出到桌面的时候;Constant.CURRENT_CLASS_NAME = MainActivity;[注意这个时候
			// Constant.CAN_SHOW_GESTURE == false]
			// 在Stop方法会进来;COSTANT.CAN_SHOW_GESTURE = !false = true
			// 3.下次进入的时候;在onResume判断;if (Constant.CAN_SHOW_GESTURE =
			// true);就会进入判断;
			// 从此将会无限循环;直到点击退出登录！
			Constant.CAN_SHOWE_GESTURE = !UIUtil.isAppOnForeground();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, paired with MobclickAgent.onPause below.
		MobclickAgent.onResume(this);

		if (!(this instanceof SetGestureActivity)) {
			boolean isSplash = this instanceof SplashActivity;
			// A cold start asks for the gesture on the first screen after the splash.
			if (isSplash) {
				Constant.CAN_SHOWE_GESTURE = true;
			}
			if (Constant.CAN_SHOWE_GESTURE) { // Home键使用到的Flag;
				boolean isGestureOpen = (Boolean) SPUtils.get(
						"IS_GESTURE_OPEN", false);
				boolean isSetGesture = this instanceof SetGestureActivity;
				// Opens the login gesture only if the user turned gestures on and this is not the
				// splash, which only arms the flag so that the next screen asks. The flag is left
				// set here; the next onStop changes it.
				if (isGestureOpen && !isSetGesture && !isSplash) {
					System.out.println(getClass().getSimpleName()
							+ "-------从这里开启登录手势-----");
					Constant.GESTURE_TYPE = Constant.GESTURE_TYPE_LOGIN;
					startActivity(SetGestureActivity.class, Constant.PLEASE_OPEN_GESTURE);
				}
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

	@Override
	protected View getLayoutView() {
		return null;
	}

	private void getMainActivity() {
	}
}
