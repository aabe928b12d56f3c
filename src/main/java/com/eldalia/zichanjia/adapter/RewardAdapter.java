package com.eldalia.zichanjia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.bean.RewardInfo;

import java.util.List;

public class RewardAdapter extends BaseAdapter {
	private List<RewardInfo> li2;
	private Context mContext;

	public RewardAdapter(List<RewardInfo> li2, Context mContext) {
		this.li2 = li2;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return li2.size();
	}

	@Override
	public Object getItem(int position) {
		return li2.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private ViewHolder mHolder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_listview2, null);
			mHolder.rewardType = (TextView)convertView.findViewById(R.id.reward_type);
			mHolder.rewardMoney = (TextView)convertView.findViewById(R.id.reward_money);
			mHolder.rewardDate = (TextView)convertView.findViewById(R.id.reward_date);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		RewardInfo rewardInfo = li2.get(position);
		Log.e("-----lalala", "" + rewardInfo.getRewardDate());
		mHolder.rewardType.setText(rewardInfo.getRewardtype());
		mHolder.rewardMoney.setText(rewardInfo.getRewardMoney());
		mHolder.rewardDate.setText(rewardInfo.getRewardDate());
		return convertView;
	}

	class ViewHolder {
		TextView rewardType ;
		TextView rewardMoney ;
		TextView rewardDate ;
	}
}
