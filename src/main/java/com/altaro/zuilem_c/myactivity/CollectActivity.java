/*
 * Shows the user's saved products in a list with an edit mode for deleting them, plus a grid of
 * locally recommended products. Both lists are fetched as soon as the screen is created;
 * successful responses install adapters, and tapping a row or grid cell opens BelowActivity with
 * that product's id. While nothing is selected, the header's right text toggles checkboxes. Once
 * rows are checked it reads "删除" and opens a confirmation dialog whose buttons come back through
 * the same onClick. Confirming sends the comma-joined collect ids to the server, and on result "0"
 * those items are removed locally.
 */
package com.altaro.zuilem_c.myactivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.mine.RecommendGridViewAdapter;
import com.bean.CommonBean;
import com.bean.home.CommendBrandListBean;
import com.bean.mine.CollectListBean;
import com.bean.mine.CouponAddBean;
import com.citypicker.utils.ToastUtils;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.http.VolleyCallBackListener;
import com.renbera.utils.ImageLoadManager;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.homeactivity.BelowActivity;
import com.altaro.zuilem_c.util.DialogUtils;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//收藏
public class CollectActivity extends BaseActivity{
    /**
     * Collected items from the last successful load; null until then, which the adapter reports as
     * zero rows.
     */
    private List<CollectListBean.DataBean> mDataBeanList;
    private ListView listView;
    private CollectAdapter adapter;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_compile;
    /**
     * When true, the adapter shows a checkbox on each row; it is only flipped while no row is
     * selected.
     */
    private boolean isCompile;
    private Dialog mDialog;
    private GridView mGridView;
    /**
     * Items checked in edit mode, matched with contains and remove (equals); the adapter adds to
     * it, and deleteData sends it and then clears it.
     */
    private List<CollectListBean.DataBean> mSelectDataBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests go out before the layout is set; their callbacks use listView and mGridView, so
        // they rely on responses arriving after initView has run.
        initData();
        setContentView(R.layout.activity_collect);
        initView();
    }

    private void initData() {
        mSelectDataBeanList = new ArrayList<>();
        findCollectList();
        getRecommendProduct("1","100");
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);//左上角返回键
        tv_title = (TextView) findViewById(R.id.t_middle);//中间标题
        tv_compile = (TextView) findViewById(R.id.t_right);
        listView = (ListView) findViewById(R.id.listview_collect);
        mGridView = (GridView) findViewById(R.id.gridview);
        tv_title.setText("我的收藏");//标题
        tv_compile.setText("编辑");//编辑
        tv_compile.setTextColor(getResources().getColor(R.color.light_gray));


        iv_back.setOnClickListener(this);
        tv_compile.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes mDataBeanList by position, which lines up with the rows because the
                // adapter reads the same list.
                String product_id = mDataBeanList.get(position).product_id;
                Intent intent = new Intent(getApplicationContext(),BelowActivity.class);
                intent.putExtra("product_id",product_id);
                startActivity(intent);
            }
        });
    }

    //查询用户收藏商品
    private void findCollectList() {
        //Token和当前城市码在本地取
        String token = SharedPreferUtils.getToken();
        String area_code= SharedPreferUtils.getAreaCode();
        HashMap<String,String> map = new HashMap<>();
        map.put("token",token);
        map.put("area_code",area_code);

         //发送网络请求
        MyVolleyStringRequest.getRequestStringVolley(getApplicationContext(), 20, "http://203.0.113.10:8090/easy/app/ordinaryuser/findCollectList", map, new VolleyCallBackListener<String>() {
            @Override
            public CommonBean onResponseData(int what, String response) {
                CommonBean commonBean=new CommonBean();
                System.out.println("请求成功++++++我的收藏:" + response);

                //解析内容
                CollectListBean listBean = JSONUtils.parseJsonToBean(response, CollectListBean.class);
                // An unparsable response returns null and leaves the list as it was.
                if (listBean==null){
                    return null;
                }
                String code = listBean.result;
                if (code!=null&&code.equals("0")){
                    mDataBeanList = listBean.data;
                    adapter = new CollectAdapter();
                    listView.setAdapter(adapter);
                    return null;
                }else {
                    commonBean.context=context;
                    commonBean.result=Integer.valueOf(code);
                }
                return commonBean;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++我的收藏:" + error.toString());
            }
        });
    }

    //根据城市码获取推荐
    private void getRecommendProduct(String pageNumber, String pageSize) {
        // Reads the city code through SharedPreferencesHelper, with a fixed fallback so a user
        // with no stored city still gets recommendations; findCollectList reads its area code
        // through SharedPreferUtils instead.
        String cityCoder = SharedPreferencesHelper.getString("cityCoder", "340111");
        HashMap<String, String> map = new HashMap<>();
        if (cityCoder != null) {
            map.put("area_code", cityCoder);
        }
        // Asks for the first page of up to 100 items in a single request.
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        //发送网络请求
        MyVolleyStringRequest.getRequestStringVolley(getApplicationContext(), 21, "http://203.0.113.10:8090/easy/app/product/listLocalCommendProductPage", map, new Response.CallBackListener<String>() {
            @Override
            public void onResponse(int what, String result) {
                System.out.println("请求成功++++++为您推荐:" + result);
                //解析内容
                final CommendBrandListBean listBean = JSONUtils.parseJsonToBean(result, CommendBrandListBean.class);
                String code;
                if (listBean != null) {
                    code = listBean.result;
                    if (code != null && code.equals("0")) {
                        RecommendGridViewAdapter adapter = new RecommendGridViewAdapter(getApplicationContext(), listBean.data);
                        mGridView.setAdapter(adapter);
                        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String product_id = listBean.data.get(position).product_id;
                                Intent intent = new Intent(getApplicationContext(), BelowActivity.class);
                                intent.putExtra("product_id", product_id);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++推荐:" + error.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.t_right:
                // With nothing selected, this tap only switches edit mode and refreshes rows so
                // checkboxes appear or disappear; adapter is still null if the list has not
                // loaded.
                if (mSelectDataBeanList==null||mSelectDataBeanList.size()==0){
                    isCompile=!isCompile;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
                // With selections present the label is "删除", set by the checkbox listener, so the
                // confirmation opens; passing this as the listener routes btn_cancel and btn_sure
                // back to this method.
                if (tv_compile.getText().toString().equals("删除")){
                   mDialog = DialogUtils.createGlobleDialog(this,this,"客官，请问您是要删除所有选中的商品吗？");
                    mDialog.show();
                   break;
                }

                break;
            case R.id.btn_cancel:
                mDialog.dismiss();
                break;
            case R.id.btn_sure:
                // Deletion is only requested here; the local list changes when the server replies.
                deleteData();
                mDialog.dismiss();
                break;
        }
    }

    //删除数据
    private void deleteData() {
        //调用网络删除
        String token = SharedPreferUtils.getToken();
        // Example: selected collect ids 5 and 8 give "5,8,", and the trailing comma is cut to
        // "5,8". At least one selection is required, which holds because the dialog only opens
        // when the selection list is non-empty.
        String collect_ids="";
        for (int i=0;i<mSelectDataBeanList.size();i++){
            collect_ids+=mSelectDataBeanList.get(i).collect_id+",";
        }
        collect_ids=collect_ids.substring(0,collect_ids.length()-1);
        HashMap<String,String> map = new HashMap<>();
        map.put("collect_id",collect_ids);
        map.put("token",token);
        MyVolleyStringRequest.getRequestStringVolley(getApplicationContext(), 21, "http://203.0.113.10:8090/easy/app/ordinaryuser/delCollect", map, new VolleyCallBackListener<String>() {
            @Override
            public CommonBean onResponseData(int what, String response) {
                CommonBean commonBean=new CommonBean();
                System.out.println("请求成功++++++删除收藏:" + response);
                CouponAddBean addBean = JSONUtils.parseJsonToBean(response, CouponAddBean.class);
                if (addBean==null){
                    return null;
                }
                // The server's message is toasted whatever the result code.
                if (addBean.msg!=null){
                    ToastUtils.showToast(getApplicationContext(),addBean.msg);
                }
                String code = addBean.result;
                if (code!=null&&code.equals("0")){
                    // Selected beans are the same objects taken from mDataBeanList, so contains
                    // and remove find each of them there and drop it from the shown list.
                    for (int i=0;i<mSelectDataBeanList.size();i++){
                        //删除和选中相同的数据
                        if (mDataBeanList.contains(mSelectDataBeanList.get(i))){
                            mDataBeanList.remove(mSelectDataBeanList.get(i));
                        }
                    }
                    // Resetting the label and selection lets the next header tap toggle edit mode
                    // again; isCompile is left true, so the checkboxes stay visible.
                    tv_compile.setText("编辑");
                    mSelectDataBeanList.clear();
                    adapter.notifyDataSetChanged();
                    return null;
                }else {
                    commonBean.context=CollectActivity.this;
                    commonBean.result=Integer.valueOf(code);
                }
                return commonBean;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++删除收藏:" + error.toString());
            }
        });
    }
    private void selectedAll(){

    }

    /**
     * Binds mDataBeanList to the collect list; rows read the activity's fields directly, so
     * changing the list and calling notifyDataSetChanged is how rows update.
     */
    private class CollectAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDataBeanList ==null?0: mDataBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return  mDataBeanList ==null?null: mDataBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View converView, ViewGroup viewGroup) {
            if (converView==null){
                converView = View.inflate(CollectActivity.this, R.layout.item_collect, null);
            }
            CollectHolder holder = CollectHolder.getHolder(converView);//初始化内容
           //显示选择按钮还是隐藏
            if (isCompile){
                holder.checkBox.setVisibility(View.VISIBLE);
                //监听选中状态变化：先去掉复用行上一条的监听，再显示本条是否已选中
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(mSelectDataBeanList.contains(mDataBeanList.get(position)));
                holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            if (!mSelectDataBeanList.contains(mDataBeanList.get(position))){
                                mSelectDataBeanList.add(mDataBeanList.get(position));
                            }
                        }else {
                            if (mSelectDataBeanList.contains(mDataBeanList.get(position))){
                                mSelectDataBeanList.remove(mDataBeanList.get(position));
                            }
                        }
                        //重新设置编辑状态
                        if (mSelectDataBeanList==null||mSelectDataBeanList.size()==0){
                            tv_compile.setText("编辑");
                            return;
                        }
                        tv_compile.setText("删除");
                    }
                });
            }else {
                // INVISIBLE keeps the checkbox's space, so row content does not shift when edit
                // mode toggles.
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
            // Name and price are only written when present; a zero price leaves the text view as
            // it was.
            if (mDataBeanList.get(position).product_name!=null){
                holder.content.setText(mDataBeanList.get(position).product_name);//名称
            }
            if (mDataBeanList.get(position).sale_price!=0){
                holder.price.setText("￥" + mDataBeanList.get(position).sale_price);//价格
            }

           //图片显示
            if (!mDataBeanList.get(position).image_path.equals(holder.iv_collect_imageview.getTag())) {
                ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" + mDataBeanList.get(position).image_path, holder.iv_collect_imageview, R.mipmap.home_center_banner);//图片
                holder.iv_collect_imageview.setTag(mDataBeanList.get(position).image_path);
            }
            return converView;
        }
    }

    //初始化
    static class CollectHolder {
        TextView price;
        TextView content;
        TextView carNum;
        TextView add;
        TextView red;
        TextView txtv_delete;
        ImageView iv_collect_imageview;
        CheckBox checkBox;

        public CollectHolder(View converView) {
            price = (TextView) converView.findViewById(R.id.tv_collect_price);
            content = (TextView) converView.findViewById(R.id.tv_collect_describe);
            carNum = (TextView) converView.findViewById(R.id.tv_collect_number);
            txtv_delete = (TextView) converView.findViewById(R.id.txtv_delete);
            iv_collect_imageview = (ImageView) converView.findViewById(R.id.iv_collect_image);
            checkBox = (CheckBox) converView.findViewById(R.id.cb_collect);
        }

        /**
         * Caches the holder in the row's tag, so the findViewById lookups run once for each
         * inflated row.
         */
        public static CollectHolder getHolder(View converView) {
            CollectHolder holder = (CollectHolder) converView.getTag();
            if (holder == null) {
                holder = new CollectHolder(converView);
                converView.setTag(holder);
            }
            return holder;
        }
    }
}
