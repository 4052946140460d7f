/*
 * Fetches one list of culture entries for a fixed category, shows it in a ListView and opens
 * ManorInfo for the tapped entry. onCreate shows a loading dialog, binds the views and sends a
 * single request, and either callback dismisses the dialog. The parsed response is kept in
 * cultureBean so the item click listener can look up the tapped entry's cultureId.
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

/**
 * 红酒庄园
 */
public class ManorActivity extends Activity implements View.OnClickListener {
    private ListView manor_listview;
    private Dialog dialog;
    /**
     * Set by the success callback; both MasterAdapter and the click listener read its data list.
     */
    private CultureBean cultureBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_culture);
        dialog = DialogUtils.ShowLogongDailog(ManorActivity.this);
        dialog.show();
        initView();
        requestData();
    }

    private void initView(){
        TextView titleView = (TextView) findViewById(R.id.t_middle);
        titleView.setText("红酒庄园");
        ImageView back = (ImageView)findViewById(R.id.iv_back);
        manor_listview = (ListView)findViewById(R.id.culture_listview);
        back.setOnClickListener(this);
    }

    private void requestData(){
        HashMap<String,String> map = new HashMap<String,String>();
        // The only parameter is the category; no paging parameters are sent, so one response fills
        // the whole list.
        map.put("category","3");
        MyVolleyStringRequest.getRequestString(ManorActivity.this, "http://203.0.113.1:8090/easy/appculture/getCultures", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dialog.dismiss();
                System.out.println("请求成功++++++"+s);
                cultureBean = JSONUtils.parseJsonToBean(s,CultureBean.class);
                // unparseable response: nothing to show
                if (cultureBean == null || cultureBean.data == null) {
                    return;
                }
                System.out.println("cultureBean++++++"+cultureBean.data.size());
                // An empty list gets a placeholder adapter and no click listener, so taps do
                // nothing.
                if(cultureBean.data.size() == 0){
                    NotDataAdapter notDataAdapter = new NotDataAdapter(ManorActivity.this);
                    manor_listview.setAdapter(notDataAdapter);
                }else {

                    // MasterAdapter receives the whole bean, so its row positions line up with
                    // cultureBean.data.
                    MasterAdapter adapter = new MasterAdapter(ManorActivity.this,cultureBean);
                    manor_listview.setAdapter(adapter);


                    manor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            // The click reads the cultureBean field at click time. position indexes
                            // the same data list that was handed to MasterAdapter.
                            String cultureId = cultureBean.data.get(position).cultureId;
                            Intent intent = new Intent(ManorActivity.this,ManorInfo.class);
                            intent.putExtra("cultureId",cultureId);
                            startActivity(intent);
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("请求失败++++++"+volleyError.toString());
                dialog.dismiss();
                // On failure the list stays empty and a short toast is shown.
                Toast.makeText(ManorActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                ManorActivity.this.finish();
                break;
        }
    }
}
