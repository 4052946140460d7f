/*
 * Inflates the favorable layout into a new view each time getModelView is called; setModelDate
 * accepts a HotBean but does nothing with it.
 */
package com.model;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bean.HotBean;
import com.altaro.zuilem_c.R;

public class HotModel extends BaseModel<HotBean>{
	
	private Context mContext;
	private TextView tv_brand;

	public HotModel(Context mContext) {
		this.mContext = mContext;
	}
	
	@Override
	public View getModelView() {
		// A null root returns the inflated layout itself, not attached to any parent.
		return View.inflate(mContext, R.layout.favorable, null);
	}

	@Override
	public void setModelDate(HotBean data) {
	}


}
