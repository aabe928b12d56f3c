/*
 * Shows the details of one asset, opened with an "assetId" extra, and switches between its project
 * introduction, risk-control text and investment records. Each server request goes through
 * getResultData with a map of parameters. Before each request the inherited flag field is set: 1
 * for the asset details, 2 or 3 for the introduction endpoint, 1000 for the investment records.
 * initResultData then reads flag to decide how to parse the Result and which views to fill. The
 * investment records go into mHistoryDatas, which the inner adapter reads to build each row.
 */
package com.eldalia.zichanjia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.AssetDetails;
import com.eldalia.zichanjia.bean.Control;
import com.eldalia.zichanjia.bean.Deposits_History;
import com.eldalia.zichanjia.bean.HistoryData;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.MyListView;
import com.eldalia.zichanjia.util.TimerTextView;
import com.eldalia.zichanjia.util.URLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailsActivity extends BaseActivity {
    private TextView other;
    private TextView puhui_info_title; //标题
    private TextView puhui_info_lilv; //利率
    private TextView puhui_info_time; //期限
    private TextView puhui_info_total; //总融资额
    private TextView puhui_info_jixi_time; //起息日
    private TextView puhui_info_daoqi_time; //到期日
    /**
     * Id taken from the launching intent; it is sent as "trustId" for the details and records
     * requests and as "assetsId" for the introduction request.
     */
    public String mAssetId;
    private TextView puhui_info_huikuan; //回款方式
    private TextView puhui_info_jigou; //合作机构
    private RelativeLayout puhui_info_xiangmu_rl; //项目介绍
    private ProgressBar puhui_shengyujindu; //剩余进度
    private TextView puhui_tv_xiangmu; //项目内容
    private RelativeLayout puhui_info_fengkong_rl; //风控措施
    private RelativeLayout puhui_info_touzi_rl; //最新投资
    private TextView puhui_tv_fengkong; //风控措施内容
    private LinearLayout puhui_touzi_ll; //最新投资总布局
    private TextView puhui_shengyuketou; //剩余可投
    private MyListView puhui_lv; //最新投资
    private TextView puhui_info_qitou; //起投
    /**
     * Raw starting-amount string from the last details response; being static, it is one value
     * shared by the whole class.
     */
    public static String qitou; //起投
    private TimerTextView time;
    private LinearLayout shengyu;
    private ImageView puhui_iv_over;
    /**
     * Plan id from the details response, kept as a string by appending "" to the getter's value.
     */
    public String mPlanId;
    private LinearLayout mInvestBtn;
    private List<RadioButton> buts = new ArrayList<RadioButton>();
    private int[] butIds = {R.id.mIntroduction, R.id.mControl, R.id.mIntvestment};
    private TextView puhui_shengyuketou_title;
    private int index;
    /**
     * Backing list of the records adapter; it is cleared and refilled on each records response.
     */
    private List<HistoryData> mHistoryDatas = new ArrayList<>();
    /**
     * The response's date value, handed to the countdown view together with the raise end time.
     */
    private String date;


    @Override
    protected int getResId() {
        return R.layout.activity_details_puhui;
    }

    @Override
    protected void initView() {
        // Set before the request so the details response is routed to the flag 1 branch of
        // initResultData.
        flag = 1;
        mAssetId = getIntent().getStringExtra("assetId");
        Map<String, String> map = new HashMap<>();
        map.put("trustId", mAssetId);
        // This request builds its own local map; onClick reuses the inherited map instead.
        getResultData(URLHelper.ASSET_DETAILS, map);
        puhui_info_title = (TextView) findViewById(R.id.puhui_info_title);
        puhui_info_lilv = (TextView) findViewById(R.id.puhui_info_lilv);
        puhui_info_time = (TextView) findViewById(R.id.puhui_info_time);
        puhui_info_total = (TextView) findViewById(R.id.puhui_info_total);
        puhui_info_qitou = (TextView) findViewById(R.id.puhui_info_qitou);
        puhui_info_jixi_time = (TextView) findViewById(R.id.puhui_info_jixi_time);
        puhui_info_daoqi_time = (TextView) findViewById(R.id.puhui_info_daoqi_time);
        puhui_info_huikuan = (TextView) findViewById(R.id.puhui_info_huikuan);
        puhui_info_jigou = (TextView) findViewById(R.id.puhui_info_jigou);
        puhui_shengyujindu = (ProgressBar) findViewById(R.id.puhui_shengyujindu);
        puhui_iv_over = (ImageView) findViewById(R.id.puhui_iv_over);
        puhui_info_xiangmu_rl = (RelativeLayout) findViewById(R.id.puhui_info_xiangmu_rl);
        // The three section rows share this activity's onClick, which sends one request per tap.
        puhui_info_xiangmu_rl.setOnClickListener(this);
        puhui_tv_xiangmu = (TextView) findViewById(R.id.puhui_tv_xiangmu);
        puhui_info_fengkong_rl = (RelativeLayout) findViewById(R.id.puhui_info_fengkong_rl);
        puhui_info_fengkong_rl.setOnClickListener(this);
        puhui_info_touzi_rl = (RelativeLayout) findViewById(R.id.puhui_info_touzi_rl);
        puhui_info_touzi_rl.setOnClickListener(this);
        puhui_tv_fengkong = (TextView) findViewById(R.id.puhui_tv_fengkong);
        puhui_touzi_ll = (LinearLayout) findViewById(R.id.puhui_touzi_ll);
        puhui_shengyuketou = (TextView) findViewById(R.id.puhui_shengyuketou);
        puhui_lv = (MyListView) findViewById(R.id.puhui_lv);
        time = (TimerTextView) findViewById(R.id.time);
        shengyu = (LinearLayout) findViewById(R.id.shengyu);
        mInvestBtn = (LinearLayout) findViewById(R.id.investBtn);
        other = (TextView) findViewById(R.id.other);
        puhui_shengyuketou_title = (TextView) findViewById(R.id.puhui_shengyuketou_title);
    }

    @Override
    protected void initData() {
        initHeader("资产+", this, OpenType.LEFT);
    }

    @Override
    public void onClick(View v) {
        // Each case sets flag, rebuilds the parameters and sends a request; the views change only
        // once initResultData handles the response.
        switch (v.getId()) {
            case R.id.puhui_info_xiangmu_rl:
                flag = 2;
                // Clearing is needed because the map is shared, e.g. after the records tap it
                // would still carry trustId, offsetnum and limitnum.
                map.clear();
                map.put("assetsId", mAssetId);
                getResultData(URLHelper.INTRODUC, map);
                break;
            case R.id.puhui_info_fengkong_rl:
                // Same endpoint and parameters as case 2; only the flag differs, and that decides
                // which panel initResultData shows.
                flag = 3;
                map.clear();
                map.put("assetsId", mAssetId);
                getResultData(URLHelper.INTRODUC, map);
                break;
            case R.id.puhui_info_touzi_rl:
                flag = 1000;
                map.clear();
                map.put("trustId", mAssetId);
                // Fixed strings; the list shows whatever this single response returns.
                map.put("offsetnum", "1");
                map.put("limitnum", "1000");
                getResultData(URLHelper.ZiChanJia_TouZiJiLu, map);
                break;
        }
    }

    /**
     * Shows exactly one of the three panels: 1 the introduction, 2 the risk-control text, 3 the
     * records layout. Any other value changes nothing.
     */
    private void showInfoUI(int index) {
        switch (index) {
            case 1:
                puhui_tv_xiangmu.setVisibility(View.VISIBLE);
                puhui_tv_fengkong.setVisibility(View.GONE);
                puhui_touzi_ll.setVisibility(View.GONE);
                break;
            case 2:
                puhui_tv_xiangmu.setVisibility(View.GONE);
                puhui_tv_fengkong.setVisibility(View.VISIBLE);
                puhui_touzi_ll.setVisibility(View.GONE);
                break;
            case 3:
                puhui_tv_xiangmu.setVisibility(View.GONE);
                puhui_tv_fengkong.setVisibility(View.GONE);
                puhui_touzi_ll.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 返回键功能
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        // The back key ends the activity here, yet the event is still passed to the superclass
        // afterwards.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Branches on the flag set by the request that was sent; the flag 2 and 3 checks are chained,
     * the others are independent ifs.
     */
    @Override
    protected void initResultData(Result result) {
        /**
         * 投资记录
         */
        if (flag == 1000) {
            // An empty or null data string counts as a failure and is reported through toastError,
            // leaving the old list in place.
            if (!TextUtils.isEmpty(result.data)) {
                // Clearing first keeps a second tap from appending the same records again.
                mHistoryDatas.clear();
                Deposits_History mDeposits_History = JSON.parseObject(result.data, Deposits_History.class);
                mHistoryDatas.addAll(mDeposits_History.data);
                // A fresh adapter is attached on each response; it reads mHistoryDatas directly
                // instead of taking its own copy.
                MyAdapter adapter = new MyAdapter();
                puhui_lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                showInfoUI(3);
            } else {
                toastError(result);
            }

        }
        /**
         * 资产详情
         */
        if (flag == 1) {
            // A status other than 1 ends in the error toast below.
            if (result.status == 1) {
                Log.i("data", result.data);
                date = result.date;

                // Every square bracket is removed, so a one-element JSON array such as [{...}]
                // becomes a single object that can be parsed as AssetDetails.
                Log.e("订单详情",result.data.replace("[", "").replace("]", "").trim());
                final AssetDetails assetDetails = JSON.parseObject(result.data.replace("[", "").replace("]", "").trim(), AssetDetails.class);
                mPlanId = assetDetails.getPlanId() + "";
                puhui_info_title.setText(assetDetails.getMarkName());
                puhui_info_lilv.setText(assetDetails.getYearRate() + "");
                puhui_info_lilv.setTextColor(Color.parseColor("#fc4304"));

                puhui_info_time.setText(assetDetails.getInvestPeriod() + "");
                puhui_info_time.setTextColor(Color.parseColor("#fc4304"));

                qitou = assetDetails.getLeasetMoney();
                // Only the whole part of the starting amount is shown, e.g. "100.00" is displayed
                // as "100元"; an amount without a decimal point is shown as it is.
                int dotIndex = qitou.indexOf(".");
                String qitouWhole = dotIndex < 0 ? qitou : qitou.substring(0, dotIndex);
                puhui_info_qitou.setText(qitouWhole + "元");

                puhui_info_jigou.setText(assetDetails.getCooperCompany());
                puhui_info_huikuan.setText(assetDetails.getBackWay());
                // The cast binds before the division, so this is integer division: 250000 gives 25
                // and shows "25", while 5000 gives 0 and the raw 5000 is shown.
                if ((int) assetDetails.getRaiseMoney() / 10000 >= 1) {
                    puhui_info_total.setText("" + (int) assetDetails.getRaiseMoney() / 10000);
                    puhui_info_total.setTextColor(Color.parseColor("#fc4304"));
                } else {
                    puhui_info_total.setText((int) assetDetails.getRaiseMoney() + "");
                    puhui_info_total.setTextColor(Color.parseColor("#fc4304"));
                }

                // Any state other than 6 or 7 gets the open layout with the invest action and
                // countdown; 6 and 7 get the grey layout whose button just closes the screen.
                if (assetDetails.getState() != 6 && assetDetails.getState() != 7) {
                    mInvestBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent in = new Intent(getApplicationContext(), InvestMoneyActivity.class);
                            in.putExtra("yearRate", assetDetails.getYearRate());
                            in.putExtra("investPeriod", assetDetails.getInvestPeriod() + "");
                            // Remaining amount in whole ten-thousands, e.g. 25000 is passed as 2.
                            in.putExtra("shengyu", (int) assetDetails.getSurplusMoney() / 10000);
                            in.putExtra("markName", assetDetails.getMarkName());
                            in.putExtra("markId", assetDetails.getMarkId() + "");
                            // Only the text before the first space of each time is kept, with a
                            // single space appended.
                            in.putExtra("start", assetDetails.getExpectTime().split(" ")[0] + " ");
                            in.putExtra("end", assetDetails.getExpectEndtime().split(" ")[0] + " ");
                            startActivity(in);
                        }
                    });
                    shengyu.setVisibility(View.VISIBLE);
                    puhui_shengyujindu.setVisibility(View.VISIBLE);
                    puhui_iv_over.setVisibility(View.GONE);
                    other.setText("立即投资");
                    // The times must be set before beginRun starts the countdown.
                    time.setTimes(assetDetails.getRaiseEndTime(), date);

                    time.beginRun();//------倒计时
                    puhui_info_jixi_time.setText(assetDetails.getExpectTime().split(" ")[0] + "");
                    puhui_info_daoqi_time.setText(assetDetails.getExpectEndtime().split(" ")[0] + ""); //到期截止时间
                    double investedMoney = assetDetails.getRaiseMoney() - assetDetails.getSurplusMoney(); // 已投资额
                    // Share already raised, truncated to a whole percent: raise 100000 and surplus
                    // 25000 give 75000 / 100000 * 100 = 75. A raise amount of 0 gives NaN, which
                    // the int cast turns into 0.
                    int progress = (int) (investedMoney / assetDetails.getRaiseMoney() * 100);
                    puhui_shengyujindu.setProgress(progress);
                    // Integer division again, so 25000 shows "2万元" and anything below 10000 shows
                    // "0万元".
                    puhui_shengyuketou.setText(((int) assetDetails.getSurplusMoney() / 10000) + "万元");

                } else {
                    // Grey colours override the orange set above for the three headline numbers.
                    puhui_info_total.setTextColor(Color.parseColor("#a7a7a7"));
                    puhui_info_time.setTextColor(Color.parseColor("#a7a7a7"));
                    puhui_info_lilv.setTextColor(Color.parseColor("#a7a7a7"));
                    puhui_iv_over.setVisibility(View.VISIBLE);
                    puhui_shengyujindu.setVisibility(View.GONE);
                    puhui_shengyuketou.setVisibility(View.GONE);
                    shengyu.setVisibility(View.GONE);
                    puhui_shengyuketou_title.setVisibility(View.GONE);
                    other.setText("查看其它项目");
                    // The finished layout takes its dates from getInvestDate and getEndDate, where
                    // the open layout uses getExpectTime and getExpectEndtime.
                    puhui_info_jixi_time.setText(assetDetails.getInvestDate().split(" ")[0] + "");
                    puhui_info_daoqi_time.setText(assetDetails.getEndDate().split(" ")[0] + ""); //到期截止时间
                    // Replaces any invest listener from an earlier response with one that only
                    // finishes this activity.
                    mInvestBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }

            } else {
                // The message is looked up in Constant.status by the status number as a string.
                toast(Constant.status.get(result.status + ""));
            }
        }

        /**
         * 项目介绍
         */
        if (flag == 2) {
            // The panel is switched before the status check, so it appears even when the request
            // failed or data is null, showing any text from an earlier response.
            showInfoUI(1);
            if (result.status == 1) {
                if (result.data != null) {
                    // Both texts are filled from the one response, so either panel can then be
                    // shown without another request.
                    Control introduc = JSON.parseObject(result.data, Control.class);
                    puhui_tv_fengkong.setText(introduc.getSafeControl() + "");
                    puhui_tv_xiangmu.setText(introduc.getProIntroduce() + "");
                }
            }
        } else if (flag == 3) {
            showInfoUI(2);
            if (result.status == 1) {
                if (result.data != null) {
                    Control introduc = JSON.parseObject(result.data, Control.class);
                    puhui_tv_fengkong.setText(introduc.getSafeControl() + "");
                    puhui_tv_xiangmu.setText(introduc.getProIntroduce() + "");
                }
            }
        }
    }

    /**
     * Binds mHistoryDatas to rows of the touzijia_jilu_item layout, one row per record, reusing
     * views through a tag holder.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            Log.e("长度长度", mHistoryDatas.size() + "");
            return mHistoryDatas.size();
        }

        @Override
        public Object getItem(int i) {
            // Always null; rows read their record from mHistoryDatas by position instead of
            // through getItem.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            MyAdapterHolder holder;
            if (view == null) {
                holder = new MyAdapterHolder();
                // Inflated without a parent; the holder is stored as the tag so a recycled view
                // skips the findViewById calls.
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.touzijia_jilu_item, null);
                holder.touzi_jl = (LinearLayout) view.findViewById(R.id.touzi_jl);
                holder.touzi_ren = (TextView) view.findViewById(R.id.touzi_ren);
                holder.touzi_money = (TextView) view.findViewById(R.id.touzi_money);
                holder.touzi_time = (TextView) view.findViewById(R.id.touzi_time);
                view.setTag(holder);
            } else {

                holder = (MyAdapterHolder) view.getTag();
            }
            // Colours are set again on every bind, because a recycled view is reused for other
            // rows.
            holder.touzi_jl.setBackgroundColor(Color.parseColor("#ffffff"));
            // A null user name throws inside this block; the exception is swallowed, so the amount
            // and time below are still filled in.
            try {
                String touziren = mHistoryDatas.get(i).getUserName();
                // Names of two or more characters keep the first and last character, e.g.
                // "zhangsan" becomes "z***n". A one-character name is shown as is.
                if (touziren.length() > 4) {
                    touziren = touziren.substring(0, 1) + "***" + touziren.substring(touziren.length() - 1, touziren.length());
                } else if (touziren.length() == 4) {
                    touziren = touziren.substring(0, 1) + "***" + touziren.substring(3, 4);
                } else if (touziren.length() == 3) {
                    touziren = touziren.substring(0, 1) + "***" + touziren.substring(2, 3);
                } else if (touziren.length() == 2) {
                    touziren = touziren.substring(0, 1) + "***" + touziren.substring(1, 2);
                }
                holder.touzi_ren.setText(touziren);
            } catch (Exception e) {
            }
            holder.touzi_ren.setTextColor(Color.parseColor("#000000"));
            // Amount and time are shown exactly as the record returns them, with no formatting.
            holder.touzi_money.setText(mHistoryDatas.get(i).getbAmount());
            holder.touzi_money.setTextColor(Color.parseColor("#000000"));
            holder.touzi_time.setText(mHistoryDatas.get(i).getBeginTime());
            holder.touzi_time.setTextColor(Color.parseColor("#000000"));
            return view;
        }

        class MyAdapterHolder {
            private LinearLayout touzi_jl;
            private TextView touzi_ren;
            private TextView touzi_money;
            private TextView touzi_time;
        }
    }

}
