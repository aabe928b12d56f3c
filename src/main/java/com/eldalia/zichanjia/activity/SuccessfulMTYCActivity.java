/*
 * Screen shown after a monthly-plan purchase. It titles itself from the int extra "flag" and asks
 * the server how many red packets the user earned. The reply shows the count in an overlay. The
 * share button sends a second request whose reply supplies the link passed to HongBaoShareUtils.
 * The isShare flag tells initResultData which of the two replies it is handling.
 */
package com.eldalia.zichanjia.activity;

import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.HongBaoShareUtils;
import com.eldalia.zichanjia.util.URLHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuccessfulMTYCActivity extends BaseActivity {
    private View ll_yincang;
    private TextView money, start, end, mTv_yincang;
    /**
     * Static, so the share link stored here outlives this activity instance.
     */
    public static String Hong_Bao_URL;
    private int planType;
    /**
     * 0 until the share button is tapped. After that, every reply is treated as the share-link
     * reply.
     */
    private int isShare;
    private RelativeLayout jiaoyi_rl;
    private TextView hongbao_tv;
    private String number;

    @Override
    protected int getResId() {
        return R.layout.activity_mtyc_sussecc;
    }

    @Override
    public void initView() {
        planType=getIntent().getIntExtra("flag",0);
        // Only flags 1 and 2 set a header; any other value, including the default 0, leaves the
        // header uninitialised.
        if (planType==1){
            initHeader("月乘计划", this, OpenType.LEFT);
        }else if (planType==2){
            initHeader("月取计划", this, OpenType.LEFT);
        }


        Log.e("flag",planType+"");

        $(R.id.touzi_jixu, true);
        $(R.id.touzi_chakan, true);
        $(R.id.jiaoyi_over, true);
        $(R.id.jiaoyi_share_hongbao, true);
        hongbao_tv = (TextView) findViewById(R.id.hongbao_tv);
        jiaoyi_rl = $(R.id.jiaoyi_rl, true);
        map.clear();
        map.put("token",getToken());
        getResultData(URLHelper.HONG_BAO_GE_SHU, map);

    }

    @Override
    protected void initData() {
        if (getIntent().getBooleanExtra("canShowView", false)) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touzi_jixu:
                finish();
                break;
            case R.id.touzi_chakan:
                Intent intent = new Intent(this, DealsActivity.class);
                startActivity(intent);
                this.finish();
                break;
            case R.id.jiaoyi_over:

                // INVISIBLE keeps the overlay's layout space, whereas a completed share hides it
                // with GONE.
                jiaoyi_rl.setVisibility(View.INVISIBLE);
                break;
            case R.id.jiaoyi_share_hongbao:

                isShare=1;
                map.clear();
                map.put("token",getToken());
                getResultData(URLHelper.HONG_BAO_FEN_XIANG_,map);
                break;
        }
    }

    @Override
    protected void initResultData(Result result) {

        // A failed share reply shows its message; otherwise its data is used as the link to share.
        if (isShare==1){
            if (result.status != 1) {
                toastError(result);
                return;
            }
            Hong_Bao_URL=result.data;
            HongBaoShareUtils shareUtils = new HongBaoShareUtils(this);
            shareUtils.configPlatforms();
            shareUtils.setShareContent();
            shareUtils.showUI();
            jiaoyi_rl.setVisibility(View.GONE);

        }else {
            // A failed count reply is ignored silently and the overlay stays as the layout defines
            // it.
            if (result.status == 1) {
                jiaoyi_rl.setVisibility(View.VISIBLE);
                try {
                    JSONArray jsonArray = new JSONArray(result.data);
                    // Only the first array element is read. A parse failure is only logged,
                    // leaving the overlay visible without the count text.
                    JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                    number = jsonObject.getString("number");
                    hongbao_tv.setText(Html.fromHtml("恭喜你获得<font color='#ea4f1d'>" + number + "</font>个资产家红包"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


    }
}
