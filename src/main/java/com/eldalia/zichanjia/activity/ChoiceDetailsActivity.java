/*
 * Shows the details of one chosen product. initView reads the product id and status from the
 * launching intent and binds the views. initData calls getData, which POSTs that id and status
 * with the user's token and parses the reply into the public info field. A reply with status "1"
 * fills the headline figures, four switchable text sections and a four-page view pager, and
 * reveals the links to two PDF documents. Those links and the reservation button read info, so
 * they rely on that reply having arrived. A status of "3" turns the button from opening
 * OrderActivity into closing the screen.
 */
package com.eldalia.zichanjia.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.base.BaseFragment;
import com.eldalia.zichanjia.fragment.assetfragment.choicenessfragment.MeasuresFragment;
import com.eldalia.zichanjia.fragment.assetfragment.choicenessfragment.ShuoMingFragment;
import com.eldalia.zichanjia.fragment.assetfragment.choicenessfragment.SourceFragment;
import com.eldalia.zichanjia.fragment.assetfragment.choicenessfragment.WayFragment;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.bean.SRJXInfo;
import com.eldalia.zichanjia.util.MyInfoViewPager;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description:精选详情
 */
public class ChoiceDetailsActivity extends BaseActivity {
    private MyInfoViewPager mViewpager;
    private ImageView ivBack;
    private TextView tv_yearRate;
    private TextView tv_title;
    private TextView tv_investPeriod;
    private TextView tv_planRaiseAmount;
    private TextView tv_startAmount;
    private TextView tv_productType;
    private TextView tv_financingInstitution;
    private TextView tv_returnMoneyWay;
    private TextView tv_investmentField;
    private TextView tv_name;
    private TextView tv_mortgageCondition;
    private TextView tv_mortgageRate;
    private TextView tv_custodianBank;
    private TextView tv_guaranteeDetails;


    private TextView jingxuan_tv_jieshao_info;
    private TextView jingxuan_tv_fengkong_info;
    private TextView jingxuan_tv_huankuan_info;
    private TextView jingxuan_tv_qita_info;


    private RelativeLayout jingxuan_zijin_ll;
    private RelativeLayout jingxuan_huankuan_ll;
    private RelativeLayout jingxuan_fengkong_ll;
    private RelativeLayout jingxuan_qita_ll;
    private TextView other;

    /**
     * Parsed server reply. It stays null until getData succeeds, and it is replaced on every
     * successful parse. It is public, so code outside this class can read it.
     */
    public SRJXInfo info;


    private BaseFragment mWayFrag;
    private BaseFragment mMeasuresFrag;
    private BaseFragment mSourceFrag;
    private BaseFragment mShuoMingFrag;


    private String productId;
    private String productState;


    /**
     * The four section texts with "<br>" removed. getData stores them before it creates the
     * fragments and adds them to the pager, so they are already set when those pages are built.
     */
    public String controlFragData;
    public String wayFragData;
    public String shuomingFragData;
    public String sourceFragData;
    private int index;

    private Map<String, String> map;

    /**
     * Pager pages in position order: Way, Source, Measures, ShuoMing. The adapter in getData
     * returns items straight from this list, so its order decides what each page shows.
     */
    private List<BaseFragment> mListFrag = new ArrayList<>();

    private RadioGroup radioGroup;
    private RadioButton radioButton0;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;

    private TextView xieyi;
    private TextView jianjie;

    private ProgressBar pb_loading;
    private CheckBox mShowBox;
    private Button mBtnKnow;
    private AlertDialog alertDialog;
    private TextView zanwu;

    @Override
    protected int getResId() {
        return R.layout.activity_assets_jingxuan;
    }

