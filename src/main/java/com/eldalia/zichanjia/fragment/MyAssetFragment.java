/*
 * Shows one tab of the user's asset list. The tab index, 0 to 2, picks a URL and a status code,
 * and onCreateView posts a request for page 1 with the stored token. On success the parsed list
 * replaces assetList and the adapter redraws. While the request runs, the progress bar serves as
 * the list's empty view; after success the empty image takes its place. MyAdapter reads the same
 * index to choose which fields and labels each row shows, and tapping a row opens the detail
 * screen.
 */
package com.eldalia.zichanjia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.eldalia.zichanjia.activity.MyAssetDetailActivity;
import com.eldalia.zichanjia.bean.MyAssetBean;
import com.eldalia.zichanjia.bean.MyAssetBeanList;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName:MyAssetFragment <br/>
 * Function: 我的资产 Fragment <br/>
 *
 */
@SuppressLint("ValidFragment")
public class MyAssetFragment extends Fragment {

	private ListView listView;
	private MyAdapter adapter;

	/**
	 * Last parsed "data" object of the response; only its list is used.
	 */
	private MyAssetBean assetBean;

	/**
	 * Created empty in onCreateView so getCount returns 0 before the response; on success it is
	 * replaced whole, not appended to.
	 */
	private List<MyAssetBeanList> assetList;

	private ImageView ivEmpty;
	//设置0、5 投资中
	//设置1、6 待回款
	//设置2、7 已回款
	private static String START_STATUS="5";
	private static String ING_STATUS="6";
	private static String END_STATUS="7";
	/**
	 * Tab position, read back from the arguments in onCreateView. Any value other than 0, 1 or 2
	 * sends no request, so the list stays empty.
	 */
	private int index;

	private ProgressBar mpBar;

