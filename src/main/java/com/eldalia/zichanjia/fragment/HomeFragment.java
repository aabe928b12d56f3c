/*
 * Builds the app's home screen: a looping three-card gallery of rates, two totals, a row of
 * shortcut buttons and an auto-advancing banner pager with dot indicators. Loading runs in a
 * chain. onActivityCreated calls shouldRelod, which sets flag to 1 and sends the token to
 * getResultData. When initResultData then runs with flag 1, it parses homeInfoBean, fills the
 * totals, installs ImageAdapter and calls bannerUrl. BannerCallBack passes the banner reply to
 * showViewPage, which builds the page views and dots and starts bannerRunnable on the shared
 * handler. homeInfoBean must be set before ImageAdapter draws, and images and imageViews must be
 * filled before MyAdapter and bannerRunnable read them.
 */
package com.eldalia.zichanjia.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.activity.InvitationActivity;
import com.eldalia.zichanjia.activity.MainActivity;
import com.eldalia.zichanjia.activity.MenuActivity;
import com.eldalia.zichanjia.activity.RegistActivity_one;
import com.eldalia.zichanjia.activity.WebViewActivity;
import com.eldalia.zichanjia.adapter.RecyclingPagerAdapter;
import com.eldalia.zichanjia.base.BaseFragment;
import com.eldalia.zichanjia.bean.HomeBannerUrl;
import com.eldalia.zichanjia.bean.HomeInfoBean;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.BitmapUtil;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.URLHelper;
import com.eldalia.zichanjia.view.ClipViewPager;

