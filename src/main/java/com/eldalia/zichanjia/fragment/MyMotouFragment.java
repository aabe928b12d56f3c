/*
 * Shows one of three lists of the user's investments, chosen by index 0, 1 or 2, and each index
 * has its own URL, status code, bean type, row values and column labels. onCreateView sets a
 * progress bar as the list's empty view and posts a request. The reply is parsed into the bean
 * type for that index, and its data list is stored in the shared raw list field. The adapter and
 * the click listener read that field by position and cast each element according to index, so list
 * must hold the element type that matches index. Clicking a row opens the detail activity with the
 * item and the index.
 */
package com.eldalia.zichanjia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.eldalia.zichanjia.activity.MyMotouDetailActivity;
import com.eldalia.zichanjia.bean.MyMotouEndBean;
import com.eldalia.zichanjia.bean.MyMotouEndBeanData;
import com.eldalia.zichanjia.bean.MyMotouIngBean;
import com.eldalia.zichanjia.bean.MyMotouIngBeanData;
import com.eldalia.zichanjia.bean.MyMotouStartBean;
import com.eldalia.zichanjia.bean.MyMotouStartBeanData;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The no-argument constructor exists so the framework can recreate the fragment; when it does,
 * index comes back from the arguments the index constructor set.
 */
@SuppressLint("ValidFragment")
public class MyMotouFragment extends Fragment {

	/**
	 * Chooses the URL, status, bean type and labels. Values other than 0 to 2 send no request, so
	 * the list stays empty and the progress bar stays visible.
	 */
	private int index;
	private ListView listView;
	/**
	 * These hold the parsed replies, and list aliases the data list of whichever one index
	 * selects.
	 */
	private List<MyMotouStartBeanData> sDatas;
	private List<MyMotouIngBeanData> iDatas;
	private List<MyMotouEndBeanData> eDatas;
	private MyMotouStartBean motouStartBean;
	private MyMotouIngBean motouIngBean;  
	private MyMotouEndBean motouEndBean;
	/**
	 * Sent as the status body parameter, one for each index.
	 */
	private static String START_STATUS = "10901";// 10901投资期
	private static String ING_STATUS = "10903";// 持续期
	private static String END_STATUS = "10904";// 结清期
	private MyAdapter adapter;
	/**
	 * Shared by the adapter and the click listener. It is null after a reply that fails to parse
	 * or has no data, and getCount treats that as zero rows.
	 */
	private List list;
	private ImageView ivEmpty;
	private ProgressBar mpBar;


	public MyMotouFragment() {

	}

	public MyMotouFragment(int index) {
		this.index = index;
		Bundle args = new Bundle();
		args.putInt("index", index);
		setArguments(args);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_motou, null);
		if (getArguments() != null) index = getArguments().getInt("index");
		// A recreated view starts with no rows until its own reply arrives.
		adapter = null;
		list = new ArrayList<>();
		initView(view);
		ivEmpty=(ImageView) view.findViewById(R.id.iv_empty);
		mpBar=(ProgressBar) view. findViewById(R.id.progressBar);
		// The progress bar is the empty view while loading. A successful reply swaps it for
		// ivEmpty, while a failure only hides it.
		mpBar.setVisibility(View.VISIBLE);
		listView.setEmptyView(mpBar);
		ivEmpty.setVisibility(View.GONE);
		setListener();

