/*
 * Screen where a user enters an amount to invest in one of two plans, picked by the "title" extra
 * (1 or 2), sees the expected return and the amount actually paid, and submits the order. Typing
 * into et_money goes through the TextWatcher, which clears any chosen voucher and recomputes the
 * payable amount and expected earnings. onStart fetches the balance and investable limit, and
 * ImputMoney_OK checks amounts against that limit. The finish button opens a confirmation dialog
 * whose commit button posts the order through getCommit. Voucher lists are loaded on demand and
 * shown in a drop-down popup, and the picked index is kept in CHOICE_VOUCHER.
 */
package com.eldalia.zichanjia.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priravel.library.base.SuperApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ta.utdid2.android.utils.StringUtils;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.bean.Voucher;
import com.eldalia.zichanjia.fragment.InvestFragment;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;
import com.eldalia.zichanjia.view.spinerpopuwindow.AbstractSpinerAdapter;
import com.eldalia.zichanjia.view.spinerpopuwindow.SpinerPopWindow;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资详细页面
 */
public class Invest_Detail_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to 1 before a balance request and to 3 before a commit.
     */
    private int ACCESS_NETWORK = -1;
    /**
     * Body parameters for the last commit request, rebuilt on every confirm click.
     */
    private Map<String, String> mCommit;
    /**
     * Index into voucher.data of the picked voucher, or -1 when none is picked; any amount change
     * and onRestart reset it to -1.
     */
    private int CHOICE_VOUCHER = -1;
    private SpinerPopWindow mPopWindow;
    /**
     * Popup row labels, one per entry of voucher.data and in the same order, so a popup position
     * indexes both.
     */
    private String[] mVoucher;
    private RelativeLayout rl_voucher;
    private TextView tv_voucher;
    /**
     * Last voucher response; its data list is read by CHOICE_VOUCHER, so it must stay the list the
     * popup was built from.
     */
    private Voucher voucher;
    /**
     * Account balance; it stays 0.0 until getYuE succeeds.
     */
    private double u_balance;
    private TextView tv_balance;
    private Button but_finish;
    private Button btnChonzhi;
    private CheckBox cb;
    /**
     * Plan selector from the launching intent: 1 and 2 drive every branch in this class, and -1
     * means the extra was missing.
     */
    private int title;
    private TextView tvAvailableMoney;
    private RelativeLayout rl;
    private RelativeLayout rl1;
    private TextView text;
    private EditText ed;
    /**
     * Upper limit used by ImputMoney_OK; until getYuE succeeds it is 0.0, so every amount fails
     * that check.
     */
    private double availableMoney;
    private int flag;
    private int pId;
    private TextView shouyi;
    private TextView tv_voucher_money;
    /**
     * Keeps the derived figures in step with et_money on every keystroke; it is attached at the
     * end of initView.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A changed amount may no longer meet a voucher's minimum, so the choice is dropped
            // and the payable amount is recomputed without it.
            tv_voucher.setText("");
            tv_truth_pay.setText(et_money.getText().toString().trim());
            CHOICE_VOUCHER = -1;
            tv_voucher.setText("请选择抵现红包");
            truthPay();
            // Plan 1 shows total earnings for the whole term.
            if (title == 1) {
                CHOICE_VOUCHER = -1;
                tv_voucher.setText("请选择抵现红包");
                truthPay();
                tv_expect_harvest_money.setText(allmoney() + "元");
            } else if (title == 2) {
                // Plan 2 shows monthly earnings and also prefills the withdrawal field with that
                // full monthly figure, which onClick later uses as the upper bound.
                tv_expect_harvest_money.setText(yuequallmoney() + "元");
                ed.setText(yuequallmoney());
            }
        }


        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    private TextView tv_invest_month;
    private TextView tv_expect_harvest_percent;
    private TextView tv_expect_harvest_money;
    private TextView tv_truth_pay;
    private TextView tv_money;
    private TextView tv_how_month;
    private TextView tv_percent;
    private TextView tv_ecpect_money;
    private TextView tv_protocol;
    private TextView tv_truth_money;
    private TextView yuqishouyi;


    /**
     * Hides the action bar because setHeader fills a custom title row from the layout instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest__detail);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        initView();
        setListener();
    }

    /**
     * btn_commit and close are not wired here; showConfirmDialog attaches them to this listener
     * each time it inflates the dialog.
     */
    private void setListener() {
        but_finish.setOnClickListener(this);
        btnChonzhi.setOnClickListener(this);
        rl_voucher.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
    }

    private void toast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }


    /**
     * Reads the term in months, the annual rate in percent, the plan and pId from the intent.
     * getExtras() is dereferenced directly, so the intent must carry extras.
     */
    protected void initView() {
        Intent intent = getIntent();
        how_month = intent.getExtras().getInt(InvestFragment.HOW_MONTH_CHECKED);
        income = intent.getExtras().getDouble(InvestFragment.HOW_INCOME);
        title = intent.getIntExtra("title", -1);
        pId = intent.getIntExtra("pId", -1);
        // The progress dialog is created once and reused by every commit request.
        if (dialog == null) {
            dialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("正在加载中...");
        }
        if (title == 1) {
            setHeader("月乘计划");
        } else if (title == 2) {
            setHeader("月取计划");
        }
        but_finish = (Button) findViewById(R.id.but_finish);
        btnChonzhi = (Button) findViewById(R.id.invest_chongzhi);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        et_money = (EditText) findViewById(R.id.et_money);
        tvAvailableMoney = (TextView) findViewById(R.id.tv_invest_availableMoney);
        rl = (RelativeLayout) findViewById(R.id.rl);
        // rl holds the monthly-withdrawal input, which only plan 2 uses.
        if (title == 1) {
            rl.setVisibility(View.GONE);
        } else if (title == 2) {
            rl.setVisibility(View.VISIBLE);
        }
        ed = (EditText) findViewById(R.id.ed);
        rl_voucher = (RelativeLayout) findViewById(R.id.rl_voucher);
        tv_truth_pay = (TextView) findViewById(R.id.tv_truth_pay);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_invest_month = (TextView) findViewById(R.id.tv_invest_month);
        tv_expect_harvest_percent = (TextView) findViewById(R.id.tv_expect_harvest_percent);
        tv_expect_harvest_money = (TextView) findViewById(R.id.tv_expect_harvest_money);
        tv_voucher = (TextView) findViewById(R.id.tv_voucher);
        tv_voucher.setText("");
        yuqishouyi = (TextView) findViewById(R.id.yuqishouyi);
        if (title == 1) {
            yuqishouyi.setText("预期收益");
        } else if (title == 2) {
            yuqishouyi.setText("每月预期收益");
        }
        cb = (CheckBox) findViewById(R.id.cb);
        tv_invest_month.setText(how_month + "个月");
        tv_expect_harvest_percent.setText(income + "%");
        // Shows 0.0 at first; getYuE replaces it with the server value, formatted to two decimals.
        tv_balance.setText("" + u_balance);
        //********************************真实支付*****************************************
        tv_truth_pay.setText(TextUtils.isEmpty(et_money.getText()) ? "0.00" : getPayMoney());
        //********************************预期收益*****************************************
        tv_expect_harvest_money.setText(allmoney() + "元");
        // Attached only after the initial values are set, so later edits trigger the
        // recomputation.
        et_money.addTextChangedListener(watcher);
    }

    /**
     * Total expected earnings as simple interest for the whole term, formatted to two decimals, or
     * "0.00" for empty input.
     */
    private String allmoney() {
        String allMoney = "";
        if (TextUtils.isEmpty(et_money.getText().toString())) {
            allMoney = "0.00";
        } else {
            double money = Double.parseDouble(et_money.getText().toString().trim());
            // Turns an annual percentage into a monthly fraction: 12 / 1200 = 0.01, so 1000 over 6
            // months gives 1000 × 0.01 × 6 = 60.00.
            double profit = income / 1200.0;//月利率
            double yuqishouyi = money * profit * how_month;
            DecimalFormat df = new DecimalFormat("0.00");
            allMoney = df.format(yuqishouyi);
        }
        return allMoney;
    }


    /**
     * Posts the token, term and pId as productType, then stores the balance and the investable
     * limit from the reply. It runs on each onStart, after a 206 or 207 commit reply, and when the
     * confirm dialog is closed.
     */
    private void getYuE() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        ACCESS_NETWORK = 1;
        params.addHeader("token", getToken());
        params.addBodyParameter("month", "" + how_month);
        params.addBodyParameter("productType", "" + pId);
        utils.send(HttpRequest.HttpMethod.POST, URLHelper.BALANCE_MONEY, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("gsc", "获取余额");
                try {
                    // The reply is parsed with fastjson into Result, and its data is parsed again
                    // as a JSON array whose first object holds the two figures.
                    Result result = JSON.parseObject(responseInfo.result, Result.class);
                    JSONArray jsonArray = new JSONArray(result.data);
                    JSONObject object = (JSONObject) jsonArray.get(0);
                    Log.e("gsc", "投资详情，获取账号余额" + result.data.toString());
                    // Both values are shown with two decimals; u_balance only feeds the display,
                    // while availableMoney caps the amount in ImputMoney_OK.
                    u_balance = object.getDouble("u_balance");
                    availableMoney = object.getDouble("availableMoney");
                    DecimalFormat df = new DecimalFormat("0.00");
                    String u_balaceStr = df.format(u_balance);
                    tv_balance.setText("" + u_balaceStr);
                    //添加可用余额
                    tvAvailableMoney.setText(df.format(availableMoney) + "元");
                    availableMoney = object.getDouble("availableMoney");
                    Log.e("gsc", "GetYue返回值" + responseInfo.result);
                    Log.e("gsc", "余额值" + availableMoney);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }


    /**
     * Sends each map entry as a POST body field, with the stored token in the header, and routes
     * the reply by its numeric "status" field.
     */
    private void getCommit(String uri, Map<String, String> map) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("token", getToken());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        utils.send(HttpRequest.HttpMethod.POST, uri, params, new RequestCallBack<String>() {

            // Shows the shared progress dialog for the whole request; both the success and failure
            // paths dismiss it.
            @Override
            public void onStart() {
                dialog.show();
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("gsc", "Commit提交返回数据" + responseInfo.result);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int status = jsonObject.getInt("status");
                    // A reply that is not JSON or has no "status" ends in the catch below and only
                    // prints the stack trace, so the screen stays as it was.
                    switch (status) {
                        case 0:
                            toast("失败");
                            break;

                        // On success it opens the success screen, passing the plan number as
                        // "flag", and closes this screen.
                        case 1:
                            Intent intent = new Intent(Invest_Detail_Activity.this, SuccessfulMTYCActivity.class);
                            intent.putExtra("flag", title);
                            intent.putExtra("canShowView", false);
                            startActivity(intent);
                            finish();
                            break;
                        // 206 and 207 both refresh the limit, so the next ImputMoney_OK check uses
                        // the new server value.
                        case 206:
                            toast("投资金额不能大于剩余可投金额!");
                            getYuE();
                            break;
                        case 207:
                            toast("额度已抢光");
                            getYuE();
                            break;

                        // Any other status is looked up as a string key in Constant.status for the
                        // message text.
                        default:
                            toast(Constant.status.get("" + status));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.e("gsc", "Commit提交返回数据Error" + e.toString());
                toast("网络连接失败");
            }
        });
    }


    /**
     * Monthly expected earnings for plan 2, using the same rate as allmoney without the term
     * factor: 1000 at 12% gives 1000 × 0.01 = 10.00.
     */
    private String yuequallmoney() {
        String allMoney = "";
        if (TextUtils.isEmpty(et_money.getText().toString())) {
            allMoney = "0.00";
        } else {
            double money = Double.parseDouble(et_money.getText().toString().trim());
            double profit = income / 1200.0;//月利率
            double yuqishouyi = money * profit;
            DecimalFormat df = new DecimalFormat("0.00");
            allMoney = df.format(yuqishouyi);
        }
        return allMoney;
    }

    /**
     * Refreshes the balance each time the screen becomes visible, including on return from the
     * top-up screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ACCESS_NETWORK = 1;
        getYuE();
    }


    /**
     * A voucher chosen before leaving may no longer be valid, so the choice and the cached list
     * are cleared, and the actual payment is shown without it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mVoucher = null;
        CHOICE_VOUCHER = -1;
        if (tv_voucher != null) {
            tv_voucher.setText("请选择抵现红包");
            truthPay();
        }
    }

    /**
     * 校验是否为最多两位小数的数字
     */
    public static boolean StrTowNub(String str) {
        // "100", "100.5" and "100.50" match; "100.505" and ".5" do not; "100." also matches, since
        // the dot and the decimals are each optional.
        Pattern pattern = Pattern.compile("^[0-9]+\\.?[0-9]{0,2}$");//[0-9]{0,2}表示匹配0位到两位
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }


    /**
     * Handles the buttons on the main layout and the two buttons inside the confirmation dialog,
     * which share this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_finish:
                // Order of checks: amount rules first, then the agreement checkbox, then for plan
                // 2 the withdrawal field; only when all pass does the confirm dialog open.
                if (ImputMoney_OK()) {
                    if (cb.isChecked()) {
                        if (title == 2) {
                            if (StringUtils.isEmpty(ed.getText().toString().trim())) {
                                Toast.makeText(this, "请输入每月提取收益", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (!StrTowNub(ed.getText().toString().trim())) {
                                Toast.makeText(this, "每月提取收益格式不正确", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The withdrawal amount may not exceed the monthly expected earnings
                            // from yuequallmoney: at 10.00 monthly, 10.00 passes and 10.01 is
                            // rejected.
                            if (Double.valueOf(ed.getText().toString()) > Double.valueOf(yuequallmoney())) {
                                Toast.makeText(this, "每月提取收益不得大于每月预期收益", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        showConfirmDialog();
                    } else {
                        new AlertDialog.Builder(this).setTitle("温馨提示:").
                                setMessage("您尚未选择同意定向委托认购协议，不可购买！").
                                setPositiveButton("确定", null).
                                setNegativeButton("取消", null).show();

                    }
                }
                break;
            // Only plan 1 loads vouchers; plan 2 just shows a notice.
            case R.id.rl_voucher:
                if (title == 1) {
                    getVoucher();
                } else {
                    Toast.makeText(this, "月取没有红包优惠哦~~", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.invest_chongzhi:
                startActivity(new Intent(this, PayActivity.class));
                break;
            case R.id.tv_protocol:
                // The title is set through a static field on WebViewActivity before it starts, and
                // the page type is passed as the "TYPE" extra.
                WebViewActivity.title = "个人出借咨询与服务协议";
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("TYPE", URLHelper.XIEYI_YUECHENG);
                startActivity(intent);
                break;

            // Closing the dialog without committing also refreshes the balance and limit.
            case R.id.close:
                mDialog.dismiss();
                getYuE();
                break;
            // Builds the commit body from the current amount, term and rate. The product id is a
            // fixed string per plan, "2" for plan 1 and "3" for plan 2, and each plan posts to its
            // own URL.
            case R.id.btn_commit:
                if (title == 1) {
                    mCommit = new HashMap<>();
                    Log.e("gsc", "token值");
                    mCommit.put("pProductId", "2");
                    mCommit.put("source", "APP");
                    mCommit.put("pAmount", "" + getPayMoney());
                    mCommit.put("pDeadline", "" + how_month);
                    mCommit.put("pProspectiveEarnings", "" + allmoney());
                    mCommit.put("pExpectedAnnualIncome", "" + income);
                    // The voucher id and value are sent only when one is picked, and are read from
                    // the same voucher list the popup showed.
                    if (CHOICE_VOUCHER != -1) {
                        mCommit.put("voucherId", "" + voucher.data.get(CHOICE_VOUCHER).getId());
                        mCommit.put("voucherAmount", "" + voucher.data.get(CHOICE_VOUCHER).getVoucherValue());
                    }
                    ACCESS_NETWORK = 3;
                    getCommit(URLHelper.MOTOU_COMMIT, mCommit);
                    mDialog.dismiss();
                } else if (title == 2) {
                    mCommit = new HashMap<>();
                    // Plan 2 sends the computed monthly earnings and the typed monthly withdrawal
                    // instead of voucher data.
                    mCommit.put("pProductId", "3");
                    mCommit.put("source", "APP");
                    mCommit.put("pAmount", "" + getPayMoney());
                    mCommit.put("pDeadline", "" + how_month);
                    mCommit.put("pExpectedAnnualIncome", "" + income);
                    mCommit.put("pMonthInterest", yuequallmoney());
                    mCommit.put("pMonthlyExtractInterest", ed.getText().toString().trim());
                    ACCESS_NETWORK = 3;
                    getCommit(URLHelper.MOTOU_YUEQU, mCommit);
                    mDialog.dismiss();
                }
                mDialog.dismiss();
                break;
        }
    }

    /**
     * Term in months, from the intent; it feeds the earnings formula and the term sent in every
     * request.
     */
    private int how_month;
    /**
     * Annual rate in percent, from the intent; allmoney and yuequallmoney divide it by 1200.
     */
    private double income;
    private EditText et_money;

    /**
     * Requests the vouchers usable for this term, with "2" sent as voucherProduct, turns each into
     * a label of value and expiry date, and opens the popup. An empty list only shows a toast.
     */
    private void getVoucher() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("token", getToken());
        params.addBodyParameter("voucherProduct", "2");
        params.addBodyParameter("voucherLeastPeriod", "" + how_month);
        params.addBodyParameter("origin", "APP");
        // The minimum-amount filter is sent only when an amount has been typed.
        if (!TextUtils.isEmpty(et_money.getText().toString().trim())) {
            params.addBodyParameter("voucherLeastAmount", et_money.getText().toString().trim());
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, URLHelper.MT_VOUCHER, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                String response = objectResponseInfo.result;
                voucher = JSON.parseObject(response, Voucher.class);
                if (voucher.data.size() == 0) {
                    toast("您目前没有任何抵现红包");
                } else {
                    mVoucher = new String[voucher.data.size()];
                    for (int i = 0; i < voucher.data.size(); i++) {
                        double voucher_value_double = voucher.data.get(i).getVoucherValue();
                        DecimalFormat df = new DecimalFormat("0.00");
                        String voucher_value = df.format(voucher_value_double);
                        String overTime = voucher.data.get(i).getVoucherOverTime();
                        // Each label has the value with two decimals, then the expiry date text
                        // from the server.
                        mVoucher[i] = voucher_value + "元     " + "截止日期" + overTime;
                    }
                    showChoiseVoucherPop();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                toast("网络连接失败");
            }
        });
    }

    /**
     * Returns true only when the amount is non-empty, a multiple of 100, at least 100, has no
     * leading zero and is within availableMoney; each failure shows its own toast.
     */
    private boolean ImputMoney_OK() {
        boolean is_ok = false;
        if (TextUtils.isEmpty(et_money.getText().toString().trim())) {
            toast("投资金额不能为空");
        } else {
            // For example 150 fails here because 150 % 100 = 50, while 0 passes this check and is
            // rejected by the next one.
            if (Double.parseDouble(et_money.getText().toString().trim()) % 100 != 0) {
                toast("投资金额必须为100的整数倍");
                return is_ok;
            }
            if (Double.parseDouble(et_money.getText().toString().trim()) < 100) {
                toast("投资金额不能小于100");
                return is_ok;
            }
            // "0100" parses to 100 and passes the checks above, so a leading zero is caught here
            // and the field is cleared.
            if (et_money.getText().toString().trim().startsWith("0")) {
                toast("格式不正确,请重新输入");
                et_money.setText("");
                return is_ok;
            }
            // This compares against the last value getYuE stored, so it can lag behind the server
            // until the next refresh.
            if (availableMoney < Double.parseDouble(et_money.getText().toString().trim())) {
                toast("投资金额不能大于剩余可投金额");
                return is_ok;
            }
            is_ok = true;
            return is_ok;
        }
        return is_ok;
    }

    /**
     * Replaces any open popup with a new one, sizes it from the voucher row, and on pick stores
     * the index and recomputes the payable amount.
     */
    private void showChoiseVoucherPop() {
        if (mPopWindow != null) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
        mPopWindow = new SpinerPopWindow(this);
        // The size is set in a Runnable posted to rl_voucher, so it reads the row's width on the
        // UI thread after pending work; the height is 70% of the width, so 400 px gives 280 px.
        rl_voucher.post(new Runnable() {
            @Override
            public void run() {
                mPopWindow.setWidth(rl_voucher.getWidth());
                mPopWindow.setHeight((int) (rl_voucher.getWidth() * 0.7));
            }
        });
        mPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                double voucherValue = voucher.data.get(pos).getVoucherValue();
                // flag takes the picked position here.
                flag = pos;
                df = new DecimalFormat("0.00");
                tv_voucher.setText(df.format(voucher.data.get(pos).getVoucherValue()));
                CHOICE_VOUCHER = pos;
                truthPay();
            }
        });
        //弹窗位置设置
        mPopWindow.showAsDropDown(rl_voucher);
        // Labels are supplied after the popup is shown; mVoucher must already hold the current
        // list, which getVoucher fills just before calling here.
        mPopWindow.setSpinnerAdatper(mVoucher);
    }

    /**
     * The confirmation dialog; it is replaced by a new instance on each showConfirmDialog.
     */
    private Dialog mDialog;
    private Button btnCommit;
    private ImageView ivClose;
    /**
     * Shared formatter, assigned when a voucher is picked.
     */
    private DecimalFormat df;


    /**
     * Opens the confirm dialog directly, without the amount, agreement and withdrawal checks that
     * onClick runs before it.
     */
    public void click(View view) {
        showConfirmDialog();
    }

    /**
     * Inflates a new confirmation view, wires its commit and close buttons to onClick, and fills
     * it by copying the main screen's current texts, so what it shows matches the last TextWatcher
     * and truthPay update.
     */
    private void showConfirmDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_mt_confirm, null);
        btnCommit = (Button) view.findViewById(R.id.btn_commit);
        ivClose = (ImageView) view.findViewById(R.id.close);
        btnCommit.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // 确认投资的金额
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_money.setText(getPayMoney() + "元");
        //真实支付
        tv_truth_money = (TextView) view.findViewById(R.id.tv_truth_money);
        tv_truth_money.setText(tv_truth_pay.getText());
        rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
        shouyi = (TextView) view.findViewById(R.id.shouyi);
        tv_voucher_money = (TextView) view.findViewById(R.id.tv_voucher_money);
        // Plan 1 shows the picked voucher's value, or 0.00 with none; plan 2 shows the monthly
        // withdrawal row and always a zero voucher.
        if (title == 1) {
            shouyi.setText("预期收益");
            rl1.setVisibility(View.GONE);
            if (CHOICE_VOUCHER != -1) {
                DecimalFormat df = new DecimalFormat("0.00");
                String voucherMoney = df.format(voucher.data.get(CHOICE_VOUCHER).getVoucherValue());
                tv_voucher_money.setText(voucherMoney + "元");
            } else {
                tv_voucher_money.setText("0.00元");
            }
        } else if (title == 2) {
            shouyi.setText("每月预期收益");
            rl1.setVisibility(View.VISIBLE);
            text = (TextView) view.findViewById(R.id.text);
            text.setText(ed.getText().toString().trim() + "元");
            tv_voucher_money.setText("0.00元");
        }
        //持续时间
        tv_how_month = (TextView) view.findViewById(R.id.tv_how_month);
        tv_how_month.setText(tv_invest_month.getText());
        //年化利率
        tv_percent = (TextView) view.findViewById(R.id.tv_percent);
        tv_percent.setText(tv_expect_harvest_percent.getText());
        //预期收益
        tv_ecpect_money = (TextView) view.findViewById(R.id.tv_ecpect_money);
        tv_ecpect_money.setText(tv_expect_harvest_money.getText());

        // Tapping outside dismisses the dialog without the balance refresh that the close button
        // triggers.
        mDialog = new Dialog(this, R.style.dialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

    }

    /**
     * Shows the amount minus the picked voucher's value, floored at zero, with two decimals.
     */
    private void truthPay() {
        if (TextUtils.isEmpty(et_money.getText().toString())) {
            tv_truth_pay.setText("0.00元");
        } else {
            // No pick, or an empty voucher list, shows the typed amount unchanged.
            if (CHOICE_VOUCHER == -1) {
                tv_truth_pay.setText(getPayMoney() + "元");
            } else if (voucher.data.size() == 0) {
                tv_truth_pay.setText(getPayMoney() + "元");
            } else {

                // For example 1000.00 with a 20 voucher shows 980.00, and 1000.00 with a 1500
                // voucher shows 0.00.
                true_money = Double.parseDouble(getPayMoney()) - voucher.data.get(CHOICE_VOUCHER).getVoucherValue();
                if (true_money > 0) {

                    DecimalFormat df = new DecimalFormat("0.00");
                    String truthPayMoney = df.format(true_money);
                    tv_truth_pay.setText(truthPayMoney + "元");
                } else {
                    tv_truth_pay.setText("0.00元");
                }

            }

        }
    }

    /**
     * Last payable amount after voucher deduction, as computed by truthPay.
     */
    private Double true_money;

    /**
     * Reformats the typed amount with two decimals, so "1000" becomes "1000.00"; it parses the
     * text directly, with no empty check.
     */
    private String getPayMoney() {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(Double.parseDouble(et_money.getText().toString().trim()));
    }

    /**
     * Reads the stored "TOKEN" preference, defaulting to an empty string, and sends it as a header
     * on every request here.
     */
    public String getToken() {
        return (String) SPUtils.get("TOKEN", "");
    }


    private ImageView back;
    private TextView tvTitle;
    private ImageView func;

    /**
     * Fills the custom title row: hides the right-side icon and sets the title text.
     */
    private void setHeader(String name) {
        back = (ImageView) findViewById(R.id.back);
        func = (ImageView) findViewById(R.id.func);
        func.setVisibility(View.INVISIBLE);
        tvTitle = (TextView) findViewById(R.id.tv_center);
        tvTitle.setText(name);
        // Back closes this screen and also calls SuperApplication.removeActivity with it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Invest_Detail_Activity.this.finish();
                SuperApplication.removeActivity(Invest_Detail_Activity.this);
            }

        });
    }

    /**
     * Progress indicator shown during a commit request; it is created in initView.
     */
    private ProgressDialog dialog;


}
