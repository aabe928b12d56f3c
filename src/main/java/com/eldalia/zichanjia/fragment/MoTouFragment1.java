/*
 * Shows a list of monthly-withdrawal investment options (pid 3) and lets the user step through
 * them with left and right arrows. onCreateView inflates the layout, init binds the views, listen
 * wires the clicks, and yuequHttp loads the list, shows its last entry and sets selectIndex. The
 * arrow branches of onClick then move selectIndex and redraw the term, rate, neighbour labels and
 * arrow images, and call checkType to set the invest button. The invest button runs yanzhengHttp,
 * which checks the user's status and then opens the detail page with the chosen term and rate. The
 * calculator area fetches coefficients and opens the calculator screen.
 */
package com.eldalia.zichanjia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.activity.Invest_Detail_Activity;
import com.eldalia.zichanjia.activity.JiSuanActivity;
import com.eldalia.zichanjia.activity.LoginActivity;
import com.eldalia.zichanjia.activity.Setting_Authentication_Activity;
import com.eldalia.zichanjia.base.BaseFragment;
import com.eldalia.zichanjia.bean.MTHomeBean;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.bean.XiShuBean;
import com.eldalia.zichanjia.util.URLHelper;
import com.eldalia.zichanjia.view.MySinkingView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 魔投月取
 *
 */
