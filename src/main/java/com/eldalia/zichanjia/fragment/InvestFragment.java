/*
 * Shows three child pages in a ViewPager and keeps three radio buttons in step with them both
 * ways: a click moves the pager, and a swipe checks the matching button. On resume it reopens the
 * second page when Constant.Current_MoTou_Index is 1 and the first page otherwise. yanzhengHttp
 * posts the user token to an authentication-check endpoint, then opens the login screen, the
 * authentication screen or Invest_Detail_Activity, depending on the returned status. For the
 * detail screen it passes flag, the term in months and an income rate looked up in info or
 * yuequInfo.
 */
package com.eldalia.zichanjia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priravel.library.utils.UIUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.activity.Invest_Detail_Activity;
import com.eldalia.zichanjia.activity.LoginActivity;
import com.eldalia.zichanjia.activity.Setting_Authentication_Activity;
import com.eldalia.zichanjia.base.BaseFragment;
import com.eldalia.zichanjia.bean.MTHomeBean;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.URLHelper;

import java.util.ArrayList;
import java.util.List;

public class InvestFragment extends BaseFragment implements View.OnClickListener {


	private View view;
	private RadioButton rb_yuecheng, rb_yuetou, rb_yuequ, textView1, textView2,
			textView3, textView4, textView5, textView6, textView7, textView8;
	private ViewPager mViewPager;
	private TextView mSYL, mSYL1;
	/**
	 * The term in months, sent as an extra and used to index the rate lists: with the default 24,
	 * flag 1 reads info entry 23 (24 - 1) and flag 2 reads yuequInfo entry 12 (24 - 12).
	 */
	private int HOW_MONTH = 24;
	/**
	 * Extra keys under which the term and the rate are put on the intent to the detail screen.
	 */
	public static String HOW_MONTH_CHECKED = "how_month";
	public static String HOW_INCOME = "income";
	private MoTouFragment0 fragment0;
	private MoTouFragment1 fragment1;
	private MoTouFragment2 fragment2;
	/**
	 * Backs the adapter; page position i is entry i, so the order here must match the
	 * button-to-page mapping in onClick and onPageSelected.
	 */
	private List<Fragment> list = new ArrayList<Fragment>();
	private int index = 7;
	private MTHomeBean info;
	private MTHomeBean yuequInfo;
	/**
	 * Chooses which bean supplies the income rate and is sent as the "title" extra; any value
	 * other than 1 or 2 sends no rate.
	 */
	private int flag = 1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = UIUtil.inflate(R.layout.fragment_metou);
		fragment0 = new MoTouFragment0();
		fragment1 = new MoTouFragment1();
		fragment2 = new MoTouFragment2();
		// onCreateView can run again on the same instance when the view is recreated; without
		// clearing, the list would grow to six pages.
		list.clear();
		list.add(fragment0);
		list.add(fragment1);
		list.add(fragment2);
		initView(view);
		mViewPager.setAdapter(new ViewpagerAdapter(getChildFragmentManager()));
		return view;
	}

	private void initPageChangeListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// keep the radio buttons in step with the visible page
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					rb_yuecheng.setChecked(true);
					break;
				case 1:
					rb_yuetou.setChecked(true);
					break;
				case 2:
					rb_yuequ.setChecked(true);
					break;

				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initView(View view) {
		rb_yuecheng = UIUtil.$(view, R.id.motou_yuecheng);
		rb_yuecheng.setOnClickListener(this);

		rb_yuetou = UIUtil.$(view, R.id.motou_yuetou);
		rb_yuetou.setOnClickListener(this);

		rb_yuequ = UIUtil.$(view, R.id.motou_yuequ);
		rb_yuequ.setOnClickListener(this);

		mViewPager = UIUtil.$(view, R.id.viewpager);
		mViewPager.setAdapter(new ViewpagerAdapter(getChildFragmentManager()));
		initPageChangeListener();
	}

	@Override
	public void onClick(View v) {
		// Each button id maps to a fixed page position; setCurrentItem then fires onPageSelected,
		// which checks the same button again.
		switch (v.getId()) {
			case R.id.but_finish:
				yanzhengHttp();
				break;
			case R.id.motou_yuecheng:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.motou_yuetou:
				mViewPager.setCurrentItem(1);
				break;
			case R.id.motou_yuequ:
				mViewPager.setCurrentItem(2);
				break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void yanzhengHttp() {
		// Both beans are read on the success path, so the request is skipped, with a timeout
		// toast, until both are present.
		if (info == null || yuequInfo == null) {
			toast("网络连接超时");
			return;
		}
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The token is sent twice, as a header and as a query parameter.
		params.addHeader("token", getToken());
		params.addQueryStringParameter("token", getToken());
		utils.send(HttpRequest.HttpMethod.POST, URLHelper.SETTING_RENZHEN_IS_OK, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The parsed status alone decides which screen opens next.
						Result result = JSON
								.parseObject(responseInfo.result, Result.class);
						// token rejected: the user has to log in again
						if (result.status == 15 || result.status == 13) {
							startActivity(LoginActivity.class);
							return;
						}
						// not yet authenticated: go to the authentication screen
						if (result.status == 0) {
							startActivity(Setting_Authentication_Activity.class);
							return;
						} else {
							// Any status other than 0, 13 or 15 counts as authenticated.
							Log.e("flag", flag + "");
							Intent intent = new Intent(mainActivity,
									Invest_Detail_Activity.class);
							intent.putExtra("title", flag);
							intent.putExtra(HOW_MONTH_CHECKED, HOW_MONTH);
							if (flag == 1) {
								intent.putExtra(HOW_INCOME, info
										.getData().get(HOW_MONTH - 1)
										.getIncomeRate());
							} else if (flag == 2) {
								intent.putExtra(HOW_INCOME, yuequInfo
										.getData().get(HOW_MONTH - 12)
										.getIncomeRate());
							}
							mainActivity.startActivity(intent);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure shows the same message as missing data.
						toast("网络连接超时");
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Only pages 0 and 1 can be restored here; page 2 is never selected on resume.
		if (Constant.Current_MoTou_Index == 1) {
			mViewPager.setCurrentItem(1);
		} else {
			mViewPager.setCurrentItem(0);
		}
	}

	/**
	 * Built on the child fragment manager, so the pages are nested inside this fragment.
	 */
	class ViewpagerAdapter extends FragmentPagerAdapter {

		public ViewpagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances already built in onCreateView instead of creating new ones for
			// each position.
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

	}
}
