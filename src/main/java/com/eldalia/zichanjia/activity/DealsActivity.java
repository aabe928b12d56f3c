/*
 * Shows the signed-in user's transaction history as a list of date headers, each followed by that
 * date's transaction rows, where a tap on a row expands its detail panel. onCreate shows a
 * progress bar and calls getDeals for page 1. Each successful response is flattened into the
 * shared items list and then triggers the request for the next page, until every page has been
 * appended. The click listener and the adapter share selectSet, which holds expanded positions,
 * and dateSet, which holds the group dates that already have a header row.
 */
package com.eldalia.zichanjia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priravel.library.base.SuperApplication;
import com.priravel.library.utils.UIUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.bean.DealsBean;
import com.eldalia.zichanjia.bean.DealsBeanFlag;
import com.eldalia.zichanjia.bean.DealsBeanGroup;
import com.eldalia.zichanjia.bean.DealsBeanItem;
import com.eldalia.zichanjia.util.SPUtils;
import com.eldalia.zichanjia.util.URLHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DealsActivity extends AppCompatActivity {

	private ListView listView;
	private TextView title;
	private ImageView back, func,ivEmpty;
	private MyDealsAdapter adapter;
	private LinearLayout detailLayout;
	private ProgressBar mpBar;
	/**
	 * Holds the most recently parsed page; each response replaces it, so sumpage is read from the
	 * latest page.
	 */
	private DealsBean deals;
	private int page;
	/**
	 * Flat adapter data: header entries whose trantype is "date" mixed with transaction entries,
	 * in arrival order across all pages.
	 */
	private List<DealsBeanFlag> items;
	private int total;
	/**
	 * Guards the footer so it is added once, even though getDeals runs once per page.
	 */
	private boolean isFirst=true;
	/**
	 * Raw sets: selectSet holds boxed Integer list positions, and dateSet holds group date
	 * strings.
	 */
	private Set selectSet,dateSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deals);
		SuperApplication.addActivity(this);
		if (getSupportActionBar() != null)
			getSupportActionBar().hide();
		setHeader();
		selectSet=new HashSet();
		dateSet=new HashSet();
		deals=new DealsBean();
		items=new ArrayList<>();
		listView = (ListView) findViewById(R.id.listview_deals);
		mpBar = (ProgressBar) findViewById(R.id.progressBar);
		ivEmpty = (ImageView) findViewById(R.id.iv_empty);
		// The progress bar doubles as the empty view until the first response swaps in ivEmpty.
		mpBar.setVisibility(View.VISIBLE);
		listView.setEmptyView(mpBar);
		ivEmpty.setVisibility(View.GONE);
		adapter = new MyDealsAdapter();
		listView.setAdapter(adapter);
		setListener();
		page=1;
		getDeals();

	}

	@Override
	protected void onDestroy() {
		SuperApplication.removeActivity(this);
		super.onDestroy();
	}

	private void setHeader() {
		back = (ImageView) findViewById(R.id.back);
		func = (ImageView) findViewById(R.id.func);
		func.setVisibility(View.INVISIBLE);
		title = (TextView) findViewById(R.id.tv_center);
		title.setText("交易记录");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				SuperApplication.removeActivity(DealsActivity.this);
			}
		});
	}
	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 底部留白的 footer 不对应任何记录
				if (position >= items.size()) {
					return;
				}
				// Header rows carry a date that was recorded in dateSet, so tapping a header does
				// nothing.
				if (!dateSet.contains(items.get(position).getDate())) {

					// The sign of flag records the toggle state: a positive value expands the row,
					// and the negation at the end makes the next tap collapse it.
					int flag = items.get(position).getFlag();
					// The views are changed directly for an immediate effect, and selectSet is
					// updated so that getView restores the same state after recycling.
					detailLayout = (LinearLayout) view.findViewById(R.id.linear_layout_detail);
					ImageView ivOpen = (ImageView) view.findViewById(R.id.iv_deals_recharge);
					TextView tvName = (TextView) view.findViewById(R.id.tv_deals_name);
					TextView tvTime = (TextView) view.findViewById(R.id.tv_deals_date_time);
					if (flag > 0) {
						selectSet.add(position);
						detailLayout.setVisibility(View.VISIBLE);
						ivOpen.setImageResource(R.mipmap.recharge_close);
						// checked is set only when expanding and is not cleared on collapse, so
						// the blue name and time stay after the row closes.
						items.get(position).setChecked(true);
						tvName.setTextColor(0xFF0064CA);
						tvTime.setTextColor(0xFF0064CA);
					} else {
						selectSet.remove(position);
						detailLayout.setVisibility(View.GONE);
						ivOpen.setImageResource(R.mipmap.recharge_normal);
					}
					items.get(position).setFlag(-flag);
				}
			}
		});
	}

	private void getDeals() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The token saved in SPUtils goes in a header and the page number in the POST body; an
		// empty token is sent if none is stored.
		params.addHeader("token", (String) SPUtils.get("TOKEN", ""));
		params.addBodyParameter("page", page+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, URLHelper.JILU, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				mpBar.setVisibility(View.GONE);
				ivEmpty.setVisibility(View.VISIBLE);
				// After the first response the empty image replaces the spinner, so an empty
				// result shows ivEmpty.
				listView.setEmptyView(ivEmpty);
				if(isFirst){
					LinearLayout linearLayout=new LinearLayout(DealsActivity.this);
					// The footer is a blank 200-pixel-minimum spacer; its position equals
					// items.size(), which the click guard skips.
					linearLayout.setMinimumHeight(200);
					listView.addFooterView(linearLayout);
					isFirst=false;
				}
				String result = response.result;
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result).getJSONObject("data");
					deals = JSON.parseObject(jsonObject.toString(), DealsBean.class);
					for (int i=0;i<deals.getDateJsonGroup().size();i++){
							DealsBeanFlag flag=new DealsBeanFlag();
							flag.setTrantype("date");
				            flag.setDate(deals.getDateJsonGroup().get(i).getGroupDate());
							// A date group continued on the next page reuses the existing header,
							// so each date gets one header row while its items are still appended.
							if (!dateSet.contains(deals.getDateJsonGroup().get(i).getGroupDate())) {
								dateSet.add(deals.getDateJsonGroup().get(i).getGroupDate());
								items.add(flag);
							}
							addAll(deals.getDateJsonGroup().get(i));
							// Total counts transaction rows only, not date headers.
							total+=deals.getDateJsonGroup().get(i).getGroupItems().size();
					}

					adapter.notifyDataSetChanged();
					// 未取完则继续请求下一页
					if (page<deals.getSumpage()){
						page++;
						getDeals();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}




			}

			@Override
			public void onFailure(HttpException e, String s) {
				// Only a toast is shown; on a first-page failure the progress bar stays visible as
				// the empty view.
				toast("网络连接超时");
			}
		});
	}

	/**
	 * Copies each group item into a new DealsBeanFlag and appends it to items, right after the
	 * group's header if one was added.
	 */
	private void addAll(DealsBeanGroup group) {
		for (int i=0;i<group.getGroupItems().size();i++){
			DealsBeanFlag flag=new DealsBeanFlag();
			flag.setAmount(group.getGroupItems().get(i).getAmount());
			flag.setBalance(group.getGroupItems().get(i).getBalance());
			flag.setDate(group.getGroupItems().get(i).getDate());
			flag.setDescreption(group.getGroupItems().get(i).getDescreption());
			flag.setSerialNo(group.getGroupItems().get(i).getSerialNo());
			flag.setStatus(group.getGroupItems().get(i).getStatus());
			flag.setTrantype(group.getGroupItems().get(i).getTrantype());
			items.add(flag);
		}
	}

	protected void toast(String string) {
		UIUtil.toast(string);
	}

	/*
	 * @作用：格式化成两位小数
	 * @param money 要格式化的数值
	 * @return 格式化后的字符串
	 */
	private String formatDouble(double money) {
		// Always two decimals: 3.14159 becomes "3.14" and 0.5 becomes "0.50"; the "##0" part keeps
		// at least one integer digit.
		DecimalFormat df = new DecimalFormat("##0.00");
		return df.format(money);
	}

	private class MyDealsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Logs the size on every count query, which the ListView makes often.
			Log.e("gsc","---"+items.size());
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 is a date header and type 1 a transaction; this must agree with
			// getViewTypeCount's 2 so that recycled views always match their layout.
			return  items.get(position).getTrantype().equals("date") ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new holder is built only for a fresh view; recycled views keep the holder set in
			// their tag, and the view type guarantees the matching layout.
			if (convertView==null){
				viewHolder=new ViewHolder();
				if (getItemViewType(position)==0){
					convertView = getLayoutInflater().inflate(R.layout.item_deals_date, null);
					viewHolder.tvDate=(TextView) convertView.findViewById(R.id.tv_deals_date);
					convertView.setTag(viewHolder);
				}else {
					convertView = getLayoutInflater().inflate(R.layout.item_deals, null);
					viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_deals_name);
					viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_deals_date_time);
					viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_deals_money);
					viewHolder.ivOpen = (ImageView) convertView.findViewById(R.id.iv_deals_recharge);
					viewHolder.tvDetailDate = (TextView) convertView.findViewById(R.id.tv_deals_detail_date);
					viewHolder.tvDetailTime = (TextView) convertView.findViewById(R.id.tv_deals_detail_time);
					viewHolder.tvDetail = (TextView) convertView.findViewById(R.id.tv_deals_detail);
					viewHolder.tvDetailState = (TextView) convertView.findViewById(R.id.tv_deals_state);
					viewHolder.tvDetailNum = (TextView) convertView.findViewById(R.id.tv_deals_number);
					viewHolder.tvNumFlag = (TextView) convertView.findViewById(R.id.tv_deals_num_flag);
					viewHolder.tvDesFlag = (TextView) convertView.findViewById(R.id.tv_deals_des_flag);
					viewHolder.detailLayout = (LinearLayout) convertView.findViewById(R.id.linear_layout_detail);
					convertView.setTag(viewHolder);
				}
			}else {
				viewHolder=(ViewHolder) convertView.getTag();
			}
			DealsBeanFlag item = items.get(position);
			if (getItemViewType(position)==0){
				viewHolder.tvDate.setText(item.getDate());
			}else{
				viewHolder.tvName.setText(item.getTrantype());
				// The list time drops the first 5 and last 3 characters. For a 19-character value
				// that is characters 5 to 15, and the detail date and time below are characters 0
				// to 9 and 10 to 15. Values shorter than 10 characters throw
				// StringIndexOutOfBoundsException.
				viewHolder.tvTime.setText(item.getDate().substring(5,item.getDate().length()-3));
				viewHolder.tvMoney.setText(item.getAmount());
				viewHolder.tvDetailDate.setText(item.getDate().substring(0,10));
				viewHolder.tvDetailTime.setText(item.getDate().substring(10,item.getDate().length()-3));
				// The description label and text are hidden together when the description is
				// empty, so a recycled row does not keep an old description.
				if (!TextUtils.isEmpty(item.getDescreption())){
					viewHolder.tvDesFlag.setVisibility(View.VISIBLE);
					viewHolder.tvDetail.setVisibility(View.VISIBLE);
					viewHolder.tvDetail.setText(item.getDescreption());
					viewHolder.tvDetail.setSelected(true);
				}else {
					viewHolder.tvDesFlag.setVisibility(View.GONE);
					viewHolder.tvDetail.setVisibility(View.GONE);
				}
				// The serial number and its label appear only for this exact trantype string.
				if (item.getTrantype().equals("网关充值")){
					viewHolder.tvDetailNum.setVisibility(View.VISIBLE);
					viewHolder.tvNumFlag.setVisibility(View.VISIBLE);
					viewHolder.tvDetailNum.setText(item.getSerialNo());
					viewHolder.tvDetailNum.setSelected(true);
				}else{
					viewHolder.tvNumFlag.setVisibility(View.GONE);
					viewHolder.tvDetailNum.setVisibility(View.GONE);
				}
				viewHolder.tvDetailState.setText(item.getStatus());
				// Expansion comes from selectSet rather than from the view, because the view may
				// have been recycled from another position.
				if (!selectSet.contains(position)){
					viewHolder.detailLayout.setVisibility(View.GONE);
					viewHolder.ivOpen.setImageResource(R.mipmap.recharge_normal);
				}else{
					viewHolder.detailLayout.setVisibility(View.VISIBLE);
					viewHolder.ivOpen.setImageResource(R.mipmap.recharge_close);
				}
				// Both colour branches are set on every bind, so a recycled row never carries
				// another row's highlight.
				if (item.isChecked()) {
					viewHolder.tvName.setTextColor(0xFF0064CA);
					viewHolder.tvTime.setTextColor(0xFF0064CA);
				} else {
					viewHolder.tvName.setTextColor(0xFF000000);
					viewHolder.tvTime.setTextColor(0xFF000000);
				}
			}

			return convertView;
		}

		/**
		 * Caches a layout's subviews; for a header only tvDate is filled, and the other fields
		 * stay null.
		 */
		private class ViewHolder {
			public TextView tvName, tvTime, tvMoney, tvDetail, tvDetailDate, tvDetailTime, tvDetailState,
					tvDetailNum, tvNumFlag,tvDesFlag,tvDate;
			public ImageView ivOpen;
			public LinearLayout detailLayout;

		}
	}
}
