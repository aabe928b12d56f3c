package com.eldalia.zichanjia.activity;

import android.view.View;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.Result;

/**
 * Shows the activity_paybank layout under a 充值 header with the OpenType.LEFT option; it requests
 * no data and leaves results and clicks unhandled.
 */
public class PayBankActivity extends BaseActivity {

    @Override
    protected void initResultData(Result result) {
    }

    @Override
    protected int getResId() {
        return R.layout.activity_paybank;
    }

    @Override
    protected void initView() {
        initHeader("充值", this, OpenType.LEFT);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
    }
}
