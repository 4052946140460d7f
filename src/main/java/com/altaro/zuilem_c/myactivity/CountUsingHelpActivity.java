/*
 * Shows a points-usage help screen with three tabs whose titles and content come from one network
 * request. onCreate binds the views and then starts the request. A successful response stores the
 * item list in mDataBeanList and opens tab 0. setSelect is the single path for tab switches from
 * both the response and clicks: it hides every attached fragment, restyles the tab strip, then
 * adds or re-shows the fragment for the chosen item. The list adapter reads the same shared
 * mDataBeanList.
 */
package com.altaro.zuilem_c.myactivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.CommonBean;
import com.bean.mine.UsingHelpBean;
import com.quarevex.myfragment.FragmentCountUsingHelp;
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

/*
 * 使用帮助
 */
public class CountUsingHelpActivity extends BaseActivity {
    /**
     * Each tab container is a click target, and onClick maps it to index 0, 1 or 2 for setSelect.
     */
    private LinearLayout ll_howtouse_count, ll_howtoget_count, ll_jiankourule_count;// 如何使用、获取积分,积分规则
    private TextView tv_howtouse_count, tv_howtoget_count, tv_jiankourule_count;
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Underline indicators: setSelect makes exactly one of the three visible, the one under the
     * chosen tab.
     */
    private View line_howtouse_count, line_howtoget_count, line_jiankourule_count;
    /**
     * One fragment per tab, created lazily on first selection and then only shown or hidden, so
     * each keeps the data item it was first built with.
     */
    private Fragment howtouseFragment, usedFragment, jiankouruleFragment;
    private ListView listView;

