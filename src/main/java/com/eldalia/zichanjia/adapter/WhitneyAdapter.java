/*
 * Binds a list of AssetList to rows of whitney_item, each with a round progress bar showing how
 * much of a raise is sold. getView reuses the row's ViewHolder from its tag and fills the name,
 * rate and period. It then works out the sold share of the raise as a whole percent. setProgress
 * labels and colours the row by state, using the shared mHolder that getView has just set.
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
import com.eldalia.zichanjia.bean.AssetList;
import com.eldalia.zichanjia.util.RoundProgressBar;

import java.util.List;

public class WhitneyAdapter extends BaseAdapter {
    private Context mContext;
    private List<AssetList> assets;

    public WhitneyAdapter(Context context, List<AssetList> assets) {
        this.mContext = context;
        this.assets = assets;
    }

    @Override
    public int getCount() {
        // The list from the constructor is used directly; its size is the row count.
        return assets.size();
    }

    @Override
    public Object getItem(int position) {
        return assets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Reassigned on every getView call and read by setProgress within that call.
     */
    private ViewHolder mHolder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.whitney_item, null);
            mHolder.mProgress = (RoundProgressBar) convertView.findViewById(R.id.mProgress);
            mHolder.name = (TextView) convertView.findViewById(R.id.name);
            mHolder.income = (TextView) convertView.findViewById(R.id.mIncome);
            mHolder.deadline = (TextView) convertView.findViewById(R.id.mDeadline);
            mHolder.incomeLabel = (TextView) convertView.findViewById(R.id.t1);
            mHolder.deadlineLabel = (TextView) convertView.findViewById(R.id.t2);
            mHolder.img = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        AssetList assetList = assets.get(position);
        mHolder.name.setText(""+assetList.getMarkName());
        mHolder.income.setText("" + assetList.getYearRate());
        mHolder.deadline.setText(""+assetList.getInvestPeriod());
        //已售金额
        double soldMoney = assetList.getRaiseMoney() - assetList.getShengyuMoney();
        //进度
        double percent = soldMoney / assetList.getRaiseMoney() * 100;
        int progress = (int) percent;
        mHolder.name.setText(assetList.getMarkName());
        // A maximum of 100 makes the progress value a direct percentage.
        mHolder.mProgress.setMax(100);
        setProgress(progress,assetList.getmState());
        return convertView;
    }
    //自定义圆形进度条,设置进度
    private void setProgress(int progress,int mState) {
        // States 6 and 7 show a full bar whatever was sold, with "回款中" for 6 and "已结标" for 7, plus
        // grey text and a hidden corner image. Every other state shows "募集中" with the computed
        // share. Both branches set the same colours, visibility and bar value, so recycled rows do
        // not keep old styles.
        if(mState == 6 || mState == 7) {
            if(mState == 6) {
                mHolder.mProgress.setMiddleText("回款中");
            }else{
                mHolder.mProgress.setMiddleText("已结标");
            }
            mHolder.incomeLabel.setTextColor(Color.parseColor("#818181"));
            mHolder.deadlineLabel.setTextColor(Color.parseColor("#818181"));
            mHolder.deadline.setTextColor(Color.parseColor("#6b6b6b"));
            mHolder.income.setTextColor(Color.parseColor("#6b6b6b"));
            mHolder.name.setTextColor(Color.parseColor("#818181"));
            mHolder.img.setVisibility(View.GONE);
            mHolder.mProgress.setProgress(100);
        }else{
            mHolder.mProgress.setMiddleText("募集中");
            mHolder.incomeLabel.setTextColor(Color.parseColor("#2d2d2d"));
            mHolder.deadlineLabel.setTextColor(Color.parseColor("#2d2d2d"));
            mHolder.deadline.setTextColor(Color.parseColor("#ff4809"));
            mHolder.income.setTextColor(Color.parseColor("#ff4809"));
            mHolder.name.setTextColor(Color.parseColor("#2d2d2d"));
            mHolder.img.setVisibility(View.VISIBLE);
            mHolder.img.setImageResource(R.mipmap.sail);
            mHolder.mProgress.setProgress(progress);
        }
    }

    class ViewHolder {
        RoundProgressBar mProgress;
        TextView name;
        TextView deadline;
        TextView income;
        RelativeLayout relativeLayout;
        TextView incomeLabel, deadlineLabel;
        ImageView img;
    }
}
