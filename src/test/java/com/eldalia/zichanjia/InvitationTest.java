/*
 * Tests InvitationActivity against the stub server: one user signs in, another registers with that
 * user's invite code, and the screen must list the friend and the reward and open the Umeng share
 * panel with the code it fetched itself; a user with no friends sees the empty texts. row()
 * renders an adapter's first row, compared as its texts each followed by a newline.
 */
package com.eldalia.zichanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListView;

import com.eldalia.zichanjia.activity.InvitationActivity;
import com.eldalia.zichanjia.fragment.MyFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;

import java.time.LocalDate;
import java.util.EnumSet;
import java.util.Map;

import stubserver.StubServer;

/** Invitations (InvitationActivity): the code and its share, the invited friends and the rewards. */
public class InvitationTest extends AppTest {

    @Test
    public void invitationSharesTheCodeAndListsFriendsAndRewards() {
        signedIn("13800000001");
        // The code as the stub server stored it for the signed-in user.
        String code = StubServer.user("13800000001").getString("inviteCode");
        // Registering with the code gives the signed-in user the friend and the 10.00 reward.
        registerByApi("13900000009", code);
        MyFragment.confirm_code = "http://old/code";    // what the 我 tab fetched earlier, maybe for someone else
        InvitationActivity invite = launch(InvitationActivity.class);
        waitFor("the friends", () -> text(invite, R.id.tv_friendnum).equals("您已成功邀请以下1位好友"));
        // The lists show dates as yyyy.MM.dd, an ISO date with dots for its dashes.
        String today = LocalDate.now().toString().replace("-", ".");
        assertEquals("1****9\n" + today + "\n", row(invite, R.id.list1));
        waitFor("the rewards", () -> ((ListView) invite.findViewById(R.id.list2)).getCount() == 1);
        assertEquals("邀请好友奖励\n10.00\n" + today + "\n", row(invite, R.id.list2));

        // Kept so the panel opening can be spotted by a new map instance.
        Map<SHARE_MEDIA, BaseShareContent> before = UMSocialService.getLastOpenedShare();
        // Tapped before the screen's own code request answers, so the stale confirm_code must not
        // be shared.
        invite.findViewById(R.id.rl_invitation).performClick();
        assertSame(before, UMSocialService.getLastOpenedShare());    // not before the code arrives
        waitFor("the share panel", () -> UMSocialService.getLastOpenedShare() != before);
        Map<SHARE_MEDIA, BaseShareContent> share = UMSocialService.getLastOpenedShare();
        assertEquals(EnumSet.of(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.SMS), share.keySet());
        // The link joins the server given in the zichanjia.server property, page/invite.html and
        // the code.
        String url = System.getProperty("zichanjia.server") + "page/invite.html?code=" + code;
        String title = "资产家邀您一起投资", text = "注册资产家，填写邀请码" + code + "，一起赚收益。";
        // These four media share one title, text and link; SMS and Sina below get a single
        // combined text.
        for (SHARE_MEDIA m : new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE}) {
            assertEquals(title, share.get(m).getTitle());
            assertEquals(text, share.get(m).getShareContent());
            assertEquals(url, share.get(m).getTargetUrl());
        }
        assertEquals("我在资产家投资，注册时填写我的邀请码" + code + "：" + url, share.get(SHARE_MEDIA.SMS).getShareContent());
        assertEquals(title + "\n" + text + url, share.get(SHARE_MEDIA.SINA).getShareContent());
    }

    @Test
    public void noFriendsAndNoRewardsShowTheirTexts() {
        signedIn("13800000001");
        InvitationActivity invite = launch(InvitationActivity.class);
        waitFor("the empty lists", () -> invite.findViewById(R.id.tv_nofriend).getVisibility() == View.VISIBLE
                && invite.findViewById(R.id.tv_noreward).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, invite.findViewById(R.id.rl_img_title).getVisibility());
        assertEquals("您已成功邀请以下0位好友", text(invite, R.id.tv_friendnum));
    }

    /** The first row of the list as the adapter shows it. */
    private static String row(InvitationActivity a, int list) {
        ListView lv = a.findViewById(list);
        // A null convertView makes the adapter build the row afresh, whatever the ListView has
        // laid out.
        return screenText(lv.getAdapter().getView(0, null, lv));
    }
}
