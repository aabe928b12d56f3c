/*
 * Stand-in for Umeng Social's UMSocialService: keeps the per-platform contents it is given.
 * openShare shows no panel and sends nothing: it logs (Log.i) each panel platform's text and
 * keeps those contents, readable through getLastOpenedShare(), so a test can see what would be
 * shared.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {

    private static Map<SHARE_MEDIA, BaseShareContent> lastOpenedShare;

    private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareMedia(BaseShareContent content) {
        contents.put(content.getTargetPlatform(), content);
    }

    /** Opens the share panel: each platform of the config gets the content set for it (null if none). */
    public void openShare(Activity activity, boolean forceLogin) {
        Map<SHARE_MEDIA, BaseShareContent> share = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
        for (SHARE_MEDIA platform : getConfig().getPlatforms()) {
            BaseShareContent content = contents.get(platform);
            share.put(platform, content);
            Log.i("UMSocialService", "分享到 " + platform + ": " + (content == null ? null : content.getShareContent()));
        }
        lastOpenedShare = share;
    }

    /** The platforms and contents of the last opened share panel (null before any). */
    public static Map<SHARE_MEDIA, BaseShareContent> getLastOpenedShare() {
        return lastOpenedShare;
    }
}
