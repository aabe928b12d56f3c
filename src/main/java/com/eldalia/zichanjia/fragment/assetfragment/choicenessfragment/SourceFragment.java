/*
 * Shows the host activity's sourceFragData text, or a fixed placeholder when that text is empty.
 */
package com.eldalia.zichanjia.fragment.assetfragment.choicenessfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.activity.ChoiceDetailsActivity;
import com.eldalia.zichanjia.base.BaseFragment;

public class SourceFragment extends BaseFragment {
    private TextView textView;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.source_frag,null);
        textView= (TextView) view.findViewById(R.id.mTextView);
        // Only ChoiceDetailsActivity can host this fragment; any other activity makes the cast
        // throw ClassCastException. The text is taken once, when the view is made.
        ChoiceDetailsActivity activity= (ChoiceDetailsActivity) getActivity();
        if (isEmpty(activity.sourceFragData)){
            // The placeholder reads "no introduction yet".
            textView.setText("暂无介绍");
        }else {
            // The text is copied only at view creation; a later change to sourceFragData shows
            // after the view is rebuilt.
            textView.setText(activity.sourceFragData);
        }
        return view;
    }
}