		switch (index) {
		case 0:
			getMyMotouInfo(URLHelper.MY_MOTOU_ITEM_START, START_STATUS);
			break;
		case 1:
			getMyMotouInfo(URLHelper.MY_MOTOU_ITEM_ING, ING_STATUS);
			break;
		case 2:
			getMyMotouInfo(URLHelper.MY_MOTOU_ITEM_END, END_STATUS);
			break;
		}
		// The request is asynchronous, so this adapter is in place before the reply calls
		// notifyDataSetChanged on it.
		adapter= new MyAdapter();
		listView.setAdapter(adapter);
		return view;
	}

	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(getActivity(),
						MyMotouDetailActivity.class);
				Bundle bundle=new Bundle();
				// With no rows the bundle goes out without data or index.
				if(list.size()>0){
				bundle.putSerializable("data",(Serializable)list.get(position));
				bundle.putInt("index", index);
				}
				intent.putExtra("motou",bundle);
				MyMotouFragment.this.getActivity().startActivity(intent);

			}
		});
	}

	/**
	 * Relabels the column captions of one row view for the given index. Index 0 shows three
	 * values, so the fourth column is hidden there and shown again for 1 and 2, because recycled
	 * row views keep their earlier visibility.
	 */
	private void setFlag(View view, int index) {

		TextView tvFlagOne = (TextView) view.findViewById(R.id.tv_my_motou_one_flag);

		TextView tvFlagTwo = (TextView) view.findViewById(R.id.tv_my_motou_two_flag);
		
		TextView tvFlagThree = (TextView) view.findViewById(R.id.tv_my_motou_three_flag);
		
		TextView tvFlagFour = (TextView) view.findViewById(R.id.tv_my_motou_four_flag);
		
		RelativeLayout relativeLayoutFour=(RelativeLayout) view.findViewById(R.id.relative_layout_my_motou_four);

		switch (index) {
		case 0:
			relativeLayoutFour.setVisibility(View.GONE);
			tvFlagOne.setText("加入日期");
			tvFlagTwo.setText("投资期限");
			tvFlagThree.setText("投资金额");
			break;
		case 1:
			relativeLayoutFour.setVisibility(View.VISIBLE);
			tvFlagOne.setText("投资日期");
			tvFlagTwo.setText("投资金额");
			tvFlagThree.setText("到期日期");
			tvFlagFour.setText("待收本息");
			break;
		case 2:
			relativeLayoutFour.setVisibility(View.VISIBLE);
			tvFlagOne.setText("投资日期");
			tvFlagTwo.setText("投资金额");
			tvFlagThree.setText("结清日期");
			tvFlagFour.setText("已赚金额");

			break;
		}

	}

	private void initView(View view) {
		listView = (ListView) view.findViewById(R.id.listview_my_motou);

	}

	/**
	 * The reply is parsed by the fragment's index, not by status, so the two must name the same
	 * list.
	 */
	private void getMyMotouInfo(String url, final String status) {

		HttpUtils utils = new HttpUtils();
		RequestParams params = setParams(1, 20, status);

		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				mpBar.setVisibility(View.GONE);
				ivEmpty.setVisibility(View.VISIBLE);
				listView.setEmptyView(ivEmpty);
				// Cleared before parsing so that a failed parse leaves no rows from an earlier
				// reply.
				list = null;
				try {
					switch (index) {
					case 0:
						motouStartBean = JSON.parseObject(result,
								MyMotouStartBean.class);
						sDatas = motouStartBean.getData();
						list = sDatas;
						break;

					case 1:
						motouIngBean = JSON.parseObject(result,
								MyMotouIngBean.class);
						iDatas = motouIngBean.getData();
						list = iDatas;
						break;

					case 2:
						motouEndBean = JSON.parseObject(result,
								MyMotouEndBean.class);
						eDatas = motouEndBean.getData();
						list = eDatas;
						break;
					}
				} catch (RuntimeException e) {
					// An empty or non-JSON body: no rows, as for a reply without data.
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
				if (motouStartBean != null) {

				}

				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mpBar.setVisibility(View.GONE);
				UIUtil.toast("网络连接超时");
			}
		});

	}

	/**
	 * The token header comes from SPUtils and is empty when none is stored. The body carries
	 * currentPage and status.
	 */
	private RequestParams setParams(int page, int pageSize, String status) {
		RequestParams params = new RequestParams();
		params.addHeader("token", (String) SPUtils.get("TOKEN", ""));
		params.addBodyParameter("currentPage", "" + 1);
		params.addBodyParameter("status", "" + status);
		return params;
	}
	private class MyAdapter extends BaseAdapter {
		class ViewHolder {
			TextView tvName;
			TextView tvOne;
			TextView tvTwo;
			TextView tvThree;
			TextView tvFour;
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView==null){
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_fragment_mymotou, null);
				viewHolder=new ViewHolder();
				viewHolder.tvName=(TextView) convertView.findViewById(R.id.tv_my_motou_item_name);
				viewHolder.tvOne=(TextView) convertView.findViewById(R.id.tv_my_motou_one_value);
				viewHolder.tvTwo=(TextView) convertView.findViewById(R.id.tv_my_motou_two_value);
				viewHolder.tvThree=(TextView) convertView.findViewById(R.id.tv_my_motou_three_value);
				viewHolder.tvFour=(TextView) convertView.findViewById(R.id.tv_my_motou_four_value);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			
			switch (index) {
			case 0:
				MyMotouStartBeanData sData = (MyMotouStartBeanData) list.get(position);
				viewHolder.tvName.setText(sData.getpProductName());
				viewHolder.tvOne.setText(sData.getpBeginDate().substring(0, 10));
				viewHolder.tvTwo.setText(sData.getpDeadline() + "个月");
				viewHolder.tvThree.setText(formatDouble(sData.getpAmount()) + "元");
				// Labels are set on every bind because row views are recycled.
				setFlag(convertView, 0);
				break;
			case 1:
				MyMotouIngBeanData iData = (MyMotouIngBeanData) list.get(position);
				viewHolder.tvName.setText(iData.getpProductName());
				viewHolder.tvOne.setText(iData.getpBeginDate().substring(0, 10));
				viewHolder.tvTwo.setText(formatDouble(iData.getpAmount()) + "元");
				viewHolder.tvThree.setText(iData.getpEndDate());
				viewHolder.tvFour.setText(formatDouble(iData.getpEndInvestTotalMoney()) + "元");
				setFlag(convertView, 1);
				break;
			case 2:
				MyMotouEndBeanData eData = (MyMotouEndBeanData) list.get(position);
				viewHolder.tvName.setText(eData.getpProductName());
				viewHolder.tvOne.setText(eData.getpBeginDate().substring(0, 10));
				viewHolder.tvTwo.setText(formatDouble(eData.getpAmount()) + "元");
				viewHolder.tvThree.setText(eData.getpEndDate());
				viewHolder.tvFour.setText(formatDouble(eData.getpCurrentRealTotalMoney()) + "元");
				setFlag(convertView, 2);
				break;

			
			}
			return convertView;
		}
	}
	/**
	 * Gives two decimals and at least one integer digit with no grouping, for example 1234.5 gives
	 * "1234.50" and 0.5 gives "0.50". Rounding follows DecimalFormat's default half-even mode.
	 */
	private String formatDouble(double d){
		DecimalFormat decimalFormat=new DecimalFormat("##0.00");
		return decimalFormat.format(d);
	}
	
}
