/*
 * Shows an agreement text fetched from the server in a WebView. onCreate binds the WebView and
 * back area, then initDate posts TYPE "1", parses the reply into TreatyBean and loads its
 * data.CONTENT as HTML.
 */
package com.altaro.zuilem_c.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.bean.TreatyBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;

import java.util.HashMap;

public class TreatyActivity extends Activity {
    private WebView treatywebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treaty);
        initView();
        initDate();
    }

    private void initView() {
        treatywebview = (WebView) findViewById(R.id.treatywebview);
        // 返回按钮点击事件
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();// 结束activity
            }
        });

    }

    /**
     * The request is asynchronous, so the WebView stays empty until the reply arrives; it also
     * stays empty on any failure, because the error listener does nothing.
     */
    private void initDate() {
        String url = "http://203.0.113.10:8090/easy/app/ordinaryuser/getAgreement";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("TYPE", "1");
        MyVolleyStringRequest.getRequestString(this, url, map,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("r", response);

                        TreatyBean treatyBean = JSONUtils.parseJsonToBean(response, TreatyBean.class);

                        // Both checks keep a reply that fails to parse, or has no data, away from
                        // the WebView.
                        if (treatyBean != null && treatyBean.data != null) {

                            String content = treatyBean.data.CONTENT;
                            // With a null base URL the string is loaded as a standalone page, read
                            // as UTF-8 text/html.
                            treatywebview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                            WebSettings settings = treatywebview.getSettings();
                            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            // Each setLayoutAlgorithm call replaces the previous one, so NORMAL is
                            // the setting left in effect.
                            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                        }


                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }
}
