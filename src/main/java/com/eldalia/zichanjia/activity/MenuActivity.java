/*
 * Builds a six-row menu from two parallel arrays, shows the installed version name below it, and
 * sends each row tap to a web page, the feedback screen, a phone action or a server version check.
 * The lifecycle hooks initView, initData and initListener are overrides of BaseActivity. The
 * version-check row sets the inherited flag to 1 and sends a request through getResultData. The
 * reply comes back in initResultData, which reads it only while flag is 1. The web rows pass the
 * row label through the static WebViewActivity.title field and a URL key through the "TYPE" extra.
 */
package com.eldalia.zichanjia.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priravel.library.utils.VersionUtil;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.bean.VersionBean;
import com.eldalia.zichanjia.util.URLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuActivity extends BaseActivity {
    private ListView listView;
    private Intent intent;
    private TextView tv_version;
    private String versionName;
    /**
     * pic and strs are parallel: row i shows pic[i] beside strs[i]. getData loops over
     * strs.length, so pic needs at least as many entries, and the click switch's position numbers
     * follow this order.
     */
    private int[] pic = {R.mipmap.inroduce,R.mipmap.help,R.mipmap.idea,R.mipmap.iphone,R.mipmap.about_us,R.mipmap.update};
    private String[] strs = {"平台介绍","帮助中心","意见反馈","客服热线","关于我们","检查更新"};

    @Override
    protected void initResultData(Result mResult) {
        // flag is shared with the click handler; only the version-check row sets it to 1, so other
        // replies reaching this method do nothing here.
        if (flag == 1) {
            // Both status 1 and status 0 count as success; any other status is shown through
            // toastError.
            if (1 == mResult.status || 0 == mResult.status) {
                checkeVersion(mResult.data);
            } else {
                toastError(mResult);
            }
        }
    }

    /**
     * Any difference from the local version name opens the update screen, not only a higher server
     * version. For example, server "2.0.0" against local "2.0.1" still opens
     * VersionUpdateActivity, and equal strings give the up-to-date toast. TextUtils.equals also
     * treats two nulls as equal.
     */
    private void checkeVersion(String data) {
        try {
            VersionBean bean = JSON.parseObject(data, VersionBean.class);
            //服务器版本号与当前版本号不同则更新，否则提示已是最新版本
            JSONObject jo = new JSONObject(data);
            if (!TextUtils.equals(bean.appVersion, VersionUtil.getInstance(this).getVersionName())) {//和本地对比版本号
                startActivity(VersionUpdateActivity.class, bean);
            }else{
                toast("当前已是最新版本");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toast("服务器返回异常");
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_menu;
    }
    @Override
    protected void initView() {
        initHeader("菜单", this, OpenType.LEFT);
        listView = $(R.id.listView);
        listView.setCacheColorHint(getResources().getColor(R.color.lighter_gray));
        listView.setDivider(null);
        // getAppVersionName stores the name in the versionName field, and the next line reads that
        // field. If the lookup fails, the field keeps whatever it held before.
        tv_version = $(R.id.tv_version);

        getAppVersionName();
        tv_version.setText(versionName);
    }

    /**
     * The returned "" for a null or empty name is only the return value; the versionName field
     * still holds the null or empty value. On any exception the error is logged and the current
     * field value is returned.
     */
    public String getAppVersionName() {

        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);

            versionName = pi.versionName;

            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    @Override
    protected void initListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the order of strs: 0 platform intro, 1 help, 2 feedback, 3 phone
                // line, 4 about us, 5 update check.
                switch (position){
                    case 0:
                        // The title is set through a static field before the Intent is built, so
                        // WebViewActivity reads it when it starts rather than from the Intent.
                        WebViewActivity.title = strs[0];
                        intent = new Intent(MenuActivity.this,WebViewActivity.class);
                        intent.putExtra("TYPE", URLHelper.PINGTAIJIESHAO);
                        startActivity(intent);
                        break;
                    case 1:
                        WebViewActivity.title = strs[1];
                        intent = new Intent(MenuActivity.this,WebViewActivity.class);
                        intent.putExtra("TYPE", URLHelper.HELP);
                        startActivity(intent);
                        break;
                    case 2:
                        startActivity(FeedBackActivity.class);
                        break;
                    case 3:
                        showIphone();
                        break;
                    case 4:
                        WebViewActivity.title = strs[4];
                        intent = new Intent(MenuActivity.this,WebViewActivity.class);
                        intent.putExtra("TYPE", URLHelper.GUANYUWOMEN);
                        startActivity(intent);
                        break;
                    case 5:
                        // Setting flag before the request lets initResultData recognise the reply
                        // as the version check.
                        flag =1;
                        // map is the inherited request-parameter map. Clearing it means the
                        // check-version request carries no parameters left over from earlier
                        // calls.
                        map.clear();
                        getResultData(URLHelper.MENU_CHECK_VERSION, map);
                        break;
                }
            }
        });

    }

    @Override
    protected void initData() {

        // The "pic" and "str" keys here must match the keys written in getData; the first key is
        // bound to menu_iv and the second to menu_tv.
        listView.setAdapter(new SimpleAdapter(this,getData(),R.layout.item_menu,new String[]{"pic","str"},new int[]{R.id.menu_iv,R.id.menu_tv}));
    }

    private List<Map<String,Object>> getData(){
        List<Map<String,Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < strs.length; i++) {
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("pic",pic[i]);
            map.put("str",strs[i]);
            list.add(map);
        }
        return list;
    }
    @Override
    public void onClick(View v) {

    }

}
