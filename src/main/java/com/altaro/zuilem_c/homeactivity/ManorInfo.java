/*
 * Shows the HTML content of one culture entry in a WebView, using the "cultureId" extra that
 * ManorActivity puts in its intent. onCreate shows a loading dialog, reads the id, binds the views
 * and then requests the entry. The success callback renders the first entry's content, and both
 * callbacks dismiss the dialog.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bean.CultureBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.DialogUtils;

import java.util.HashMap;

/**
 * 红酒庄园详情
 */
public class ManorInfo extends Activity {
    private Dialog dialog;
    private WebView webView;
    private String cultureId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manor_webview);
        dialog = DialogUtils.ShowLogongDailog(ManorInfo.this);
        dialog.show();
        // getStringExtra returns null when the extra is absent, and that null goes into the
        // request map unchanged.
        cultureId = getIntent().getStringExtra("cultureId");
        // initView runs before initData so webView is assigned before any response can arrive.
        initView();
        initData();

    }

    private void initData(){
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("cultureId", cultureId);
        MyVolleyStringRequest.getRequestString(ManorInfo.this, "http://203.0.113.1:8090/easy/appculture/getCultureDetail", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("response", s);
                dialog.dismiss();
                CultureBean cultureBean = JSONUtils.parseJsonToBean(s, CultureBean.class);
                // Only the first entry's content is rendered; a null, unparseable or empty
                // response leaves the WebView blank while still dismissing the dialog.
                if (cultureBean != null && cultureBean.data != null && !cultureBean.data.isEmpty()) {
                    String content = cultureBean.data.get(0).content;
                    // With a null base URL, relative links and image paths in the HTML have no
                    // server address to resolve against.
                    webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                    WebSettings settings = webView.getSettings();
                    // Each call replaces the previous setting, so the layout algorithm ends up as
                    // NORMAL.
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++"+error.toString());
                dialog.dismiss();
                // A failure leaves the WebView blank and shows a short toast.
                Toast.makeText(ManorInfo.this, "请求数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView(){
        webView = (WebView)findViewById(R.id.webview);
        ImageView back = (ImageView)findViewById(R.id.webview_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ManorInfo.this.finish();
            }
        });
    }
}
