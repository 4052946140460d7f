/*
 * Shows the usage-help list. onCreate binds a back button and a ListView, then requests help
 * entries of TYPE 1. When the parsed bean and its data list are both non-null, the data is stored
 * in a field. A BaseAdapter then renders each entry's TITLE and CONTENT through a view holder
 * cached in the row view's tag.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.InsTructionsBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;

import java.util.HashMap;
import java.util.List;

public class InsTructionsActivity extends Activity  {
    private ListView intructions_listView;
    private InsTructionsBean bean;
    /**
     * The adapter reads this list directly, so the adapter is created only after this field is
     * assigned.
     */
    private List<InsTructionsBean.DataBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        initView();
        instructionsDate();
    }

    private void initView() {
        LinearLayout instructions_back = (LinearLayout) findViewById(R.id.instructions_back);
        intructions_listView = (ListView) findViewById(R.id.intructions_listView);

        instructions_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
    //请求使用帮助网络
    private void instructionsDate() {
        HashMap<String, String> map = new HashMap<>();
        map.put("TYPE","1");
        MyVolleyStringRequest.getRequestString(InsTructionsActivity.this, "http://203.0.113.10:8090/easy/app/ordinaryuser/getUsingHelp", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                bean = JSONUtils.parseJsonToBean(response, InsTructionsBean.class);
                System.out.println("请求失败++++++" + response);
                // A null bean or null data leaves the list without an adapter, while an empty data
                // list installs an adapter with zero rows.
                if (bean !=  null && bean.data != null){
                    data = bean.data;
                    MyInsTRuctionsAdapter adapter = new MyInsTRuctionsAdapter();
                    intructions_listView.setAdapter(adapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }
    class MyInsTRuctionsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows are read from data by index in getView rather than through getItem.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View converView, ViewGroup viewGroup) {
            // Inflates a row only when the ListView passes in no recycled view to reuse.
            if (converView == null){
                converView = View.inflate(InsTructionsActivity.this, R.layout.item_tructions, null);
            }
            // A recycled row already carries its holder in its tag, so findViewById runs only once
            // per inflated row.
            MyHolder holder = MyHolder.getHolder(converView);
            holder.title.setText(data.get(i).TITLE);
            holder.desc.setText(data.get(i).CONTENT);
            return converView;
        }
    }
    /**
     * Caches the title and description views of one row; getHolder creates it on first use and
     * stores it as the row's tag.
     */
    static class MyHolder {
        private TextView title;
        private TextView desc;

        public MyHolder(View converView) {
            title = (TextView) converView.findViewById(R.id.instructions_title);
            desc = (TextView) converView.findViewById(R.id.instructions_desc);
        }
        public static MyHolder getHolder(View converView) {
            MyHolder holder = (MyHolder) converView.getTag();
            if (holder == null) {
                holder = new MyHolder(converView);
                converView.setTag(holder);
            }
            return holder;
        }
    }


}
