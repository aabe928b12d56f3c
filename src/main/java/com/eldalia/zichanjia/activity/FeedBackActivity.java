/*
 * Collects feedback text, capped at 500 characters by a watcher, and sends it with the user's
 * token through the inherited getResultData to URLHelper.MENU_FEEDBACK. initResultData acts on a
 * Result by status: 1 shows success and closes, 0 shows failure, and anything else goes to
 * toastError. A second button calls showIphone.
 */
package com.eldalia.zichanjia.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.priravel.library.utils.UIUtil;
import com.eldalia.zichanjia.R;
import com.eldalia.zichanjia.base.BaseActivity;
import com.eldalia.zichanjia.bean.Result;
import com.eldalia.zichanjia.util.URLHelper;

// 意见反馈
public class FeedBackActivity extends BaseActivity {

	private EditText feedback_content;
	@Override
	protected void initResultData(Result result) {
		if(result.status==1){
			toast("反馈成功");
			finish();
		}else if(result.status==0){
			toast("反馈失败");
		} else {
			toastError(result);
		}
	}

	@Override
	protected int getResId() {
		return R.layout.activity_feed_back;
	}

	@Override
	protected void initView() {
		initHeader("意见反馈", this, OpenType.LEFT);
		$(R.id.but_finish, true);
		$(R.id.feedback_phone, true);
		
		feedback_content = $(R.id.feedback_content);
		feedback_content.addTextChangedListener(mTextWatch);
	}
	
	TextWatcher mTextWatch = new TextWatcher() {
		int maxLen = 500;
		@Override
		public void onTextChanged(CharSequence charSequence, int start,int before, int count) {
			Editable editable = feedback_content.getText();
			int len = editable.length();
			// Past 500 characters the text is cut to the first 500 and the cursor is kept, clamped
			// to the new end. Pasting up to 520 with the cursor at 520 leaves 500 characters and
			// the cursor at 500. The setText call re-enters this watcher at exactly 500, which
			// cuts nothing more.
			if (len > maxLen) {
				UIUtil.toast("字数超过限制");
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				String newStr = str.substring(0, maxLen);
				feedback_content.setText(newStr);
				editable = feedback_content.getText();
				int newLen = editable.length();
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				Selection.setSelection(editable, selEndIndex);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start,
				int count, int after) {

		}
		@Override
		public void afterTextChanged(Editable editable) {
		}
	};

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_finish:
			if(isEmpty(feedback_content)){
				toast("请输入反馈内容");
			}else{
				// Cleared first because map is a field kept between requests, so keys from an
				// earlier request would otherwise be sent again.
				map.clear();
				map.put("fContent", getText(feedback_content));
				map.put("token", getToken());
				getResultData(URLHelper.MENU_FEEDBACK, map, false);
			}
			break;
		case R.id.feedback_phone:
			showIphone();
			break;

		default:
			break;
		}
		
	}

}
