/*
 * Binds a bank card for the logged-in user. It loads provinces and then bank names from the
 * server, lets the user pick a bank from a popup list and a province, city and district from
 * cascading spinners in a dialog, sends an SMS code and posts the whole form. Every request goes
 * through the inherited getResultData with the shared map, and every reply comes back to
 * initResultData, which tells replies apart only by the shared flag value. So flag and map must be
 * set just before each request. Picked names are turned back into ids by matching them against the
 * parsed bean lists.
 */
package com.eldalia.zichanjia.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priravel.library.utils.UIUtil;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.BankInfor;
import com.eldalia.zichanjia.bean.BankProvince;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;
import com.eldalia.zichanjia.util.Utils;
import com.eldalia.zichanjia.view.spinerpopuwindow.AbstractSpinerAdapter;
import com.eldalia.zichanjia.view.spinerpopuwindow.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡 绑定
 */
public class Setting_Bank_Add_Activity extends BaseActivity {
    /**
     * Province, city and district spinners. They live in the picker dialog's view and are looked
     * up again each time the dialog is built, so they are null until it is first shown.
     */
    private Spinner customer_card_bank_p, customer_card_bank_c, customer_card_bank_q;
    private EditText mCard;//所属银行
    private EditText mProvince_city;//所属省市
    private EditText mWangDian;//所属网点
    private EditText mBankCode;//卡号
    private EditText mPhoneCode;//手机号
    private EditText mCode;//短信验证码
    private TextView mGetCode;//获取验证码
    private View linearLayout1;
    private SpinerPopWindow mPopWindow;

    private ImageView mBankImage;

    /**
     * Parsed server rows. Each list is kept parallel to a name list below, so index i of a name
     * list (a spinner or popup position) is index i here.
     */
    private List<BankProvince> mBankProvinces = new ArrayList<>();
    private List<BankProvince> mBankCitys = new ArrayList<>();
    private List<BankProvince> mBankQuss = new ArrayList<>();
    private List<BankInfor> mBankList = new ArrayList<>();

    /**
     * Display names built by parseData and parseBankNameData, one per bean and in the same order.
     * A non-empty pNames is how a click tells that provinces have loaded.
     */
    private List<String> pNames = new ArrayList<>();
    private List<String> cNames = new ArrayList<>();
    private List<String> qNames = new ArrayList<>();
    private List<String> bNames = new ArrayList<>();

    @Override
    protected void initResultData(Result result) {
        // flag names the request sent last: 1 provinces, 6 bank names, 2 cities, 7 districts, 3
        // SMS code, 4 bind, 5 card list.
        if (flag == 1) {
            parseData(result, mBankProvinces, pNames);
            // The province reply chains the bank-name request, so one initData call loads both
            // lists. Bank names are requested even when the province reply failed.
            flag = 6;
            map.clear();
            getResultData(URLHelper.SETTING_BANK_CARD_FIND_BANK_NAME, map);
        } else if (flag == 2) {
            parseData(result, mBankCitys, cNames);
            if (cNames.size() > 0) {
                Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
            }
        } else if (flag == 7) {
            parseData(result, mBankQuss, qNames);
            if (qNames.size() > 0) {
                Utils.setSpinnerAdapter(customer_card_bank_q, qNames, this);
            }
        } else if (flag == 3) {
            toast(result.status == 1 ? "验证码发送成功" : "验证码发送失败");
        } else if (flag == 4) {
            // On success the card list is requested under flag 5 and the screen closes. On failure
            // the error goes to toastError and the form stays open.
            if (result.status == 1) {
                flag = 5;
                map.clear();
                map.put("username", (String) SPUtils.get("USERNAME", ""));
                getResultData(URLHelper.SETTING_BANK_CARD_FIND_BANK, map);
                toast("绑定成功");
                finish();
            } else {
                toastError(result);
            }
        } else if (flag == 5) {//最新list
            if (result.status == 1) {
                // Records that the user now has a card, then opens the card list screen with the
                // raw reply data.
                SPUtils.put("BANK_COUNT", 1);
                startActivity(Setting_Bank_Activity.class, result.data);
            } else {
                toastError(result);
            }
        } else if (flag == 6) {//所有的银行名称
            parseBankNameData(result);
            if (bNames.size() > 0) {
                // The popup takes an array, so the names are copied into one of exactly
                // bNames.size() entries.
                String[] objects = bNames.toArray(new String[bNames.size()]);
                mPopWindow.setSpinnerAdatper(objects);
            }
        }
    }

