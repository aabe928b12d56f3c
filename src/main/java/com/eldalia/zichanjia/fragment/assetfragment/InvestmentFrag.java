/*
 * Shows a list of investment history records taken from a Deposits_History object. The caller must
 * hand over the object through setData before the view is created. onCreateView then copies its
 * records into mHistoryDatas and attaches MyBaseAdapter to the list. The adapter draws each row
 * through a MyBaseViewHolder, which masks the user name, cuts the time down to its date, and shows
 * all three texts in gray.
 */
package com.eldalia.zichanjia.fragment.assetfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priravel.library.utils.UIUtil;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseFragment;
import com.eldalia.zichanjia.bean.Deposits_History;
import com.eldalia.zichanjia.bean.HistoryData;

import java.util.ArrayList;
import java.util.List;

public class InvestmentFrag extends BaseFragment {
    private View view;
    private ListView mListView;
    private MyBaseAdapter adapter;
    private Deposits_History mHistory;
    /**
     * Backing list for the adapter: a copy of mHistory.data made at each view creation, read by
     * position in both the adapter and the view holder.
     */
    private List<HistoryData>mHistoryDatas=new ArrayList<>();
    private List<HistoryData>erroData=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.investment_frg,null);
        mListView= UIUtil.$(view,R.id.rv);
        initListView();
        return view;
    }

    private void initListView() {
        mListView.setDivider(null);
        // Both lists are cleared first, so a view created again for the same fragment does not
        // show each record twice.
        mHistoryDatas.clear();
        erroData.clear();
        // Needs setData to have run already; otherwise mHistory is null and this line throws a
        // NullPointerException.
        mHistoryDatas.addAll(mHistory.data);
        adapter=new MyBaseAdapter();
        mListView.setAdapter(adapter);
    }

    /**特殊情况删除数据**/
    private void deleteErroData(){
        if (erroData.size()>0){
            mHistoryDatas.removeAll(erroData);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Only keeps the reference; the records reach the list at the next onCreateView, so a call
     * after the view exists does not change the rows shown.
     */
    public void setData(Deposits_History history){
        mHistory=history;
    }

    /**
     * Reads straight from mHistoryDatas, so the list must be changed only alongside
     * notifyDataSetChanged; each item id is just its position.
     */
    public class MyBaseAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mHistoryDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mHistoryDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyBaseViewHolder viewHolder;
            // A recycled row already carries its holder as its tag, which the holder constructor
            // sets, so its child views are looked up once per row.
            if (convertView==null){
                convertView= UIUtil.inflate(R.layout.touzijia_jilu_item);
                viewHolder=new MyBaseViewHolder(convertView);
            }else {
                viewHolder= (MyBaseViewHolder) convertView.getTag();
            }
            viewHolder.setData(position);
            return convertView;
        }
    }

    /**
     * Caches one row's views; list holds the three text views so they can be recolored together.
     */
    private class MyBaseViewHolder{
        private View touzi_jl;
        private TextView touzi_ren;
        private TextView touzi_money;
        private TextView touzi_time;
        private List<TextView>list=new ArrayList<>();

        public MyBaseViewHolder(View view) {
            touzi_jl=UIUtil.$(view,R.id.touzi_jl);
            touzi_ren= UIUtil.$(view,R.id.touzi_ren);
            touzi_money= UIUtil.$(view,R.id.touzi_money);
            touzi_time= UIUtil.$(view,R.id.touzi_time);
            list.clear();
            list.add(touzi_ren);
            list.add(touzi_money);
            list.add(touzi_time);
            view.setTag(this);
        }

        protected void setData(int position){
            // Color 0 is fully transparent; it is set on every bind because rows are reused and
            // could keep an earlier background.
            touzi_jl.setBackgroundColor(0);
            HistoryData historyData=mHistoryDatas.get(position);
            // Masks the name, for example "abcdef" becomes "ab***ef", "abcd" becomes "ab***cd",
            // "abc" becomes "ab***c" and "ab" becomes "a***b". A one-letter name is shown as is, a
            // null name as empty.
            try {
                String touziren=historyData.userName==null?"":historyData.userName;
                if (touziren.length()>4){
                    touziren=touziren.substring(0,2)+"***"+touziren.substring(touziren.length()-2,touziren.length());
                }else if (touziren.length()==4){
                    touziren=touziren.substring(0,2)+"***"+touziren.substring(2,touziren.length());
                }else if (touziren.length()==3){
                    touziren=touziren.substring(0,2)+"***"+touziren.substring(2,touziren.length());
                }else if(touziren.length()==2){
                    touziren=touziren.substring(0,1)+"***"+touziren.substring(1,touziren.length());
                }
                touzi_ren.setText(touziren);
            }catch (Exception e){}
            // Shows only the date part before the first space, for example "2016-01-02 10:00"
            // becomes "2016-01-02"; a null beginTime is shown as empty.
            try {
                touzi_time.setText(historyData.beginTime==null?"":historyData.beginTime.split(" ")[0]);
                // The amount is shown exactly as received, with no formatting; if this block
                // throws, the later lines are skipped and a reused row keeps its earlier date,
                // amount and colors.
                touzi_money.setText(historyData.bAmount);
                for (TextView view:list){
                    view.setTextColor(Color.GRAY);
                }
            }catch (Exception e){}

        }
    }
}
