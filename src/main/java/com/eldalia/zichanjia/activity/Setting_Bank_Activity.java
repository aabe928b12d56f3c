/*
 * Shows the user's bound bank card, or a panel for adding one when none is bound, based on the
 * BANK_COUNT value that SettingActivity stores. initView picks the panel and binds the card views
 * only when a card exists. initData fills those views from the JSON in the intent's "data" extra
 * and picks the bank icon by the bank's name.
 */
package com.eldalia.zichanjia.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：设置 绑定银行卡
 */
public class Setting_Bank_Activity extends BaseActivity {
    private ImageView mBankImage;//银行图标

    private TextView mBankName;//卡号
    private TextView mBankCode;//开户行

    @Override
    protected void initResultData(Result result) {

    }

    @Override
    protected int getResId() {
        return R.layout.activity_addbankcard;
    }

    @Override
    protected void initView() {
        initHeader("银行卡管理", this, OpenType.LEFT);
        // SettingActivity writes BANK_COUNT as 0 or 1. A value of 0 shows the add panel with its
        // button; any other value shows the card panel.
        int num = (int) SPUtils.get("BANK_COUNT", 0);
        if (num == 0) {
            $(R.id.bank_add).setVisibility(View.VISIBLE);
            $(R.id.bank_show).setVisibility(View.GONE);
            $(R.id.but_finish, true);
        } else {
            $(R.id.bank_show).setVisibility(View.VISIBLE);
            $(R.id.bank_add).setVisibility(View.GONE);
            mBankImage= $(R.id.mBankImage);
            mBankName= $(R.id.mBankName);
            mBankCode= $(R.id.mBankCode);

        }
    }

    @Override
    protected void initData() {
        // SettingActivity passes data only when it also writes BANK_COUNT as 1, the case in which
        // initView binds the card views.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("data"))) {

            try {
                JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("data"));
                mBankName.setText(jsonObject.getString("bankCardNum"));//卡号
                String bank = jsonObject.getString("bankName");
                mBankCode.setText(bank);
                // bankNames and bankIdS are parallel arrays. The icon at the index of the first
                // matching name is used, and a name with no match leaves the image unchanged.
                for (int i=0;i<Constant.bankNames.length;i++){
                    if (bank.equals(Constant.bankNames[i])){
                        mBankImage.setImageResource(Constant.bankIdS[i]);
                        break;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a result comes back with data and a card is now recorded, initView runs again to
        // switch to the card panel.
        if (data != null) {
            if ((int) SPUtils.get("BANK_COUNT", 0) != 0) {
                initView();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_finish:
                // Finishing here means going back from the add screen does not return to this one.
                startActivity(Setting_Bank_Add_Activity.class);
                finish();
                break;
        }
    }

    /**
     * Opens PayActivity.
     */
    public void test(View view) {
        startActivity(PayActivity.class);
    }
}
