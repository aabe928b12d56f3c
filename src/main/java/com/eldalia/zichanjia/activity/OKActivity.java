/*
 * Shows the success screen after either registration or a login-password reset, choosing texts,
 * buttons and behaviour from the static Constant.GESTURE_TYPE. After registration, a one-second
 * Handler countdown runs and opens real-name authentication when it reaches zero, unless the
 * finish button or onDestroy cancels it first. In reset mode no countdown runs, and the button
 * leads to login.
 */
package com.eldalia.zichanjia.activity;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.Constant;

/**
 * 注册成功 / 登录密码重置成功
 */
public class OKActivity extends BaseActivity {

    /**
     * Created with the activity, so the countdown posts run on the thread that constructed it.
     */
    Handler handler = new Handler();

    /**
     * Seconds left; shown and decremented once per tick of the runnable.
     */
    private int recLen = 3;

    private TextView seconds;

    @Override
    protected void initResultData(Result result) {
    }

    @Override
    protected int getResId() {
        return R.layout.activity_regist_activity_three;
    }

    @Override
    protected void initView() {
        initHeader(isReset() ? "重置登录密码" : "注册", this, OpenType.LEFT);
        TextView tv = $(R.id.textView2);
        tv.setText(isReset() ? "登录密码重置成功!" : "恭喜您注册成功!");
        $(R.id.textView3).setVisibility(isReset() ? View.GONE : View.VISIBLE);
        TextView finishButton = $(R.id.but_finish, true);
        finishButton.setText(isReset() ? "立即登录" : "实名认证");
        seconds = $(R.id.seconds);
    }

    private boolean isReset() {
        // The mode is read from shared static state, not from the intent, so it must be set before
        // this screen opens.
        return Constant.GESTURE_TYPE == Constant.GESTURE_TYPE_SET_PWD;
    }

    @Override
    protected void initData() {
        if (!isReset()) {
            // Only registration counts down; the first tick fires after one second.
            handler.postDelayed(runnable, 1000);
        }
    }

    // 倒计时结束后自动跳转到实名认证
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            seconds.setText(recLen+"s");
            // The next tick is queued before the zero check, so at zero the removeCallbacks below
            // also cancels that just-queued tick. With recLen starting at 3, the screen shows 3s,
            // 2s, 1s and then 0s at about four seconds, when authentication opens.
            handler.postDelayed(this, 1000);
            if(recLen==0){
                handler.removeCallbacks(runnable);
                startActivity(Setting_Authentication_Activity.class);
            }
            recLen--;
        }
    };

    @Override
    protected void onDestroy() {
        // A screen left before the countdown ends opens nothing.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_finish:
                if (!isReset()) {
                    startActivity(Setting_Authentication_Activity.class);
                    // Cancels the pending countdown so authentication is not opened a second time
                    // after this click.
                    handler.removeCallbacks(runnable);
                } else {
                    startActivity(LoginActivity.class);
                }
                finish();
                break;
        }
    }

}
