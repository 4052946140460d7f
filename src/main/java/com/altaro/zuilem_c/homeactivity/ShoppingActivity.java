/*
 * Shows the cart for the user whose token is saved, and lets the user tick items, change
 * quantities, delete items and send the ticked ones on to order confirmation. initData fetches the
 * cart over HTTP into mDataList and installs a fresh ShoppingAdapter. The adapter's row listeners
 * change each DataBean's isChoose and buy_num, and count and select then recompute the total
 * label, the select-all box and selectedBeans from mDataList. selectedBeans is the shared
 * selection that both the delete and the pay actions read. A delete goes to the server first, then
 * removes the items locally and sends a modifycart broadcast, which this activity's own receiver
 * answers by reloading the cart.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.CartBean;
import com.bean.DelectBean;
import com.bean.OrderBean;
import com.bean.ShoppingBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.DateUtils;
import com.renbera.utils.ImageLoadManager;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.myactivity.LoginActivity;
import com.altaro.zuilem_c.util.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One onClick handles the header, select-all and pay views by id; row-level clicks go to the inner
 * listener classes instead.
 */
public class ShoppingActivity extends Activity implements View.OnClickListener {
    private TextView shopping_editing;
    private TextView mPriceAll;
    private LinearLayout shopping_back;
    private CheckBox mCheckAll;
    private Button pay;
    /**
     * Sum of buy_num times sale_price over the chosen items. count and selectedAll rebuild it from
     * zero rather than adjusting it, so it matches the flags after any change.
     */
    private double totalPrice = 0.00;
    /**
     * Cart rows from the last successful listCart response. It is null until the first response
     * arrives, which is why several handlers check it before use.
     */
    private List<CartBean.DataBean> mDataList;

    /**
     * Keyed by item id and read only by bindListItem; the selection the other methods use lives in
     * each DataBean's isChoose flag and in selectedBeans.
     */
    private SparseArray<Boolean> mSelectState = new SparseArray<>();
    private boolean flag = true;
    private SideslipListView mSideslipListView;
    private ShoppingAdapter mListAdapter;
    /**
     * Set by getView on every bind, so it holds the holder of whichever row was bound last, not
     * any one fixed row.
     */
    private ShoppingHolder holder;
    /**
     * select and selectedAll keep this in step with the isChoose flags; the toolbar delete and pay
     * actions read it, and deleteData removes items from it.
     */
    private List<CartBean.DataBean> selectedBeans = new ArrayList<>();//选中的集合

