/*
 * Binds a list of ChoicenessItem to rows of the choiceness_item layout. getView reuses each row's
 * ViewHolder from its tag. It fills the name, the rate text from remark3 cut to four characters,
 * and the month count. setProgress then styles the row by product status. mHolder is a field
 * shared by the two methods, so setProgress always works on the row getView bound last.
 */
package com.eldalia.zichanjia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.bean.ChoicenessItem;

import java.util.List;

public class ChoicenessAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChoicenessItem> items;

    public ChoicenessAdapter(Context context, List<ChoicenessItem> items) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list passed in is used directly; its size is the row count.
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
    /**
     * This is reassigned on every getView call and read by setProgress, which therefore must run
     * inside that same call.
     */
    private ViewHolder mHolder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.choiceness_item, null);

            mHolder.mProgress = (ImageView) convertView.findViewById(R.id.mProgress);
            mHolder.name = (TextView) convertView.findViewById(R.id.name);
            mHolder.income = (TextView) convertView.findViewById(R.id.mIncome);
            mHolder.deadline = (TextView) convertView.findViewById(R.id.mDeadline);
            mHolder.incomeLabel = (TextView) convertView.findViewById(R.id.t1);
            mHolder.deadlineLabel = (TextView) convertView.findViewById(R.id.t2);
            mHolder.img = (ImageView) convertView.findViewById(R.id.image);
            // The holder is stored on the view so recycled rows skip the findViewById lookups.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        ChoicenessItem item = items.get(position);
        // The "" + prefix turns any value type into its String form before display.
        mHolder.name.setText(""+item.getProductName());
        mHolder.income.setText("" + item.getRemark3());
        // The income text is cut to its first four characters, so "12.345" shows as "12.3" while
        // "8.5" is kept whole.
        if (mHolder.income.getText().length() > 4)
            mHolder.income.setText(mHolder.income.getText().subSequence(0, 4));
        mHolder.deadline.setText(""+item.getProductMonth());
        setProgress(item.getProductStatus());
        return convertView;
    }
    //按产品状态设置状态图标和文字颜色
    private void setProgress(int mState) {
        // Status 3 gets grey text, the "over" icon and a hidden corner image. Any other status
        // gets dark and orange text and the sail and yuyue images. Both branches set every colour,
        // the progress image and the image visibility, so a recycled row never keeps the previous
        // row's look.
        if(mState == 3) {
            mHolder.mProgress.setImageResource(R.mipmap.over);
            mHolder.incomeLabel.setTextColor(Color.parseColor("#818181"));
            mHolder.deadlineLabel.setTextColor(Color.parseColor("#818181"));
            mHolder.deadline.setTextColor(Color.parseColor("#6b6b6b"));
            mHolder.income.setTextColor(Color.parseColor("#6b6b6b"));
            mHolder.name.setTextColor(Color.parseColor("#818181"));
            mHolder.img.setVisibility(View.GONE);
        }else{
            mHolder.incomeLabel.setTextColor(Color.parseColor("#2d2d2d"));
            mHolder.deadlineLabel.setTextColor(Color.parseColor("#2d2d2d"));
            mHolder.deadline.setTextColor(Color.parseColor("#ff4809"));
            mHolder.income.setTextColor(Color.parseColor("#ff4809"));
            mHolder.name.setTextColor(Color.parseColor("#2d2d2d"));
            mHolder.img.setVisibility(View.VISIBLE);
            mHolder.img.setImageResource(R.mipmap.sail);
            mHolder.mProgress.setImageResource(R.mipmap.yuyue);
        }
    }

    class ViewHolder {
        ImageView mProgress;
        TextView name;
        TextView deadline;
        TextView income;
        RelativeLayout relativeLayout;
        TextView incomeLabel, deadlineLabel;
        ImageView img;
    }
}
