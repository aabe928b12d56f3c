/*
 * Runs the recharge screen as a chain of requests that share BaseActivity's single flag and map.
 * initData asks for the balance (flag 4), and showing it triggers the bound-card query (flag 3). A
 * bound card gets the card view; no card gets the manual form with a bank popup filled by the
 * bank-name request (flag 1). Submitting either form goes through getPayInfo (flag 2). Success
 * opens AuthActivity with the parsed PayInfo and finishes. A 402 swaps to the cannot-pay view,
 * which uses the imageRes and str_bank_num set earlier by initBangDingView or isOK.
 */
package com.eldalia.zichanjia.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.BankInfor;
import com.eldalia.zichanjia.bean.PayInfo;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.pay.AuthActivity;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;
import com.eldalia.zichanjia.view.spinerpopuwindow.AbstractSpinerAdapter;
import com.eldalia.zichanjia.view.spinerpopuwindow.SpinerPopWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值，四个flag，1是获取所有银行的名称，2是充值，3是判断当前用户是否绑定银行卡，4是获取用户已有金额
 */
public class PayActivity extends BaseActivity {

    private TextView touzi_bank_name, pay_total_money;
    private EditText touzi_bank_num, touzi_bank_money, pay_bangding_bank_money;
    private View view;// 选择银行
    private Button noneBankNext;// 确定
    private String bankId, bankCardNum,
            str_bank_num;// 已经绑定银行卡的id，卡号，*******xxxx卡号
    private SpinerPopWindow mPopWindow;
    private int imageRes;// 不支持支付界面需要用到的银行logo的drawble
    private List<BankInfor> mBankList = new ArrayList<>();// 所有银行信息列表
    private List<String> bNames = new ArrayList<>();// 所有银行名称列表
    private View currentView;
    private ImageView back;
    private PayInfo payInfo;

