/*
 * Checks the deals list against the stub server: each test creates a user whose starting balance
 * arrives as a recharge and adds deals, then deals() launches DealsActivity and waits for the
 * expected rows. Rows are read by child or by adapter item, and a click on a row toggles its
 * detail and arrow, whose mipmap is compared by resource id through arrow().
 */
package com.eldalia.zichanjia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.eldalia.zichanjia.activity.DealsActivity;
import com.eldalia.zichanjia.bean.DealsBeanFlag;

import org.junit.Test;

import java.time.LocalDate;

import stubserver.StubServer;

/** 交易记录 (DealsActivity, JILU): rows grouped by date under a header, pages loaded one after another, rows that open. */
public class DealsTest extends AppTest {

    /**
     * The account each test signs up; its stub server record also gives the recharge's serial
     * number.
     */
    static final String PHONE = "13912345678";

    @Test
    public void aRechargeAndAPurchaseAreListedUnderTodayAndARowOpensAndCloses() {
        user(PHONE, 50000);
        MyAssetsTest.buyMotou("1000");
        // Today's date header, then the newest deal (the purchase) and the starting recharge below
        // it.
        ListView list = deals(3);
        assertEquals(MyAssetsTest.TODAY, text(list.getChildAt(0), R.id.tv_deals_date));
        View motou = list.getChildAt(1), recharge = list.getChildAt(2);
        assertEquals("魔投", text(motou, R.id.tv_deals_name));
        assertEquals("-1000.00", text(motou, R.id.tv_deals_money));
        assertEquals("网关充值", text(recharge, R.id.tv_deals_name));
        assertEquals("+50000.00", text(recharge, R.id.tv_deals_money));

        list.performItemClick(recharge, 2, 2);
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.linear_layout_detail).getVisibility());
        assertEquals(R.mipmap.recharge_close, arrow(recharge));
        assertEquals("成功", text(recharge, R.id.tv_deals_state));
        // The starting recharge is the user's first transaction, entry 0 of the server's trans
        // array.
        String orderNo = StubServer.user(PHONE).getJSONArray("trans").getJSONObject(0).getString("serialNo");
        assertEquals(orderNo, text(recharge, R.id.tv_deals_number));
        list.performItemClick(recharge, 2, 2);
        assertEquals(View.GONE, recharge.findViewById(R.id.linear_layout_detail).getVisibility());
        assertEquals(R.mipmap.recharge_normal, arrow(recharge));

        list.performItemClick(motou, 1, 1);
        assertEquals(View.VISIBLE, motou.findViewById(R.id.linear_layout_detail).getVisibility());
        assertEquals("月乘计划 3个月", text(motou, R.id.tv_deals_detail));
        assertEquals(View.GONE, motou.findViewById(R.id.tv_deals_number).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);    // a date header does not open (it has no detail to find)
    }

    @Test
    public void everyPageIsLoadedAndADateSplitOverTwoPagesHasOneHeader() {
        String token = user(PHONE, 100);
        // Moves the stub server's day forward, so the 11 recharges below are dated tomorrow while
        // the starting one stays today.
        StubServer.advanceDays(1);
        for (int i = 0; i < 11; i++) {
            recharge(token, 100);
        }
        // 12 deals plus 2 headers: tomorrow's header at 0, its recharges at 1 to 11, today's
        // header at 12 and the starting recharge at 13.
        ListView list = deals(14);
        ListAdapter rows = list.getAdapter();
        String tomorrow = LocalDate.now().plusDays(1).toString();
        assertEquals(tomorrow, ((DealsBeanFlag) rows.getItem(0)).getDate());
        assertEquals(MyAssetsTest.TODAY, ((DealsBeanFlag) rows.getItem(12)).getDate());
        // View type 0 is a header and 1 a deal; only position 12 is a header, so tomorrow's 11
        // rows carry one header however many pages they came in.
        for (int i = 1; i < 14; i++) {
            assertEquals(i == 12 ? 0 : 1, rows.getItemViewType(i));
        }
    }

    @Test
    public void aRecycledRowShowsItsOwnArrowAndDetail() {
        String token = user(PHONE, 100);
        recharge(token, 200);
        ListView list = deals(3);
        View opened = list.getChildAt(1);
        list.performItemClick(opened, 1, 1);
        assertEquals(R.mipmap.recharge_close, arrow(opened));
        // The opened view is passed as convertView for the closed position 2, so arrow and detail
        // must be set from the position, not kept from the recycled view.
        View reused = list.getAdapter().getView(2, opened, list);
        assertEquals(R.mipmap.recharge_normal, arrow(reused));
        assertEquals(View.GONE, reused.findViewById(R.id.linear_layout_detail).getVisibility());
        // Reused for position 1 again, the view shows open: the open state belongs to the
        // position.
        reused = list.getAdapter().getView(1, reused, list);
        assertEquals(R.mipmap.recharge_close, arrow(reused));
        assertEquals(View.VISIBLE, reused.findViewById(R.id.linear_layout_detail).getVisibility());
    }

    /** DealsActivity once it holds the rows (date headers included) and shows the first ones. */
    private static ListView deals(int rows) {
        DealsActivity a = launch(DealsActivity.class);
        ListView list = a.findViewById(R.id.listview_deals);
        // The tests read children 0 to 2, so at least three rows must be laid out.
        waitFor(rows + " rows", () -> list.getCount() == rows + 1 && list.getChildCount() > 2);    // + the footer
        return list;
    }

    /**
     * The resource id the arrow's drawable was created from, read through its Robolectric shadow.
     */
    private static int arrow(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_deals_recharge)).getDrawable()).getCreatedFromResId();
    }
}
