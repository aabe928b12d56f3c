/*
 * Sets up and opens the Umeng share panel for one Activity. The public steps work together:
 * configPlatforms registers the platform handlers, setShareContent builds one content object per
 * platform, and showUI limits the panel to six platforms and opens it. The no-argument
 * setShareContent reads static fields of MyFragment, so those must already hold values when it
 * runs. A subclass can override it to pass its own title, text and link.
 */
package com.eldalia.zichanjia.util;

import android.app.Activity;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.fragment.MyFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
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

/**
 * Shares the invitation through the Umeng share panel (微信、朋友圈、QQ、QZone、新浪、短信): the
 * link, title and texts are the ones MyFragment last fetched from the invitation-code request.
 */
public class ShareUtils {

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    private final Activity activity;
    /**
     * A single controller holds the content for every platform, and each setShareMedia call
     * registers the content of one platform type on it.
     */
    private final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");

    public ShareUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 添加新浪、QQ、QZone、微信、微信朋友圈和短信平台
     */
    public void configPlatforms() {
        // Sina is set as the SSO handler on the config, while the other platforms are added with
        // addToSocialSDK.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        new UMQQSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY).addToSocialSDK();
        new QZoneSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY).addToSocialSDK();
        new UMWXHandler(activity, WX_APP_ID, WX_APP_SECRET).addToSocialSDK();
        // A second WeChat handler with setToCircle(true) serves 朋友圈, separate from the chat
        // handler added just above.
        UMWXHandler wxCircleHandler = new UMWXHandler(activity, WX_APP_ID, WX_APP_SECRET);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        new SmsHandler().addToSocialSDK();
    }

    public void setShareContent() {
        setShareContent(MyFragment.share_titile, MyFragment.share_content, MyFragment.share_sms,
                MyFragment.confirm_code);
    }

    /**
     * The link is the target of every platform but Sina and SMS, whose texts end with it instead.
     */
    protected void setShareContent(String title, String content, String sms, String url) {
        // The app icon is the share image for every platform except SMS.
        UMImage image = new UMImage(activity, R.drawable.ic_launcher);
        setShareMedia(new WeiXinShareContent(), title, content, url, image);
        setShareMedia(new CircleShareContent(), title, content, url, image);
        setShareMedia(new QZoneShareContent(), title, content, url, image);
        setShareMedia(new QQShareContent(), title, content, url, image);

        SmsShareContent smsContent = new SmsShareContent();
        smsContent.setShareContent(sms + url);
        mController.setShareMedia(smsContent);

        SinaShareContent sinaContent = new SinaShareContent();
        // Sina's text is the title, a newline, then content and url run together.
        sinaContent.setShareContent(title + "\n" + content + url);
        sinaContent.setShareImage(image);
        mController.setShareMedia(sinaContent);
    }

    /**
     * Fills the four common fields and registers the content on the shared controller.
     */
    private void setShareMedia(BaseShareContent shareContent, String title, String content, String url,
            UMImage image) {
        shareContent.setShareContent(content);
        shareContent.setTitle(title);
        shareContent.setTargetUrl(url);
        shareContent.setShareMedia(image);
        mController.setShareMedia(shareContent);
    }

    /**
     * 打开分享面板
     */
    public void showUI() {
        // Only these six platforms appear in the panel, matching the handlers that configPlatforms
        // adds.
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS);
        mController.openShare(activity, false);
    }
}
