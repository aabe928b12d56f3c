/*
 * Binds a list of RewardInfo to rows of item_listview2, showing each reward's type, amount and
 * date. Row views are recycled, with their TextViews cached in a ViewHolder stored as the view's
 * tag.
 */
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
	private List<RewardInfo> rewards;
	private Context mContext;

	public RewardAdapter(List<RewardInfo> rewards, Context mContext) {
		this.rewards = rewards;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// The list given to the constructor is used as is; its size is the row count.
		return rewards.size();
	}

	@Override
	public Object getItem(int position) {
		return rewards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holder of the row being bound; reassigned on every getView call.
	 */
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
			// Caching the holder in the tag lets recycled rows skip the three findViewById
			// lookups.
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		RewardInfo rewardInfo = rewards.get(position);
		// The reward date is logged each time a row is bound.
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