	/**
	 * The index picks the tab, 0 to 2. It is kept in the arguments, which the system gives back
	 * to a fragment it re-creates with the no-argument constructor.
	 */
	public MyAssetFragment(int index) {
		this.index = index;
		Bundle args = new Bundle();
		args.putInt("index", index);
		setArguments(args);
	}
	public MyAssetFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_asset, null);
		// A fragment created through the no-argument constructor has no arguments, so index keeps
		// its default of 0.
		if (getArguments() != null) index = getArguments().getInt("index");
		adapter=null;
		assetList = new ArrayList<MyAssetBeanList>();


		initView(view);
		ivEmpty = (ImageView) view.findViewById(R.id.iv_empty);
		mpBar = (ProgressBar) view.findViewById(R.id.progressBar);
		mpBar.setVisibility(View.VISIBLE);
		// While the list has no rows the spinner shows in its place; the success callback swaps in
		// the empty image.
		listView.setEmptyView(mpBar);
		ivEmpty.setVisibility(View.GONE);
		setListener();
		// For example, index 1 posts to MY_ASSET_ITEM_ING with status "6".
		switch (index) {
		case 0:
			getMyAssetInfo(URLHelper.MY_ASSET_ITEM_START,START_STATUS);
			break;
		case 1:
			getMyAssetInfo(URLHelper.MY_ASSET_ITEM_ING,ING_STATUS);
			break;
		case 2:
			getMyAssetInfo(URLHelper.MY_ASSET_ITEM_END,END_STATUS);
			break;
		}
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		return view;
	}
	
	
	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(getActivity(), MyAssetDetailActivity.class);
				Bundle bundle = new Bundle();
				// The item and the index are added only when the list has rows; the bundle always
				// travels under the "motou" extra.
				if (assetList.size() > 0) {
					bundle.putSerializable("data", assetList.get(position));
					bundle.putInt("index", index);
				}
				intent.putExtra("motou", bundle);
				getActivity().startActivity(intent);
			}
		});

	}
	
	/**
	 *
	 * setFlag:用flag标记显示内容 <br/>
	 *
	 */
	private void setFlag(View view, int index) {
		// Both labels live inside the row view passed in, so each row sets its own headings to
		// match the tab.
		TextView tvBenxi = (TextView) view.findViewById(R.id.tv_my_asset_benxi_flag);
		TextView tvEndTime = (TextView) view.findViewById(R.id.tv_my_asset_end_time_flag);
		switch (index) {
		case 0:
			tvBenxi.setText("待收本息");
			tvEndTime.setText("投资期限");
			break;
		case 1:
			tvBenxi.setText("待收本息");
			tvEndTime.setText("到期日期");
			break;
		case 2:
			tvBenxi.setText("实收本息");
			tvEndTime.setText("到期日期");
			break;
		}
	}
	private void initView(View view) {
		listView = (ListView) view.findViewById(R.id.listview_my_myasset);
	}

	
	/**
	 *
	 * getMyAssetInfo:获取投资记录的网络数据 <br/>
	 *
	 */
	private void getMyAssetInfo(String url, final String status) {
		HttpUtils utils = new HttpUtils();
		// Always asks for page 1.
		RequestParams params = setParams(1, 20, status);
		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// From here on an empty result shows the empty image instead of the spinner.
				mpBar.setVisibility(View.GONE);
				ivEmpty.setVisibility(View.VISIBLE);
				listView.setEmptyView(ivEmpty);
				Log.e("gsc", "my_asset_________________"+result);
				try {
					// A body without a "data" object throws JSONException, which is caught; the
					// previous list and the empty image stay in place.
					JSONObject jsObj = new JSONObject(result);
					JSONObject data = jsObj.getJSONObject("data");
					assetBean = JSON.parseObject(data.toString(), MyAssetBean.class);
					assetList = assetBean.getList();
					Log.e("gsc", "---------===============++++"+assetList);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// The empty image stays hidden on failure, so only the toast tells the user why
				// nothing appears.
				mpBar.setVisibility(View.GONE);
				UIUtil.toast("网络连接超时");
			}
		});
	}

	private RequestParams setParams(int page, int pageSize, String status) {
		RequestParams params = new RequestParams();
		// The token is read from SPUtils under "TOKEN", with "" as the default when none is saved.
		params.addHeader("token", (String) SPUtils.get("TOKEN", ""));
		params.addBodyParameter("currentPage", page + "");
		params.addBodyParameter("status", ""+status);
		return params;
	}
	private class MyAdapter extends BaseAdapter {
		
		
		@Override
		public int getCount() {
			return assetList.size();
		}

		@Override
		public Object getItem(int position) {
			return assetList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View conView, ViewGroup parent) {
			// The ViewHolder is stored in the row's tag, so a recycled row skips the findViewById
			// lookups.
			ViewHolder viewHolder;
			if (conView == null) {
				conView = getActivity().getLayoutInflater().inflate(R.layout.item_fragment_myasset, null);

				viewHolder = new ViewHolder();
				viewHolder.tvName = (TextView) conView.findViewById(R.id.tv_my_asset_name);
				viewHolder.tvMoney = (TextView) conView.findViewById(R.id.tv_my_asset_jine);
				viewHolder.tvBenxi = (TextView) conView.findViewById(R.id.tv_my_asset_total);
				viewHolder.tvStartTime = (TextView) conView.findViewById(R.id.tv_my_asset_start_time);
				viewHolder.tvEndTime = (TextView) conView.findViewById(R.id.tv_my_asset_end_time);

				conView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) conView.getTag();
			}
			
			// The principal-plus-interest column is the amount plus the expected income: an amount
			// of 1000 and income of 52.5 show as "1052.50元". The start time shows the first ten
			// characters of beginTime.
			MyAssetBeanList assetBeanDetail = assetList.get(position);
			
			//设置0、5 投资中
			//设置1、6 待回款
			//设置2、7 已回款
			switch (index) {
			case 0:
				viewHolder.tvName.setText(assetBeanDetail.getMarkName());
				viewHolder.tvMoney.setText(formatDouble(assetBeanDetail.getbAmount()) + "元");
				viewHolder.tvBenxi.setText(formatDouble(assetBeanDetail.getbAmount() + assetBeanDetail.getbExpectIncome()) +"元");
				Log.e("gsc", "0----"+assetBeanDetail.getInvestDate());
				viewHolder.tvStartTime.setText(assetBeanDetail.getBeginTime().substring(0, 10));
				// Tab 0 shows the investment period in months; tabs 1 and 2 show the first ten
				// characters of the end date instead.
				viewHolder.tvEndTime.setText(assetBeanDetail.getInvestPeriod() + "个月");
				setFlag(conView, 0);
				break;
			case 1:
				viewHolder.tvName.setText(assetBeanDetail.getMarkName());
				viewHolder.tvMoney.setText(formatDouble(assetBeanDetail.getbAmount()) + "元");
				viewHolder.tvBenxi.setText(formatDouble(assetBeanDetail.getbAmount() + assetBeanDetail.getbExpectIncome()) +"元");
				viewHolder.tvStartTime.setText(assetBeanDetail.getBeginTime().substring(0, 10));
				viewHolder.tvEndTime.setText( assetBeanDetail.getEndDate().substring(0, 10));
				setFlag(conView, 1);
				break;
			case 2:
				viewHolder.tvName.setText(assetBeanDetail.getMarkName());
				viewHolder.tvMoney.setText(formatDouble(assetBeanDetail.getbAmount()) + "元");
				viewHolder.tvBenxi.setText(formatDouble(assetBeanDetail.getbAmount() + assetBeanDetail.getbExpectIncome()) +"元");
				viewHolder.tvStartTime.setText(assetBeanDetail.getBeginTime().substring(0, 10));
				viewHolder.tvEndTime.setText( assetBeanDetail.getEndDate().substring(0, 10));
				setFlag(conView, 2);
				break;
			}
			
			return conView;
		}
		class ViewHolder {
			TextView tvName, tvMoney, tvBenxi, tvStartTime, tvEndTime;
		}
	}

	private String formatDouble(double d) {
		// The pattern gives exactly two decimals and at least one integer digit: 0.5 becomes
		// "0.50" and 1234.567 becomes "1234.57".
		DecimalFormat df = new DecimalFormat("##0.00");
		return df.format(d);
	}
}
