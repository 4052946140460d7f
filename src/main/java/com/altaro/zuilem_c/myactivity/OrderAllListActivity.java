/*
 * Shows the signed-in user's orders for one status filter, chosen by the "TYPE" intent extra, as a
 * paged list that can be pulled to refresh, with row actions that call the server or open other
 * screens. Each page request flattens the server's orders into header, product and footer rows in
 * numberBeans, then posts a message to PreviewHandler, which merges them into the adapter on the
 * main thread. Paging state (pageNumber, totalPages, isRefresh) comes from BaseLoadMoreActivity
 * and is changed by the scroll listener, the request callbacks and the handler. Row actions record
 * the row position before a dialog or child screen so the matching callback can update that row.
 */
package com.altaro.zuilem_c.myactivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.mine.OrderListAdapter;
import com.bean.CommonBean;
import com.bean.OrderBean;
import com.bean.mine.Bean;
import com.bean.mine.ConfirmResultBean;
import com.bean.mine.CouponAddBean;
import com.bean.mine.OrderListBean;
import com.citypicker.utils.ToastUtils;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.http.VolleyCallBackListener;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseLoadMoreActivity;
import com.altaro.zuilem_c.homeactivity.BalanceActivity;
import com.altaro.zuilem_c.homeactivity.MixActivity;
import com.altaro.zuilem_c.homeactivity.OrderActivity;
import com.altaro.zuilem_c.homeactivity.SubmitActivity;
import com.altaro.zuilem_c.util.DialogUtils;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fills the load-more base class with Bean rows; the base class supplies the paging fields, empty
 * view and header views assigned in initView.
 */
public class OrderAllListActivity extends BaseLoadMoreActivity<Bean> {
    /**
     * Holds the activity only weakly, so a response that arrives after the screen is gone is
     * dropped instead of touching a dead view.
     */
    private PreviewHandler mHandler = new PreviewHandler(this);
    /**
     * Staging list for the most recently parsed page; it is cleared on each successful parse and
     * its contents are then appended to the adapter by the handler's -1 case.
     */
    private ArrayList<Bean> numberBeans = new ArrayList<>();
    /**
     * Status filter sent as the "type" request parameter; when it is not 0, rows whose status
     * changes can leave the list, so the empty view is rechecked after each action.
     */
    private int order_type;
    private OrderListAdapter<Bean> adapter;
    private Dialog dialog;
    private OrderBean orderBean;
    /**
     * Request codes that onActivityResult uses to tell the return screen's result from the comment
     * screen's result.
     */
    private static final int ORDER_RETURN_CODE = 0x01;
    private static final int COMMENT_CODE = 0x02;
    /**
     * Row index saved before the return screen or refund dialog opens, because their callbacks
     * arrive later without it.
     */
    private int return_position;

