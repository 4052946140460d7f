/*
 * Inflates the model_history layout into a new, unattached view on every getModelView call;
 * setModelDate ignores its SmsBean.
 */
package com.model;

import android.content.Context;
import android.view.View;

import com.bean.SmsBean;
import com.altaro.zuilem_c.R;

public class HistoryModel extends BaseModel<SmsBean>{
	
	private Context mContext;

	public HistoryModel(Context mContext) {
		this.mContext = mContext;
	}
	
	@Override
	public View getModelView() {
		return View.inflate(mContext, R.layout.model_history, null);
	}

	@Override
	public void setModelDate(SmsBean data) {
		
	}


}
