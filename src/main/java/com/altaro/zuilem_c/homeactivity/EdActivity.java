/*
 * Lists culture entries of category "2" in the activity_culture layout, reusing the list and title
 * ids of CultureActivity but without a header. A loading dialog is shown in onCreate and dismissed
 * by either network callback. On success the JSON is parsed into a CultureBean. An empty data list
 * installs a NotDataAdapter placeholder; otherwise a MasterAdapter is installed with a click
 * handler that opens InfoActivity for the tapped entry's cultureId.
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
import android.widget.Toast;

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

public class EdActivity extends Activity implements View.OnClickListener {
    private Dialog dialog;
    private ListView ed_listview;
    /**
     * Assigned in the response callback. The click listener, registered only in the non-empty
     * branch, reads its entries from here.
     */
    private CultureBean cultureBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_culture);
        //调用方法封装dialog
        dialog = DialogUtils.ShowLogongDailog(EdActivity.this);
        dialog.show();
        //调用初始化界面的方法
        initView();
        //请求网络数据
        requestData();
    }

    private void initView() {
        TextView t_middle = (TextView) findViewById(R.id.t_middle);
        t_middle.setText("酒文化");

        ImageView back = (ImageView) findViewById(R.id.iv_back);
        ed_listview = (ListView) findViewById(R.id.culture_listview);
        //点击事件
        back.setOnClickListener(this);
    }

    private void requestData() {
        HashMap<String, String> map = new HashMap<>();
        // Limits the server list to category "2", the same code that CultureActivity routes to
        // InfoActivity.
        map.put("category","2");
        MyVolleyStringRequest.getRequestString(EdActivity.this, "http://203.0.113.10:8090/easy/appculture/getCultures", map , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                System.out.println("请求成功++++++" + response);
                cultureBean = JSONUtils.parseJsonToBean(response, CultureBean.class);
                // An empty list gets a placeholder adapter and no click listener, so taps on it do
                // nothing.
                if (cultureBean.data.size() == 0){
                    NotDataAdapter notDataAdapter = new NotDataAdapter(EdActivity.this);
                    ed_listview.setAdapter(notDataAdapter);
                }else {
                    MasterAdapter adapter = new MasterAdapter(EdActivity.this,cultureBean);
                    ed_listview.setAdapter(adapter);

                    ed_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // This list has no header, so the list position maps directly to the
                            // data index.
                            String cultureId = cultureBean.data.get(position).cultureId;
                            //跳转到详情界面
                            Intent intent = new Intent(EdActivity.this,InfoActivity.class);
                            intent.putExtra("cultureId",cultureId);
                            startActivity(intent);
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
                dialog.dismiss();
                // On failure the list stays without an adapter and only a short toast is shown.
                Toast.makeText(EdActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
