/*
 * Shows a paged list of assets, 18 per page, with pull down to reload and pull up for the next
 * page. Each request goes through getResultData with the page number, and the reply comes back in
 * initResultData. The shared page field tells that method whether to replace the list or add to
 * it, and the method resets the field if the request fails. A tap on a row opens DetailsActivity
 * with that asset's mark id.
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
import com.eldalia.zichanjia.activity.DetailsActivity;
import com.eldalia.zichanjia.adapter.WhitneyAdapter;
import com.eldalia.zichanjia.base.BaseFragment;
import com.eldalia.zichanjia.bean.Asset;
import com.eldalia.zichanjia.bean.AssetList;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.Constant;
import com.eldalia.zichanjia.util.URLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhitneyFrag extends BaseFragment {
    private View view;
    private PullToRefreshListView mListView;
    private LinearLayout LL_null;
    /**
     * Holds the number of the page requested last; initResultData reads it to choose between
     * replacing the list (1) and appending.
     */
    private int page=1;//加载更多
    private int firstPage=1;//刷新
    private List<AssetList> assetLists;
    private WhitneyAdapter whitneyAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.whitney_frag,null);
        intView();
        return view;
    }

    public void intView(){
        mListView=(PullToRefreshListView) view.findViewById(R.id.mListView);
        LL_null=(LinearLayout) view.findViewById(R.id.LL_null);
        //给listview设置监听
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新回到第一页
                page=firstPage;
                Map<String,String>map=new HashMap<>();
                map.put("persizeStr","18");
                map.put("page",""+firstPage);
                getResultData(URLHelper.ASSET,map);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Map<String,String>map=new HashMap<>();
                // Incremented before the request; for example, from 2 to 3, then back to 2 if the
                // reply has a status other than 1.
                page++;
                map.put("persizeStr","18");
                map.put("page",""+page);
                getResultData(URLHelper.ASSET,map);
            }
        });
        // Created before the first request, so the list exists when the first reply arrives.
        assetLists=new ArrayList<>();
        Map<String,String>map=new HashMap<>();
        map.put("persizeStr","18");
        map.put("page",""+firstPage);
        getResultData(URLHelper.ASSET,map);
    }

    @Override
    protected void initResultData(Result result) {
        super.initResultData(result);
        if (result.status==1){
            //列表数量大于0显示列表，没有数据显示空
            if(getActivity()!=null){
                // An empty first page shows the empty view; an empty later page only ends the
                // pull-up and leaves the current list as it is.
                if (JSON.parseObject(result.data,Asset.class).getList().size()==0){
                    if (page==1) LL_null.setVisibility(View.VISIBLE);
                    mListView.onRefreshComplete();
                }else {
                    LL_null.setVisibility(View.GONE);
                    // On page 1 a new adapter is made over the refilled list; later pages only add
                    // rows and notify the adapter that already exists.
                    if (page==1){
                        Log.i("data",result.data);
                        assetLists.clear();
                        assetLists.addAll(JSON.parseObject(result.data,Asset.class).getList());
                        whitneyAdapter=new WhitneyAdapter(getActivity().getApplicationContext(),assetLists);
                        mListView.setAdapter(whitneyAdapter);
                        mListView.onRefreshComplete();
                    }else {
                        assetLists.addAll(JSON.parseObject(result.data,Asset.class).getList());
                        whitneyAdapter.notifyDataSetChanged();
                        mListView.onRefreshComplete();
                    }

                    // The listener is set again after each successful non-empty reply, each time
                    // replacing the previous one.
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent in = new Intent(getActivity().getApplicationContext(),DetailsActivity.class);
                            //传id函数
                            in.putExtra("assetId",""+assetLists.get(position-1).getMarkId());
                            startActivity(in);
                        }
                    });
                }
            }
        }else {
            // Any status other than 1 is shown as a toast, using the message mapped to that status
            // code; a failed pull-up leaves the page counter on the page shown.
            toast(Constant.status.get(""+result.status));
            if (page>1) page--;
            mListView.onRefreshComplete();
        }
    }
}
