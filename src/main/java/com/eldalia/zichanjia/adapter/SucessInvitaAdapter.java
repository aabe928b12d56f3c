/*
 * Binds a list of SuccessinvitationInfo to rows of item_listview1, showing each invited user's
 * name and registration time. Rows are recycled with their two TextViews cached in a ViewHolder
 * kept in the view's tag.
 */
package com.eldalia.zichanjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.bean.SuccessinvitationInfo;

import java.util.List;

public class SucessInvitaAdapter extends BaseAdapter {
	private List<SuccessinvitationInfo> invitations;
	private Context mContext;

	public SucessInvitaAdapter(Context mContext, List<SuccessinvitationInfo> invitations) {
		this.mContext = mContext;
		this.invitations = invitations;
	}

	@Override
	public int getCount() {
		// The constructor's list is used directly; its size is the number of rows.
		return invitations.size();
	}

	@Override
	public Object getItem(int position) {
		return invitations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reassigned on every getView call to the holder of the row being filled.
	 */
	private ViewHolder mHolder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview1, null);
			mHolder.name = (TextView) convertView.findViewById(R.id.usname);
			mHolder.date = (TextView) convertView.findViewById(R.id.reg_date);
			// With the holder stored as the tag, a recycled row goes straight to setting its text.
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		SuccessinvitationInfo invitation = invitations.get(position);
		mHolder.name.setText(invitation.getUsName());
		mHolder.date.setText(invitation.getRegistTime());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView date;
	}
}
