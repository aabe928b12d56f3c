/*
 * Runs the launch screen. initView requests URLHelper.MENU_CHECK_VERSION, and a Result with status
 * 0 or 1 has its data passed to checkeVersion. checkeVersion compares the server version with the
 * installed one and then either shows an update dialog (forced when publishWay is "2") or waits 3
 * seconds before moving on. Moving on opens MainActivity once the ISFIRSTIN preference is false;
 * otherwise it shows a three-page guide whose button appears on the last page and clears
 * ISFIRSTIN. The versionBean field set by checkeVersion is read later by the dialog buttons.
 */
package com.eldalia.zichanjia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.priravel.library.utils.VersionUtil;
import com.umeng.analytics.MobclickAgent;
import com.eldalia.zichanjia.activity.MainActivity;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.bean.VersionBean;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

	private ImageView iv;
	/**
	 * One image per guide page; getCount returns 3, so this array must keep at least three
	 * entries.
	 */
	private int[] daoHang = {R.mipmap.sp_d_one,R.mipmap.sp_d_two,R.mipmap.sp_d_three};
	private static boolean canYinDao = true;
	private ViewPager vp;
	private View button;
	private String update_message="有最新版本，请更新。";
	/**
	 * Stays true unless checkeVersion shows an update dialog, and only while it is true does the
	 * delayed navigation get scheduled.
	 */
	private boolean flag=true;
	private Handler handler = new Handler();
	@Override
	protected int getResId() {
		return R.layout.activity_splash;
	}
	
	@Override 
	protected void initResultData(Result resultBean) {
		// Both 0 and 1 count as success here; any other status is reported through toastError.
		if(resultBean.status==1||resultBean.status==0){
			checkeVersion(resultBean.data);
		}else{
			toastError(resultBean);
		}
	}
	/**
	 * Assigned in checkeVersion before either dialog can appear, so the install buttons can read
	 * its downloadUrl.
	 */
	private VersionBean versionBean;
	protected void showUpdateDialog() {
		AlertDialog.Builder builer=new AlertDialog.Builder(this);
		builer.setTitle("版本升级");
		builer.setMessage(update_message);
		// With cancel disabled, the dialog closes only through one of its buttons.
		builer.setCancelable(false);
		builer.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				VersionUtil.getInstance(SplashActivity.this).installNewVersion(versionBean.downloadUrl);
			}
		});

		builer.setPositiveButton("下次再说", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Same branching as the delayed Runnable in checkeVersion; ISFIRSTIN defaults to
				// true, so a first launch shows the guide.
				if(!(Boolean)SPUtils.get("ISFIRSTIN",true))
				{
					startActivity(MainActivity.class);
					finish();
				}else
				{
					// vp and button are looked up only on this path, so onDestroy must check vp
					// for null.
					vp = $(R.id.vp);
					vp.setVisibility(View.VISIBLE);
					button = $(R.id.button,true);
					setMyData();
					iv.setVisibility(View.GONE);
				}
			}
		});
		AlertDialog dialog=builer.create();
		dialog.show();
	}

	protected void showUpdateForceDialog() {
		AlertDialog.Builder builer=new AlertDialog.Builder(this);
		builer.setTitle("版本强制升级");
		builer.setMessage(update_message);
		// The forced dialog has only the install button, so the user cannot continue into the app
		// from it.
		builer.setCancelable(false);
		builer.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				VersionUtil.getInstance(SplashActivity.this).installNewVersion(versionBean.downloadUrl);
			}
		});
		AlertDialog dialog=builer.create();
		dialog.show();
	}

	private void checkeVersion(String data) {
		try {
			Log.e("111111111",data);
			versionBean = JSON.parseObject(data, VersionBean.class);
			// throws JSONException if the data is not a JSON object
			new JSONObject(data);
			String appversion = versionBean.appVersion;
			String versionname = VersionUtil.getInstance(this).getVersionName();
			String[] split = appversion.split("\\.");
			String[] split2 = versionname.split("\\.");
			// Compares the parts in order, and the first part that differs decides: larger on the
			// server triggers the dialog ("1.3.0" against "1.2.9" stops at index 1), smaller stops
			// the loop with no prompt ("1.2.5" against "2.0.0"). Each part has to parse as an
			// integer, and the installed name needs at least as many parts as appversion.
			for (int i = 0; i < split.length; i++) {

				if (Integer.valueOf(split[i]) < Integer.valueOf(split2[i])) break;
				if (Integer.valueOf(split[i]) > Integer.valueOf(split2[i])) {
					// "2" selects the forced dialog; any other value gets the dialog with the
					// "later" option.
					if(versionBean.publishWay.equals("2")){
						showUpdateForceDialog();
					}else{
						showUpdateDialog();
					}
					flag=false;
					break;
				}
			}
			// Also reached when the versions are equal or the installed one is newer, and then
			// navigation happens after 3000 ms.
			if(flag){		handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if(!(Boolean)SPUtils.get("ISFIRSTIN",true))
					{
						startActivity(MainActivity.class);
						finish();
					}else
					{
						vp = $(R.id.vp);
						vp.setVisibility(View.VISIBLE);
						button = $(R.id.button,true);
						setMyData();
						iv.setVisibility(View.GONE);
					}
				}
			},3000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			toast("服务器返回异常");
		}
	}
	@Override
	protected void initView() {
		MobclickAgent.enableEncrypt(true);
		iv = $(R.id.iv);
		// Cleared so the version request carries no parameters left in the shared map.
		map.clear();
		getResultData(URLHelper.MENU_CHECK_VERSION,map);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
	}
	
	private void setMyData()
	{
		vp.setAdapter(new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// This works because instantiateItem returns the ImageView itself as the page key.
				return view == object;
			}
			
			@Override
			public int getCount() {
				return 3;
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView v = new ImageView(SplashActivity.this);
				v.setImageResource(daoHang[position]);
				v.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// -1 is MATCH_PARENT, so each image fills the pager in both directions.
				container.addView(v, new ViewGroup.LayoutParams(-1, -1));
				return v;
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}
		});
		vp.addOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:
			// Storing false makes every later launch skip the guide and open MainActivity after
			// the delay.
			SPUtils.put("ISFIRSTIN", false);
			startActivity(MainActivity.class);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		if (vp != null) vp.removeOnPageChangeListener(this);
		// A null token removes every pending post, so the 3-second navigation cannot fire after
		// the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Index 2 is the last of the three pages, so the button shows only at the end of the
		// guide.
		button.setVisibility(position==2?View.VISIBLE:View.GONE);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