import java.net.URI;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements View.OnClickListener {
	private View view;
	/**
	 * Set to 1 by shouldRelod; initResultData handles a result only while it is 1.
	 */
	private int flag = -1;
	private int flag2 = -1;
	private ImageView home_caidan;
	private ImageView home_regist;

	public HomeFragment() {
		super();
	}

	/**
	 * Keeps the given view in back. When the system re-creates a fragment it uses the no-argument
	 * constructor, so back is null in that case.
	 */
	public HomeFragment(ImageView back) {
		super();
		this.back = back;
	}


	private LinearLayout home_login_youhui_ll;
	private LinearLayout home_login_zichan_ll;
	private LinearLayout home_login_touzi_ll;
	private LinearLayout home_tiyan_ll;
	private LinearLayout home_zichan_ll;

	private TextView home_total_money;

	private TextView home_total_people;

	private Intent intent;

	private LinearLayout viewGroup;
	private LinearLayout home_motou_ll;
	private List<ImageView> imageViews;
	private ClipViewPager viewpager;
	private int jpg;

	private TubatuAdapter mPagerAdapter;

	private ImageView iv;
	private ImageView[] tips;
	public HomeInfoBean homeInfoBean;
	private ImageLoader imageLoader= ImageLoader.getInstance();
	private List<HomeBannerUrl> images;
	private ViewPager home_vp;
	private DisplayImageOptions options;
	ProgressDialog dialog;
	private String newUrl;
	/**
	 * Has no message handling of its own; it only runs bannerRunnable on the looper of the thread
	 * that created the fragment.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	private MainActivity mianActivity;
	/**
	 * Moves the pager one page forward without animation and wraps from the last page to 0. With 3
	 * banners, page 1 goes to 2 and page 2 goes to 0. It reschedules itself even while imageViews
	 * is still null.
	 */
	Runnable bannerRunnable = new Runnable() {
		@Override
		public void run() {
			int currentItem = home_vp.getCurrentItem();
			if (imageViews != null) {
				if (currentItem != imageViews.size() - 1) {
					if (currentItem < imageViews.size()) {
						currentItem++;
						home_vp.setCurrentItem(currentItem, false);
					}
				} else {
					home_vp.setCurrentItem(0, false);
				}
			}
			// Because of this repost the cycle continues until removeCallbacks runs in
			// startBanner, stopBanner or onDestroy.
			handler.postDelayed(this, 5000);
		}
	};

	private ImageView back;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mainActivity comes from the base class. The cast throws if the host is not a
		// MainActivity.
		mianActivity = (MainActivity) mainActivity;
		// wei_jia_zai is shown while an image loads, for an empty URI and on failure. Images are
		// cached in memory and on disc, and the rounded displayer uses a radius of 0.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.wei_jia_zai)
				.showImageForEmptyUri(R.drawable.wei_jia_zai).showImageOnFail(R.drawable.wei_jia_zai)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home, container, false);
		home_caidan = (ImageView) view.findViewById(R.id.home_caidan);
		home_caidan.setOnClickListener(this);
		home_regist = (ImageView) view.findViewById(R.id.home_regist);
		home_regist.setOnClickListener(this);
		home_login_youhui_ll = (LinearLayout) view.findViewById(R.id.home_login_youhui_ll);
		home_login_youhui_ll.setOnClickListener(this);
		home_login_zichan_ll = (LinearLayout) view.findViewById(R.id.home_login_zichan_ll);
		home_login_zichan_ll.setOnClickListener(this);
		home_login_touzi_ll = (LinearLayout) view.findViewById(R.id.home_login_touzi_ll);
		home_login_touzi_ll.setOnClickListener(this);
		home_total_money = (TextView) view.findViewById(R.id.home_total_money);
		home_total_people = (TextView) view.findViewById(R.id.home_total_people);
		// Fills mBitmaps from the three mipmap images before the gallery is set up.
		generateBitmaps();
		gallery_flow = (Gallery) view.findViewById(R.id.gallery_flow);
		// Forwards each selection to adapter so the selected card is resized. adapter is assigned
		// in initResultData before setAdapter, so no selection arrives while it is null.
		gallery_flow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSelectItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		gallery_flow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cards repeat in threes, so position % 3 picks the target. 0 sets index 1 and
				// MoTou 1, 1 sets index 1 and MoTou 0, and 2 sets index 2. For example, position
				// 3334 leaves remainder 1, giving index 1 and MoTou 0.
				if (position % 3 == 0) {

					Constant.Current_Index = 1;
					Constant.Current_MoTou_Index = 1;
					startActivity(MainActivity.class);
				} else if (position % 3 == 1) {
					Constant.Current_Index = 1;
					Constant.Current_MoTou_Index = 0;
					startActivity(MainActivity.class);
				} else if (position % 3 == 2) {
					Constant.Current_Index = 2;
					startActivity(MainActivity.class);
				}
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		// Only looks up home_vp and viewGroup, which showViewPage needs later.
		initWebView();
		shouldRelod();
	}

	private void shouldRelod() {
		// Set before the request so that initResultData accepts the reply that comes back.
		flag = 1;
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getToken());
		getResultData(URLHelper.HOME_INFO_URL3, map);
	}

	/**
	 * Sends a POST to the banner address with a 10-second timeout and a default cache expiry of 0.
	 * The map is empty, so there are no body parameters and the token travels only in the Token
	 * header.
	 */
	private void bannerUrl() {
		Map<String, String> map = new HashMap<String, String>();
		HttpUtils utils = new HttpUtils(1000 * 10);
		utils.configDefaultHttpCacheExpiry(0);
		RequestParams param = new RequestParams();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			param.addBodyParameter(entry.getKey(), entry.getValue());
		}
		param.addHeader("Token", getToken());
		utils.send(HttpRequest.HttpMethod.POST, URLHelper.HOME_LUN_BO_URL, param, new BannerCallBack());
	}

	@Override
	public void onResume() {
		// The register icon is visible only while the token is the empty string.
		if (getToken().equals("")) {
			home_regist.setVisibility(View.VISIBLE);
		} else {
			home_regist.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	protected void initResultData(Result result) {
		if (flag == 1) {
			// A reply that arrives after the fragment has left its activity is dropped, along with
			// the banner request that would follow it.
			if (getActivity() != null) {
				homeInfoBean = JSON.parseObject(result.data, HomeInfoBean.class);
				home_total_money.setText(homeInfoBean.getTotalMoney());
				home_total_people.setText(homeInfoBean.getNumbers());
				Log.e("HOME", result.data.toString());
				// Created only after homeInfoBean is assigned, because ImageAdapter.getView reads
				// its rates.
				adapter = new ImageAdapter(getActivity());
				gallery_flow.setAdapter(adapter);
				// The gallery reports Integer.MAX_VALUE items, so starting at 3333 allows
				// scrolling both ways. Since 3333 % 3 == 0, the first selected card is the yqRate
				// card.
				gallery_flow.setSelection(3333);
				// Chained here so banners load only after the home info has been parsed.
				bannerUrl();
			}
		}
	}

	private void initWebView() {
		home_vp = (ViewPager) view.findViewById(R.id.home_vp);
		viewGroup = (LinearLayout) view.findViewById(R.id.viewGroup);
	}

	@Override
	public void onClick(View v) {
		// The youhui and touzi buttons require a non-empty token and otherwise show a toast. The
		// zichan button opens its web page without a login check.
		switch (v.getId()) {
			case R.id.home_caidan:
				startActivity(new Intent(getActivity(), MenuActivity.class));
				break;
			case R.id.home_regist:
				startActivity(RegistActivity_one.class);
				break;
			case R.id.home_login_youhui_ll:
				if (!getToken().equals("")) {
					intent = new Intent(getActivity(), InvitationActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "请登录后再来操作", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.home_login_zichan_ll:
				intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("TYPE", URLHelper.HUO_DONG_ZHUAN_QU);
				startActivity(intent);
				break;
			case R.id.home_login_touzi_ll:
				if (!getToken().equals("")) {
					intent = new Intent(getActivity(), WebViewActivity.class);
					intent.putExtra("TYPE", URLHelper.MY_YOUHUIJUAN);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "请登录后再来操作", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * Marks the dot at selectItems with hollow_circle and every other dot with solid_circle. Pager
	 * positions match dot indexes because MyAdapter's count is images.size().
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.hollow_circle);
			} else {
				tips[i].setBackgroundResource(R.drawable.solid_circle);
			}
		}
	}

	@TargetApi(19)
	private void showViewPage(ResponseInfo<String> responseInfo) {
		// Both lists are replaced on each call, and MyAdapter and bannerRunnable read the new
		// ones.
		imageViews = new ArrayList<ImageView>();
		images = new ArrayList<HomeBannerUrl>();
		try {
			// rejects a response that is not valid JSON before parsing it
			new JSONObject(responseInfo.result);
			Result result = JSON.parseObject(responseInfo.result, Result.class);
			// The reply's data field holds a JSON array, one HomeBannerUrl per banner.
			images = JSON.parseArray(result.data, HomeBannerUrl.class);

			tips = new ImageView[images.size()];
			for (int i = 0; i < images.size(); i++) {
				final HomeBannerUrl bean = images.get(i);
				iv = new ImageView(getActivity());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);

				String url = images.get(i).getField_test_image();
				// The image field may contain either an HTML img tag or a plain image address.
				if (url.lastIndexOf("<img") >= 0) {
					// The src value; a path on the server is taken against the banner reply's address.
					int gscIndex = url.indexOf("src=") + 5;
					// Adding 5 to the index skips the five characters src=" . For <img
					// src="/p/a.jpg" alt="x">, splitting on spaces yields /p/a.jpg", the next line
					// drops the closing quote, and the path is resolved against the banner URL's
					// host.
					String gscnewUrl = url.substring(gscIndex, url.length()).split(" ")[0];
					newUrl = URI.create(URLHelper.HOME_LUN_BO_URL)
							.resolve(gscnewUrl.substring(0, gscnewUrl.length() - 1)).toString();
					imageLoader.displayImage(newUrl, iv, options);
				} else {
					imageLoader.displayImage(url, iv, options);
				}
				imageViews.add(iv);
				// Each banner captures its own bean and, when tapped, opens WebViewActivity with
				// that bean's field_url as TYPE.
				iv.setOnClickListener(new View.OnClickListener() {
					@TargetApi(16)
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), WebViewActivity.class);
						intent.putExtra("TYPE", bean.getField_url());
						getActivity().startActivity(intent);
					}
				});
			}

			// Adds one 10x10 px dot per banner with 5 px side margins. Dot 0 starts hollow to
			// match the pager's first page.
			for (int i = 0; i < images.size(); i++) {
				ImageView dianIv = new ImageView(getActivity());
				dianIv.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
				tips[i] = dianIv;
				if (i == 0) {
					tips[i].setBackgroundResource(R.drawable.hollow_circle);
				} else {
					tips[i].setBackgroundResource(R.drawable.solid_circle);
				}
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				layoutParams.leftMargin = 5;
				layoutParams.rightMargin = 5;
				viewGroup.addView(dianIv, layoutParams);
			}
			// Keeps the dots in step with the page shown, whether the user swiped or
			// bannerRunnable advanced it.
			home_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					setImageBackground(position);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
			// Set only after imageViews is complete, since MyAdapter reads imageViews and images.
			home_vp.setAdapter(new MyAdapter());
			home_vp.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
			startBanner();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void startBanner() {
		// Clearing any pending run first means repeated calls leave a single scheduled advance.
		handler.removeCallbacks(bannerRunnable);
		handler.postDelayed(bannerRunnable, 5000);
	}

	public void stopBanner() {
		handler.removeCallbacks(bannerRunnable);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the pending advance so it does not run after the fragment is destroyed.
		handler.removeCallbacks(bannerRunnable);
	}

	private ImageAdapter adapter;
	private Gallery gallery_flow;
	private Drawable drawable;
	private Bitmap bitmap;

	/**
	 * Converts the three mipmap images, in the order one, two, three, into anti-aliased
	 * BitmapDrawables appended to mBitmaps. Any resource that yields no bitmap is skipped.
	 */
	private void generateBitmaps() {
		int[] ids = new int[] { R.mipmap.one, R.mipmap.two, R.mipmap.three };

		for (int i : ids) {
			bitmap = createReflectedBitmapById(i);
			if (bitmap != null) {
				BitmapDrawable drawable = new BitmapDrawable(bitmap);
				drawable.setAntiAlias(true);
				this.mBitmaps.add(drawable);
				bitmap.recycle();
				bitmap = null;
			}
		}
	}

	ArrayList<BitmapDrawable> mBitmaps = new ArrayList<BitmapDrawable>();

	/**
	 * Returns a bitmap only when the resource loads as a BitmapDrawable, drawn at that bitmap's
	 * own width and height by BitmapUtil.drawableToBitmap. Any other drawable gives null.
	 */
	private Bitmap createReflectedBitmapById(int resId) {
		Bitmap reflectionBitmap = null;
		drawable = getResources().getDrawable(resId);
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			Bitmap bitmap = bitmapDrawable.getBitmap();
			reflectionBitmap = BitmapUtil.drawableToBitmap(drawable, bitmap.getWidth(), bitmap.getHeight());
			drawable = null;
		}
		return reflectionBitmap;
	}

	private class MyImageView extends ImageView {
		public MyImageView(Context context) {
			this(context, null);
		}

		public MyImageView(Context context, AttributeSet attrs) {
			super(context, attrs, 0);
		}

		public MyImageView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
		}
	}

	/**
	 * Reports Integer.MAX_VALUE items and reuses 110x184 px MyImageView cells. Each cell shows
	 * mBitmaps[(position + 36) % 3]; since 36 is a multiple of 3, position 4 shows entry 1.
	 * mBitmaps must hold three entries.
	 */
	private class GalleryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;

			if (convertView == null) {
				view = new MyImageView(getActivity());
				view.setLayoutParams(new Gallery.LayoutParams(110, 184));
			} else {
				view = convertView;
			}

			int index = position + 36;
			ImageView img = (ImageView) view;
			Log.e("index", index % 3 + "");
			img.setImageDrawable(mBitmaps.get(index % 3));
			img.setScaleType(ImageView.ScaleType.FIT_XY);

			return img;
		}
	}

	/**
	 * Feeds the endless three-card gallery. Each position shows image and text number position %
	 * 3, and the selected position is drawn at its natural size.
	 */
	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;
		private int selectItem;

		private Integer[] mImageIds = { R.mipmap.one, R.mipmap.two, R.mipmap.three };

		public ImageAdapter(Context c) {
			mContext = c;
			TypedArray a = c.obtainStyledAttributes(R.styleable.HelloGallery);
			// Reads the first attribute of the HelloGallery styleable, falling back to 0, and
			// recycles the TypedArray right after.
			mGalleryItemBackground = a.getResourceId(0, 0);
			a.recycle();
		}

		public int getCount() {
			return Integer.MAX_VALUE;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public void setSelectItem(int selectItem) {
			// Redraws only when the selection really changes, which avoids a refresh for a
			// repeated event on the same card.
			if (this.selectItem != selectItem) {
				this.selectItem = selectItem;
				notifyDataSetChanged();
			}
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageAdapterHolder mHolder = null;
			if (convertView == null) {
				mHolder = new ImageAdapterHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item, null);
				mHolder.iv = (ImageView) convertView.findViewById(R.id.item_image);
				mHolder.tv = (TextView) convertView.findViewById(R.id.item_text);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ImageAdapterHolder) convertView.getTag();
			}

			mHolder.iv.setImageResource(mImageIds[position % 3]);

			// The selected card keeps its natural size (WRAP_CONTENT). Every other card is
			// forced to 350x350 px with 18sp text.
			if (selectItem == position) {
				mHolder.iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			} else {
				mHolder.tv.setTextSize(18);
				mHolder.iv.setLayoutParams(new RelativeLayout.LayoutParams(350, 350));
			}
			mHolder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// The rates are strings parsed with Double.parseDouble and shown to two decimals, so
			// "8.5" becomes "8.50%". A non-numeric rate throws NumberFormatException.
			DecimalFormat df = new DecimalFormat("0.00");
			if (position % 3 == 0) {
				mHolder.tv.setText(df.format(Double.parseDouble(homeInfoBean.getYqRate())) + "%");
			} else if (position % 3 == 1) {
				mHolder.tv.setText(df.format(Double.parseDouble(homeInfoBean.getYcRate())) + "%");
			} else if (position % 3 == 2) {
				// Card 2 shows the remark3 text instead of a rate when types is 1.
				if (homeInfoBean.getTypes() == 1) {
					mHolder.tv.setText(homeInfoBean.getRemark3());
				} else {
					mHolder.tv.setText(df.format(Double.parseDouble(homeInfoBean.getYearRate())) + "%");
				}
			}
			return convertView;
		}

		class ImageAdapterHolder {
			private ImageView iv;
			private TextView tv;
		}
	}

	/**
	 * Static pager adapter with its own homeInfoBean reference. Page count follows mList, each
	 * page shows the resource id stored at its position, and the text is the raw rate string plus
	 * "%".
	 */
	public static class TubatuAdapter extends RecyclingPagerAdapter {
		private final List<Integer> mList = new ArrayList<Integer>();
		private final Context mContext;
		private int selectItem;
		private HomeInfoBean homeInfoBean;

		public TubatuAdapter(final Context context, HomeInfoBean homeInfoBean) {
			mContext = context;
			this.homeInfoBean = homeInfoBean;
		}

		/**
		 * Appends to the current list rather than replacing it, then refreshes the pager.
		 */
		public void addAll(final List<Integer> list) {
			mList.addAll(list);
			notifyDataSetChanged();
		}

		public void setSelectItem(int selectItem) {
			if (this.selectItem != selectItem) {
				this.selectItem = selectItem;
				notifyDataSetChanged();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {
			MyHolder myHolder = null;
			if (convertView == null) {
				myHolder = new MyHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.yuan, null);
				myHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
				myHolder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(myHolder);
			} else {
				myHolder = (MyHolder) convertView.getTag();
			}

			myHolder.iv.setImageResource(mList.get(position));

			if (position % 3 == 0) {
				myHolder.tv.setText(homeInfoBean.getYqRate() + "%");
			} else if (position % 3 == 1) {
				myHolder.tv.setText(homeInfoBean.getYcRate() + "%");
			} else if (position % 3 == 2) {
				myHolder.tv.setText(homeInfoBean.getYearRate() + "%");
			}

			return convertView;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		class MyHolder {
			private ImageView iv;
			private TextView tv;
		}
	}

	/**
	 * Ties the progress dialog to the banner request and hands a successful reply to showViewPage.
	 * The dialog is created once and reused, and it is dismissed on both success and failure.
	 */
	private class BannerCallBack extends RequestCallBack<String> {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.e("返回值", "" + responseInfo.result);
			// The result is logged before this null check; a fragment that has left its activity
			// shows nothing.
			if (responseInfo != null && getActivity() != null) {
				showViewPage(responseInfo);
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		@Override
		public void onStart() {
			// A dialog can be built only while the fragment has an activity. Otherwise no dialog
			// is shown.
			if (dialog == null && getActivity() != null) {
				dialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setMessage("正在加载中...");
			}
			if (getActivity() != null && dialog != null) {
				if (!dialog.isShowing()) {
					// Any exception from show() is ignored, so the request goes ahead without a
					// visible dialog.
					try {
						dialog.show();
					} catch (Exception e) {

					}
				}
			}
			super.onStart();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Serves the prebuilt banner views. instantiateItem adds the view at child index 0 and returns
	 * that same view as the page key, which isViewFromObject compares by identity.
	 */
	private class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			container.addView(imageViews.get(position), 0);
			return imageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}
}
