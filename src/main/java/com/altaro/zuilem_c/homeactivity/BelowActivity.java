/*
 * Shows one product's detail screen, with two switchable fragment tabs (goods info and
 * description), a cart-count badge, and actions for add to cart, buy now, call and share. On
 * create it shows a loading dialog, builds the views and the goods tab, and then asks the server
 * for the cart count and for the product detail. The detail response feeds the goods fragment,
 * fills product_desc for the description tab and closes the loading dialog. A receiver registered
 * in onCreate and unregistered in onDestroy re-queries the count after cart-change or login
 * broadcasts and hides the badge on logout. Add-to-cart and buy-now both read the quantity from
 * the goods fragment, and a successful buy-now response is handed on to OrderActivity.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.adapter.AppendShoppingBean;
import com.bean.OllAddressBean;
import com.bean.OrderBean;
import com.bean.ShoppingNumberBean;
import com.bean.home.BelowBean;
import com.quarevex.homefragment.BelowFragment;
import com.quarevex.homefragment.GoodsFragment;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.myactivity.LoginActivity;
import com.altaro.zuilem_c.util.DialogUtils;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.HashMap;

/**
 * 底部选项卡点击效果
 *
 */

public class BelowActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Tab indicators: the tab clicks in onClick set one visible and the other invisible, and
     * view_goods starts visible to match the initial setSelect(0).
     */
    private View view_goods;
    private View view_below;
    /**
     * Address used for area code, coordinates and, on buy-now, the consignee fields; it is set
     * only by initData, and onCreate passes the still-null field, so stored location preferences
     * are used unless initData is called again with a bean.
     */
    private OllAddressBean.DataBean bean;
    private BelowBean belowBean;
    /**
     * Set from the detail response; share is offered only once it is non-null because showShare
     * reads its product_name.
     */
    private BelowBean.Data.Datalist detailList;
    /**
     * Read only when BelowFragment is first created, so the description tab gets whatever value
     * this holds at that moment, which is null if the detail has not arrived yet.
     */
    private String product_desc;
    private TextView phone;
    private TextView cancel;
    private View inflate;
    private Dialog dialog;
    /**
     * Quantity taken from the goods fragment just before the add-to-cart request sends it as
     * BUY_NUM.
     */
    private String number;
    /**
     * Closed either by a detail response that parses or by a detail request error.
     */
    private Dialog loadingDialog;
    private TextView tv_below_number;
    /**
     * Last parsed cart-count response, null until one arrives; onClick uses its count to choose
     * which cart page to open.
     */
    ShoppingNumberBean shoppingNumberBean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_below);
        // Shown before any request starts so the screen is blocked until the product detail has
        // loaded.
        loadingDialog = DialogUtils.ShowLogongDailog(this);
        loadingDialog.show();
        //初始化view
        initView();
        // Runs before initData so that mGoodsFragment already exists when the detail response
        // calls setData on it.
        setSelect(0);
        query_Data();
        //注册广播
        //动态注册
        //创建IntentFilter对象
        IntentFilter filter = new IntentFilter();
        //给filter添加action
        filter.addAction("com.altaro.zuileme_c.login_out");
        filter.addAction("com.altaro.zuileme_c.modifycart");
        filter.addAction("com.altaro.zuileme_c.login");
        // The same three actions are also sent from this activity itself, since a successful
        // add-to-cart broadcasts modifycart.
        registerReceiver(broadcastReceiver,filter);
        //全局变量停留的地址
        initData(bean);
    }

    /**
     * Fetches the cart count with the token in the query string. Only result "0" changes the
     * badge: a count of 3 shows "3", a count of 0 makes it invisible. A parse failure or any other
     * result leaves the badge as it was.
     */
    private void query_Data() {

        HashMap<String, String> params = new HashMap<>();
        // An empty token is still sent when logged out; the server's reply then decides whether
        // the badge changes.
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        MyVolleyStringRequest.getGet(this,"http://203.0.113.10:8090/easy/app/product/queryCartCount?token="+token, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("AA",response);
                shoppingNumberBean = JSONUtils.parseJsonToBean(response,ShoppingNumberBean.class);
                if(shoppingNumberBean!=null) {
                    if("0".equals(shoppingNumberBean.result)) {
                        int count = shoppingNumberBean.data.count;
                        if (count == 0) {
                            // INVISIBLE keeps the badge's layout space, whereas the logout
                            // broadcast uses GONE and removes it.
                            tv_below_number.setVisibility(View.INVISIBLE);
                        }else {
                            String s = String.valueOf(count);
                            tv_below_number.setVisibility(View.VISIBLE);
                            tv_below_number.setText(s);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
            }
        });
    }

    //购物车修改或登录时刷新购物车数量，退出登录时隐藏tv_below_number
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.altaro.zuileme_c.modifycart")){
                query_Data();
            }else if(intent.getAction().equals("com.altaro.zuileme_c.login_out")){
                tv_below_number.setVisibility(View.GONE);
            }else if(intent.getAction().equals("com.altaro.zuileme_c.login")){
                query_Data();
            }


        }
    };
    /**
     * Builds and sends the product-detail request: product_id from the launching intent, the token
     * only when non-empty, and location from the bean if given or otherwise from stored
     * preferences. For example, with no bean and no stored "cityCoder", area_code falls back to
     * the fixed default and the coordinates are empty strings if never saved.
     */
    public void initData(OllAddressBean.DataBean bean) {
        this.bean = bean;
        String token = SharedPreferUtils.getToken();
        String cityCoder = SharedPreferencesHelper.getString("cityCoder", "340111");
        // The same "product_id" extra is read again by both add-to-cart and buy-now, so the
        // launching intent must carry it.
        String product_id = getIntent().getStringExtra("product_id");
        Log.i("caonidayede", "product_id:" + product_id);
        String location_latitude = SharedPreferencesHelper.getString("address_latitude", "");
        String location_longitude = SharedPreferencesHelper.getString("address_longitude", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("product_id", product_id);
        // Unlike the cart-count and order requests, the token key is left out entirely instead of
        // being sent empty.
        if(!TextUtils.isEmpty(token)){
            map.put("token", token);
        }

        if (bean == null) {
            map.put("area_code", cityCoder);
            map.put("latitude", location_latitude);
            map.put("longitude", location_longitude);
        } else {
            map.put("area_code", bean.AREA_CODE);
            map.put("latitude", bean.LATITUDE);
            map.put("longitude", bean.LONGITUDE);
        }
        System.out.println("/app/product/toproductdetail++++++before");
        MyVolleyStringRequest.getRequestString(this, "http://203.0.113.10:8090/easy/app/product/toproductdetail",
                map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("/app/product/c++++++" + response);
                        Log.i("HAHA", response);
                        // Only a parsable response updates state; if parsing fails, the loading
                        // dialog stays open and neither tab gets data.
                        belowBean = JSONUtils.parseJsonToBean(response, BelowBean.class);
                        if (belowBean != null) {
                            detailList = belowBean.data.detailList;
                            //详情数据
                            mGoodsFragment.setData(belowBean);
                            //商品详情
                            product_desc = belowBean.data.detailList.product_desc;
                            loadingDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
                // On a network or server error, the loading dialog is closed and a failure toast
                // is shown, so the user is not left behind the dialog.
                loadingDialog.dismiss();
                Toast.makeText(BelowActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Created lazily by setSelect on the first selection of each tab and reused afterwards; null
     * until then.
     */
    BelowFragment mBelowFragment;
    GoodsFragment mGoodsFragment;

    /**
     * Looks up the layout, routes every clickable area to this activity's onClick, and keeps the
     * badge view for the cart-count updates.
     */
    private void initView() {
        //内容
        FrameLayout layout = (FrameLayout) findViewById(R.id.flamenlayout);
        //底部三个选项卡布局
        RelativeLayout goods = (RelativeLayout) findViewById(R.id.rl_goods);
        RelativeLayout below = (RelativeLayout) findViewById(R.id.rl_below);
        RelativeLayout rl_below_shopping = (RelativeLayout) findViewById(R.id.rl_below_shopping);
        //选中view
        view_goods = findViewById(R.id.view_goods);
        view_below = findViewById(R.id.view_below);
        //返回布局。电话，分享，购物车
        LinearLayout image_back = (LinearLayout) findViewById(R.id.image_back);
        LinearLayout below_phone = (LinearLayout) findViewById(R.id.below_phone);
        LinearLayout below_share = (LinearLayout) findViewById(R.id.below_share);
        LinearLayout below_shopping = (LinearLayout) findViewById(R.id.below_shopping);
        //点击立即购买
        Button below_go = (Button) findViewById(R.id.below_go);
        tv_below_number = (TextView) findViewById(R.id.tv_below_number);

        goods.setOnClickListener(this);
        below.setOnClickListener(this);
        image_back.setOnClickListener(this);
        below_phone.setOnClickListener(this);
        below_share.setOnClickListener(this);
        below_shopping.setOnClickListener(this);
        rl_below_shopping.setOnClickListener(this);
        below_go.setOnClickListener(this);


        //先给他选中布局设置可见
        view_goods.setVisibility(View.VISIBLE);


    }

    /**
     * 隐藏所有的Fragment
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Null checks are needed because each fragment exists only after its tab has been selected
        // once.
        if (mGoodsFragment != null) {
            transaction.hide(mGoodsFragment);
        }
        if (mBelowFragment != null) {
            transaction.hide(mBelowFragment);
        }
    }

    /**
     * Hides both fragments, then adds the chosen one on first use or shows it again later, so a
     * tab keeps its state when switching back. 0 selects goods, 1 selects the description, and any
     * other value only hides both.
     */
    public void setSelect(int i) {
        //1.拿到FragmentManager 2.开启事物 3.显示选中的内容
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();

        //隐藏所有的Fragment
        hideFragment(transaction);

        switch (i) {

            case 0:

                if (mGoodsFragment == null) {
                    mGoodsFragment = new GoodsFragment();
                    transaction.add(R.id.flamenlayout, mGoodsFragment);
                } else {
                    transaction.show(mGoodsFragment);
                }
                break;

            case 1:
                if (mBelowFragment == null) {
                    mBelowFragment = new BelowFragment();
                    // The description travels as a creation argument only; later changes to
                    // product_desc do not reach an already-created fragment.
                    Bundle bundle = new Bundle();
                    bundle.putString("product_desc", product_desc);
                    mBelowFragment.setArguments(bundle);
                    transaction.add(R.id.flamenlayout, mBelowFragment);
                } else {
                    transaction.show(mBelowFragment);
                }
                break;

        }

        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        // One handler for every view registered in initView, dispatched by view id.
        switch (view.getId()) {

            case R.id.image_back:
                finish();
                break;

            case R.id.rl_goods:

                setSelect(0);
                view_goods.setVisibility(View.VISIBLE);
                view_below.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_below:
                setSelect(1);
                view_below.setVisibility(View.VISIBLE);
                view_goods.setVisibility(View.INVISIBLE);
                break;

            case R.id.rl_below_shopping:
                //点击了导航条中的购物车
                //判断是否登陆
                if(TextUtils.isEmpty(SharedPreferUtils.getToken())){
                    startActivity(new Intent(this,LoginActivity.class));
                }else{
                    //数量未知（请求未返回或失败）时进入购物车页，由它自己加载
                    int count = shoppingNumberBean == null ? -1 : shoppingNumberBean.data.count;
                    // Only a known count of 0 opens NotActivity; any positive count, or -1 when no
                    // count has been parsed, opens ShoppingActivity.
                    if(count==0){
                        startActivity(new Intent(this,NotActivity.class));
                    }else{
                        startActivity(new Intent(this,ShoppingActivity.class));
                    }

                }

                break;
            case R.id.below_shopping:
                //点击加入购物车

                //先获取加入购物车的数量number
                number = mGoodsFragment.getNumber();
                Log.i("NUMBER",number);
                //调接口
                requestData();


                break;
            case R.id.below_phone:
                // Requires the loaded detail because the dialog shows and dials
                // belowBean.data.tel.
                if (belowBean != null) {
                    showPhoneDialog();
                }
                break;

            case R.id.below_share:

                if (detailList != null) {
                    showShare();
                }
                break;
            case R.id.below_go:
                //点击立即购买
                //从本地获取token
                String token = SharedPreferencesHelper.getString("TOKEN", "");
                //判断是否登陆
                if ("".equals(token)) {
                    Toast.makeText(BelowActivity.this, "亲！请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(BelowActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Buy-now sends the intent's product id and the goods fragment's current
                    // quantity to the order-submission request.
                    String product_id = getIntent().getStringExtra("product_id");
                    requestData(product_id,mGoodsFragment.getNumber());
                }
                break;
        }

    }

    /**
     * Adds the product to the cart with upper-case keys PRODUCT_ID and BUY_NUM. Result "0"
     * refreshes the badge, shows the server message and broadcasts modifycart; "-5" sends the user
     * to login; any other result or an unparsable body does nothing visible.
     */
    private void requestData() {
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        String id = getIntent().getStringExtra("product_id");
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("PRODUCT_ID", id);
        map.put("BUY_NUM", number);

        MyVolleyStringRequest.getRequestString(this, "http://203.0.113.10:8090/easy/app/product/addCart",
                map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("response---", response);

                        AppendShoppingBean appendShoppingBean = JSONUtils.parseJsonToBean(response, AppendShoppingBean.class);
                        if (appendShoppingBean == null) {
                            return;
                        }

                        if ("0".equals(appendShoppingBean.result)) {

                            //更新购物车数量
                            query_Data();
                            Toast.makeText(BelowActivity.this, appendShoppingBean.msg, Toast.LENGTH_SHORT).show();
                            //发送广播,通知购物车数据已修改
                            Intent intent = new Intent();
                            // This activity's own receiver also handles this action and calls
                            // query_Data again, so a successful add fetches the count twice.
                            intent.setAction("com.altaro.zuileme_c.modifycart");   //对应接收:BelowActivity中注册
                            sendBroadcast(intent);

                        } else if ("-5".equals(appendShoppingBean.result)) {
                            Toast.makeText(BelowActivity.this, "添加购物车失败,请登录",
                                    Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(BelowActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
            }
        });


    }

    /**
     * Buy-now variant: it uses the same location fallback as initData, and also sends nickname
     * (empty without a bean) and, only with a bean, the consignee phone. Result "0" opens
     * OrderActivity; "-5" opens login; any other parsed result shows the not-purchasable toast.
     */
    private void requestData(final String product_id,final String number) {
        String cityCoder = SharedPreferencesHelper.getString("cityCoder", "340111");
        String location_latitude = SharedPreferencesHelper.getString("address_latitude", "");
        String location_longitude = SharedPreferencesHelper.getString("address_longitude", "");
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        HashMap<String, String> map = new HashMap<>();
        //获取传递过来的商品id
        map.put("product_id", product_id);
        // Sent even when empty, although onClick only reaches this call with a non-empty "TOKEN".
        map.put("token", token);
        if (bean == null) {
            map.put("area_code", cityCoder);
            map.put("latitude", location_latitude);
            map.put("longitude", location_longitude);
            map.put("nickname", "");
        } else {
            map.put("area_code", bean.AREA_CODE);
            map.put("latitude", bean.LATITUDE);
            map.put("longitude", bean.LONGITUDE);
            map.put("nickname", bean.CONSIGNEE);
            map.put("phone", bean.PHONE);
        }
        map.put("num", number);
        MyVolleyStringRequest.getRequestString(this, "http://203.0.113.10:8090/easy/app/order/toSubmitOrder",
                map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("请求成功++++++订单信息", response);
                        OrderBean orderBean = JSONUtils.parseJsonToBean(response, OrderBean.class);
                        if (orderBean != null) {
                            if (orderBean.result.equals("0")) {
                                Intent intent = new Intent(getApplicationContext(), OrderActivity.class);
                                // These extra keys, including the spelling "numeber", are what the
                                // order screen receives; addressBean may be null when no address
                                // was chosen.
                                intent.putExtra("orderBean", orderBean);
                                intent.putExtra("addressBean", bean);
                                intent.putExtra("product_id", product_id);
                                intent.putExtra("numeber",number);
                                startActivity(intent);
                            } else if (orderBean.result.equals("-5")) {
                                //弹出登录界面
                                Intent intent = new Intent(BelowActivity.this,LoginActivity.class);

                                startActivity(intent);
                            } else {
                                Toast.makeText(BelowActivity.this, "该商品暂时不支持购买",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
                Toast.makeText(BelowActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver stops touching this activity's
        // views after it is destroyed.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * 弹出电话对话框
     */
    private void showPhoneDialog() {

        //透明弹出框
        dialog = new Dialog(this, R.style.BoDialog);
        //填充布局
        inflate = LayoutInflater.from(this).inflate(R.layout.bootom_dialog, null);

        //打电话====设置控件
        phone = (TextView) inflate.findViewById(R.id.phone);
        //设置显示的电话内容
        phone.setText(belowBean.data.tel);
        Log.i("trim", belowBean.data.tel);
        //给控件设置点击事件
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到电话界面
                Intent intent = new Intent();
                //设置Action为打电话
                intent.setAction(Intent.ACTION_CALL);
                //传入一个Uri对象
                intent.setData(Uri.parse("tel:" + belowBean.data.tel));
                //开始意图
                startActivity(intent);
                //关闭对话框
                dialog.dismiss();
            }
        });

        //取消
        cancel = (TextView) inflate.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭对话框
                dialog.dismiss();
            }
        });
        //设置弹出框添加布局
        dialog.setContentView(inflate);
        //找到当前的windown
        Window window = dialog.getWindow();
        //属性设置方法
        WindowManager.LayoutParams wl = window.getAttributes();
        //设置x坐标
        wl.x = 0;
        //设置y坐标
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        //设置水平位置充满屏幕宽度
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高度包裹内容
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        dialog.onWindowAttributesChanged(wl);
        dialog.show();

    }

    /**
     * 分享
     */
    private void showShare() {

        // The share library is initialised on every share tap before the share panel is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle("醉了么-醉品质,趣生活");
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl("http://m.shop.example/download/download.html");
        // text是分享文本，所有平台都需要这个字段
        oks.setText(detailList.product_name);
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        // 图片地址
        oks.setImageUrl("http://m.shop.example/images/logo.png");
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl("http://m.shop.example/download/download.html");
        // The site URL points to the same download page as the title and link; only the text
        // varies per product.
        oks.setSiteUrl("http://m.shop.example/download/download.html");
        // 启动分享GUI
        oks.show(this);

    }
}
