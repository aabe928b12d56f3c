/*
 * Main screen with four tabs (home, invest, asset, me) shown in a frame layout. A radio group
 * picks the tab, and FragmentFactory supplies each fragment. The static index and
 * Constant.Current_Index are shared state: initData and onNewIntent open the tab held in
 * Constant.Current_Index, and switchFragment sets it back to 0. The radio listener sets index and
 * the header title, and sends the "me" tab to login when no token is stored. The header buttons
 * change role per tab, and web fragments call changeMainIcon and setWebTitle to keep a title stack
 * for home and for "me".
 */
package com.eldalia.zichanjia.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.MTHomeBean;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.fragment.AssetFragment;
import com.eldalia.zichanjia.fragment.FragmentFactory;
import com.eldalia.zichanjia.fragment.HomeFragment;
import com.eldalia.zichanjia.fragment.InvestFragment;
import com.eldalia.zichanjia.fragment.MyFragment;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.MyViewPager;
import com.eldalia.zichanjia.util.ShareUtils;
import com.eldalia.zichanjia.util.URLHelper;

import java.util.ArrayList;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

	/**
	 * Order matches the tab index 0 to 3; switchFragment and the login redirect both index into
	 * it.
	 */
	private int[] ids = { R.id.m_home, R.id.m_invest, R.id.m_asset, R.id.m_me };
	private RadioGroup radioGroup;
	private MyViewPager vp;
	/**
	 * Written by the radio listener and read by switchFragment and changeMainIcon as
	 * MainActivity.index, so it holds the last checked tab rather than a method's index argument.
	 */
	public static int index = 0;
	/**
	 * Last tab other than "me"; used to return there when "me" needs a login. It starts at home, the
	 * tab to return to when "me" is picked first with no token.
	 */
	private int lastTab = 0;
	private FrameLayout main_framlayout;
	/**
	 * Holds {previous, current}; setPreIndex shifts it on each switch.
	 */
	public int[] preIndex = { 0, 0 }; // 默认当前界面为0 ，前一界面为0
	private HomeFragment homeFragment;
	private AssetFragment assetFragment;
	private InvestFragment investFragment;
	private MyFragment myFragment;
	/**
	 * Title stacks for the web history of home and "me"; changeMainIcon pushes and pops them, and
	 * switchFragment clears both on entering either tab.
	 */
	private ArrayList<String> titles_0 = new ArrayList<String>();
	private ArrayList<String> titles_3 = new ArrayList<String>();

	private boolean canHideBack;
	private Dialog dialog;
	private NotificationManager manager;
	private Notification notification;
	
	public int geIndex() {
		return index;
	}

	@Override
	protected int getResId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initView() {
		initHeader("资产家", this, OpenType.ALL);
		vp = $(R.id.vp);
		radioGroup = $(R.id.radioGroup);
		main_framlayout = $(R.id.main_framlayout);

		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.enable();
		PushAgent.getInstance(context).onAppStart();
		UmengRegistrar.getRegistrationId(context);

	}

	@Override
	protected void initData() {// 初始化首页
		switchFragment(Constant.Current_Index);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only -1 skips the switch. switchFragment stores 0 after every switch, so a later intent
		// opens home unless the value is set again first.
		if (Constant.Current_Index != -1) {
			Log.e("onNewIntent的index", Constant.Current_Index+"");
			switchFragment(Constant.Current_Index);
		}
			
		super.onNewIntent(intent);
	}
	
	@Override
	protected void initListener() {
		// 顶部导航右侧按钮事件
		func.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(index == 3 ? SettingActivity.class : RegistActivity_one.class);
			}
		});
		// 顶部导航左侧按钮事件
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// "Me" shares and home opens the introduction menu; the other tabs do nothing
				// here, and switchFragment hides this button there.
				if(index == 3){
					Log.e("点击分享了","+++++++++++++++++++++++++++++++++++++++++++++++++");
					ShareUtils shareUtils = new ShareUtils(MainActivity.this);
					shareUtils.configPlatforms();
					shareUtils.setShareContent();
					shareUtils.showUI();
				}
				if (index == 0) // 首页 介绍页面
				startActivity(new Intent(MainActivity.this,MenuActivity.class));
				
			}
		});

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.m_home:
					headView.setVisibility(View.GONE);
					index = 0;
					lastTab = 0;
					tv_center.setText("首页");
					break;
				case R.id.m_invest:
					headView.setVisibility(View.VISIBLE);
					index = 1;
					// The "me" case does not touch lastTab, so it keeps the last tab the login
					// redirect can return to.
					lastTab = 1;
					tv_center.setText("魔投");
					getMeTouData();
					break;
				case R.id.m_asset:
					headView.setVisibility(View.VISIBLE);
					index = 2;
					lastTab = 2;
					tv_center.setText("资产+");
					break;
				case R.id.m_me:
					headView.setVisibility(View.VISIBLE);
					index = 3;
					tv_center.setText("我");
					break;
				}
				
				// Example: on invest (lastTab 1), tapping "me" with no token checks m_invest
				// again. That fires this listener with index 1, which shows invest, and then the
				// login screen opens.
				if (index ==3 && getToken().equals("")) {
					Log.e("啊啊啊","++++++++++++++++++++++++++++++++++++++");
					radioGroup.check(ids[lastTab]);
					startActivity(new Intent(MainActivity.this, LoginActivity.class));
				} else {
					switchFragment(index);
				}
			}
		});
	}

	private void getMeTouData() {
		HttpUtils utils= new HttpUtils();
		RequestParams requestParams = new RequestParams();
		// Sent as a query-string parameter although the method is POST.
		requestParams.addQueryStringParameter("pid", "2");
		utils.send(HttpRequest.HttpMethod.POST, URLHelper.MOTOU_HOME, requestParams, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				MTHomeBean bean = JSON.parseObject(result,MTHomeBean.class);
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// Every failure shows the same timeout message, whatever its cause.
				toast("网络连接超时");
			}
		});
	}

		@Override
	protected void onResume() {
		super.onResume();
	}

	private void checkHomeBarnner() {
		if (homeFragment != null) {
			homeFragment.stopBanner();
		}
	}

	public void switchFragment(int index) {
		try {
			Constant.Current_Index = 0;

			// commitAllowingStateLoss lets the replace run even after the activity state has been
			// saved, as can happen from onNewIntent, instead of throwing; the change may then be
			// lost on restore.
			getSupportFragmentManager().beginTransaction().replace(R.id.main_framlayout, FragmentFactory.get(index)).commitAllowingStateLoss();
			func.setImageResource(index == 3 ? R.mipmap.setting : R.mipmap.registered);
			if(index == 3)
				back.setImageResource(R.mipmap.share);
			Log.e("+++++++++", index+"");
			if(index == 0){
				back.setImageResource(R.mipmap.introduce);
			}
			// check fires the radio listener only when the checked id changes, and that listener
			// calls back into this method. In the nested call the id is already checked, so the
			// recursion stops there.
			radioGroup.check(ids[index]);
			setPreIndex(index);
			if (index == 0 || index == 3) {
				titles_0.clear();
				titles_3.clear();
			}
			// Tabs 0 and 3 have this value overwritten below; home then shows the register button
			// only when logged out.
			func.setVisibility(index == 1 || index == 2 ? View.INVISIBLE  : View.VISIBLE);
			if(index == 0)
				back.setVisibility(View.VISIBLE);
			if(index == 3)
				back.setVisibility(View.VISIBLE);
			if(index ==1)
				back.setVisibility(View.INVISIBLE);
			if(index == 2)
				back.setVisibility(View.INVISIBLE);
			// Reads the static tab, which the listener updated if the check above changed it.
			if (MainActivity.index == 0) { 	// 首页右侧按钮
				func.setVisibility(isLogin() ? View.INVISIBLE : View.VISIBLE);
			} else if (MainActivity.index == 3) { // 我 右侧按钮
				func.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Any exception, such as ids[index] with an index outside 0 to 3, is only logged, and
			// the steps after it are skipped.
			Log.e("switchFragment", e.toString());
		}
		
	}

	private void setPreIndex(int index) {// 每次跳转对应的位置
		// Shifts the current entry into the previous slot: {0, 2} followed by setPreIndex(3) gives
		// {2, 3}.
		System.arraycopy(preIndex, 1, preIndex, 0, preIndex.length - 1);
		preIndex[1] = index;
	}

	public void setWebTitle(String title) { // 接口提供设置顶部导航栏标题
		tv_center.setText(title);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private boolean mCanGoBack;

	/**
	 * Pushes a title when navigating forward and pops one when isBackPressed is true; the tab's
	 * root title is pushed when the web view has no history. Example: on home with history, title
	 * "A" gives a stack ending in "A", and a later back press pops it and shows the entry before.
	 */
	public void changeMainIcon(final int index, final WebView webView, String title, boolean isBackPressed) { // 历史记录显示标题
		mCanGoBack = webView.canGoBack();
		if (index == 0) {
			if (isBackPressed) {
				titles_0.remove(titles_0.size() - 1);
			} else {
				titles_0.add(!mCanGoBack ?  "首页" : title);
			}
			tv_center.setText(titles_0.get(titles_0.size() - 1));
		} else if (index == 3) {
			if (isBackPressed) {
				titles_3.remove(titles_3.size() - 1);
			} else {
				titles_3.add(!mCanGoBack ? "我" : title);
			}
			tv_center.setText(titles_3.get(titles_3.size() - 1));
		}
		// Visible when the web view can go back, and always visible on home and "me".
		back.setVisibility(mCanGoBack ? View.VISIBLE : MainActivity.index == 0 || MainActivity.index == 3 ? View.VISIBLE : View.INVISIBLE);
		// This replaces the listener from initListener and does the same: home opens the
		// introduction and "me" shares.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches on the captured index argument, not the static tab.
				switch (index) {
				case 0: //首页返回 就是介绍哪里
					startActivity(MenuActivity.class);
					break;
				case 3:
					ShareUtils shareUtils = new ShareUtils(MainActivity.this);
					shareUtils.configPlatforms();
					shareUtils.setShareContent();
					shareUtils.showUI();
					break;
				}
			}
		});
		if (MainActivity.index == 0) {  //首页右侧按钮
			func.setVisibility(isLogin() ? View.INVISIBLE : View.VISIBLE);
		} else if (MainActivity.index == 3) { // 我 界面右侧按钮
			func.setVisibility(View.VISIBLE);
		}
	}

	private void resetURL() {
	}

	@Override
	protected void initResultData(Result result) {
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /** SSO 授权回调 */
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
