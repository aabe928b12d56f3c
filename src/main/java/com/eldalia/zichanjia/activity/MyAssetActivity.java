/*
 * Shows three asset lists, each a MyAssetFragment built with 0, 1 or 2, in a ViewPager kept in
 * step with a three-button RadioGroup. onCreate calls initFragment first because setListener uses
 * the group and viewPager fields that initFragment looks up. The two listeners mirror each other:
 * checking a button moves the pager, and selecting a page checks its button. The back icon closes
 * the screen and removes it from SuperApplication's activity list.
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
import com.eldalia.zichanjia.fragment.MyAssetFragment;

import java.util.ArrayList;
import java.util.List;

public class MyAssetActivity extends AppCompatActivity {

    private ImageView back, func;
    private TextView title;
    private ViewPager viewPager;
   private RadioGroup group;
    private List<Fragment> fragments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myasset);
        // The action bar is hidden because the layout carries its own header with back icon and
        // title.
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
        title.setText("我的资产+");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SuperApplication.removeActivity(MyAssetActivity.this);
            }
        });
    }

    /**
     * The order of adds fixes page positions: page 0 is MyAssetFragment(0), and so on. The
     * adapter's getItem reads this list by position.
     */
    private void initFragment() {


        fragments = new ArrayList<Fragment>();
        viewPager = (ViewPager) findViewById(R.id.viewpager_my_asset);
        group = (RadioGroup) findViewById(R.id.radio_group_my_asset);
        fragments.add(new MyAssetFragment(0));
        fragments.add(new MyAssetFragment(1));
        fragments.add(new MyAssetFragment(2));
        viewPager.setAdapter(new MyAssetAdapter(getSupportFragmentManager()));
    }

    private void setListener() {
        // The first button is checked before the listener is attached, so this initial check does
        // not call setCurrentItem.
        group.check(R.id.radio_btn_start);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button id maps to a fixed page index; ids not listed leave the pager where
                // it is.
                switch (checkedId) {

                    case R.id.radio_btn_start:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.radio_btn_ing:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.radio_btn_end:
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
                // Calling group.check here fires onCheckedChanged, which then asks the pager for
                // the page it already shows.
                switch (position) {
                    case 0:
                        group.check(R.id.radio_btn_start);
                        break;
                    case 1:
                        group.check(R.id.radio_btn_ing);
                        break;
                    case 2:
                        group.check(R.id.radio_btn_end);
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
     * The adapter serves fragments from the shared list instead of creating them. getCount is
     * fixed at 3, so the list must hold at least three fragments.
     */
    class MyAssetAdapter extends FragmentPagerAdapter {

        public MyAssetAdapter(FragmentManager fm) {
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
