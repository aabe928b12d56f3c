/*
 * Shows a pull-to-refresh list of items fetched from CHOICENESS in pages of 18 through
 * BaseFragment.getResultData, whose replies arrive in initResultData. The first load and each
 * pull-down request page firstPage, and each pull-up requests the next page. initResultData reads
 * the page counter to decide whether to rebuild the list and its adapter or to append to them.
 * Opening an item needs a stored token, and without one the login screen opens instead.
 */
package com.eldalia.zichanjia.fragment.assetfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.activity.ChoiceDetailsActivity;
import com.eldalia.zichanjia.activity.LoginActivity;
import com.eldalia.zichanjia.adapter.ChoicenessAdapter;
import com.eldalia.zichanjia.base.BaseFragment;
import com.eldalia.zichanjia.bean.ChoicenessItem;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.URLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoicenessFrag extends BaseFragment{
	private PullToRefreshListView mListView;
	private View view;
	private ChoicenessAdapter choicenessAdapter;
	private List<ChoicenessItem> choicenessList;
/**
 * 分页
 */
	private int firstPage = 1;
	/**
	 * Page counter for pull-up loading; pull-down resets it to 1, so a pull-down result replaces
	 * the adapter.
	 */
	private  int page=1;
	private LinearLayout LL_null;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.whitney_frag, null);
		intView();
		return view;
	}

	public void intView() {
		mListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
		LL_null= (LinearLayout) view.findViewById(R.id.LL_null);

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With page 1 the reply goes into a fresh list and the adapter is rebuilt on it.
				page=1;
				Map<String, String> map = new HashMap<>();
				map.put("pageSize","18");
				map.put("pageNumber", ""+firstPage);
				getResultData(URLHelper.CHOICENESS, map);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView>
												  refreshView) {
				// Incremented before the request, and initResultData steps it back if the reply is
				// not a success.
				page=page+1;
				Map<String, String> map = new HashMap<>();
				map.put("pageSize","18");
				map.put("pageNumber", ""+page);
				getResultData(URLHelper.CHOICENESS, map);
			}
		});
		// A stand-alone list until the first page-1 reply replaces it along with a new adapter.
		choicenessList = new ArrayList<>();
		Map<String, String> map = new HashMap<>();
		map.put("pageSize","18");
		map.put("pageNumber", ""+firstPage);
		getResultData(URLHelper.CHOICENESS, map);
	}

	@Override
	protected void initResultData(Result result) {
		super.initResultData(result);
		// result.data is parsed as a JSON array of ChoicenessItem, both for the emptiness test and
		// again for the rows.
		if (result.status==1){
			// An empty first page shows the empty layout; an empty later page only ends the
			// pull-up.
			if (JSON.parseArray(result.data,ChoicenessItem.class).size()==0){
				if (page==1) LL_null.setVisibility(View.VISIBLE);
				mListView.onRefreshComplete();
			}else {
				LL_null.setVisibility(View.GONE);

				if (page==1){
					Log.e("data",result.data);
					choicenessList = new ArrayList<>();
					choicenessList.addAll(JSON.parseArray(result.data,ChoicenessItem.class));
					choicenessAdapter = new ChoicenessAdapter(getActivity().getApplicationContext(), choicenessList);
					mListView.setAdapter(choicenessAdapter);
					mListView.onRefreshComplete();
				}else {

					// An appended page needs the adapter from an earlier page-1 reply, because
					// only that branch creates it.
					choicenessList.addAll(JSON.parseArray(result.data,ChoicenessItem.class));
					choicenessAdapter.notifyDataSetChanged();
					mListView.onRefreshComplete();
				}

				// Registered again on every non-empty reply. It reads choicenessList at click
				// time, so it sees rows appended later.
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// An empty token means no user is signed in.
						if (getToken().equals("")){
							toast("请先登录");
						 startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
						}else {
							Intent in = new Intent(getActivity().getApplicationContext(), ChoiceDetailsActivity.class);
							// The click position is one past the list index, so position-1 selects
							// the item. Its id and status are sent as strings.
							in.putExtra("id", ""+choicenessList.get(position-1).getProductId());
							in.putExtra("status", ""+choicenessList.get(position-1).getProductStatus());
							startActivity(in);
						}
					}
				});
			}
		}else {
			// Non-success statuses are shown as the message mapped for that status code in
			// Constant.status; a failed pull-up leaves the page counter on the page shown.
			toast(Constant.status.get(""+result.status));
			if (page>1) page--;
			mListView.onRefreshComplete();

		}

	}


}
