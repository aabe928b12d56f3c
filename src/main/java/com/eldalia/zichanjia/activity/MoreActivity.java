/*
 * Shows a header-only screen titled "更多". It hides the right-hand func icon and closes itself when
 * the back icon is tapped.
 */
package com.eldalia.zichanjia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalia.zichanjia.R;

public class MoreActivity extends Activity {
    private ImageView back,func;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_more);

        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.tv_center);
        func = (ImageView) findViewById(R.id.func);

        // INVISIBLE keeps the icon's space in the header, so the centred title does not shift.
        func.setVisibility(View.INVISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText("更多");

    }
}
