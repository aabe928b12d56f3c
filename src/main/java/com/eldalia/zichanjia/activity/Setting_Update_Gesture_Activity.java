/*
 * Manages the gesture-password setting stored under IS_GESTURE_OPEN. The switch and the set/modify
 * row are redrawn from that stored value by update, which runs on creation, after
 * SetGestureActivity returns and after switching off. Switching on stores nothing here: it opens
 * SetGestureActivity for a result, and whatever is stored when it returns decides the switch
 * state.
 */
package com.eldalia.zichanjia.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.SPUtils;

/**
 * 设置手势密码
 */
public class Setting_Update_Gesture_Activity extends BaseActivity {
    /**
     * Row for setting or changing the gesture. It is shown only while the gesture is on.
     */
    private View mView;
    private TextView tv;
    private Switch mCloseGS;

    @Override
    protected void initResultData(Result result) {

    }

    @Override
    protected int getResId() {
        return R.layout.activity_gesturepassword;
    }

    @Override
    protected void initView() {
        initHeader("手势密码管理", this, OpenType.LEFT);
        mView = $(R.id.show_item, true);
        tv = $(R.id.mCloseGes_tv);
        mCloseGS = $(R.id.mCloseGS);

        mCloseGS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change that only syncs the switch to the stored state (update()) does nothing.
                if (isChecked == isGesturOPen()) return;
                if (isChecked) {//开启手势密码,到SetGestureActivity  使用
                    // Puts the shared static mode into set-password before SetGestureActivity
                    // starts.
                    Constant.GESTURE_TYPE = Constant.GESTURE_TYPE_SET_PWD;
                    Intent intent = new Intent(context, SetGestureActivity.class);
                    intent.putExtra("from_mCloseGS", true);
                    startActivityForResult(intent, 2);//开启手势密码
                } else {
                    SPUtils.put("IS_GESTURE_OPEN", false);
                    update(isGesturOPen());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-reads the stored flag whatever the result code. If the user left without finishing,
        // the flag is still false, so the switch flips back off, and the listener ignores that
        // change.
        update(isGesturOPen());
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void update(boolean isOPen) {
        mView.setVisibility(isOPen ? View.VISIBLE : View.GONE);
        tv.setText(isOPen ? "关闭手势密码" : "开启手势密码");
        // Turning off also wipes the stored gesture, so the row later offers set mode rather than
        // modify mode. This also runs on creation whenever the gesture is off.
        if (!isOPen)//如果未开启手势,清空旧密码
            SPUtils.put("gesture_pwd", "");
        // Syncs the switch to the stored state. The change listener ignores this, since the value
        // then equals the stored one.
        mCloseGS.setChecked(isGesturOPen());
    }

    private boolean isGesturOPen() {
        return (boolean) SPUtils.get("IS_GESTURE_OPEN", false);
    }

    @Override
    protected void initData() {
        update(isGesturOPen());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_item://设置或修改手势密码
                // An empty stored gesture selects set mode; otherwise modify mode is used.
                Constant.GESTURE_TYPE = (TextUtils.isEmpty((String) SPUtils.get("gesture_pwd", "")))
                        ? Constant.GESTURE_TYPE_SET_PWD : Constant.GESTURE_TYPE_Modify;
                startActivity(SetGestureActivity.class);
                break;
        }
    }
}
