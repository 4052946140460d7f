/*
 * Shows the coupon usage help as a list of title and content pairs. onCreate binds the views and
 * then requests the help entries with TYPE 1. A successful response stores them in mDataBeanList
 * and attaches a new CustomAdapter, which reads that field directly for its count and its rows.
 */
package com.altaro.zuilem_c.myactivity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.CommonBean;
import com.bean.mine.UsingHelpBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.http.VolleyCallBackListener;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 优惠券使用帮助
 */
public class CouponToUseHelpActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private ListView listView;
    /**
     * Set only by the response callback and null until then, which the adapter treats as an empty
     * list.
     */
    private List<UsingHelpBean.DataBean> mDataBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coupon_help);
        initView();
        // initView must run first because the response sets its adapter on listView.
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.t_middle);
        tv_title.setText("优惠券使用帮助");
        listView = (ListView) findViewById(R.id.listview_coupon_help);

        // Only the back button is wired, so onClick handles just that id.
        iv_back.setOnClickListener(this);
    }

    private void initData() {
        getCouponUsingHelp();
    }

    /**
     * 获取优惠券使用帮助
     */
    private void getCouponUsingHelp() {
        //1.构建参数
        SharedPreferUtils.getToken();
        HashMap<String, String> map = new HashMap<>();
        // 1 为优惠券使用帮助
        map.put("TYPE", "1");

        //2.使用异步框架，传递参数，获取数据
        MyVolleyStringRequest.getRequestStringVolley(getApplicationContext(),
                0,
                "http://203.0.113.10:8090/easy/app/ordinaryuser/getUsingHelp",
                map,
                new VolleyCallBackListener<String>() {
                    // The callback returns null rather than a bean; the list is updated inside it
                    // as a side effect.
                    @Override
                    public CommonBean onResponseData(int what, String response) {
                        System.out.println("请求成功++++++优惠券使用帮助:" + response);
                        UsingHelpBean bean = JSONUtils.parseJsonToBean(response,
                                UsingHelpBean.class);

                        if (null != bean) {
                            String code = bean.result;
                            // Only a non-empty result equal to "0" stores the entries; any other
                            // result leaves the list view without an adapter.
                            if (!TextUtils.isEmpty(code) && code.equals("0")) {
                                mDataBeanList = bean.data;
                                // A new adapter is created for each successful response instead of
                                // notifying an existing one.
                                CustomAdapter adapter = new CustomAdapter(getApplicationContext());
                                listView.setAdapter(adapter);
                            }
                        }
                        return null;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only printed and the list stays empty.
                        System.out.println("请求失败++++++优惠券使用帮助:" + error.toString());
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Adapter over the outer activity's mDataBeanList, read on each call, so it shows whatever
     * list the activity holds when rows are drawn.
     */
    public class CustomAdapter extends BaseAdapter {
        private static final int VIEW_TYPE_COUNT = 3;
        private Context mContext;
        private LayoutInflater inflater;

        public CustomAdapter(Context mContext) {
            super();
            this.mContext = mContext;
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 and 1 get their own types and every later position shares type 2; for
            // example position 5 maps to 2. All three types inflate the same layout.
            return position >= 2 ? 2 : position;
        }

        @Override
        public int getCount() {
            return mDataBeanList == null ? 0 : mDataBeanList.size();
        }

        @Override
        public String getItem(int position) {
            // Returns the entry's content text rather than the entry itself.
            return mDataBeanList == null ? null : mDataBeanList.get(position).CONTENT;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Rows are inflated once and then recycled; the ViewHolder kept in the tag saves
            // repeating the findViewById lookups.
            if (view == null) {
                view = inflater.inflate(R.layout.item_coupon_usinghelp, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.content = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Title and content are set on every call so a recycled row never keeps the text of
            // its previous position.
            viewHolder.title.setText(mDataBeanList.get(position).TITLE);
            viewHolder.content.setText(mDataBeanList.get(position).CONTENT);
            return view;
        }

        public class ViewHolder {
            TextView title;
            TextView content;
        }
    }
}