    @Override
    protected void initView() {
        // The flag reads "nochoiced" when it is absent, so the dialog appears on first entry. The
        // flag is then set to "choiced" at once. If the user unchecks the box in the dialog, its
        // listener writes "nochoiced" back, and the dialog shows again on the next visit.
        if (((String) SPUtils.get("SHOW_DIALOG", "nochoiced")).equals("nochoiced")) {
            showDialog();
            SPUtils.put("SHOW_DIALOG", "choiced");
        }

        // Hides the header's "func" view. The back view closes the screen without any extra
        // cleanup.
        findViewById(R.id.func).setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The reservation button, the four section rows and the two document links all go to this
        // activity's onClick, which switches on the view id.
        $(R.id.yuyueBtn).setOnClickListener(this);


        mViewpager = $(R.id.viewpager);



        tv_yearRate = $(R.id.jingxuan_tv_lilv);
        tv_title = $(R.id.jingxuan_tv_title);
        tv_investPeriod = $(R.id.jingxuan_tv_qixian);
        tv_planRaiseAmount = $(R.id.jingxuan_tv_guimo);
        tv_startAmount = $(R.id.jingxuna_tv_qitou);
        tv_productType = $(R.id.jingxuan_tv_leixing);
        tv_financingInstitution = $(R.id.jingxuan_tv_jigou);
        tv_returnMoneyWay = $(R.id.jingxuan_tv_huikuan);
        tv_investmentField = $(R.id.jingxuan_tv_lingyu);
        tv_name = $(R.id.jingxuan_tv_guanliren);
        tv_mortgageCondition = $(R.id.jingxuan_tv_diyainfo);
        tv_mortgageRate = $(R.id.jingxuan_tv_diyalv);
        tv_custodianBank = $(R.id.jingxuan_tv_tuoguan);
        tv_guaranteeDetails = $(R.id.jingxuan_tv_danbao);


        jingxuan_tv_jieshao_info = (TextView) findViewById(R.id.jingxuan_tv_jieshao_info);


        jingxuan_tv_fengkong_info = (TextView) findViewById(R.id.jingxuan_tv_fengkong_info);


        jingxuan_tv_huankuan_info = (TextView) findViewById(R.id.jingxuan_tv_huankuan_info);


        jingxuan_tv_qita_info = (TextView) findViewById(R.id.jingxuan_tv_qita_info);


        jingxuan_zijin_ll = (RelativeLayout) findViewById(R.id.jingxuan_zijin_ll);

        jingxuan_huankuan_ll = (RelativeLayout) findViewById(R.id.jingxuan_huankuan_ll);

        jingxuan_fengkong_ll = (RelativeLayout) findViewById(R.id.jingxuan_fengkong_ll);

        jingxuan_qita_ll = (RelativeLayout) findViewById(R.id.jingxuan_qita_ll);


        // Each row controls one text: zijin shows the jieshao text, and huankuan, fengkong and
        // qita show the text of the same name. onClick keeps exactly one of the four texts
        // visible.
        jingxuan_zijin_ll.setOnClickListener(this);
        jingxuan_huankuan_ll.setOnClickListener(this);
        jingxuan_fengkong_ll.setOnClickListener(this);
        jingxuan_qita_ll.setOnClickListener(this);

        pb_loading = $(R.id.pb_loading);

        xieyi = $(R.id.jingxuan_tv_xieyi_danbao);

        jianjie = $(R.id.jingxuan_tv_xieyi_jieshao);

        zanwu = $(R.id.zanwu);


        // These listeners are set again in getData when a link is shown. Setting them again only
        // replaces this same listener.
        xieyi.setOnClickListener(this);

        jianjie.setOnClickListener(this);

        other = (TextView) findViewById(R.id.other);

        Intent intent = getIntent();

        // Both values come from the same extras bundle. The status is compared with "3" here, in
        // onClick and in getData, and it is also sent to the server as productState.
        productId = intent.getStringExtra("id");
        productState = intent.getExtras().getString("status");

        // Status "3" relabels the button to invite browsing other projects. onClick then treats a
        // press as closing this screen.
        if (productState.equals("3")) {
            other.setText("查看其他项目");
        }
    }

