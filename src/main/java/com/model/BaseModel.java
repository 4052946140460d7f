/*
 * Contract for a view model: supplies its view and accepts typed data.
 */
package com.model;

import android.view.View;

public abstract class BaseModel<T> {
	
	public abstract View getModelView();
	
	public abstract void setModelDate(T data);


}
