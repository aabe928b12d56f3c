/*
 * Confirmation screen after an investment. Unless the "canShowView" extra is true, it fills the
 * name, start, end and amount from intent extras. Its two buttons either close it or open
 * DealsActivity. It sends no requests, so initResultData does nothing.
 */
package com.eldalia.zichanjia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.Result;

public class SuccessfulTradeActivity extends BaseActivity {
    private View ll_yincang;
    private TextView money, start, end, mTv_yincang;

    @Override
    protected int getResId() {
        return R.layout.successfultrade_activity;
    }

    @Override
    public void initView() {
        initHeader("投资成功", this, OpenType.LEFT);

        mTv_yincang = $(R.id.tv_yincang);
        ll_yincang = $(R.id.ll_yincang);
        money = $(R.id.raseMoney);

        start = $(R.id.start);
        end = $(R.id.end);

        $(R.id.touzi_jixu, true);
        $(R.id.touzi_chakan, true);
    }

    @Override
    protected void initData() {
        // A missing extra reads as false, so the detail section is shown by default.
        if (!getIntent().getBooleanExtra("canShowView", false)) {
            mTv_yincang.setVisibility(View.VISIBLE);
            ll_yincang.setVisibility(View.VISIBLE);
            mTv_yincang.setText(getIntent().getStringExtra("name"));
            start.setText(getIntent().getStringExtra("start"));
            end.setText(getIntent().getStringExtra("end"));
            money.setText(getIntent().getStringExtra("money"));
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
        }
    }

    @Override
    protected void initResultData(Result result) {

    }
}