    private void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_asset, null);
        mShowBox = ((CheckBox) view.findViewById(R.id.checkbox_no_more));
        mBtnKnow = ((Button) view.findViewById(R.id.btn_i_know));
        ivBack = (ImageView) view.findViewById(R.id.iv_dialog_close);
        mShowBox.setChecked(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both buttons dismiss the dialog only when it exists and is still showing.
                // getData can also dismiss it when a request fails.
                if (alertDialog != null) {
                    if (alertDialog.isShowing())
                        alertDialog.dismiss();
                }
            }
        });
        mShowBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Unchecked means "show again": it stores "nochoiced", which is the value initView
                // checks. Checked stores "choiced", which suppresses the dialog.
                if (!isChecked) {
                    Log.e("gsc", "dialog------box--");
                    SPUtils.put("SHOW_DIALOG", "nochoiced");
                } else {
                    SPUtils.put("SHOW_DIALOG", "choiced");
                }
            }
        });
        mBtnKnow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("gsc", "dialog--------");
                if (alertDialog != null) {
                    if (alertDialog.isShowing())
                        alertDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The whole screen depends on this single request. Nothing here retries it after a
        // failure.
        getData();
    }

    @Override
    public void onClick(View v) {
        // The first four cases work like an accordion over the description texts. The link cases
        // fetch a PDF, and the last case reserves the product or closes the screen.
        switch (v.getId()) {
            case R.id.jingxuan_zijin_ll:
                jingxuan_tv_jieshao_info.setVisibility(View.VISIBLE);
                jingxuan_tv_huankuan_info.setVisibility(View.GONE);
                jingxuan_tv_fengkong_info.setVisibility(View.GONE);
                jingxuan_tv_qita_info.setVisibility(View.GONE);

                break;
            case R.id.jingxuan_huankuan_ll:
                jingxuan_tv_jieshao_info.setVisibility(View.GONE);
                jingxuan_tv_huankuan_info.setVisibility(View.VISIBLE);
                jingxuan_tv_fengkong_info.setVisibility(View.GONE);
                jingxuan_tv_qita_info.setVisibility(View.GONE);
                break;
            case R.id.jingxuan_fengkong_ll:
                jingxuan_tv_jieshao_info.setVisibility(View.GONE);
                jingxuan_tv_huankuan_info.setVisibility(View.GONE);
                jingxuan_tv_fengkong_info.setVisibility(View.VISIBLE);
                jingxuan_tv_qita_info.setVisibility(View.GONE);
                break;
            case R.id.jingxuan_qita_ll:
                jingxuan_tv_jieshao_info.setVisibility(View.GONE);
                jingxuan_tv_huankuan_info.setVisibility(View.GONE);
                jingxuan_tv_fengkong_info.setVisibility(View.GONE);
                jingxuan_tv_qita_info.setVisibility(View.VISIBLE);
                break;

            case R.id.jingxuan_tv_xieyi_danbao:
                // An empty token means the user is not logged in. They are sent to LoginActivity,
                // and nothing is downloaded.
                if (isEmpty(getToken())) {
                    startActivity(LoginActivity.class);
                } else {
                    pb_loading.setVisibility(View.VISIBLE);
                    HttpUtils httpUtils = new HttpUtils();
                    String target;
                    // Both document links download to the same App.pdf at the external storage
                    // root, so each download overwrites the file left by the previous one.
                    target = Environment.getExternalStorageDirectory() + "/App.pdf";

                    // info is read here without a null check: both links stay gone (layout)
                    // until a status "1" reply has filled info and shown them.
                    httpUtils.download(info.data.getSecurityDocumentsApp(), target,
                            new RequestCallBack<File>() {
                                @Override
                                public void onSuccess(
                                        ResponseInfo<File> fileResponseInfo) {
                                    // The progress bar shown before the request is hidden on both
                                    // success and failure. The saved file is then handed to any
                                    // app that can view "application/pdf". The file is opened
                                    // through a file Uri built from the same path the download
                                    // wrote to.
                                    pb_loading.setVisibility(View.GONE);
                                    Intent intent = new Intent("android.intent.action.VIEW");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/App.pdf"));
                                    intent.setDataAndType(uri, "application/pdf");
                                    startActivity(intent);
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {

                                    pb_loading.setVisibility(View.GONE);
                                    toast("网络连接失败");
                                }
                            });
                }
                break;
            case R.id.jingxuan_tv_xieyi_jieshao:

                // Same flow as the security-document link, but it downloads the product
                // introduction URL into the same target file.
                if (isEmpty(getToken())) {
                    startActivity(LoginActivity.class);
                } else {
                    pb_loading.setVisibility(View.VISIBLE);
                    HttpUtils httpUtil = new HttpUtils();
                    String target_jianjie;
                    target_jianjie = Environment.getExternalStorageDirectory() + "/App.pdf";

                    httpUtil.download(info.data.getProductIntroductionApp(), target_jianjie,
                            new RequestCallBack<File>() {
                                @Override
                                public void onSuccess(
                                        ResponseInfo<File> fileResponseInfo) {
                                    pb_loading.setVisibility(View.GONE);
                                    Intent intent = new Intent("android.intent.action.VIEW");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/App.pdf"));
                                    intent.setDataAndType(uri, "application/pdf");
                                    startActivity(intent);
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {

                                    pb_loading.setVisibility(View.GONE);
                                    toast("网络连接失败");
                                }
                            });
                }

                break;

            case R.id.yuyueBtn:

                // The status check comes first, so a product with status "3" only closes the
                // screen. Otherwise the button does nothing until info has loaded. After that it
                // passes the product id and expected yield to OrderActivity as strings.
                if (productState.equals("3")) {
                    finish();
                } else if (info != null) {
                    Intent re = new Intent(context, OrderActivity.class);
                    re.putExtra("reservProduct", "" + info.data.getProductId());
                    re.putExtra("resProductRate", "" + info.data.getExpectedYield());
                    startActivity(re);
                }
                break;
        }
    }

    /**
     * Left empty: this screen handles its reply in getData's own callback rather than through this
     * hook.
     */
    @Override
    protected void initResultData(Result result) {

    }


    /**
     * Sends one POST to URLHelper.ZCJ_JINGXUAN. The token goes in a header, and the product id and
     * state go as body fields. The reply is parsed with fastjson into SRJXInfo. Only a status of
     * "1" updates the views.
     */
    private void getData() {

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();//设置请求参数
        params.addHeader("token", getToken());
        params.addBodyParameter("productId", "" + productId);
        params.addBodyParameter("productState", "" + productState);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                URLHelper.ZCJ_JINGXUAN, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> objectResponseInfo) {

                        Log.e("详情", "详情" + objectResponseInfo.result);

                        // A reply that cannot be parsed shows a toast and calls finish. Any info
                        // from an earlier parse is left unchanged.
                        try {
                            info = JSON.parseObject(objectResponseInfo.result, SRJXInfo.class);
                        } catch (Exception e) {
                            toast("精选--服务器返回异常");
                            ChoiceDetailsActivity.this.finish();
                        }
                        if (info != null) {
                            if (info.status.equals("1")) {

                                tv_title.setText("" + info.data.getProductName());

                                // Only products whose status is not "3" get the three headline
                                // figures in the highlight colour. For status "3" they keep the
                                // colour from the layout.
                                if (!productState.equals("3")) {
                                    tv_yearRate.setTextColor(Color.parseColor("#fc4304"));
                                    tv_investPeriod.setTextColor(Color.parseColor("#fc4304"));
                                    tv_planRaiseAmount.setTextColor(Color.parseColor("#fc4304"));
                                }

                                if (!TextUtils.isEmpty(info.data.getRemark3())) {//预计收益率
                                    // Long rates are cut to four characters. For example, "5.125"
                                    // has length 5, so it shows as "5.12". Values of four
                                    // characters or fewer are shown as they are, after trimming.
                                    if (info.data.getRemark3().length() > 4) {
                                        tv_yearRate.setText(("" + info.data.getRemark3()).trim().substring(0, 4));
                                    } else
                                        tv_yearRate.setText(("" + info.data.getRemark3()).trim());
                                }

                                tv_investPeriod.setText("" + info.data.getProductMonth() + "");

                                // The amount is turned into text and cut at its first dot. For
                                // example, "5000.0" shows as "5000". The starting amount gets the
                                // same treatment with "万元" added, so "10.0" becomes "10万元".
                                String planRaiseAmount = "" + info.data.getPlanRaiseAmount();
                                tv_planRaiseAmount.setText("" + planRaiseAmount.substring(0, planRaiseAmount.indexOf(".")));

                                String startAmount = "" + info.data.getStartAmount();
                                tv_startAmount.setText("" + startAmount.substring(0, startAmount.indexOf(".")) + "万元");
                                tv_productType.setText("" + info.data.getProductType());
                                tv_financingInstitution.setText("" + info.data.getFinancingInstitution());
                                tv_returnMoneyWay.setText("" + info.data.getReturnMoneyWay());
                                tv_investmentField.setText("" + info.data.getInvestmentField());
                                tv_name.setText("" + info.data.getManager());
                                tv_mortgageCondition.setText("" + info.data.getMortgageCondition());//抵押条件
                                tv_mortgageRate.setText("" + info.data.getMortgageRate());//抵押利率
                                tv_custodianBank.setText("" + info.data.getCustodianBank());//托管银行
                                tv_guaranteeDetails.setText("" + info.data.getGuaranteeDetails());//保证人信息

                                // Each document link is shown only when its field is non-empty.
                                // zanwu, the placeholder text, is hidden as soon as either link
                                // appears, so it stays visible only when both documents are empty.
                                if (isEmpty(info.data.getProductIntroduction())) {
                                    jianjie.setVisibility(View.GONE);
                                } else {
                                    jianjie.setVisibility(View.VISIBLE);
                                    jianjie.setOnClickListener(ChoiceDetailsActivity.this);
                                    zanwu.setVisibility(View.GONE);
                                }

                                if (isEmpty(info.data.getSecurityDocuments())) {
                                    xieyi.setVisibility(View.GONE);
                                } else {
                                    xieyi.setVisibility(View.VISIBLE);
                                    xieyi.setOnClickListener(ChoiceDetailsActivity.this);
                                    zanwu.setVisibility(View.GONE);
                                }


                                // 去掉文本中的<br>标签
                                jingxuan_tv_jieshao_info.setText(info.data.getFundPurpose().replaceAll("<br>", ""));//募集资金描述
                                jingxuan_tv_huankuan_info.setText(info.data.getRepaymentSource().replaceAll("<br>", ""));
                                jingxuan_tv_fengkong_info.setText(info.data.getRiskMeasure().replaceAll("<br>", ""));

                                Log.e("返回内容", info.data.getRiskMeasure());
                                jingxuan_tv_qita_info.setText(info.data.getInstruction().replaceAll("<br>", ""));//购买说明

                                // The same four texts feed both the inline sections above and the
                                // pager fragments, so the two views always show matching content
                                // for a given reply.
                                wayFragData = info.data.getFundPurpose().replaceAll("<br>", "");
                                sourceFragData = info.data.getRepaymentSource().replaceAll("<br>", "");
                                controlFragData = info.data.getRiskMeasure().replaceAll("<br>", "");
                                shuomingFragData = info.data.getInstruction().replaceAll("<br>", "");
                                // The fragments are created and the adapter is set only after a
                                // successful reply. Until then the pager has no adapter and shows
                                // no pages.
                                mListFrag.add(mWayFrag = new WayFragment());
                                mListFrag.add(mSourceFrag = new SourceFragment());
                                mListFrag.add(mMeasuresFrag = new MeasuresFragment());
                                mListFrag.add(mShuoMingFrag = new ShuoMingFragment());
                                // getItem and getCount both read mListFrag, so a page position
                                // maps directly to an index in that list.
                                mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                                    public Fragment getItem(int position) { return mListFrag.get(position); }
                                    public int getCount() { return mListFrag.size(); }
                                });

                            }
                        } else {
                            // If parsing left info null, no views are filled. Only the entry
                            // dialog is closed, if it is still showing.
                            if (alertDialog != null) {
                                if (alertDialog.isShowing())
                                    alertDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On a network failure the entry dialog is dismissed, and the timeout
                        // message is shown. The screen stays open with its layout defaults.
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        toast("网络连接超时");
                    }
                });
    }

}
