/*
 * Shows the installed version name next to the newer version carried by a VersionBean in the
 * "data" extra. The finish button hands that bean's downloadUrl to VersionUtil for installation.
 * It makes no requests of its own, so initResultData is empty.
 */
package com.eldalia.zichanjia.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.TextView;

import com.priravel.library.utils.VersionUtil;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.bean.VersionBean;

public class VersionUpdateActivity extends BaseActivity {
    private TextView old_version, new_version;
    private VersionBean mVersion;

    @Override
    protected void initResultData(Result result) {

    }



    @Override
    protected int getResId() {
        return R.layout.activity_version_update;
    }

    @Override
    protected void initView() {
        initHeader("检查更新", this, OpenType.LEFT);

        $(R.id.but_finish, true);

        old_version = $(R.id.old_version);
        new_version = $(R.id.new_version);
    }

    @Override
    protected void initData() {
        // The activity must be started with a "data" extra; mVersion is dereferenced on the very
        // next lines and in onClick.
        mVersion = (VersionBean) getIntent().getSerializableExtra("data");
        old_version.setText(VersionUtil.getInstance(this).getVersionName());
        new_version.setText(mVersion.appVersion);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_finish:
                // The download and install are left entirely to VersionUtil; this screen stays
                // open.
                VersionUtil.getInstance(this).installNewVersion(mVersion.downloadUrl);
                break;

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }
}
