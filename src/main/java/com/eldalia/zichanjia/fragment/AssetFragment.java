/*
 * Fragment with two swipeable child pages, each paired with a radio button, that also asks the
 * server which page to open first. onCreateView sends the page request, then intView builds the
 * pager, whose pages list fixes WhitneyFrag at index 0 and ChoicenessFrag at index 1. The page
 * listener and onClick keep the radio buttons and the pager in step in both directions.
 * initResultData reads the reply and moves the pager, and it uses mViewPager, so it must not run
 * before intView has assigned it.
 */
package com.eldalia.zichanjia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseFragment;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.fragment.assetfragment.ChoicenessFrag;
import com.eldalia.zichanjia.fragment.assetfragment.WhitneyFrag;
import com.eldalia.zichanjia.util.MyViewPager;
import com.eldalia.zichanjia.util.URLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetFragment extends BaseFragment implements
        View.OnClickListener {
    public MyViewPager mViewPager;
    private List<Fragment> pages;// 页面列表
    private Fragment mWhitney;
    private Fragment mChoiceness;
    private RadioButton choicenessBtn, whitneyBtn;//精选,定制
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means layout parameters declared on the layout's root are
        // not applied against the container.
        view = inflater.inflate(R.layout.assets_frag, null);
        // Request parameters are passed as strings: persizeStr 18 and page 1.
        Map<String, String> map = new HashMap<>();
        map.put("persizeStr", "18");
        map.put("page", "1");
        getResultData(URLHelper.ASSET, map);
        intView();
        return view;
    }

    public void intView() {
        mViewPager = (MyViewPager) view.findViewById(R.id.viewpager);
        mViewPager.setScrollble(true);
        // The listener is attached before the buttons are looked up, which works because it only
        // reads them later, when a page change happens.
        initPageChangeListener();
        choicenessBtn = (RadioButton) view.findViewById(R.id.choiceness);//精选
        whitneyBtn = (RadioButton) view.findViewById(R.id.whitney);//定制

        choicenessBtn.setOnClickListener(this);
        whitneyBtn.setOnClickListener(this);
        pages = new ArrayList<>();
        mChoiceness = new ChoicenessFrag();
        mWhitney = new WhitneyFrag();
        // The order of these adds sets the indices that onPageSelected, onClick and initResultData
        // all rely on: 0 for mWhitney and 1 for mChoiceness.
        pages.add(mWhitney);
        pages.add(mChoiceness);
        // Checks the button for page 0 so the radio state matches the pager's starting page before
        // any selection event has fired.
        whitneyBtn.setChecked(true);
        mViewPager.setAdapter(new ViewpagerAdapter(
                getChildFragmentManager()));
    }

    private void initPageChangeListener(){
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps a swiped-to page back onto its radio button, so both stay in step when the
                // user swipes instead of tapping.
                switch (position) {
                    case 0:
                        whitneyBtn.setChecked(true);
                        break;
                    case 1:
                        choicenessBtn.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Tapping a button smooth-scrolls to its page; onPageSelected then fires and checks that
        // same button again, which leaves the state unchanged.
        switch (v.getId()) {
            case R.id.whitney:
                mViewPager.setCurrentItem(0, true);

                break;
            case R.id.choiceness:
                mViewPager.setCurrentItem(1, true);

                break;
            default:
                break;
        }
    }
    /**
     * Gives out the fragments built in intView, so pages must be filled before this adapter is set.
     */
    class ViewpagerAdapter extends FragmentPagerAdapter {

        public ViewpagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

    @Override
    protected void initResultData(Result result) {
        // Worked example: message "1" gives 1-1 = 0, the mWhitney page; "0" or a null message
        // gives 1-0 = 1, the mChoiceness page. A non-numeric message makes Integer.parseInt throw
        // NumberFormatException.
        int message = Integer.parseInt(result.message == null ? "0" : result.message);//接收是否为白名单,为1时是要显示定制页面
        mViewPager.setCurrentItem(1-message, true);
    }
}