    /**
     * Puts the footer back into the loading state when tapped.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(OrderAllListActivity.this, mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
        }
    };

    /**
     * Notifies the wrapping LRecyclerViewAdapter rather than the inner adapter, so header and
     * footer positions are recomputed as well.
     */
    @Override
    public void notifyDataSetChanged() {
        lRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void addItems(ArrayList<Bean> list) {
        adapter.addAll(list);
    }

    @Override
    public void loadHeadImage() {

    }

    /**
     * Base-class paging hook; every page load, refresh or load-more goes through here with the
     * current filter.
     */
    @Override
    public void requestData(int pageNumber, int pageSize) {
        findOrderListByType(pageNumber, pageSize, order_type);
    }

    /**
     * initView must run before initData, because initData sets tv_title and starts the first
     * request, whose handler callback needs the adapter created in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist);
        initView();
        initData();

    }

    /**
     * Binds the views, creates the list adapter and wires its row-action callback, then wraps it
     * for LRecyclerView and attaches the refresh and load-more listener.
     */
    private void initView() {
        empty_view = findViewById(R.id.empty_view);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.t_middle);
        mLRecyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        adapter = new OrderListAdapter<>(getApplicationContext());
        // The adapter reports an action code and a row index; each code either asks for
        // confirmation in a dialog, opens another screen, or starts a request.
        adapter.setListener(new OrderListAdapter.OnCallBackListener() {
            @Override
            public void callBack(int what, final int position) {
                switch (what) {
                    case 1:
                        //取消订单
                        dialog = DialogUtils.createGlobleDialog(OrderAllListActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int id = v.getId();
                                switch (id) {
                                    case R.id.btn_cancel:
                                        dialog.dismiss();
                                        break;
                                    case R.id.btn_sure:
                                        cancelOrder(position);
                                        break;
                                }
                            }
                        }, "确定取消订单？");
                        dialog.show();
                        break;
                    case 2:
                        //申请退货
                        return_position = position;
                        Intent intent = new Intent(getApplicationContext(), ApplyReturnActivity.class);
                        intent.putExtra("bean", adapter.getDataList().get(position));
                        startActivityForResult(intent, ORDER_RETURN_CODE);
                        break;
                    case 3:
                        //支付
                        if ("2".equals(adapter.getDataList().get(position).mDataBean.payFlag)) {
                            Intent balanceIntent = new Intent(OrderAllListActivity.this, BalanceActivity.class);
                            balanceIntent.putExtra("accountmoney", "" + adapter.getDataList().get(position).mDataBean.splitAccountMoney);
                            balanceIntent.putExtra("split_orderid", adapter.getDataList().get(position).mDataBean.orderNo);
                            balanceIntent.putExtra("pay_flag", adapter.getDataList().get(position).mDataBean.payFlag);
                            startActivity(balanceIntent);
                        } else if ("1".equals(adapter.getDataList().get(position).mDataBean.payFlag)) {
                            Intent onlineIntent = new Intent(OrderAllListActivity.this, SubmitActivity.class);
                            onlineIntent.putExtra("onlinemoney", "" + adapter.getDataList().get(position).mDataBean.splitOnlineMoney);
                            onlineIntent.putExtra("split_orderid", adapter.getDataList().get(position).mDataBean.orderNo);
                            onlineIntent.putExtra("product_name", adapter.getDataList().get(position).mDataBean.productList.get(0).productName);
                            startActivity(onlineIntent);
                        } else {
                            Intent mixIntent = new Intent(OrderAllListActivity.this, MixActivity.class);
                            mixIntent.putExtra("accountmoney", "" + adapter.getDataList().get(position).mDataBean.splitAccountMoney);
                            mixIntent.putExtra("split_orderid", adapter.getDataList().get(position).mDataBean.orderNo);
                            mixIntent.putExtra("onlinemoney", "" + adapter.getDataList().get(position).mDataBean.splitOnlineMoney);
                            mixIntent.putExtra("product_name", adapter.getDataList().get(position).mDataBean.productList.get(0).productName);
                            startActivity(mixIntent);
                        }
                        break;
                    case 4:
                        //跳转订单详情
                        Intent intentDetail = new Intent(getApplicationContext(), OrderDetailActivity.class);
                        intentDetail.putExtra("orderNo", adapter.getDataList().get(position).mDataBean.orderNo);
                        intentDetail.putExtra("type", 1);
                        startActivity(intentDetail);
                        break;
                    // Confirm-receipt flow: the dialog's confirm button calls
                    // confirmReceiveProduct for this row, and cancel only closes the dialog.
                    case 5:
                        dialog = DialogUtils.createGlobleDialog(OrderAllListActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int id = v.getId();
                                switch (id) {
                                    case R.id.btn_cancel:
                                        dialog.dismiss();
                                        break;
                                    case R.id.btn_sure:
                                        confirmReceiveProduct(position);
                                        break;
                                }
                            }
                        }, "确定收到您的美酒？");
                        dialog.show();
                        break;
                    case 6:
                        // The row position goes to the comment screen and comes back in its result
                        // data, so onActivityResult can update the matching row.
                        Intent intentComment = new Intent(OrderAllListActivity.this, OrderToCommentActivity.class);
                        intentComment.putExtra("orderNo", adapter.getDataList().get(position).mDataBean.orderNo);
                        intentComment.putExtra("position", position);
                        startActivityForResult(intentComment, COMMENT_CODE);
                        break;
                    case 7://点击跳转到详情页面
                        Intent intentOrderDetail = new Intent(getApplicationContext(), OrderDetailActivity.class);
                        intentOrderDetail.putExtra("orderNo", adapter.getDataList().get(position).orderNo);
                        intentOrderDetail.putExtra("type", 0);
                        startActivity(intentOrderDetail);
                        break;
                    case 8:
                        //再次购买
                        //这里先判断是否有商品返回
                        if (adapter.getDataList().get(position).mDataBean != null
                                && adapter.getDataList().get(position).mDataBean.productList != null
                                && adapter.getDataList().get(position).mDataBean.productList.size() != 0) {
                            requestData(adapter.getDataList().get(position).mDataBean.productList.get(0).productId, String.valueOf(adapter.getDataList().get(position).mDataBean.productList.get(0).productCount));
                        } else {
                            ToastUtils.showToast(getApplicationContext(), "商品不存在，无法再次购买！");
                        }
                        break;
                    case 9://申请退款接口
                        // Stored before the dialog because the refund callback updates the row
                        // through return_position, not through the position captured here.
                        return_position = position;
                        dialog = DialogUtils.createGlobleDialog(OrderAllListActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int id = v.getId();
                                switch (id) {
                                    case R.id.btn_cancel:
                                        dialog.dismiss();
                                        break;
                                    case R.id.btn_sure:
                                        orderRefund(adapter.getDataList().get(position).orderNo);
                                        break;
                                }
                            }
                        }, "确定取消订单？");
                        dialog.show();
                        break;
                }
            }
        });
        // LRecyclerView needs its own wrapper adapter to host the pull-to-refresh header and the
        // loading footer around the order rows.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mLRecyclerView.setAdapter(lRecyclerViewAdapter);
        // 设置布局管理器
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        iv_back.setOnClickListener(this);
        mLRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onRefresh() {
                // Both flags are set before requesting page 1, so the handler clears the old rows
                // before adding the new page and ends the refresh animation.
                adapter.isRefresh = true;
                isRefresh = true;
                pageNumber = 1;
                requestData(pageNumber, pageSize);
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onBottom() {


                // A footer still in the loading state means a page request is already running, so
                // reaching the bottom again starts no second request.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mLRecyclerView);
                if (state == LoadingFooter.State.Loading) {
                    Log.d("OrderAllListActivity", "the state is Loading, just wait..");
                    return;
                }
                // Loads the next page only while pages remain; for example with pageNumber 2 and
                // totalPages 3 it requests page 3, and at 3 of 3 it shows the end footer instead.
                if (pageNumber < totalPages) {
                    pageNumber++;
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(OrderAllListActivity.this, mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                    requestData(pageNumber, pageSize);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(OrderAllListActivity.this, mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                }
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }

            @Override
            public void onScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Buy-again request: sends the product id and count with the stored city code, location and
     * token, and opens the order screen when the server accepts.
     */
    private void requestData(final String product_id, final String number) {
        // Falls back to a fixed area code when no city has been stored; latitude, longitude and
        // token fall back to empty strings.
        String cityCoder = SharedPreferencesHelper.getString("cityCoder", "340111");
        String location_latitude = SharedPreferencesHelper.getString("address_latitude", "");
        String location_longitude = SharedPreferencesHelper.getString("address_longitude", "");
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("product_id", product_id);
        map.put("area_code", cityCoder);
        map.put("token", token);
        map.put("latitude", location_latitude);
        map.put("longitude", location_longitude);
        map.put("num", number);
        map.put("nickname", "");
        MyVolleyStringRequest.getRequestString(OrderAllListActivity.this, "http://203.0.113.1:8090/easy/app/order/toSubmitOrder", map, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i("请求成功++++++订单信息", response);
                orderBean = JSONUtils.parseJsonToBean(response, OrderBean.class);
                if (orderBean != null) {
                    // Result "0" passes the parsed order, product id and count to the order
                    // screen; "-5" closes this screen and opens login; any other result shows a
                    // message that the product cannot be bought.
                    if (orderBean.result.equals("0")) {
                        Intent intent = new Intent(getApplicationContext(), OrderActivity.class);
                        intent.putExtra("orderBean", orderBean);
                        intent.putExtra("product_id", product_id);
                        intent.putExtra("numeber", number);
                        startActivity(intent);
                    } else if (orderBean.result.equals("-5")) {
                        finish();
                        Intent intent = new Intent(OrderAllListActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(OrderAllListActivity.this, "该商品暂时不支持购买", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
                Toast.makeText(OrderAllListActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initData() {
        // The filter defaults to 0 when the extra is missing; 0 to 4 set the titles all orders,
        // awaiting payment, awaiting shipment, awaiting receipt and awaiting review, and any other
        // value keeps the layout's title.
        order_type = getIntent().getIntExtra("TYPE", 0);
        switch (order_type) {
            case 0:
                tv_title.setText("我的订单");
                break;
            case 1:
                tv_title.setText("待付款");
                break;
            case 2:
                tv_title.setText("待发货");
                break;
            case 3:
                tv_title.setText("待收货");
                break;
            case 4:
                tv_title.setText("待评价");
                break;
        }
        // Loads the first page with the paging values inherited from the base class.
        requestData(pageNumber, pageSize);
    }

    /**
     * 根据订单类型获取订单列表，订单类型
     * <br />0：全部
     * <br />1：待付款
     * <br />2：待发货
     * <br />3：待收货
     * <br />4：待评价
     */
    private void findOrderListByType(int pageNumber, int pageSize, int type) {
        // Requests one page of orders and, on success, flattens it into numberBeans before
        // signalling the handler with -1; a network error signals -3.
        String token = SharedPreferUtils.getToken();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("type", String.valueOf(type));
        MyVolleyStringRequest.getRequestStringVolley(getApplicationContext(), 21, "http://203.0.113.1:8090/easy/app/ordinaryuser/listOrder", map, new VolleyCallBackListener<String>() {
            @Override
            public CommonBean onResponseData(int what, String response) {
                CommonBean commonBean = null;
                System.out.println("请求成功++++++全部订单列表:" + response);
                OrderListBean listBean = JSONUtils.parseJsonToBean(response, OrderListBean.class);
                if (listBean != null) {
                    int code = listBean.result;
                    if (code == 0) {
                        if (listBean.data != null) {
                            // Clearing here keeps only the current page in the staging list, so
                            // the handler appends each page once instead of re-adding earlier
                            // pages.
                            numberBeans.clear();
                            for (int i = 0; i < listBean.data.size(); i++) {
                                Bean bean;
                                // An order that is null or has no product list is skipped
                                // entirely, so it gets no header or footer row either.
                                if (listBean.data.get(i) != null && listBean.data.get(i).productList != null) {
                                    bean = new Bean(Bean.X_TYPE, listBean.data.get(i).orderNo, listBean.data.get(i).orderStateDesc);
                                    numberBeans.add(bean);
                                    for (int j = 0; j < listBean.data.get(i).productList.size(); j++) {
                                        // Each order becomes a header row with its number and
                                        // status text, one row per product, then a footer row
                                        // holding the whole order; an order with two products
                                        // yields four rows.
                                        Bean productBean = new Bean(Bean.Y_TYPE, listBean.data.get(i).orderNo, listBean.data.get(i).productList.get(j));
                                        numberBeans.add(productBean);
                                    }
                                    bean = new Bean(Bean.Z_TYPE, listBean.data.get(i).orderNo, listBean.data.get(i));
                                    numberBeans.add(bean);
                                }
                            }
                            Log.i("beans size", "beans size:" + adapter.getDataList().size() + " lists size:" + numberBeans.size());
                            // Counts three rows per order, which matches orders that carry one
                            // product; for example 5 orders give 15.
                            TOTAL_COUNTER = listBean.total * 3;
                            totalPages = listBean.totalPages;
                        }
                        // Sent even when data is null, so the handler still ends a refresh and
                        // shows the empty view if the adapter holds no rows.
                        mHandler.sendEmptyMessage(-1);
                    } else if (code == -5) {
                        commonBean = new CommonBean();
                        commonBean.context = OrderAllListActivity.this;
                        commonBean.result = -5;
                    }
                }
                return commonBean;
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++全部订单列表:" + error.toString());
                // The handler's -3 case ends the refresh or steps pageNumber back so the failed
                // page can be requested again, then shows the error empty view.
                mHandler.sendEmptyMessage(-3);
            }
        });
    }

    /***
     * 取消订单接口
     *
     * @param position item index
     */
    private void cancelOrder(final int position) {
        Log.i("position", "position:" + position);
        String token = SharedPreferUtils.getToken();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        // Takes the order number from the row's order data, so position must point at a row that
        // carries it.
        map.put("orderNo", adapter.getDataList().get(position).mDataBean.orderNo);
        MyVolleyStringRequest.getRequestStringVolley(getApplicationContext(), 21, "http://203.0.113.1:8090/easy/app/order/cancelOrder", map, new Response.CallBackListener<String>() {
            @Override
            public void onResponse(int what, String response) {
                System.out.println("请求成功++++++取消订单:" + response);
                CouponAddBean listBean = JSONUtils.parseJsonToBean(response, CouponAddBean.class);
                if (listBean != null) {
                    String code = listBean.result;
                    // On success the adapter updates the row for the current filter; in a filtered
                    // list the row can leave, so an emptied list switches to the empty view. The
                    // server message is shown on any parsed response.
                    if (code != null && code.equals("0")) {
                        adapter.setItemData(order_type, position, 10);
                        if (order_type != 0 && adapter.getDataList().size() == 0) {
                            setEmptyView(1);
                        }
                        dialog.dismiss();
                    }
                    dialog.dismiss();
                    ToastUtils.showToast(getApplicationContext(), listBean.msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++取消订单:" + error.toString());
                dialog.dismiss();
                ToastUtils.showToast(getApplicationContext(), "服务异常，取消订单失败！");
            }
        });
    }

    /**
     * 确认收货接口
     *
     * @param position item index
     */
    private void confirmReceiveProduct(final int position) {
        String token = SharedPreferUtils.getToken();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        // Same pattern as cancelOrder: the order number comes from the row's order data and the
        // dialog stays open until the response arrives.
        map.put("orderNo", adapter.getDataList().get(position).mDataBean.orderNo);
        MyVolleyStringRequest.getRequestStringVolley(getApplicationContext(), 21, "http://203.0.113.1:8090/easy/app/order/confirmReceiveProduct", map, new VolleyCallBackListener<String>() {
            @Override
            public CommonBean onResponseData(int what, String response) {
                System.out.println("请求成功+++++++确认收货:" + response);
                ConfirmResultBean bean = JSONUtils.parseJsonToBean(response, ConfirmResultBean.class);
                if (bean != null) {
                    String code = bean.result;
                    // On success the row is updated for the current filter and the empty view is
                    // shown if a filtered list became empty; the server message is shown whenever
                    // one is present.
                    if (code != null && code.equals("0")) {
                        adapter.setItemData(order_type, position, 4);
                        if (order_type != 0 && adapter.getDataList().size() == 0) {
                            setEmptyView(1);
                        }
                        dialog.dismiss();
                    }
                    if (bean.msg != null) {
                        ToastUtils.showToast(getApplicationContext(), bean.msg);
                    }
                }
                return null;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++确认收货:" + error.toString());

            }
        });


    }

    /**
     * 申请退款接口
     *
     * @param orderNo result orderNo.
     */
    private void orderRefund(String orderNo) {
        // A null order number stops before any request and only shows a message.
        if (orderNo == null) {
            ToastUtils.showToast(getApplicationContext(), "订单号为空！");
        } else {
            String token = SharedPreferUtils.getToken();
            HashMap<String, String> map = new HashMap<>();
            // Token and order number are added only when present, so the map never holds a null
            // value.
            if (token != null) {
                map.put("token", token);
            }
            if (orderNo != null) {
                map.put("orderNo", orderNo);
            }
            MyVolleyStringRequest.getRequestStringVolley(getApplicationContext(), 21, "http://203.0.113.1:8090/easy/app/order/orderRefund", map, new Response.CallBackListener<String>() {
                @Override
                public void onResponse(int what, String response) {
                    System.out.println("请求成功++++++退货:" + response);
                    ConfirmResultBean bean = JSONUtils.parseJsonToBean(response, ConfirmResultBean.class);
                    if (bean != null) {
                        String code = bean.result;
                        if (code != null && code.equals("0")) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Uses return_position, which the refund action set before opening the
                            // dialog, to update the refunded row.
                            adapter.setItemData(order_type, return_position, 5);
                            if (bean.msg != null) {
                                ToastUtils.showToast(getApplicationContext(), "订单取消成功！");
                            }
                            if (order_type != 0 && adapter.getDataList().size() == 0) {
                                setEmptyView(1);
                            }
                        } else {
                            dialog.dismiss();
                            if (bean.msg != null) {
                                ToastUtils.showToast(getApplicationContext(), bean.msg);
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println("请求失败++++++申请退货:" + error.toString());
                    dialog.dismiss();
                    ToastUtils.showToast(OrderAllListActivity.this, "服务异常，退货失败！");
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK, so backing out of the return or comment screen leaves the list
        // unchanged.
        if (requestCode == ORDER_RETURN_CODE && resultCode == RESULT_OK) {
            adapter.setItemData(order_type, return_position, 7);
            if (order_type != 0 && adapter.getDataList().size() == 0) {
                setEmptyView(1);
            }
        } else if (requestCode == COMMENT_CODE && resultCode == RESULT_OK) {//评论成功刷新界面
            // A missing position extra gives -1, so no row is updated, but the empty-view check
            // still runs.
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                adapter.setItemData(order_type, position, 11);
            }
            if (order_type != 0 && adapter.getDataList().size() == 0) {
                setEmptyView(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
        }
    }

    /**
     * 防止内存泄漏
     */
    private class PreviewHandler extends Handler {
        /**
         * Weak link to the activity, so a queued message does not keep a closed screen in memory.
         */
        private WeakReference<OrderAllListActivity> ref;

        PreviewHandler(OrderAllListActivity activity) {
            ref = new WeakReference<OrderAllListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // Messages that arrive after the activity was collected or while it is finishing are
            // ignored.
            OrderAllListActivity activity = ref.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {

                case -1:
                    // On refresh the old rows are cleared first, so page 1 replaces the list
                    // instead of being appended to it.
                    if (activity.isRefresh) {
                        activity.adapter.clear();
                        activity.adapter.notifyDataSetChanged();
                    }

                    activity.adapter.getItemCount();
                    activity.addItems(numberBeans);
                    if (activity.isRefresh) {
                        activity.isRefresh = false;
                        activity.mLRecyclerView.refreshComplete();
                    }
                    // An empty adapter after the merge shows the empty view; otherwise the footer
                    // goes back to normal so the next scroll to the bottom can load another page.
                    if (adapter.getDataList().size() == 0) {
                        setEmptyView(1);
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(mLRecyclerView, LoadingFooter.State.Normal);
                        activity.notifyDataSetChanged();
                    }
                    break;
                case -2:
                    activity.notifyDataSetChanged();
                    break;
                // Ends a running refresh; otherwise it undoes the load-more increment, for example
                // a failed page 3 resets pageNumber to 2 so the next scroll asks for page 3 again.
                case -3:
                    if (activity.isRefresh) {
                        activity.isRefresh = false;
                        activity.mLRecyclerView.refreshComplete();
                    } else if (activity.pageNumber > 1) {
                        activity.pageNumber--;
                    }
                    RecyclerViewStateUtils.setFooterViewState(mLRecyclerView, LoadingFooter.State.Normal);
                    setEmptyView(2);
                    break;
                default:
                    break;
            }
        }
    }

}