    /**
     * globleDialog serves both the bulk and the per-row delete confirmations; progressDialog
     * covers the cart load.
     */
    private Dialog globleDialog, progressDialog;
    private LinearLayout ll_show;
    /**
     * Answers the cart-changed action by fetching the cart again, including the broadcast that
     * deleteData sends from this same activity.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.altaro.zuileme_c.modifycart")) {
                //更新数据
                initData();
            }
        }
    };

    /**
     * Comma-joined cart ids for the delete request, rebuilt on each call.
     */
    private String cartIds = "";
    /**
     * product_id and buy_num hold comma-joined lists built in onClick for the pay action; entry i
     * of one pairs with entry i of the other.
     */
    private String product_id = "";
    private String buy_num = "";
    private boolean isSelect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shopping);

        // Shown before the first request; either callback of initData dismisses it.
        progressDialog = DialogUtils.ShowLogongDailog(ShoppingActivity.this);
        progressDialog.show();
        //注册通知
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.altaro.zuileme_c.modifycart");
        // Registered here and unregistered in onDestroy, so reloads triggered by deleteData reach
        // this activity only while it exists.
        registerReceiver(broadcastReceiver, filter);

        initView();
        initData();

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * 联网获取购物车数据
     */
    private void initData() {

        // Sends the stored token, the stored area code (a fixed default when none is saved) and
        // one page of up to 100 items, so only the first 100 cart entries are requested.
        HashMap<String, String> map = new HashMap<>();
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        String cityCoder = SharedPreferencesHelper.getString("cityCoder", "340111");
        map.put("token", token);//登录令牌
        map.put("area_code", cityCoder);//用户所在区域编码
        map.put("pageNumber", "1");//页码
        map.put("pageSize", "100");//每页显示数量

        // Asynchronous; the list stays empty until a listener runs.
        MyVolleyStringRequest.getRequestString(ShoppingActivity.this, "http://203.0.113.10:8090/easy/app/product/listCart", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("re", response);
                progressDialog.dismiss();
                // The parsed response replaces mDataList, so isChoose flags set before the reload
                // are lost; selectedBeans is not cleared here.
                CartBean cartBean = JSONUtils.parseJsonToBean(response, CartBean.class);
                mDataList = cartBean.data;
                // A new adapter is created only when the response carries data.
                if (mDataList != null) {
                    mListAdapter = new ShoppingAdapter();
                    mSideslipListView.setAdapter(mListAdapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path also dismisses the loading dialog, so it does not stay up after a
                // failed load.
                System.out.println("\u8bf7\u6c42\u5931\u8d25++++++" + error.toString());
                progressDialog.dismiss();
                Toast.makeText(ShoppingActivity.this, "\u8bf7\u6c42\u6570\u636e\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 初始化
     */

    private void initView() {
        //初始化控件
        shopping_editing = (TextView) findViewById(R.id.shopping_editing);
        shopping_back = (LinearLayout) findViewById(R.id.shopping_back);
        mSideslipListView = (SideslipListView) findViewById(R.id.sideslipListView);
        mCheckAll = (CheckBox) findViewById(R.id.all_check);
        pay = (Button) findViewById(R.id.button_pay);
        ll_show = (LinearLayout)findViewById(R.id.ll_show);
        mPriceAll = (TextView) findViewById(R.id.shoptotalprice);
        //设置监听
        shopping_editing.setOnClickListener(this);//点击编辑
        shopping_back.setOnClickListener(this);//点击返回
        mCheckAll.setOnClickListener(this);//点击全选
        pay.setOnClickListener(this);//点击下单
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回购物车
            case R.id.shopping_back:
                // The caller gets the current item count as a string extra under result code 6; a
                // cart that never loaded counts as 0.
                int number = mDataList == null ? 0 : mDataList.size();
                Intent intent = new Intent();
                intent.putExtra("number", number + "");
                setResult(6, intent);

                finish();

                break;

            //删除购物车中的商品
            case R.id.shopping_editing:
                // Bulk delete needs confirmation: btn_sure sends the delete for everything in
                // selectedBeans, and btn_cancel only closes the dialog.
                if (selectedBeans.size() > 0) {
                    globleDialog = DialogUtils.createGlobleDialog(ShoppingActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.btn_cancel:
                                    globleDialog.dismiss();
                                    break;
                                case R.id.btn_sure:
                                    requestData(selectedBeans);
                                    globleDialog.dismiss();
                                    break;
                            }
                        }
                    }, "\u5ba2\u5b98\uff01\u786e\u5b9a\u8981\u5c06\u9009\u62e9\u7684\u5546\u54c1\u5220\u9664\uff1f");
                    globleDialog.show();
                } else {
                    Toast.makeText(ShoppingActivity.this, "\u8bf7\u9009\u62e9\u8981\u5220\u9664\u7684\u5546\u54c1", Toast.LENGTH_SHORT).show();
                }
                break;
            //全选
            case R.id.all_check:
                // A CheckBox toggles before its click listener runs, so selectedAll reads the
                // box's new state.
                if (mDataList != null) {
                    selectedAll();
                }
                break;
            //去下单
            case R.id.button_pay:
                // An empty selection only shows a message; the strings are still reset below, and
                // no request is sent.
                if (selectedBeans.size() == 0) {
                    Toast.makeText(ShoppingActivity.this, "\u8bf7\u9009\u62e9\u8981\u652f\u4ed8\u7684\u5546\u54c1", Toast.LENGTH_SHORT).show();
                }
                product_id = "";
                buy_num = "";
                if (selectedBeans.size() > 0) {
                    // Builds parallel lists. For example, items with product_id 11 and 12 and
                    // buy_num 2 and 1 give "11,12," and "2,1,", and the substring calls drop the
                    // trailing comma to leave "11,12" and "2,1".
                    for (int i = 0; i < selectedBeans.size(); i++) {
                        product_id = product_id + selectedBeans.get(i).product_id + ",";
                        buy_num = buy_num + selectedBeans.get(i).buy_num + ",";
                    }
                    product_id = product_id.substring(0, product_id.length() - 1);
                    buy_num = buy_num.substring(0, buy_num.length() - 1);
                    //联网请求获取确定单数据
                    requestData(product_id, buy_num);
                }
                Log.i("dd", "------" + product_id);
                Log.i("dddd", "---_---" + buy_num);
                break;
        }
    }

    /**
     * 获取确定单数据
     */
    private void requestData(String product_id, String number) {
        // Asks the server to prepare an order for the given product and count lists. It uses the
        // saved token, the area code and the address coordinates, with empty values when no
        // coordinates are stored.
        String cityCoder = SharedPreferencesHelper.getString("cityCoder", "340111");
        String location_latitude = SharedPreferencesHelper.getString("address_latitude", "");
        String location_longitude = SharedPreferencesHelper.getString("address_longitude", "");
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("product_id", product_id);//商品id，n个以逗号分隔
        map.put("area_code", cityCoder);//用户所在区域编码
        map.put("token", token);//登录令牌
        map.put("latitude", location_latitude);//用户地址纬度
        map.put("longitude", location_longitude);//用户地址经度
        map.put("num", number);//购买数量，n个以逗号分隔
        map.put("nickname", "");//优惠码

        MyVolleyStringRequest.getRequestString(ShoppingActivity.this, "http://203.0.113.10:8090/easy/app/order/toSubmitOrder", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("\u8bf7\u6c42\u6210\u529f++++++\u8ba2\u5355\u4fe1\u606f", response);
                OrderBean orderBean = JSONUtils.parseJsonToBean(response, OrderBean.class);

                // A null parse result ends the callback with no message.
                if (orderBean != null) {

                    // Result "0" opens OrderActivity, "-5" sends the user to LoginActivity, and
                    // any other code shows a message.
                    if (orderBean.result.equals("0")) {
                        // OrderActivity receives the parsed order plus the same comma lists that
                        // were sent in this request.
                        Intent intent = new Intent(getApplicationContext(), OrderActivity.class);
                        intent.putExtra("orderBean", orderBean);
                        intent.putExtra("product_id", product_id);
                        intent.putExtra("numeber", number);
                        startActivity(intent);
                    } else if (orderBean.result.equals("-5")) {
                        Intent intent = new Intent(ShoppingActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(ShoppingActivity.this, "\u8be5\u5546\u54c1\u6682\u65f6\u4e0d\u652f\u6301\u8d2d\u4e70", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("\u8bf7\u6c42\u5931\u8d25++++++" + error.toString());
                Toast.makeText(ShoppingActivity.this, "\u8bf7\u6c42\u6570\u636e\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 删除要删除的商品
     */

    private void requestData(List<CartBean.DataBean> dataBeen) {
        // Deletes the listed cart entries on the server. For example, cart ids 5 and 9 become
        // "5,9"; an empty list sends an empty cartIds value.
        cartIds = "";
        if (dataBeen.size() > 0) {
            for (int i = 0; i < dataBeen.size(); i++) {
                cartIds = cartIds + dataBeen.get(i).cart_id + ",";
            }
            cartIds = cartIds.substring(0, cartIds.length() - 1);
        }

        HashMap<String, String> map = new HashMap<>();
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        map.put("token", token);
        map.put("cartIds", cartIds);

        MyVolleyStringRequest.getRequestString(ShoppingActivity.this, "http://203.0.113.10:8090/easy/app/product/deleteCart", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("delect", response);
                DelectBean delectBean = JSONUtils.parseJsonToBean(response, DelectBean.class);
                //删除成功
                if ("0".equals(delectBean.result)) {
                    // At both call sites dataBeen is selectedBeans, and deleteData removes from
                    // selectedBeans, so the list shrinks on each pass. That is why the size is
                    // read first and index 0 is taken every time: with three items, length is 3
                    // and the first item is removed three times.
                    if (dataBeen != null && dataBeen.size() != 0) {
                        int length = dataBeen.size();
                        for (int i = 0; i < length; i++) {
                            deleteData(dataBeen.get(0));
                        }
                        mListAdapter.notifyDataSetChanged();
                        // Nothing is left selected after the removal, so the total label is reset
                        // to a zero amount.
                        mPriceAll.setText("\uffe50.00");
                        Toast.makeText(ShoppingActivity.this, "\u5546\u54c1\u5220\u9664\u6210\u529f", Toast.LENGTH_SHORT).show();
                        // An emptied cart closes this screen and opens NotActivity.
                        if (mDataList.size() == 0) {
                            startActivity(new Intent(ShoppingActivity.this, NotActivity.class));
                            finish();
                        }
                    }
                } else if ("-1".equals(delectBean.result)) {
                    Toast.makeText(ShoppingActivity.this, "\u8bf7\u9009\u62e9\u60a8\u8981\u5220\u9664\u7684\u5546\u54c1", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("\u8bf7\u6c42\u5931\u8d25++++++" + error.toString());
            }
        });
    }


    /**
     * Removes one item from both the selection and the displayed list, then broadcasts the cart
     * change. This activity's receiver also matches that action, so each call also starts a full
     * reload through initData.
     */
    private void deleteData(CartBean.DataBean dataBean) {
        selectedBeans.remove(dataBean);
        mDataList.remove(dataBean);
        mListAdapter.notifyDataSetChanged();

        Intent intent = new Intent();
        intent.setAction("com.altaro.zuileme_c.modifycart");
        sendBroadcast(intent);
    }

    /**
     * Sets every row to match the select-all box. When it is checked, all items are marked chosen,
     * selectedBeans gets each one, and the sum is built; for example, 2 at 3.5 plus 1 at 10 gives
     * 17.0. When it is unchecked, all flags and the selection are cleared, and the total shown
     * stays at the 0.00 set at the start.
     */
    private  void selectedAll(){
        totalPrice = 0.00;
        if (mCheckAll.isChecked()) {
            selectedBeans.clear();
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).isChoose = true;
                if (mDataList.get(i).isChoose) {
                    totalPrice += mDataList.get(i).buy_num * mDataList.get(i).sale_price;
                    selectedBeans.add(mDataList.get(i));
                }
            }
            mListAdapter.notifyDataSetChanged();
            String twoDouble = DateUtils.getTwoDouble(totalPrice);
            mPriceAll.setText("\uffe5" + twoDouble);

        } else {
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).isChoose = false;
                selectedBeans.clear();
                mListAdapter.notifyDataSetChanged();
            }
            String twoDouble = DateUtils.getTwoDouble(totalPrice);
            mPriceAll.setText("\uffe5" + twoDouble);
        }
    }

    /**
     * 修改购物车商品数量
     */
    private void addAndRedrequestData(String cart_id, String count) {
        // Sends the new count for one cart entry, not a change amount. The caller has already
        // changed buy_num locally, and a failure reply only shows the server's msg; the local
        // value is not rolled back.
        Log.i("ttt", count);
        HashMap<String, String> map = new HashMap<>();
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        map.put("token", token);
        map.put("cartId", cart_id);
        map.put("count", count);

        MyVolleyStringRequest.getRequestString(ShoppingActivity.this, "http://203.0.113.10:8090/easy/app/product/modifyCart", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("jiajia", response);
                DelectBean delectBean = JSONUtils.parseJsonToBean(response, DelectBean.class);
                if (!"0".equals(delectBean.result)) {
                    Toast.makeText(ShoppingActivity.this, delectBean.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("\u8bf7\u6c42\u5931\u8d25++++++" + error.toString());
            }
        });
    }


    /**
     * Reads mDataList directly, so each notifyDataSetChanged redraws from the current list and
     * DataBean fields.
     */
    class ShoppingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View converView, ViewGroup viewGroup) {
            // Inflates a row only when no recycled view is passed in; getHolder then reuses the
            // holder cached on that view.
            if (converView == null) {
                converView = View.inflate(ShoppingActivity.this, R.layout.item_shopping, null);
            }
            holder = ShoppingHolder.getHolder(converView);
            CartBean.DataBean data = mDataList.get(position);
            if (data != null) {

                if (data.isChoose) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                // Listeners are replaced on every bind, so a recycled row acts on the item now at
                // this position, not the one it showed before.
                holder.checkBox.setOnClickListener(new CheckBoxOnClick(data));
                holder.red.setOnClickListener(new ReduceOnClick(data, holder.carNum));
                holder.add.setOnClickListener(new AddOnclick(data, holder.carNum));
                holder.carNum.setText(data.buy_num + "");
                holder.price.setText("\uffe5" + data.sale_price);
                holder.content.setText(data.product_name);
                //异步加载图片
                holder.iv_shopping_imageview.setScaleType(ImageView.ScaleType.FIT_XY);

                // The image URL is the server prefix plus data.path, with a fixed placeholder
                // resource.
                ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" + data.path, holder.iv_shopping_imageview, R.mipmap.home_center_banner);

                // Both the image and the text block open BelowActivity with this item's
                // product_id.
                holder.iv_shopping_imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //将 product_id 携带过去
                        String product_id = data.product_id;
                        Intent intent = new Intent(ShoppingActivity.this, BelowActivity.class);
                        intent.putExtra("product_id", product_id);
                        startActivity(intent);
                    }
                });

                holder.ll_goodlinearlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //将 product_id 携带过去
                        String product_id = data.product_id;
                        Intent intent = new Intent(ShoppingActivity.this, BelowActivity.class);
                        intent.putExtra("product_id", product_id);
                        startActivity(intent);
                    }
                });

                holder.txtv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        globleDialog = DialogUtils.createGlobleDialog(ShoppingActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                switch (view.getId()) {
                                    case R.id.btn_cancel:
                                        globleDialog.dismiss();
                                        mSideslipListView.turnNormal();
                                        break;
                                    case R.id.btn_sure:
                                        // A single-row delete replaces the whole selection with
                                        // this item. Other rows keep their isChoose flag but stay
                                        // out of selectedBeans until select or selectedAll runs
                                        // again.
                                        selectedBeans.clear();
                                        selectedBeans.add(data);
                                        requestData(selectedBeans);
                                        notifyDataSetChanged();
                                        mSideslipListView.turnNormal();
                                        globleDialog.dismiss();
                                        break;
                                }
                            }
                        }, "\u5ba2\u5b98\uff01\u786e\u5b9a\u8981\u5c06\u9009\u62e9\u7684\u5546\u54c1\u5220\u9664\uff1f");
                        globleDialog.show();
                    }
                });
            }
            return converView;
        }

    }


    /**
     * Looks up a row's child views once; getHolder stores the holder in the view's tag, so later
     * binds of the same view skip findViewById.
     */
    static class ShoppingHolder {
        TextView add, price, content, red, carNum, txtv_delete;
        //商品图片
        ImageView iv_shopping_imageview;
        CheckBox checkBox;
        LinearLayout ll_goodlinearlayout;

        public ShoppingHolder(View converView) {
            add = (TextView) converView.findViewById(R.id.tv_shopping_append);
            price = (TextView) converView.findViewById(R.id.tv_shopping_price);
            content = (TextView) converView.findViewById(R.id.tv_shopping_describe);
            red = (TextView) converView.findViewById(R.id.tv_shopping_minus);
            carNum = (TextView) converView.findViewById(R.id.tv_shopping_number);
            txtv_delete = (TextView) converView.findViewById(R.id.txtv_delete);
            iv_shopping_imageview = (ImageView) converView.findViewById(R.id.iv_shopping_image);
            checkBox = (CheckBox) converView.findViewById(R.id.shop_check);
            ll_goodlinearlayout = (LinearLayout) converView.findViewById(R.id.ll_goodlinearlayout);

        }

        public static ShoppingHolder getHolder(View converView) {
            // A freshly inflated view has no tag, so a holder is created and attached on its first
            // bind.
            ShoppingHolder holder = (ShoppingHolder) converView.getTag();
            if (holder == null) {
                holder = new ShoppingHolder(converView);
                converView.setTag(holder);
            }
            return holder;
        }

    }


    //选择框
    class CheckBoxOnClick implements View.OnClickListener {
        CartBean.DataBean shopcartEntity;

        public CheckBoxOnClick(CartBean.DataBean shopcartEntity) {
            this.shopcartEntity = shopcartEntity;
        }

        @Override
        public void onClick(View view) {
            // The box has already toggled, so its checked state is copied into the item. count
            // then recomputes the total, and select rebuilds selectedBeans and the select-all box.
            CheckBox cb = (CheckBox) view;
            if (cb.isChecked()) {
                shopcartEntity.isChoose = true;
            } else {
                shopcartEntity.isChoose = false;
            }

            count();
            select();
        }

    }

    //商品减
    private class ReduceOnClick implements View.OnClickListener {
        CartBean.DataBean shopcartEntity;
        TextView shopcart_number_btn;
        String cart_id;

        private ReduceOnClick(CartBean.DataBean shopcartEntity, TextView shopcart_number_btn) {
            this.shopcartEntity = shopcartEntity;
            this.shopcart_number_btn = shopcart_number_btn;
            this.cart_id = shopcartEntity.cart_id;
        }

        @Override
        public void onClick(View view) {
            // Reads the count from the row's text, not from buy_num. A count of 1 is the floor,
            // and at 1 the click does nothing; text "3" sets buy_num to 2, sends "2" to the
            // server, redraws the list and recomputes the total.
            String numberStr = shopcart_number_btn.getText().toString();

            if (!TextUtils.isEmpty(numberStr)) {
                int number = Integer.parseInt(numberStr);
                //1件后不能再减
                if (number != 1) {
                    int currentNum = number - 1;
                    shopcartEntity.buy_num = currentNum;
                    holder.carNum.setText(currentNum + "");
                    String count = String.valueOf(currentNum);

                    addAndRedrequestData(cart_id, count);
                    mListAdapter.notifyDataSetChanged();

                    count();

                }
            }

        }
    }

    //商品加
    private class AddOnclick implements View.OnClickListener {
        CartBean.DataBean shopcartEntity;
        TextView shopcart_number_btn;
        String cart_id;

        private AddOnclick(CartBean.DataBean shopcartEntity, TextView shopcart_number_btn) {
            this.shopcartEntity = shopcartEntity;
            this.shopcart_number_btn = shopcart_number_btn;
            this.cart_id = shopcartEntity.cart_id;
        }

        @Override
        public void onClick(View view) {
            // 99 is the ceiling: "98" becomes 99, while at "99" nothing changes. count runs on
            // every click here, even when the count stays the same.
            String numberStr = shopcart_number_btn.getText().toString();
            if (!TextUtils.isEmpty(numberStr)) {
                int number = Integer.parseInt(numberStr);
                //商品不能超过99件
                if (number != 99) {
                    int currentNum = number + 1;
                    shopcartEntity.buy_num = currentNum;
                    holder.carNum.setText(currentNum + "");
                    String count = String.valueOf(currentNum);

                    addAndRedrequestData(cart_id, count);
                    mListAdapter.notifyDataSetChanged();
                }
            }
            count();
        }
    }

    //计算数量钱数
    public void count() {
        // Recomputes the total from zero over the chosen items; when mDataList is null or empty,
        // the label keeps its old text.
        totalPrice = 0.00;
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).isChoose) {
                    totalPrice += mDataList.get(i).buy_num * mDataList.get(i).sale_price;

                }
            }
            String twoDouble = DateUtils.getTwoDouble(totalPrice);
            mPriceAll.setText("\uffe5" + twoDouble);
        }
    }

    //是否全部选择
    public void select() {
        // Rebuilds selectedBeans from the isChoose flags and ticks select-all only when every row
        // is chosen; 2 of 3 chosen gives count 2 and an unticked box. An empty list gives 0 equal
        // to size 0, so the box ends up ticked.
        selectedBeans.clear();
        int count = 0;//选择商品的数目
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).isChoose == true) {
                count++;
                selectedBeans.add(mDataList.get(i));
            }
        }
        if (count == mDataList.size()) {
            mCheckAll.setChecked(true);
        } else {
            isSelect = true;
            mCheckAll.setChecked(false);
        }
    }

    /**
     * Fills a holder from a ShoppingBean and takes the checkbox state from mSelectState by the
     * bean's id, false when that id has no entry.
     */
    private void bindListItem(ShoppingHolder holder, ShoppingBean data) {
        holder.content.setText(data.getContent());
        holder.price.setText("\uffe5" + data.getPrice());
        holder.carNum.setText(data.getCarNum() + "");
        // 判断checkBox是否选择
        int id = data.getId();
        boolean selected = mSelectState.get(id, false);
        holder.checkBox.setChecked(selected);
    }

    /**
     * Built in onCreate with the App Indexing API.
     */
    private GoogleApiClient client;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

}
