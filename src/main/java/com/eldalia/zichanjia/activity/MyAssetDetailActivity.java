/*
 * Shows one investment record passed in the intent's "motou" Bundle. Its "index" value, 0, 1 or 2,
 * chooses which rows are visible and how the amount row is worked out. onCreate reads index before
 * initView because initView's visibility switch depends on it, then reads the record and fills the
 * text. The activity adds itself to SuperApplication's list in onCreate and removes itself in
 * onDestroy.
 */
package com.eldalia.zichanjia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priravel.library.base.SuperApplication;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.bean.MyAssetBeanList;

import java.text.DecimalFormat;

public class MyAssetDetailActivity extends Activity {
    private ImageView back,func;
    private TextView title;
    private TextView tvName;//产品名称
    private TextView tvMoney;//投资金额
    private TextView tvTime;//投资时间
    private TextView tvPercent;//年化利率
    private TextView tvStime;//起息日期
    private TextView tvJixi;//记息开始时间
    private TextView tvEndTime;//到期时间
    private TextView tvExpect;//预计收益
    private TextView tvState;//状态
    private TextView tvExpectFlag;
    private RelativeLayout jixiLayout,endLayout,stateLayout,tapLayout;

    private MyAssetBeanList assetBeanList;
    private int index;//判断是从待收还是其他收益进来的
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_myasset_detail_ing);
        SuperApplication.addActivity(this);
        // The caller must supply a Bundle under "motou"; without it the next line dereferences
        // null.
        Bundle bundle = getIntent().getBundleExtra("motou");
        // Bundle.getInt returns 0 for a missing key, so a missing index gives the layout for case
        // 0.
        index = bundle.getInt("index");
        initView();
        setHeader();
        //取出bundle中的数据
        assetBeanList = (MyAssetBeanList) bundle.getSerializable("data");
        Log.e("gsc","gsc---------------"+assetBeanList.toString());
        setText();
    }

    @Override
    protected void onDestroy() {
        SuperApplication.removeActivity(this);
        super.onDestroy();
    }

    private void setHeader() {
        back = (ImageView)findViewById(R.id.back);
        func = (ImageView) findViewById(R.id.func);
        func.setVisibility(View.INVISIBLE);
        title = (TextView)findViewById(R.id.tv_center);
        title.setText("我的资产+");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SuperApplication.removeActivity(MyAssetDetailActivity.this);
            }
        });
    }

    private void setText() {
        tvName.setText(assetBeanList.getMarkName());
        tvMoney.setText(formatDouble(assetBeanList.getbAmount())+"元");

        tvTime.setText(assetBeanList.getInvestPeriod() + "个月");//investPeriod,
        tvPercent.setText(assetBeanList.getYearRate() + "%");//yearRate,
        // substring(0, 10) keeps the yyyy-MM-dd part of a value shaped like yyyy-MM-dd HH:mm:ss. A
        // string shorter than 10 characters throws StringIndexOutOfBoundsException.
        tvStime.setText(assetBeanList.getBeginTime().substring(0, 10));//beginTime,起息日期
        // These cases match those in initView, which hid the rows a case does not fill.
        switch (index){
            case 0:
                // Only bState 2 gives a label; any other state leaves the row empty.
                tvState.setText(assetBeanList.getbState() == 2 ? "资金冻结" : "");
                // Principal plus expected income: bAmount 1000 and income 25.5 give "1025.50元".
                tvExpect.setText(formatDouble(assetBeanList.getbAmount() + assetBeanList.getbExpectIncome()) + "元");
            break;
        case 1:
                tvExpect.setText(formatDouble(assetBeanList.getbAmount() + assetBeanList.getbExpectIncome()) + "元");
                tvJixi.setText(assetBeanList.getInvestDate().substring(0, 10));//投资日期,记息开始日期
                tvEndTime.setText(assetBeanList.getEndDate().substring(0,10));//产品结束时间
            break;
        case 2:
                // Case 2 shows income alone: with the same numbers, "25.50元".
                tvExpect.setText(formatDouble(assetBeanList.getbExpectIncome()) + "元");
                tvJixi.setText(assetBeanList.getInvestDate().substring(0, 10));//投资日期,记息开始日期
                tvEndTime.setText(assetBeanList.getEndDate().substring(0,10));//产品结束时间
            break;


        }

    }

    private void initView() {
        tvName = (TextView) findViewById(R.id.tv_my_asset_detail_name);
        tvMoney = (TextView) findViewById(R.id.tv_my_asset_detail_jine);
        tvTime = (TextView) findViewById(R.id.tv_my_asset_detail_time);
        tvPercent = (TextView) findViewById(R.id.tv_my_asset_detail_percent);
        tvStime = (TextView) findViewById(R.id.tv_my_asset_detail_stime);

        jixiLayout= (RelativeLayout) findViewById(R.id.relative_layout_my_asset_jixi);
        tvJixi= (TextView) findViewById(R.id.tv_my_asset_detail_jixitime);

        endLayout= (RelativeLayout) findViewById(R.id.relative_layout_my_asset_end_time);
        tvEndTime = (TextView) findViewById(R.id.tv_my_asset_detail_endtime);
        tvExpectFlag = (TextView) findViewById(R.id.tv_my_asset_detail_total_flag);
        tvExpect= (TextView) findViewById(R.id.tv_my_asset_detail_total);

        stateLayout= (RelativeLayout) findViewById(R.id.relative_layout_my_asset_state);
        tvState = (TextView) findViewById(R.id.tv_my_asset_detail_state);
        tapLayout = (RelativeLayout) findViewById(R.id.relative_layout_my_asset_tap);
        // Case 0 shows only the state row among the optional ones. Cases 1 and 2 show the
        // interest-start, end-date and tap rows and differ only in the amount label.
        switch (index){
            case 0:
                stateLayout.setVisibility(View.VISIBLE);
                endLayout.setVisibility(View.GONE);
                jixiLayout.setVisibility(View.GONE);
                tapLayout.setVisibility(View.GONE);
                tvExpectFlag.setText("待收本息");
                break;
            case 1:
                endLayout.setVisibility(View.VISIBLE);
                jixiLayout.setVisibility(View.VISIBLE);
                tapLayout.setVisibility(View.VISIBLE);
                stateLayout.setVisibility(View.GONE);
                tvExpectFlag.setText("待收本息");
                break;
            case 2:
                endLayout.setVisibility(View.VISIBLE);
                jixiLayout.setVisibility(View.VISIBLE);
                tapLayout.setVisibility(View.VISIBLE);
                stateLayout.setVisibility(View.GONE);
                tvExpectFlag.setText("实收收益");

                break;
        }
    }

    private String formatDouble(double number){
        // "##0.00" always gives two decimals and at least one integer digit, with no grouping: 0.5
        // becomes "0.50" and 1234.567 becomes "1234.57".
        DecimalFormat format = new DecimalFormat("##0.00");
        return format.format(number);

    }
}
