/*
 * Lists culture entries of category 1 in a ListView behind a loading dialog shown from onCreate.
 * The reply is parsed into CultureBean. An empty data list shows the NotDataAdapter placeholder;
 * otherwise MasterAdapter shows the entries, and a tap opens MasterInfo with that entry's
 * cultureId.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.NotDataAdapter;
import com.adapter.MasterAdapter;
import com.bean.CultureBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.DialogUtils;

import java.util.HashMap;

/**
 * 酒文化 大师列表 (category 1), 点击进入大师详情
 */
public class MasterActivity extends Activity implements View.OnClickListener {
    private Dialog dialog;
    private ListView master_listview;
    /**
     * Assigned in the response and read again by the item click listener, which indexes its data
     * by the clicked position.
     */
    private CultureBean cultureBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_culture);
        // The dialog is shown before the request starts and dismissed first thing in the response.
        dialog = DialogUtils.ShowLogongDailog(MasterActivity.this);
        dialog.show();
        initView();
        requestData();
    }

    private void initView() {
        TextView t_middle = (TextView) findViewById(R.id.t_middle);
        t_middle.setText("大师");
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        master_listview = (ListView) findViewById(R.id.culture_listview);
        back.setOnClickListener(this);
    }

    private void requestData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("category", "1");
        MyVolleyStringRequest.getRequestString(MasterActivity.this, "http://203.0.113.10:8090/easy/appculture/getCultures", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissing before parsing closes the dialog even when the reply cannot be
                // parsed.
                dialog.dismiss();
                cultureBean = JSONUtils.parseJsonToBean(response, CultureBean.class);
                // An unparseable reply or one without data leaves the list without an adapter, so
                // neither entries nor the placeholder appear.
                if (cultureBean == null || cultureBean.data == null) {
                    return;
                }
                if (cultureBean.data.size() == 0) {
                    // No click listener is set for the placeholder, whose row is disabled anyway.
                    master_listview.setAdapter(new NotDataAdapter(MasterActivity.this));
                } else {
                    master_listview.setAdapter(new MasterAdapter(MasterActivity.this, cultureBean));
                    master_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            //跳转到大师详情
                            Intent intent = new Intent(MasterActivity.this, MasterInfo.class);
                            // The clicked position is used directly as the index into
                            // cultureBean.data, so the third row sends the third entry's
                            // cultureId.
                            intent.putExtra("cultureId", cultureBean.data.get(position).cultureId);
                            startActivity(intent);
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