    /**
     * Stays null until a response with result "0" arrives; setSelect and the adapter both read it,
     * and its size decides how many tabs can open.
     */
    private List<UsingHelpBean.DataBean> mDataBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout must be inflated before initView runs, because every findViewById there resolves
        // against it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_help);
        initView();
        // The data request is sent only after all view fields are bound, because its callback
        // writes into them through setSelect.
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.t_middle);
        tv_title.setText("积分使用帮助");
        listView = (ListView) findViewById(R.id.listview_coupon_help);
        // The activity itself handles clicks here and on the three tabs, routing them through
        // onClick by view id.
        iv_back.setOnClickListener(this);
        // 布局
        ll_howtouse_count = (LinearLayout) findViewById(R.id.ll_howtouse_count);
        ll_howtoget_count = (LinearLayout) findViewById(R.id.ll_howtoget_count);
        ll_jiankourule_count = (LinearLayout) findViewById(R.id.ll_jiankourule_count);
        // 文本
        tv_howtouse_count = (TextView) findViewById(R.id.tv_howtouse_count);
        tv_howtoget_count = (TextView) findViewById(R.id.tv_howtoget_count);
        tv_jiankourule_count = (TextView) findViewById(R.id.tv_jiankourule_count);
        // 指示线
        line_howtouse_count = findViewById(R.id.line_howtouse_count);
        line_howtoget_count = findViewById(R.id.line_howtoget_count);
        line_jiankourule_count = findViewById(R.id.line_jiankourule_count);

        ll_howtouse_count.setOnClickListener(this);
        ll_howtoget_count.setOnClickListener(this);
        ll_jiankourule_count.setOnClickListener(this);
    }

    /**
     * Index i selects both the tab and the list item shown; for example, a list of 2 items lets i
     * be 0 or 1, and i = 2 returns at the guard.
     */
    public void setSelect(int i) {
        // 数据未加载或该项不存在时不切换
        if (mDataBeanList == null || mDataBeanList.size() <= i) {
            // Returning before beginTransaction leaves the current tab and fragments untouched, so
            // a click that arrives before data loads does nothing.
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding every fragment first means only the one added or shown below stays visible once
        // the transaction commits.
        hideFragment(fm,transaction);
        switch (i) {
            case 0:
                // Only this branch sets the tab titles, and tab 0 is the one opened right after
                // data arrives, so the titles are filled on first load.
                tv_howtouse_count.setText(mDataBeanList.get(0).TITLE); //如何使用文字
                if (mDataBeanList.size() > 1 && mDataBeanList.get(1) != null) {
                    tv_howtoget_count.setText(mDataBeanList.get(1).TITLE);//如何获取文字
                }else {
                    // With a single item, the second tab is removed from the layout entirely; its
                    // click could not pass the size guard anyway.
                    ll_howtoget_count.setVisibility(View.GONE);
                }
                if (mDataBeanList.size() > 2 && mDataBeanList.get(2) != null) {
                    tv_jiankourule_count.setText(mDataBeanList.get(2).TITLE);//扣除规则文字
                }else {
                    ll_jiankourule_count.setVisibility(View.GONE);
                }
                tv_howtouse_count.setTextColor(getResources().getColor(R.color.red));
                tv_howtoget_count.setTextColor(getResources().getColor(R.color.light_gray));
                tv_jiankourule_count.setTextColor(getResources().getColor(R.color.light_gray));
                line_howtouse_count.setVisibility(View.VISIBLE);
                line_howtoget_count.setVisibility(View.GONE);

                line_jiankourule_count.setVisibility(View.GONE);

                // The first selection builds the fragment and passes its item under the "dataBean"
                // key; later selections reuse it with show, which undoes the hide above.
                if (howtouseFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dataBean", mDataBeanList.get(0));
                    howtouseFragment = new FragmentCountUsingHelp();//获得实例
                    howtouseFragment.setArguments(bundle);
                    transaction.add(R.id.fragment_frag, howtouseFragment);
                } else {
                    transaction.show(howtouseFragment);
                }
                break;
            case 1:
                tv_howtouse_count.setTextColor(getResources().getColor(R.color.light_gray));
                tv_howtoget_count.setTextColor(getResources().getColor(R.color.red));
                tv_jiankourule_count.setTextColor(getResources().getColor(R.color.light_gray));
                line_howtouse_count.setVisibility(View.GONE);
                line_howtoget_count.setVisibility(View.VISIBLE);

                line_jiankourule_count.setVisibility(View.GONE);

                if (usedFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dataBean", mDataBeanList.get(1));
                    usedFragment = new FragmentCountUsingHelp();
                    usedFragment.setArguments(bundle);
                    transaction.add(R.id.fragment_frag, usedFragment);
                } else {
                    transaction.show(usedFragment);
                }
                break;
            case 2:
                tv_howtouse_count.setTextColor(getResources().getColor(R.color.light_gray));
                tv_howtoget_count.setTextColor(getResources().getColor(R.color.light_gray));
                tv_jiankourule_count.setTextColor(getResources().getColor(R.color.red));
                line_howtouse_count.setVisibility(View.GONE);
                line_howtoget_count.setVisibility(View.GONE);

                line_jiankourule_count.setVisibility(View.VISIBLE);

                if (jiankouruleFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dataBean", mDataBeanList.get(2));
                    jiankouruleFragment = new FragmentCountUsingHelp();
                    jiankouruleFragment.setArguments(bundle);
                    transaction.add(R.id.fragment_frag, jiankouruleFragment);
                } else {
                    transaction.show(jiankouruleFragment);
                }
                break;
            default:
                break;
        }
        transaction.commitAllowingStateLoss();//提交事务，响应可能在界面保存状态之后才到
    }

    /**
     * 隐藏所有已添加的fragment
     */
    private void hideFragment(FragmentManager fm,FragmentTransaction transaction){
        // Every fragment the manager knows is hidden, not only the three tab fields, so anything
        // else in the container is also hidden.
        List<Fragment> fragmentList =  fm.getFragments();
        if (fragmentList != null && fragmentList.size() != 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                // Null entries in the returned list are skipped, because passing null to hide is
                // not allowed.
                if (fragmentList.get(i) != null) {
                    transaction.hide(fragmentList.get(i));
                }
            }
        }
    }

    private void initData() {
        getCountUsingHelp();//请求接口
    }

    private void getCountUsingHelp() {
        SharedPreferUtils.getToken();
        HashMap<String, String> map = new HashMap<String, String>();
        // TYPE selects which help set the server returns; this screen sends "2".
        map.put("TYPE", "2");
        MyVolleyStringRequest.getRequestStringVolley(getApplicationContext(), 0, "http://203.0.113.10:8090/easy/app/ordinaryuser/getUsingHelp", map, new VolleyCallBackListener<String>() {
            @Override
            public CommonBean onResponseData(int what, String response) {
                System.out.println("请求成功++++++积分使用帮助:" + response);
                // A parse failure yields null, which skips the update and leaves the screen empty
                // with no tab selected.
                UsingHelpBean bean = JSONUtils.parseJsonToBean(response, UsingHelpBean.class);
                if (bean != null) {
                    String result = bean.result;
                    // Only result "0" counts as success; any other code or a missing result leaves
                    // mDataBeanList unchanged.
                    if(!TextUtils.isEmpty(result) && result.equals("0")){
                        mDataBeanList = bean.data;
                        if (mDataBeanList != null && mDataBeanList.size() != 0) {
                            // Opens the first tab automatically, which also fills all three tab
                            // titles and hides tabs that have no matching item.
                            setSelect(0);
                        }
                    }
                }
                // The callback's return value is not needed here, so null is returned after the UI
                // update.
                return null;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only printed, so the tabs stay without titles and clicks stay
                // blocked by the setSelect guard.
                System.out.println("请求失败++++++积分使用帮助:" + error.toString());
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_howtouse_count://使用帮助
                // Tab clicks use the same indices as the list positions, so a tab maps straight to
                // mDataBeanList.get(index).
                setSelect(0);
                break;
            case R.id.ll_howtoget_count://获取帮助
                setSelect(1);
                break;
            case R.id.ll_jiankourule_count://扣除规则
                setSelect(2);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Adapter over mDataBeanList whose rows show a title in a TextView and HTML content in a
     * WebView.
     */
    public class CustomAdapter extends BaseAdapter {
        /**
         * The count reported to ListView; every value from getItemViewType must fall in the range
         * 0 to VIEW_TYPE_COUNT - 1.
         */
        private static final int VIEW_TYPE_COUNT = 3;
        private Context mContext;
        private LayoutInflater inflater;

        public CustomAdapter(Context context) {
            this.mContext = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getViewTypeCount() {

            return VIEW_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // Clamps the position into the allowed type range: positions 0 and 1 keep their own
            // type, while position 2 and any later one, such as 7, all get type 2.
            if (position >= VIEW_TYPE_COUNT - 1) {
                position = VIEW_TYPE_COUNT - 1;
            }

            return position;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so ListView never calls getView before data exists, and
            // getView can use the list without a null check.
            return mDataBeanList == null ? 0 : mDataBeanList.size();
        }

        @Override
        public String getItem(int position) {
            // The item is the raw CONTENT string of the entry, not the whole bean.
            return mDataBeanList == null ? null : mDataBeanList.get(position).CONTENT;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // ViewHolder pattern: a new row is inflated and its child views are looked up once,
            // then cached in the tag for reused rows.
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_coupon_usinghelp, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.tv_title);
                holder.content = (WebView) view.findViewById(R.id.tv_content);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            if (mDataBeanList.get(position).TITLE != null) {
                holder.title.setText(mDataBeanList.get(position).TITLE);//标题
            }
            if (mDataBeanList.get(position).CONTENT != null) {
                // CONTENT is handed to the WebView as HTML with a UTF-8 charset, so markup in the
                // server text is rendered rather than shown as plain text.
                holder.content.loadData(mDataBeanList.get(position).CONTENT, "text/html; charset=UTF-8", null);//内容
            }
            return view;
        }

        /**
         * Holds a row's two child views so that reused rows skip findViewById.
         */
        public class ViewHolder {
            TextView title;
            WebView content;
        }
    }

}
