/*
 * Passes each non-empty response to the subclass's onResponseData; when the returned CommonBean
 * has a nonzero result and a context, it finishes that activity and opens LoginActivity.
 */
package com.renbera.http;

import android.content.Intent;
import android.text.TextUtils;

import com.bean.CommonBean;
import com.renbera.volley.Response;
import com.altaro.zuilem_c.myactivity.LoginActivity;

public abstract class VolleyCallBackListener<T> implements Response.CallBackListener<T> {

	@Override
	public void onResponse(int what, T result) {
		// Calls toString on result first, so result must be non-null.
		if (!TextUtils.isEmpty(result.toString())) {
			CommonBean bean = onResponseData(what, result);
			// 非0结果时关闭当前页面并跳转登录
			if (bean != null && bean.result != 0
					&& bean.context != null) {
				bean.context.finish();
				bean.context.startActivity(new Intent(bean.context,
						LoginActivity.class));
			}
		}
	}

	public abstract CommonBean onResponseData(int what, T result);
}
