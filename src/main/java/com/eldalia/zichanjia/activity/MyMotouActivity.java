/*
 * Shows three lists, each a MyMotouFragment built with 0, 1 or 2, in a ViewPager kept in step with
 * a three-button RadioGroup. onCreate calls initFragment before setListener, since setListener
 * uses the group and viewPager fields set there. A checked button moves the pager to its page, and
 * a selected page checks its button. The back icon finishes the screen and removes it from
 * SuperApplication's activity list.
 */
package com.eldalia.zichanjia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priravel.library.base.SuperApplication;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.fragment.MyMotouFragment;

import java.util.ArrayList;
import java.util.List;

public class MyMotouActivity extends AppCompatActivity {

    private ImageView back, func;
    private TextView title;
    private ViewPager viewPager;
   private RadioGroup group;
    private List<Fragment> fragments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_motou);
        // The layout has its own header, so the support action bar is hidden when present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        initFragment();
        setListener();
        setHeader();
    }

    private void setHeader() {
        back = (ImageView)findViewById(R.id.back);
        func = (ImageView) findViewById(R.id.func);
        func.setVisibility(View.INVISIBLE);
        title = (TextView)findViewById(R.id.tv_center);
        title.setText("我的魔投");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SuperApplication.removeActivity(MyMotouActivity.this);
            }
        });
    }

    /**
     * List order fixes page positions: index 0 holds MyMotouFragment(0), and getItem serves
     * fragments from this list.
     */
    private void initFragment() {


        fragments = new ArrayList<Fragment>();
        viewPager = (ViewPager) findViewById(R.id.viewpager_my_motou);
        group = (RadioGroup) findViewById(R.id.radioGroup1);
        fragments.add(new MyMotouFragment(0));
        fragments.add(new MyMotouFragment(1));
        fragments.add(new MyMotouFragment(2));
        viewPager.setAdapter(new MyMotouAdapter(getSupportFragmentManager()));
    }

    private void setListener() {
        // Checking the first button before attaching the listener keeps this initial check from
        // calling setCurrentItem.
        group.check(R.id.motou_mojizhong);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button ids map to page indexes 0 to 2; any other id leaves the pager unchanged.
                switch (checkedId) {

                    case R.id.motou_mojizhong:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.motou_huikuanzhong:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.motou_yijieqing:
                        viewPager.setCurrentItem(2);
                        break;

                    default:
                        break;
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // group.check here fires onCheckedChanged, which then calls setCurrentItem for the
                // page already shown.
                switch (position) {
                    case 0:
                        group.check(R.id.motou_mojizhong);
                        break;
                    case 1:
                        group.check(R.id.motou_huikuanzhong);
                        break;
                    case 2:
                        group.check(R.id.motou_yijieqing);
                        break;

                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * getCount is fixed at 3, so the fragments list must hold at least three entries for getItem
     * to index.
     */
    class MyMotouAdapter extends FragmentPagerAdapter {

        public MyMotouAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return 3;
        }

    }
}