public class MoTouFragment1 extends BaseFragment implements View.OnClickListener{
    private MySinkingView sinking;
    private View inflate;
    private float percent = 0.0f;
    private TextView yuecheng_tv_yuefen;
    private TextView yuecheng_tv_lilv;
    private LinearLayout ll_left;
    private LinearLayout ll_right;
    private TextView tv_left;
    private TextView tv_right;
    private Button but_finish;
    /**
     * Options from the last successful load, kept in the server's order; the page starts on the
     * last entry, and the arrows move between indexes 0 and size-1.
     */
    private List<MTHomeBean.InvestInfo> yuequList;
    private MTHomeBean yuequInfo;
    /**
     * Index into yuequList of the shown option; stays -1 until a load brings options, and the
     * arrow handlers and yanzhengHttp do nothing while it is -1.
     */
    private int selectIndex = -1;
    private int index = 12;
    /**
     * Intent extra keys that yanzhengHttp uses to pass the selected term and rate to
     * Invest_Detail_Activity.
     */
    public static String HOW_MONTH_CHECKED = "how_month";
    public static String HOW_INCOME = "income";
    private LinearLayout ll_jisuanqi;//计算器
    private List<XiShuBean> list;
    private TextView tv;
    /**
     * Created in yuequHttp, which onCreateView calls, and reused by XiShuhttp, so the calculator
     * click depends on onCreateView having run first.
     */
    private HttpUtils utils;
    private ImageView ivLeft;//向左的箭头
    private ImageView ivRight;//向右的箭头

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_yuecheng_new, null);
        // Views must be bound before listen attaches listeners to them and before the load reply
        // writes to them.
        init();
        listen();
        yuequHttp();
        return inflate;
    }
    /**
     * Posts pid=3 to the home endpoint. On a reply with options it shows the last entry's term,
     * formatted rate and button state, and its left neighbour's term when one exists.
     */
    private void yuequHttp() {
        utils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("pid","3");
        utils.send(HttpRequest.HttpMethod.POST, URLHelper.MOTOU_HOME,requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resultM = responseInfo.result;
                Log.e("gsc","魔投月取返回数据"+resultM);
                yuequInfo = JSON.parseObject(resultM, MTHomeBean.class);
                yuequList = yuequInfo.getData();
                // An empty or missing data list leaves the page as it was before the reply.
                if(yuequList==null||yuequList.isEmpty()){
                    return;
                }
                // Example: with three options, entry 2 is shown, entry 1's term goes on the left,
                // the right label is cleared and selectIndex becomes 2.
                yuecheng_tv_yuefen.setText(yuequList.get(yuequList.size()-1).getEndMonth()+"个月期限");
                checkType(yuequList.size()-1);
                yuecheng_tv_lilv.setText(formatDouble(yuequList.get(yuequList.size()-1).getIncomeRate())+"%");
                if(yuequList.size()>1){
                    tv_left.setText(yuequList.get(yuequList.size()-2).getEndMonth()+"个月");
                }
                // The right arrow gets its disabled image because nothing lies to the right of the
                // last entry.
                ivRight.setImageResource(R.mipmap.jiatou_right_no);
                tv_right.setText("");
                selectIndex = yuequList.size()-1;
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure selectIndex stays -1, so the arrows do nothing and the invest button
                // shows this same toast.
                toast("网络连接超时");
            }
        });
    }
    private void listen() {
        ll_left.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        but_finish.setOnClickListener(this);
        ll_jisuanqi.setOnClickListener(this);
    }

    private void init() {
        sinking = (MySinkingView) inflate.findViewById(R.id.sinking);
        sinking.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        percent = 0;
        sinking.setPercent(percent);
        yuecheng_tv_yuefen = (TextView)inflate.findViewById(R.id.yuecheng_tv_yuefen);
        yuecheng_tv_lilv = (TextView)inflate.findViewById(R.id.yuecheng_tv_lilv);
        ll_left = (LinearLayout)inflate.findViewById(R.id.ll_left);
        ll_right = (LinearLayout)inflate.findViewById(R.id.ll_right);
        tv_left = (TextView)inflate.findViewById(R.id.tv_left);
        tv_right = (TextView)inflate.findViewById(R.id.tv_right);
        but_finish = (Button) inflate.findViewById(R.id.but_finish);
        ll_jisuanqi = (LinearLayout)inflate.findViewById(R.id.ll_jisuanqi);
        tv = (TextView)inflate.findViewById(R.id.tv);
        tv.setText("整投零取 投本获益");
        ivLeft = (ImageView) inflate.findViewById(R.id.iv_jiatou_left);
        ivRight = (ImageView) inflate.findViewById(R.id.iv_jiatou_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //立即投资
            case R.id.but_finish:
                yanzhengHttp();
                break;
            case R.id.ll_left:
                if(selectIndex==-1){
                    break;
                }
                // Steps left unless already at 0; a click at index 0 still redraws the first
                // entry.
                if(!(selectIndex == 0)){
                    selectIndex--;
                }
                // The first entry has no left neighbour, so it is handled here.
                if(selectIndex==0){
                    if(selectIndex==0){
                        yuecheng_tv_lilv.setText(formatDouble(yuequList.get(selectIndex).getIncomeRate())+"%");
                        yuecheng_tv_yuefen.setText(yuequList.get(selectIndex).getEndMonth()+"个月期限");
                        checkType(selectIndex);
                        // The left arrow gets its disabled image and the left label is cleared,
                        // since no entry lies before index 0.
                        ivLeft.setImageResource(R.mipmap.jiatou_left_no);
                        tv_left.setText("");
                        // A right neighbour exists only when there are at least two entries; with
                        // one entry the right side keeps what it showed before.
                        if(yuequList.size()>1){
                            ivRight.setImageResource(R.mipmap.jiatou_right);
                            tv_right.setText(yuequList.get(selectIndex+1).getEndMonth()+"个月");
                        }
                        selectIndex = 0;
                    }
                }else{
                    // Here the shown entry is selectIndex, so the labels are selectIndex-1 on the
                    // left and selectIndex+1 on the right; e.g. selectIndex 3 shows entry 3 with
                    // 2 and 4 beside it.
                    yuecheng_tv_lilv.setText(formatDouble(yuequList.get(selectIndex).getIncomeRate())+"%");
                    yuecheng_tv_yuefen.setText(yuequList.get(selectIndex).getEndMonth()+"个月期限");
                    checkType(selectIndex);
                    if(yuequList.size()>1){
                        ivLeft.setImageResource(R.mipmap.jiatou_left);
                        ivRight.setImageResource(R.mipmap.jiatou_right);
                        tv_left.setText(yuequList.get(selectIndex-1).getEndMonth()+"个月");
                        tv_right.setText(yuequList.get(selectIndex+1).getEndMonth()+"个月");
                    }
                }
                break;
            case R.id.ll_right:
                if(selectIndex==-1){
                    break;
                }
                // Steps right unless already at the last index. For example, with 3 entries
                // selectIndex 1 becomes 2 and takes the branch below, while 2 stays 2 and is
                // redrawn the same way.
                if(!(selectIndex==yuequList.size()-1)){
                    selectIndex++;
                }
                if(selectIndex==yuequList.size()-1){
                    yuecheng_tv_lilv.setText(formatDouble(yuequList.get(selectIndex).getIncomeRate())+"%");
                    yuecheng_tv_yuefen.setText(yuequList.get(selectIndex).getEndMonth()+"个月期限");
                    checkType(selectIndex);
                    // A left neighbour exists only when there are two or more entries.
                    if(yuequList.size()>1){
                        ivLeft.setImageResource(R.mipmap.jiatou_left);
                        tv_left.setText(yuequList.get(selectIndex-1).getEndMonth()+"个月");
                    }
                    tv_right.setText("");
                    ivRight.setImageResource(R.mipmap.jiatou_right_no);
                    selectIndex = yuequList.size()-1;
                }else{
                    // Here selectIndex lies between 1 and size-2, because it was at least 0 before
                    // the increment and is not the last index, so both neighbours exist.
                    yuecheng_tv_lilv.setText(formatDouble(yuequList.get(selectIndex).getIncomeRate())+"%");
                    yuecheng_tv_yuefen.setText(yuequList.get(selectIndex).getEndMonth()+"个月期限");
                    checkType(selectIndex);
                    if(yuequList.size()>1){
                        ivLeft.setImageResource(R.mipmap.jiatou_left);
                        ivRight.setImageResource(R.mipmap.jiatou_right);
                        tv_left.setText(yuequList.get(selectIndex-1).getEndMonth()+"个月");
                        tv_right.setText(yuequList.get(selectIndex+1).getEndMonth()+"个月");
                    }
                }

                break;
            case R.id.ll_jisuanqi:
                XiShuhttp();
                break;
        }
    }
    /**
     * Sets the invest button from the option's atype. A value of 0 makes the button grey, labels
     * it as sold out and makes it not clickable; any other value makes it blue and clickable.
     * listen runs before any call here, so setOnClickListener, which makes a view clickable, does
     * not undo this flag.
     */
    private void checkType(int index){
        int atype = yuequList.get(index).getAtype();
        if(atype==0){
            but_finish.setBackgroundResource(R.drawable.shape_btn_gray_bg);
            but_finish.setText("额度已抢光");
            but_finish.setTextColor(0xff919aa7);
            but_finish.setClickable(false);
        }else{
            but_finish.setBackgroundResource(R.drawable.shape_btn_blue_bg);
            but_finish.setText("立即投资");
            but_finish.setTextColor(0xffffffff);
            but_finish.setClickable(true);
        }
    }

    /**
     * Posts with no parameters, parses a Result, then parses its data field as a list of
     * XiShuBean. It opens JiSuanActivity with that list under "xishu" and flag 2; a null list
     * opens nothing.
     */
    private void XiShuhttp() {
        utils.send(HttpRequest.HttpMethod.POST, URLHelper.ZHE_BIAO_XI_SHU, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Result mResult = JSON.parseObject(result, Result.class);
                list = JSON.parseArray(mResult.data, XiShuBean.class);
                if(list!=null){
                    Intent intent = new Intent(mainActivity, JiSuanActivity.class);
                    // The cast selects the Serializable overload of putExtra.
                    intent.putExtra("xishu",(Serializable)list);
                    intent.putExtra("flag",2);
                    mainActivity.startActivity(intent);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                toast("网络连接超时,请检查网络后重试");
            }
        });
    }
    /**
     * Sends the token as both a header and a query parameter to the verification endpoint and acts
     * on the status. Statuses 15 and 13 open the login screen, 0 opens the authentication screen,
     * and any other status opens the detail page.
     */
    public void yanzhengHttp() {

        // selectIndex is set only after a load brings options; before that a click shows the
        // timeout toast instead of sending a request.
        if(selectIndex!=-1){
            HttpUtils utils = new HttpUtils();
            RequestParams params =new RequestParams();
            params.addHeader("token",getToken());
            params.addQueryStringParameter("token",getToken());

            utils.send(HttpRequest.HttpMethod.POST, URLHelper.SETTING_RENZHEN_IS_OK,params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    final Result mResult = JSON.parseObject(result, Result.class);
                    //用户未登录
                    if(mResult.status==15||mResult.status==13){
                        startActivity(LoginActivity.class);
                    } else if(mResult.status==0){
                        startActivity(Setting_Authentication_Activity.class);
                    }
                    else {
                        // The value 2 goes out as the "title" extra, and pId 3 matches the pid
                        // that yuequHttp sends.
                        int flag = 2;
                        Log.e("flag",""+flag);
                        Intent intent = new Intent(mainActivity, Invest_Detail_Activity.class);
                        intent.putExtra("title", flag);
                        intent.putExtra("pId", 3);
                        // The selected term and rate come from yuequList at selectIndex, the shown
                        // entry.
                        intent.putExtra(HOW_MONTH_CHECKED,yuequList.get(selectIndex).getEndMonth());
                        intent.putExtra(HOW_INCOME,yuequList.get(selectIndex).getIncomeRate());
                        mainActivity.startActivity(intent);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    toast("网络连接超时");
                }
            });
        }
        else{
            toast("网络连接超时");
        }
    }
    /**
     * Formats with at least one integer digit and exactly two decimals under DecimalFormat's
     * default HALF_EVEN rounding, so 8.5 gives "8.50" and 0.125 gives "0.12". The decimal
     * separator follows the default locale.
     */
    private String formatDouble(double d) {
        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(d);
    }
}
