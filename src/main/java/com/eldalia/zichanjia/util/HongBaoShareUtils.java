package com.eldalia.zichanjia.util;

import android.app.Activity;

import com.eldalia.zichanjia.activity.SuccessfulMTYCActivity;

/**
 * The red-packet share of SuccessfulMTYCActivity: the same panel as ShareUtils, sharing the
 * red-packet link that screen fetched (SuccessfulMTYCActivity.Hong_Bao_URL).
 */
public class HongBaoShareUtils extends ShareUtils {

    private static final String TITLE = "资产家红包";
    private static final String CONTENT = "我在资产家投资获得了红包，快来和我一起抢红包吧！";

    /**
     * Only the content differs from ShareUtils; platform setup and the panel are inherited.
     */
    public HongBaoShareUtils(Activity activity) {
        super(activity);
    }

    @Override
    public void setShareContent() {
        // The link field is read at call time, so the red-packet link must be fetched before this
        // runs. CONTENT serves as both the text and the SMS text.
        setShareContent(TITLE, CONTENT, CONTENT, SuccessfulMTYCActivity.Hong_Bao_URL);
    }
}
