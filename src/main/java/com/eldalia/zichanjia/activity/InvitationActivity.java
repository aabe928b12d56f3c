/*
 * Shows the user's successfully invited friends and rewards, and shares an invitation link through
 * several social platforms. onCreate registers the platforms and starts two GET requests carrying
 * the stored token. Their callbacks parse JSON arrays into friendList and rewardList and refresh
 * the adapters bound to the two list views. The callbacks also post numbered messages to handler
 * for the empty states and the friend count. Tapping the invite row fetches the share code; when
 * the reply arrives, message 1 fills every platform's content from it and opens the share panel.
 */
package com.eldalia.zichanjia.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priravel.library.utils.UIUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.adapter.RewardAdapter;
import com.eldalia.zichanjia.adapter.SucessInvitaAdapter;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.bean.RewardInfo;
import com.eldalia.zichanjia.bean.SuccessinvitationInfo;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationActivity extends Activity {

	private ListView list1;
	private ListView list2;
	private TextView no_friend;
	private TextView no_reward;
	/**
	 * Reused by every callback; each send first takes a fresh Message from Message.obtain.
	 */
	private Message msg;
	private TextView friend_Num;
	private int friendNum;
	private LinearLayout title;
	private ImageView back;
	private RelativeLayout rl_invitation;
	private String share_titile = "";
	private String share_content = "";
	private String share_sms = "";
	/**
	 * Filled by initFriendDataResult and never cleared, so the adapter shows everything added
	 * since the screen was created.
	 */
	private List<SuccessinvitationInfo> friendList = new ArrayList<SuccessinvitationInfo>();
	private SucessInvitaAdapter suAdapter = new SucessInvitaAdapter(this,
			friendList);

	private List<RewardInfo> rewardList = new ArrayList<RewardInfo>();
	private RewardAdapter reAdapter = new RewardAdapter(rewardList,
			this);
	private String confirm_code;
	/**
	 * One social service used throughout: platforms are registered on it in configPlatforms, and
	 * per-platform content is set on it in setShareContent.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Message codes: 1 applies the share content and opens the panel, 2 shows the no-friends text
	 * and hides the title, 3 shows the no-rewards text, 4 writes the friend count.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				setShareContent();
				mController.openShare(InvitationActivity.this, false);
				break;
			case 2:
				no_friend.setVisibility(View.VISIBLE);
				title.setVisibility(View.GONE);
				break;
			case 3:
				no_reward.setVisibility(View.VISIBLE);
				break;
			case 4:
				friend_Num.setText("您已成功邀请以下" + friendNum + "位好友");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation);
		// Platform handlers are registered before any share can open, since the panel opens only
		// after the code request returns.
		configPlatforms();
		// 用于做判断的两个textView
		no_friend = (TextView) findViewById(R.id.tv_nofriend);
		no_reward = (TextView) findViewById(R.id.tv_noreward);
		// 显示已邀请好友数量
		friend_Num = (TextView) findViewById(R.id.tv_friendnum);
		// 获取标题切图
		title = (LinearLayout) findViewById(R.id.rl_img_title);
		// 点击返回按钮
		back = (ImageView) findViewById(R.id.back);
		// 获取两个listview
		list1 = (ListView) findViewById(R.id.list1);
		list2 = (ListView) findViewById(R.id.list2);
		// 获取邀请好友的按钮
		rl_invitation = (RelativeLayout) findViewById(R.id.rl_invitation);

		// The code request is only started here. The fetched title, text and link are applied
		// when message 1 arrives, and the share panel opens then.
		rl_invitation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 获取推荐的code码
				getConfirmCode(URLHelper.INVITATION_CODE);
				// Limits the panel to WeChat, WeChat Moments, QQ, QZone, Sina and SMS; this is set
				// in the same click that sends the code request.
				mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS);

			}
		});

		// 点击返回按钮
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// 给listview设置数据
		getFriendData(URLHelper.INVITATION);// 获取邀请的好友的信息
		getRewardData(URLHelper.REWARD);// 获取我的奖励信息
		// The adapters are attached after the requests start; replies fill the lists in place and
		// call notifyDataSetChanged.
		list1.setAdapter(suAdapter);
		list2.setAdapter(reAdapter);

	}

	/**
	 * 获取邀请好友账号和获取的code码 回调类
	 */
	private class ConfirmCodeCallBack extends RequestCallBack<String> {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {

			// A null body does nothing, so the share panel does not open.
			if (responseInfo.result != null) {
				Result result = JSON.parseObject(responseInfo.result, Result.class);
				// data is used as the link target on each platform, and is appended to the SMS and
				// Sina text.
				confirm_code = result.data;
				share_titile = result.title;
				share_sms = result.sms;
				share_content = result.Introduction;
				msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			UIUtil.toast("网络连接超时");
		}

	}

	/**
	 * get方式获取邀请好友的code码及分享内容
	 * 
	 * @param path
	 */
	private void getConfirmCode(String path) {
		// HttpUtils(10000) sets a 10000 ms timeout, and GET responses are cached for 5000 ms.
		HttpUtils utils = new HttpUtils(10000);
		utils.configDefaultHttpCacheExpiry(5000);
		RequestParams params = new RequestParams();
		// The token goes in a header; getToken returns "" when none is stored.
		params.addHeader("token", getToken());
		utils.send(HttpRequest.HttpMethod.GET, path, params, new ConfirmCodeCallBack());

	}

	private void configPlatforms() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(
				new SinaSsoHandler());
		// 添加QQ、QZone平台
		addQQQZonePlatform();
		// 添加微信平台
		addWXPlatform();

		addSMS();

	}

	/**
	 * Builds WeChat, Moments, QZone and QQ content from the same title, text, code link and
	 * launcher icon. SMS and Sina get plain text with the code appended.
	 */
	private void setShareContent() {
		UMImage urlImage = new UMImage(this,
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
		new UMImage(this,
				"http://www.umeng.com/images/pic/social/integrated_3.png");

		// 设置微信分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(share_content);
		weixinContent.setTitle(share_titile);
		weixinContent.setTargetUrl(confirm_code);
		weixinContent.setShareMedia(urlImage);
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(share_content);
		circleMedia.setTitle(share_titile);
		circleMedia.setShareMedia(urlImage);
		circleMedia.setTargetUrl(confirm_code);
		mController.setShareMedia(circleMedia);

		// 设置QZone分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(share_content);
		qzone.setTargetUrl(confirm_code);
		qzone.setTitle(share_titile);
		qzone.setShareMedia(urlImage);
		mController.setShareMedia(qzone);
		// 设置QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(share_content);
		qqShareContent.setTitle(share_titile);
		qqShareContent.setShareMedia(urlImage);
		qqShareContent.setTargetUrl(confirm_code);
		mController.setShareMedia(qqShareContent);
		// 设置短信
		SmsShareContent smsContent = new SmsShareContent();
		// SMS content has no separate link field here, so the code is appended straight to the
		// message text.
		smsContent.setShareContent(share_sms + confirm_code);
		// 将短信内容注册到UMSocialService中
		mController.setShareMedia(smsContent);
		
		SinaShareContent sinaContent=new SinaShareContent();
		// The Sina text ends with the code fetched on this screen.
		sinaContent.setShareContent(share_titile+ "\n"+share_content+ confirm_code);
		sinaContent.setShareImage(new UMImage(InvitationActivity.this, R.drawable.ic_launcher));
		mController.setShareMedia(sinaContent);
	}

	/**
	 * 添加QQ、QZone平台支持
	 */
	private void addQQQZonePlatform() {
		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		
		// QQ and QZone are registered with the same appId and appKey.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(InvitationActivity.this, appId,
				appKey);
		qqSsoHandler.setTargetUrl("http://www.umeng.com/social");
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
				InvitationActivity.this, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	private void addWXPlatform() {
		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(InvitationActivity.this, appId,
				appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(InvitationActivity.this,
				appId, appSecret);
		// A second WeChat handler marked for Moments; without it only direct WeChat shares would
		// be registered.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * 添加短信平台
	 */
	private void addSMS() {
		// 添加短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}

	/**
	 * 获取我的奖励
	 */
	protected void getRewardData(String path) {

		HttpUtils util = new HttpUtils(10000);
		util.configDefaultHttpCacheExpiry(5000);
		RequestParams params = new RequestParams();
		params.addHeader("token", getToken());
		util.send(HttpRequest.HttpMethod.GET, path, params, new MyrewardCallBack());

	}

	/**
	 * 获取我的好友的信息
	 */

	protected void getFriendData(String path) {

		HttpUtils util = new HttpUtils(10000);
		util.configDefaultHttpCacheExpiry(5000);
		RequestParams params = new RequestParams();
		params.addHeader("token", getToken());
		util.send(HttpRequest.HttpMethod.GET, path, params, new MyCallBack());

	}

	public class MyCallBack extends RequestCallBack<String> {

		@Override
		public void onSuccess(ResponseInfo<String> info) {
			// Only info is checked for null; a reply whose data is null posts message 2 to show
			// the no-friends state.
			if (info != null) {
				Result result = JSON.parseObject(info.result, Result.class);
				Log.e("gsc", "邀请好友" + info.result);
				if (result.data != null) {
					// 解析数据
					initFriendDataResult(result);

				} else {
					msg = Message.obtain();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		}

		/**
		 * Friend-list failures are silent, while reward failures below show a timeout toast.
		 */
		@Override
		public void onFailure(HttpException e, String msg) {

		}

	}

	public class MyrewardCallBack extends RequestCallBack<String> {

		@Override
		public void onSuccess(ResponseInfo<String> info) {
			if (info.result != null) {
				Result result = JSON.parseObject(info.result, Result.class);

				if (result.data != null) {
					Log.e("bulabulabula", result.data);
					// 解析数据
					initRewardDataResult(result);

				} else {
					msg = Message.obtain();
					msg.what = 3;
					handler.sendMessage(msg);
				}
			}
		}

		@Override
		public void onFailure(HttpException e, String msg) {
			UIUtil.toast("网络连接超时");
		}

	}

	/**
	 * 分析我的奖励的数据
	 * 
	 * @param result
	 */
	protected void initRewardDataResult(Result result) {

		try {
			JSONArray ja = new JSONArray(result.data);
			// An empty array posts message 3; the loop then adds nothing, but the adapter is still
			// notified.
			if (ja.length() == 0) {
				msg = Message.obtain();
				msg.what = 3;
				handler.sendMessage(msg);
			}

			for (int i = 0; i < ja.length(); i++) {
				RewardInfo reInfo = new RewardInfo();
				JSONObject temp = (JSONObject) ja.get(i);

				reInfo.setRewardtype(temp.getString("prizeName"));
				reInfo.setRewardMoney(temp.getString("amount"));
				// Keeps the first ten characters and turns "-" into ".", so "yyyy-MM-dd…" becomes
				// "yyyy.MM.dd".
				reInfo.setRewardDate(temp.getString("prizeGiveTime").substring(
						0, 10).replace("-", "."));

				rewardList.add(reInfo);

			}
			reAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 分析成功好友的数据
	 * 
	 * @param result
	 */
	private void initFriendDataResult(Result result) {
		try {
			JSONArray ja = new JSONArray(result.data);
			if (ja.length() == 0) {
				msg = Message.obtain();
				msg.what = 2;
				handler.sendMessage(msg);
			}

			for (int i = 0; i < ja.length(); i++) {
				SuccessinvitationInfo suInfo = new SuccessinvitationInfo();
				JSONObject temp = (JSONObject) ja.get(i);
				// 用户名
				String name = temp.getString("phone");
				// 对用户名手机号进行处理
				String str = name.substring(0, 1)
						+ "****"
						+ name.substring(name.length() - 1, name.length());
				suInfo.setUsName(str);

				// 获取注册时间
				suInfo.setRegistTime(temp.getString("registerTime").substring(0,
						10).replace("-", "."));
				friendList.add(suInfo);

			}
			// An empty array posts both 2 and 4, so the count text reads 0 while the no-friends
			// text is shown.
			friendNum = friendList.size();
			msg = Message.obtain();
			msg.what = 4;
			handler.sendMessage(msg);
			suAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the value stored under "TOKEN", falling back to "" when it is absent, for the request
	 * headers.
	 */
	public String getToken() {
		return (String) SPUtils.get("TOKEN", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