    @Override
    protected void initResultData(Result result) {
        // The branch is chosen by whatever flag the most recent request set, so each request
        // method assigns flag before calling getResultData.
        if (flag == 1) {
            if (result.status == 1) {
                MobclickAgent.onEvent(
                        PayActivity.this, "recharge");
                parseBankNameData(result);
                // The popup adapter is only replaced when at least one name was parsed; an empty
                // list leaves it unset.
                if (bNames.size() > 0) {
                    String[] objects = bNames
                            .toArray(new String[bNames.size()]);
                    mPopWindow.setSpinnerAdatper(objects);
                }
            } else {
                MobclickAgent.onEvent(
                        PayActivity.this, "recharge_fail");
                toastError(result);
            }
        } else if (flag == 2) {
            if (result.status == 1) {
                payInfo = JSON.parseObject(result.data, PayInfo.class);
                startActivity(AuthActivity.class, payInfo);
                finish();
            } else if (result.status == 402) {
                currentView.setVisibility(View.GONE);
                currentView = $(R.id.cannotPay);
                currentView.setVisibility(View.VISIBLE);
                initCanntPayView();
            } else {
                toastError(result);
            }
        } else if (flag == 3) {
            // Any status other than 1 is treated as no bound card: the manual form is shown, the
            // popup is built and bank names are fetched.
            if (result.status == 1) {
                initBangDingView(result);
            } else {
                currentView = $(R.id.pay_weibangding);
                currentView.setVisibility(View.VISIBLE);
                initPopwindow();
                getBankNames();
            }
        } else if (flag == 4) {
            try {
                // Reads u_balance from the first element of the returned JSON array and formats it
                // with "0.00", so "12.5" shows as "12.50". Only after that is the bound-card query
                // started. If data is null and status is 13 or 15, the user is sent to login. Any
                // other null-data status, or a JSONException, ends the chain with no bound-card
                // query.
                if (result.data != null) {
                    JSONObject item = (JSONObject) new JSONArray(
                            result.data).get(0);
                    DecimalFormat df=new DecimalFormat("0.00");
                    pay_total_money.setText(df.format(Double.parseDouble(item.optString("u_balance"))));
                    getBindedBankInfo();
                } else if (result.status == 13
                        || result.status == 15) {
                    startActivity(LoginActivity.class);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化不支持连连支付的界面
     */
    private void initCanntPayView() {
        ((ImageView) $(currentView,
                R.id.pay_cantpay_bank_icon)).setImageResource(imageRes);
        ((TextView) $(currentView,
                R.id.pay_cantpay_bank_num)).setText(str_bank_num);
        // The card tail is everything after the last '*', so a masked "1234********3456" gives
        // "3456".
        TextView textView = $(currentView, R.id.pay_cantpay_tishi);
        textView.setText("温馨提示\n"
                + "1、您当前绑定卡（尾号"
                + str_bank_num.substring(str_bank_num.lastIndexOf("*") + 1)
                + "）不支持连连\n"
                + "  "
                + "\n"
                + " 支付认证支付，您可以先通过电脑版操作；\n" + "\n"
                + "2、目前连连支付认证支付支持的15家银行：\n" + "\n"
                + "   工商银行、农业银行、中国银行、建设银行、\n" + "\n"
                + "   招商银行、浦发银行、光大银行、平安银行、\n" + "\n"
                + "   华夏银行、兴业银行、中信银行、邮储银行、\n" + "\n"
                + "   民生银行、广发银行、交通银行；");
    }

    /**
     * 获取所有银行名称
     */
    private void getBankNames() {
        // The bank-name request sends no parameters; the map is cleared so fields from an earlier
        // request are not resent.
        flag = 1;
        map.clear();
        getResultData(URLHelper.SETTING_BANK_CARD_FIND_BANK_NAME, map);
    }

    /**
     * 获取已经绑定的银行
     */
    private void getBindedBankInfo() {
        flag = 3;
        map.clear();
        // The username comes from SPUtils, with an empty string when none is stored.
        map.put("username", (String) SPUtils.get("USERNAME", ""));
        getResultData(URLHelper.SETTING_BANK_CARD_FIND_BANK, map);
    }

    /**
     * 已经绑定了银行卡，则显示银行卡信息界面
     *
     * @param result 当前用户的银行卡信息
     */
    private void initBangDingView(Result result) {
        currentView = $(R.id.pay_bangding);
        currentView.setVisibility(View.VISIBLE);
        // This button's taps are handled by the pay_bangding_bank_next case in onClick.
        $(R.id.pay_bangding_bank_next, true);
        pay_bangding_bank_money = $(R.id.pay_bangding_bank_money);
        try {
            JSONObject jsonObject = new JSONObject(result.data);
            // bankCardNum and bankId are kept in fields because the bound-card submit passes them
            // to getPayInfo, with bankId used as the bank code. The masked number and icon are
            // also kept for the cannot-pay view.
            bankCardNum = jsonObject.getString("bankCardNum");
            bankId = jsonObject.getString("bankId");
            str_bank_num = getSecretBankNum(bankCardNum);
            ((TextView) $(R.id.pay_bangding_bank_num))
                    .setText(str_bank_num);
            String bankName = jsonObject.getString("bankName");
            imageRes = getBankIconRes(bankName);
            ((ImageView) $(R.id.pay_bangding_bank_icon))
                    .setImageResource(imageRes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取银行名称对应的drawble id
     *
     * @param bankName 银行名称
     * @return id
     */
    private int getBankIconRes(String bankName) {
        // Constant.bankNames and Constant.bankIdS are parallel arrays matched by index; a name not
        // found falls back to R.mipmap.gong_shang.
        for (int i = 0; i < Constant.bankNames.length; i++) {
            if (bankName.equals(Constant.bankNames[i])) {
                return Constant.bankIdS[i];
            }
        }
        return R.mipmap.gong_shang;
    }

    /**
     * 将银行卡号中间部分替换为*的形式
     *
     * @param bankNum
     * @return 替换后的卡号
     */
    private String getSecretBankNum(String bankNum) {
        // Keeps the first four and last four characters and stars everything between, so
        // "1234567890123456" becomes "1234********3456". A number of eight characters or fewer is
        // returned unchanged.
        StringBuffer sb = new StringBuffer();
        char[] bankCardNums = bankNum.toCharArray();
        for (int i = 0; i < bankCardNums.length; i++) {
            if (i > 3 && i < bankCardNums.length - 4) {
                sb.append("*");
            } else {
                sb.append(bankCardNums[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 解析出所有的银行名称
     *
     * @param result
     */
    private void parseBankNameData(Result result) {
        // Both lists are cleared and rebuilt in the same order, so a popup position indexes bNames
        // and mBankList alike, and a repeated load adds no duplicates.
        mBankList.clear();
        mBankList.addAll(
                JSON.parseArray(result.data, BankInfor.class));
        bNames.clear();
        for (BankInfor b : mBankList) {
            bNames.add(b.bankName);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView() {
        initHeader("充值", this, OpenType.LEFT);
        $(R.id.noneBankNext, true);
        view = $(R.id.get_bankInfo, true);
        touzi_bank_name = $(R.id.touzi_bank_name);
        touzi_bank_num = $(R.id.touzi_bank_num);
        touzi_bank_money = $(R.id.touzi_bank_money);
        touzi_bank_money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //限制小数点后最多两位
                if (s.toString().contains(".")) {
                    // Cuts input to two decimal places, so typing "12.345" becomes "12.34" with
                    // the cursor at the end. The setText call re-enters this watcher, but the
                    // shortened text passes the length check and nothing loops.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        touzi_bank_money.setText(s);
                        touzi_bank_money.setSelection(s.toString().indexOf(".") + 3);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pay_total_money = $(R.id.pay_total_money);
    }

    /**
     * 初始化银行列表弹窗，这里是初始化部分信息，弹窗的大小需要根据父控件的大小生成，所以有部分代码需要写在run方法中
     */
    private void initPopwindow() {
        mPopWindow = new SpinerPopWindow(this);
        // The anchor's width is only known after layout, so sizing is posted to the view; the
        // popup is made square, its height equal to its width.
        view.post(new Runnable() {

            @Override
            public void run() {
                int width = view.getWidth();
                mPopWindow.setWidth(width);
                mPopWindow.setHeight(width);

            }
        });
        mPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {

            @Override
            public void onItemClick(int pos) {
                // pos indexes bNames, matching the array handed to setSpinnerAdatper.
                touzi_bank_name.setText(bNames.get(pos));
                mPopWindow.dismiss();
            }
        });
    }

    @Override
    protected void initData() {
        flag = 4;
        map.clear();
        map.put("token", getToken());
        getResultData(URLHelper.BALANCE_MONEY, map, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_bankInfo:// 银行信息
                // If names are not loaded yet, this tap only requests them; the popup opens on a
                // later tap once the list exists.
                if (bNames.size() > 0) {
                    mPopWindow.showAsDropDown(view, 0, 0);
                } else {
                    getBankNames();
                }
                break;
            case R.id.noneBankNext:// 点击确定按钮
                MobclickAgent.onEvent(
                        PayActivity.this, "recharge_total");
                // isOK also records imageRes and the masked card number, which the cannot-pay view
                // needs if the pay request returns 402.
                if (isOK()) {// 输入信息是否有效
                    getPayInfo(getText(touzi_bank_num),
                            getBankCode(), getText(touzi_bank_money));
                }
                break;
            case R.id.pay_bangding_bank_next:
                // The bound-card path checks only for an empty amount here; checkMoney in
                // getPayInfo validates the number itself.
                if (!isEmpty(pay_bangding_bank_money)) {
                    getPayInfo(bankCardNum, bankId,
                            getText(pay_bangding_bank_money));
                } else {
                    toast("充值金额不能为空");
                }
                break;
        }
    }

    /**
     * 获取连连支付的安全支付接口数据
     *
     * @param cardNum      银行卡号
     * @param cardCode     银行卡号对应的银行的code
     * @param cardMoney    充值金额
     */
    private void getPayInfo(String cardNum, String cardCode,
                            String cardMoney) {
        if (checkMoney(cardMoney)) {// 判断输入的金额是否有效
            flag = 2;
            map.clear();
            map.put("channel", "151");
            map.put("card_no", cardNum);
            // The card number is written to the static Constant.Current_Bank before the request is
            // sent, whatever its result.
            Constant.Current_Bank=cardNum;
            map.put("bankCode", cardCode);
            map.put("chargeMoney", cardMoney);
            map.put("source", "APP");
            getResultData(URLHelper.CHONGZHI, map);
        }
    }

    /**
     * String.matches needs the whole input to fit: an optional minus, digits, then optionally a
     * dot followed by at least one digit. So "12.5" and "-3" match, while ".5" and "12." do not.
     */
    public static final String IS_NUMBER = "^([-]{0,1}[0-9]+){1}"
            + "(([.]{1}[0-9]+)|([0-9]*))";

    /**
     * 判断金额输入是否有效，保证是一个数字
     *
     * @param money
     * @return 输入的金额是否有效，无效则进行弹窗提示
     */
    private boolean checkMoney(String money) {
        if (!money.matches(IS_NUMBER)) {
            toast("请输入有效数据");
        } else if (Double.parseDouble(money) < 0.01) {
            toast("充值钱数至少为0.01元");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 根据选中的名称获取对应的code
     *
     * @return bankcode
     */
    private String getBankCode() {
        // Matches the selected name against the loaded bank list and returns its bankId, or an
        // empty string when nothing matches, for example before the list has loaded.
        for (BankInfor b : mBankList) {
            if (b.bankName.equals(getText(touzi_bank_name))) {
                return b.bankId;
            }
        }
        return "";
    }

    /**
     * 判断用户输入的充值信息是否有效
     *
     * @return 有效为true，否则弹窗提示信息
     */
    private boolean isOK() {
        // Checks run in order: bank, then card number, then amount, and only the first missing
        // field is reported. Each step that passes stores the icon or masked number before the
        // next check.
        if (isEmpty(touzi_bank_name)) {
            toast("请选择银行");
        } else {
            imageRes = getBankIconRes(getText(touzi_bank_name));
            if (isEmpty(touzi_bank_num)) {
                toast("请输入银行卡号");
            } else {
                str_bank_num = getSecretBankNum(getText(touzi_bank_num));
                if (isEmpty(touzi_bank_money)) {
                    toast("请输入充值金额");
                } else {
                    return true;
                }
            }
        }
        return false;
    }
}