    /**
     * As parseData: the lists are replaced only on success. bNames is rebuilt in the same order as
     * mBankList.
     */
    private void parseBankNameData(Result result) {
        if (result.status != 1) {
            toastError(result);
            return;
        }
        mBankList.clear();
        mBankList.addAll(JSON.parseArray(result.data, BankInfor.class));
        bNames.clear();
        for (BankInfor b : mBankList) {
            bNames.add(b.bankName);
        }
    }

    private void parseData(Result result, List<BankProvince> list, List<String> names) {
        if (result.status == 1) {
            list.clear();
            list.addAll(JSON.parseArray(result.data, BankProvince.class));
            names.clear();
            for (BankProvince b : list) {
                names.add(b.cityName);
            }
        } else {
            toastError(result);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_bankcard;
    }

    @Override
    protected void initView() {
        initHeader("银行卡管理", this, OpenType.LEFT);
        $(R.id.but_finish, true);
        linearLayout1 = $(R.id.linearLayout1, true);
        mGetCode = $(R.id.mGetCode, true);
        $(R.id.mPressProvince, true);
        mCard = $(R.id.mCard);
        mProvince_city = $(R.id.mProvince_city);
        mWangDian = $(R.id.mWangDian);
        mBankCode = $(R.id.mBankCode);
        mPhoneCode = $(R.id.mPhoneCode);
        mCode = $(R.id.mCode);
        // Created here, but it only gets its size in initListener and its items once the bank-name
        // reply arrives.
        mPopWindow = new SpinerPopWindow(this);
    }

    @Override
    protected void initListener() {
        // Posted so it runs after layout, when getWidth() returns the measured width instead of 0.
        linearLayout1.post(new Runnable() {
            @Override
            public void run() {
                // Both sides derive from the row width: a 1000 px row gives a popup 800 px wide
                // and 700 px tall.
                mPopWindow.setWidth((int) (linearLayout1.getWidth() * 0.8));
                mPopWindow.setHeight((int) (linearLayout1.getWidth() * 0.7));
            }
        });
        mPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                // pos is a popup position, which indexes bNames and so mBankList. The chosen name
                // is what getBankId later matches.
                mCard.setText(bNames.get(pos));
                mPopWindow.dismiss();
            }
        });
    }

    @Override
    protected void initData() {
        // First load: provinces under flag 1, whose reply then triggers the bank-name load.
        flag = 1;
        map.clear();
        getResultData(URLHelper.SETTING_BANK_CARD_PROVINCE, map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_finish:
                map.clear();
                if (isOK()) {
                    flag = 4;
                    // Ids are not kept when an entry is picked. They are looked up now from the
                    // displayed text, so an entry not found in the loaded lists is sent as "".
                    map.put("bankId", getBankId());
                    map.put("bankCardNum", getText(mBankCode));
                    map.put("openingBank", getText(mCard));
                    map.put("reservePhone", getText(mPhoneCode));
                    map.put("bankBranch", getText(mWangDian));
                    map.put("code", getText(mCode));//短信验证码
                    map.put("wayToAddCard", "1");//绑卡方式
                    // Indices 0, 1 and 2 pick the province, city and district parts of
                    // mProvince_city. mBankCitys and mBankQuss hold only the cities of the last
                    // chosen province and the districts of the last chosen city.
                    map.put("provinceNum", getNum(mBankProvinces, 0));
                    map.put("cityNum", getNum(mBankCitys, 1));
                    map.put("countryNum", getNum(mBankQuss, 2));
                    map.put("username", (String) SPUtils.get("USERNAME", ""));
                    getResultData(URLHelper.SETTING_BANK_CARD_BIND, map);
                }
                break;
            case R.id.linearLayout1:
                // Shifting by a tenth of the row width centres the 80%-wide popup: for a 1000 px
                // row it spans 100 to 900 px.
                mPopWindow.showAsDropDown(linearLayout1, (int) (linearLayout1.getWidth() * 0.1), 0);
                break;
            case R.id.mPressProvince:
                // If provinces never loaded, for example because the first request failed, a click
                // retries the load instead of showing an empty picker. The retry also reloads bank
                // names through the flag 1 chain.
                if (pNames.size() > 0) {
                    showChoiceCity();
                } else {
                    flag = 1;
                    map.clear();
                    getResultData(URLHelper.SETTING_BANK_CARD_PROVINCE, map);
                }
                break;
            case R.id.mGetCode://验证码
                if (isEmpty(mPhoneCode)) {
                    toast("手机号不能为空");
                } else {
                    flag = 3;
                    map.clear();
                    map.put("phone", getText(mPhoneCode));
                    getResultData(URLHelper.USER_GET_MSM_CODE_for_bind_bank, map);
                    // The countdown starts as soon as the request is sent, not when the reply
                    // confirms it.
                    countDown(mGetCode);
                }
                break;
        }
    }

    /**
     * Disables and greys the button. The first tick runs one second later.
     */
    private void countDown(TextView regist_send) {
        regist_send.setEnabled(false);
        regist_send.setBackgroundResource(R.color.gray_count);
        handler.postDelayed(runnable, 1000);
    }

    Handler handler = new Handler();
    /**
     * Seconds left. It is reset to 60 when a countdown ends, so the next one starts full.
     */
    private int recLen = 60;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Ticks show 60s down to 1s. On the tick where recLen is 0, "0s" is set and at once
            // replaced by the button label, so the button comes back about 61 seconds after the
            // click.
            mGetCode.setText(recLen + "s");
            handler.postDelayed(this, 1000);
            if (recLen == 0) {
                mGetCode.setEnabled(true);
                mGetCode.setText("获取验证码");
                mGetCode.setBackgroundResource(R.color.holo_red_light);
                recLen = 60;
                // Cancels the tick posted at the top of this run, which would otherwise keep the
                // loop going.
                handler.removeCallbacks(this);
                return;
            }
            recLen--;
        }
    };

    @Override
    protected void onDestroy() {
        // Stops a running countdown so that no tick touches this screen's views after it is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Returns the id of the first loaded bank whose name equals the bank field exactly, or "" when
     * the field holds a name that is not in mBankList.
     */
    private String getBankId() {
        String str = "";
        for (BankInfor b : mBankList) {
            if (b.bankName.equals(getText(mCard))) {
                str = b.bankId;
                break;
            }
        }
        return str;
    }

    /**
     * i selects the part of "province-city-district": 0, 1 or 2, as written by the picker dialog.
     * Returns "" when the text has no such part or no name in the list matches.
     */
    private String getNum(List<BankProvince> bankCitys, int i) {
        String str = "";
        String[] strings = getText(mProvince_city).split("-");
        for (BankProvince b : bankCitys) {
            if (i < strings.length && b.cityName.equals(strings[i])) {
                str = b.cityAreaNum;
                break;
            }
        }
        return str;
    }

    private boolean isOK() {
        boolean isOK = false;
        // Fields are checked in screen order, and only the first empty one is reported.
        if (isEmpty(mCard)) {
            toast("所属银行不能为空");
        } else if (isEmpty(mProvince_city)) {
            toast("银行省市不能为空");
        } else if (isEmpty(mWangDian)) {
            toast("银行网点不能为空");
        } else if (isEmpty(mBankCode)) {
            toast("卡号不能为空");
        } else if (isEmpty(mPhoneCode)) {
            toast("手机号不能为空");
        } else if (isEmpty(mCode)) {
            toast("短信验证码不能为空");
        } else {
            isOK = true;
        }
        return isOK;
    }

    private void showChoiceCity() {
        View view = inflate(R.layout.citys_three);
        initAddressView(view);
        new AlertDialog.Builder(this).setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Joined with "-" so that getNum can split the text back into province at
                        // 0, city at 1 and district at 2.
                        mProvince_city.setText(UIUtil.getText(customer_card_bank_p) + "-" + UIUtil.getText(customer_card_bank_c)
                                + "-" + UIUtil.getText(customer_card_bank_q));
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void initAddressView(View view) {
        customer_card_bank_p = $(view, R.id.customer_card_bank_p);
        customer_card_bank_c = $(view, R.id.customer_card_bank_c);
        customer_card_bank_q = $(view, R.id.customer_card_bank_d);
        // Listeners are attached before the province adapter is set, so the spinner's own initial
        // selection also starts the city load.
        initSpinnerListener();
        Utils.setSpinnerAdapter(customer_card_bank_p, pNames, this);
    }

    private void initSpinnerListener() {
        customer_card_bank_p.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a province loads its cities under flag 2. The reply fills the city
                // spinner, whose selection then loads districts. position indexes mBankProvinces
                // because the spinner shows pNames.
                flag = 2;
                map.clear();
                map.put("cityAreaNum", mBankProvinces.get(position).cityAreaNum);
                getResultData(URLHelper.SETTING_BANK_CARD_CITY, map);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        customer_card_bank_c.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Districts come from the same endpoint as cities, keyed by the city's
                // cityAreaNum. Only flag 7 tells this reply apart from a city reply.
                flag = 7;
                map.clear();
                map.put("cityAreaNum", mBankCitys.get(position).cityAreaNum);
                getResultData(URLHelper.SETTING_BANK_CARD_CITY, map);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
