/*
 * Builds the account tab: profile header, balances, order-status badges, cart counter, and a grid
 * of extra actions (share, favourites, feedback, support phone). Data arrives through three
 * GET/POST requests (cart count, user info, support phone) that run on first display, on resume,
 * whenever the fragment is un-hidden, and when certain app broadcasts arrive. The static dataBean
 * filled from the user-info response doubles as the "logged in" flag, together with the stored
 * token; most taps check both and open LoginActivity when either is missing. Results from login
 * (request code 1) refresh the user info, and a result from settings (LOGIN_OUT_CODE) resets the
 * header and counters to their logged-out defaults.
 */
package com.quarevex;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.adapter.FragmentMeAdapter;
import com.bean.CommonBean;
import com.bean.ShoppingNumberBean;
import com.bean.mine.OrdinaryUserTelBean;
import com.bean.mine.UserInfoBean;
import com.renbera.app.App;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.http.VolleyCallBackListener;
import com.renbera.utils.ImageLoadManager;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.MoneyPackActivity;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.RestMoneykActivity;
import com.altaro.zuilem_c.SettingAcountActivity;
import com.altaro.zuilem_c.ZuiBiActivity;
import com.altaro.zuilem_c.homeactivity.NotActivity;
import com.altaro.zuilem_c.homeactivity.ShoppingActivity;
import com.altaro.zuilem_c.myactivity.CollectActivity;
import com.altaro.zuilem_c.myactivity.CouponActivity;
import com.altaro.zuilem_c.myactivity.FeedbackActivity;
import com.altaro.zuilem_c.myactivity.LoginActivity;
import com.altaro.zuilem_c.myactivity.OrderAllListActivity;
import com.altaro.zuilem_c.myactivity.SettingActivity;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.HashMap;

/**
 * Description:我的
 */
public class FragmentMe extends Fragment implements View.OnClickListener {
    private final String TAG = FragmentMe.class.getSimpleName();
    /**
     * Request code for SettingActivity; a RESULT_OK reply with this code makes onActivityResult
     * clear the profile views.
     */
    public static final int LOGIN_OUT_CODE = 2;
    private View view;
    private GridView gridView;
    private ImageView settting;
    private RelativeLayout rl_shopping;
    private ImageView head;
    private TextView tv_name;
    private TextView tv_number;
    /**
     * Last parsed cart-count reply; the cart tap reads it to decide between login, empty-cart and
     * cart screens, so it stays null until the first response arrives.
     */
    private ShoppingNumberBean shoppingNumberBean;

    private LinearLayout restmoney, moneypack, zuimoney, youhuiquan;
    private RelativeLayout mine;
    private TextView tv_restmoney, tv_moneypack, tv_zuimoney, tv_youhuiquan, tv_mine;
    /**
     * Full avatar URL: built from the server prefix plus the relative image path, set on a
     * user-info success or an avatar-update broadcast, and passed to SettingAcountActivity.
     */
    private String head_url;

    private LinearLayout ll_allorder, ll_waitingmoney, ll_waittingsend, ll_waittingtake, ll_waittingpingjia;
    private TextView allorder, waitingmoney, waittingsend, waittingtake, waittingpingjia, allorder_num, waitingmoney_num, waittingsend_num, waittingtake_num, waittingpingjia_num;
    /**
     * Read from preferences only just before sharing; it is appended to the share links as the
     * user_id query value.
     */
    private String user_id;


    /**
     * Intent extra key under which dataBean is handed to SettingAcountActivity.
     */
    public static final String DATA_BEAN = "userInfo_dataBean";
    /**
     * Static, so it is shared by every instance and readable by other classes; it is overwritten
     * with whatever the user-info response carries, including null, and null means "treat as
     * logged out".
     */
    public static UserInfoBean.DataBean dataBean;

    /**
     * Support phone number; only set when the getTel reply has result "0", and read later by the
     * dialog's text and its call intent.
     */
    private String kefuTel;
    /**
     * Kept as a field so the click listeners inside the dialog can dismiss it.
     */
    private Dialog kefuDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The receiver is registered here and unregistered in onDestroy, so it also stays live
        // while the view is torn down and rebuilt in between.
        IntentFilter intentFilter = new IntentFilter();
        //监听广播：退出登录、登录、修改购物车、更新头像、更新订单数量
        intentFilter.addAction("com.altaro.zuileme_c.login_out");
        intentFilter.addAction("com.altaro.zuileme_c.login");
        intentFilter.addAction("com.altaro.zuileme_c.modifycart");
        intentFilter.addAction("com.altaro.zuileme_c.updateheadimg");
        intentFilter.addAction("com.altaro.zuileme_c.updateordernumber");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        // Views are looked up in initView, so inflation must happen before initView and initData
        // run.
        view = inflater.inflate(R.layout.fragment_me, container, false);
        initView();
        initData();

        return view;
    }
    /**
     * Handles the five registered actions with two separate if-chains: the first covers login,
     * avatar update and order-count update; the second covers cart change and logout, so each
     * action matches at most one branch overall.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After login both the cart badge and the profile are reloaded.
            if (intent.getAction().equals("com.altaro.zuileme_c.login")) {
                queryCartNum();
                getUserInfo();
            } else if (intent.getAction().equals("com.altaro.zuileme_c.updateheadimg")) {
                // The broadcast carries only a relative path; the server prefix is prepended to
                // make a loadable URL.
                head_url = "http://203.0.113.10:8090/easy/" + intent.getStringExtra("head_path");
                // Keeps the shared dataBean image in step with the new avatar; this dereferences
                // dataBean, so it expects user info to have loaded already.
                dataBean.image=head_url;
                ImageLoadManager.getLoaderInstace().disPlayRoundImg(head_url, head, R.mipmap.default_header);
            }else if (intent.getAction().equals("com.altaro.zuileme_c.updateordernumber")){
                getUserInfo();
            }
            // A cart change only re-queries the count; logout hides the cart badge completely
            // (GONE), while the rest of the header is reset through onActivityResult instead.
            if (intent.getAction().equals("com.altaro.zuileme_c.modifycart")) {
                queryCartNum();
            } else if (intent.getAction().equals("com.altaro.zuileme_c.login_out")) {
                tv_number.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Refreshes cart, profile and support phone each time the fragment resumes, so values changed
     * on other screens show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        queryCartNum();
        getUserInfo();
        //获取客服电话
        getTel();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires on show/hide transactions, which do not trigger onResume, so the
        // same three refreshes are repeated here when the fragment becomes visible.
        if (!hidden) {
            queryCartNum();
            getUserInfo();
            getTel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreateView; without it the activity would keep
        // delivering broadcasts to a destroyed fragment.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Looks up every header, balance and order view from the inflated layout; the order labels
     * (allorder etc.) are only looked up, while the *_num badges are updated from user info.
     */
    private void initView() {
        gridView = (GridView) view.findViewById(R.id.gridview_fragment_me);
        settting = (ImageView) view.findViewById(R.id.setting_fragment_me);
        rl_shopping = (RelativeLayout) view.findViewById(R.id.shopingcar_fragment_me);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        head = (ImageView) view.findViewById(R.id.imghead_fragment_me);
        tv_name = (TextView) view.findViewById(R.id.name_fragment_me);

        restmoney = (LinearLayout) view.findViewById(R.id.restmoney_fragment_me);
        moneypack = (LinearLayout) view.findViewById(R.id.moneypack_fragment_me);
        zuimoney = (LinearLayout) view.findViewById(R.id.zuibi_fragment_me);
        mine = (RelativeLayout) view.findViewById(R.id.mine_fragment_me);
        youhuiquan = (LinearLayout) view.findViewById(R.id.youhuijuan_fragment_me);
        tv_restmoney = (TextView) view.findViewById(R.id.tv_restmoney_fragment_me);
        tv_moneypack = (TextView) view.findViewById(R.id.tv_moneypack_fragment_me);
        tv_zuimoney = (TextView) view.findViewById(R.id.tv_zuibi_fragment_me);
        tv_youhuiquan = (TextView) view.findViewById(R.id.tv_youhuijuan_fragment_me);

        ll_allorder = (LinearLayout) view.findViewById(R.id.ll_allorder);
        ll_waitingmoney = (LinearLayout) view.findViewById(R.id.ll_waittingmoney);
        ll_waittingsend = (LinearLayout) view.findViewById(R.id.ll_wattingsend);
        ll_waittingtake = (LinearLayout) view.findViewById(R.id.ll_wattingtake);
        ll_waittingpingjia = (LinearLayout) view.findViewById(R.id.ll_wattingpingjia);
        allorder = (TextView) view.findViewById(R.id.allorder_fragment_me);
        waitingmoney = (TextView) view.findViewById(R.id.waittingmoney_fragment_me);
        waittingsend = (TextView) view.findViewById(R.id.wattingsend_fragment_me);
        waittingtake = (TextView) view.findViewById(R.id.wattingtake_fragment_me);
        waittingpingjia = (TextView) view.findViewById(R.id.wattingpingjia_fragment_me);
        allorder_num = (TextView) view.findViewById(R.id.allorder_fragment_me_num);
        waitingmoney_num = (TextView) view.findViewById(R.id.waittingmoney_fragment_me_num);
        waittingsend_num = (TextView) view.findViewById(R.id.wattingsend_fragment_me_num);
        waittingtake_num = (TextView) view.findViewById(R.id.wattingtake_fragment_me_num);
        waittingpingjia_num = (TextView) view.findViewById(R.id.wattingpingjia_fragment_me_num);
        // All tappable views share this fragment as listener, and onClick dispatches on the view
        // id.
        settting.setOnClickListener(this);
        restmoney.setOnClickListener(this);
        moneypack.setOnClickListener(this);
        zuimoney.setOnClickListener(this);

        youhuiquan.setOnClickListener(this);
        ll_allorder.setOnClickListener(this);
        ll_waitingmoney.setOnClickListener(this);
        ll_waittingsend.setOnClickListener(this);
        ll_waittingtake.setOnClickListener(this);
        ll_waittingpingjia.setOnClickListener(this);
        mine.setOnClickListener(this);
        rl_shopping.setOnClickListener(this);
    }

    /**
     * Fills the action grid from FragmentMeAdapter; positions map to 0 share, 1 favourites, 2
     * feedback, 3 support phone.
     */
    private void initData() {
        FragmentMeAdapter adapter = new FragmentMeAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Sharing requires both a stored token and loaded user info; otherwise
                        // login opens with request code 1, and a successful return reloads user
                        // info.
                        if (TextUtils.isEmpty(SharedPreferUtils.getToken()) || FragmentMe.dataBean==null){
                            startActivityForResult(new Intent(getContext(),LoginActivity.class),1);
                        }else {
                            // The user id is read fresh from preferences so the share links
                            // reflect the current account.
                            user_id = SharedPreferencesHelper.getString("USER_ID", "");
                            System.out.println("请求成功++++++http://203.0.113.10:8090/easy/app/ordinaryuser/shareregister?user_id=" + user_id);
                            showShare();
                        }

                        break;
                    case 1:
                        checkToken(CollectActivity.class);
                        break;
                    case 2:
                        // Feedback is the only grid entry that opens without any login check.
                        startActivity(new Intent(getContext(), FeedbackActivity.class));
                        break;
                    case 3:
                        // The dialog shows kefuTel as fetched by getTel, so before that reply
                        // arrives the number text is whatever kefuTel holds at that moment.
                        showKeFuDialog();
                        break;
                }
            }
        });
    }

    /**
     * Initialises the share SDK and fills a one-key share with title, text, image and links, each
     * link being the share-register page with the current user_id appended.
     */
    private void showShare() {
        // Initialisation is repeated on every share tap, right before a new OnekeyShare is built.
        ShareSDK.initSDK(getContext());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("醉了么-免费领取现金福利");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://203.0.113.10:8090/easy/app/ordinaryuser/shareregister?user_id=" + user_id);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("参与醉了么分享有礼现金红包活动，即刻买酒真便宜");
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl("http://m.shop.example/images/logo.png");

        // url在微信、微博，Facebook等平台中使用
        oks.setUrl("http://203.0.113.10:8090/easy/app/ordinaryuser/shareregister?user_id=" + user_id);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSiteUrl("http://203.0.113.10:8090/easy/app/ordinaryuser/shareregister?user_id=" + user_id);
        // 启动分享GUI
        oks.show(getContext());

    }

    /**
     * 判断是否登录了
     */
    private void checkToken(Class<? extends Activity> cl){
        // Same login test as the other guarded taps: empty token or no user info sends the user to
        // LoginActivity with request code 1; otherwise the given activity is started without a
        // result.
        if (TextUtils.isEmpty(SharedPreferUtils.getToken())||dataBean==null){
            startActivityForResult(new Intent(getContext(),LoginActivity.class),1);
        }else {
            startActivity(new Intent(getContext(),cl));
        }
    }

    /**
     * 显示客服电话的对话框
     */
    private void showKeFuDialog(){
        //自定义对话框
        kefuDialog = new Dialog(getActivity(), R.style.BoDialog);
        // The layout is inflated with no parent because the dialog sets it as its own content view
        // below.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.bootom_dialog, null);
        TextView phone = (TextView) inflate.findViewById(R.id.phone);
        phone.setText(kefuTel);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // ACTION_CALL dials directly rather than opening the dialer, which on Android
                // needs the CALL_PHONE permission.
                intent.setData(Uri.parse("tel:" + kefuTel));
                startActivity(intent);
                kefuDialog.dismiss();
            }
        });
        TextView cancel = (TextView) inflate.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kefuDialog.dismiss();
            }
        });
        kefuDialog.setContentView(inflate);
        Window dialogWindow = kefuDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        // Setting y to the full display height pushes the window to the bottom edge, and the
        // MATCH_PARENT width stretches it across the screen, giving a bottom-sheet look.
        lp.y = getActivity().getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // Applies the edited layout params to the dialog's window before it is shown.
        kefuDialog.onWindowAttributesChanged(lp);
        kefuDialog.show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View view) {
        // Dispatches taps by view id; every branch except settings first checks login state.
        switch (view.getId()) {
            case R.id.setting_fragment_me:
                // The host activity is registered with the app object before settings opens, and
                // settings is started for a result so a logout there can reset this screen.
                App.getInstance().addActivity(getActivity());
                startActivityForResult(new Intent(getActivity(), SettingActivity.class), LOGIN_OUT_CODE);
                break;
            // Goes to login when the token is empty, no count has been fetched, the server
            // answered "-5", or the reply had no data; otherwise a count of 0 opens the empty-cart
            // screen and any other count opens the cart for a result, e.g. count 3 starts
            // ShoppingActivity with code 1.
            case R.id.shopingcar_fragment_me:
                //判断是否登录了
                if (TextUtils.isEmpty(SharedPreferUtils.getToken()) || shoppingNumberBean==null  ||  shoppingNumberBean.result.equals("-5") || shoppingNumberBean.data == null) {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), 1);
                } else {
                    int count = shoppingNumberBean.data.count;
                    if (count == 0) {
                        startActivity(new Intent(getContext(), NotActivity.class));
                    } else {
                        Intent intent = new Intent(getContext(), ShoppingActivity.class);
                        startActivityForResult(intent, 1);
                    }
                }
                break;
            case R.id.mine_fragment_me:
                // Account settings receive both the avatar URL and the current dataBean so they
                // can show the profile without another request.
                if (TextUtils.isEmpty(SharedPreferUtils.getToken()) || dataBean == null) {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), 1);
                } else {
                    Intent settingAcountIntent = new Intent(getActivity(), SettingAcountActivity.class);
                    settingAcountIntent.putExtra("head_img", head_url);
                    settingAcountIntent.putExtra(DATA_BEAN, dataBean);
                    startActivity(settingAcountIntent);
                }
                break;
            // The five order entries share one list screen and differ only in the TYPE extra: 0
            // all, 1 awaiting payment, 2 awaiting dispatch, 3 awaiting receipt, 4 awaiting review.
            case R.id.ll_allorder:
                if (TextUtils.isEmpty(SharedPreferUtils.getToken()) || dataBean == null) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                } else {
                    Intent allOrderIntent = new Intent(getActivity(), OrderAllListActivity.class);
                    allOrderIntent.putExtra("TYPE", 0);
                    startActivity(allOrderIntent);
                }
                break;
            case R.id.ll_waittingmoney:
                if (TextUtils.isEmpty(SharedPreferUtils.getToken()) || dataBean == null) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                } else {
                    Intent toPayIntent = new Intent(getActivity(), OrderAllListActivity.class);
                    toPayIntent.putExtra("TYPE", 1);
                    startActivity(toPayIntent);
                }
                break;
            case R.id.ll_wattingsend:
                if (TextUtils.isEmpty(SharedPreferUtils.getToken()) || dataBean == null) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                } else {
                    Intent wattingSendIntent = new Intent(getActivity(), OrderAllListActivity.class);
                    wattingSendIntent.putExtra("TYPE", 2);
                    startActivity(wattingSendIntent);
                }
                break;
            case R.id.ll_wattingtake:
                if (TextUtils.isEmpty(SharedPreferUtils.getToken()) || dataBean == null) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                } else {
                    Intent wattingTakeIntent = new Intent(getActivity(), OrderAllListActivity.class);
                    wattingTakeIntent.putExtra("TYPE", 3);
                    startActivity(wattingTakeIntent);
                }
                break;
            case R.id.ll_wattingpingjia:
                if (TextUtils.isEmpty(SharedPreferUtils.getToken()) || dataBean == null) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                } else {
                    Intent wattingPingJiaIntent = new Intent(getActivity(), OrderAllListActivity.class);
                    wattingPingJiaIntent.putExtra("TYPE", 4);
                    startActivity(wattingPingJiaIntent);
                }
                break;
            // The four balance tiles all go through checkToken, so they share its login fallback.
            case R.id.restmoney_fragment_me:
                checkToken(RestMoneykActivity.class);
                break;
            case R.id.moneypack_fragment_me:
                checkToken(MoneyPackActivity.class);
                break;
            case R.id.zuibi_fragment_me:
                checkToken(ZuiBiActivity.class);
                break;
            case R.id.youhuijuan_fragment_me:
                checkToken(CouponActivity.class);
                break;
        }
    }

    /**
     * 查询购物车数量
     */
    private void queryCartNum() {
        // Builds a GET with the token in the query string; the params map is not passed to the
        // request.
        HashMap<String, String> params = new HashMap<>();
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        String url = "http://203.0.113.10:8090/easy/app/product/queryCartCount?token=" + token;
        MyVolleyStringRequest.getGet(getContext(), url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "请求成功++++++购物车" + response);
                // The parsed bean is stored even when its result is not "0", so the cart tap can
                // see a "-5" reply and send the user to login.
                shoppingNumberBean = JSONUtils.parseJsonToBean(response, ShoppingNumberBean.class);
                if (shoppingNumberBean != null) {
                    // Only a "0" result updates the badge; any other result leaves it as it was.
                    if ("0".equals(shoppingNumberBean.result)) {
                        int count = shoppingNumberBean.data.count;
                        // A zero count uses INVISIBLE, which keeps the badge's space in the
                        // layout, unlike the GONE used on logout; e.g. count 5 shows "5", count 0
                        // hides it but keeps its place.
                        if (count == 0) {
                            tv_number.setVisibility(View.INVISIBLE);
                        } else {
                            tv_number.setVisibility(View.VISIBLE);
                            tv_number.setText(String.valueOf(count));
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++购物车" + error.toString());
            }
        });
    }

    /**
     * 获取客服电话
     */
    private void getTel() {
        // type=1 is sent as the only form parameter of the support-phone request.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        MyVolleyStringRequest.getRequestStringVolley(getContext(), 0,
                "http://203.0.113.10:8090/easy/app/ordinaryuser/getTel", map, new VolleyCallBackListener<String>() {
                    @Override
                    public CommonBean onResponseData(int what, String response) {
                        System.out.println("请求成功++++++客服热线" +
                                response);
                        // A reply that does not parse returns null; otherwise a CommonBean
                        // carrying the host activity and the numeric result code is returned to
                        // the request helper.
                        OrdinaryUserTelBean bean = JSONUtils.parseJsonToBean(response, OrdinaryUserTelBean.class);
                        if (bean == null) {
                            return null;
                        } else {
                            CommonBean commonBean;
                            String result = bean.result;
                            // The phone number is replaced only on a "0" result, so a failed reply
                            // keeps the previously fetched number.
                            if (!TextUtils.isEmpty(result) && result.equals("0")) {
                                kefuTel = bean.data.param_value;
                            }
                            commonBean = new CommonBean();
                            commonBean.context = getActivity();
                            commonBean.result = Integer.valueOf(result);
                            return commonBean;
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("请求失败++++++客服热线" + error.toString());
                    }
                });
    }

    /**
     * 获取用户信息
     */
    Response.CallBackListener mCallBackListener=new Response.CallBackListener<String>() {
        // Parses the user-info reply; on result "0" with data it fills name, balances and order
        // badges, on "-5" it shows the login prompt, and in every parsed case it reloads the
        // avatar from head_url.
        @Override
        public void onResponse(int what, String response) {
            Log.i(TAG, "response++++++++获取个人信息：" + response);
            if (response != null) {
                UserInfoBean responseBean = JSONUtils.parseJsonToBean(response, UserInfoBean.class);
                if (responseBean != null) {
                    String result = responseBean.result;
                    // Assigned before the result check, so a reply without data clears the shared
                    // login state even when the result is not "0".
                    dataBean = responseBean.data;
                    if (result != null && result.equals("0") && dataBean != null) {
                        String name;
                        // A missing nickname falls back to a fixed placeholder label.
                        if (dataBean.nickname == null) {
                            name = "未知";
                        } else {
                            name = dataBean.nickname;
                        }
                        tv_name.setText(name);
                        // Each balance gets its unit suffix appended, e.g. balance 12.5 shows
                        // "12.5元" and couponCount 3 shows "3张".
                        tv_restmoney.setText(dataBean.balance + "元");
                        tv_moneypack.setText(dataBean.redPocketCount + "个");
                        tv_zuimoney.setText(dataBean.score + "分");
                        tv_youhuiquan.setText(dataBean.couponCount + "张");
                        // Each order badge follows the same rule: 0 hides it (GONE), any other
                        // count shows the number, e.g. toPayCount 2 shows "2".
                        if (dataBean.toPayCount == 0) {
                            waitingmoney_num.setVisibility(View.GONE);
                        } else {
                            waitingmoney_num.setVisibility(View.VISIBLE);
                            waitingmoney_num.setText(String.valueOf(dataBean.toPayCount));
                        }
                        if (dataBean.toSendCount == 0) {
                            waittingsend_num.setVisibility(View.GONE);
                        } else {
                            waittingsend_num.setVisibility(View.VISIBLE);
                            Log.i("toSendCount", dataBean.toSendCount + "");
                            waittingsend_num.setText(String.valueOf(dataBean.toSendCount));
                        }
                        if (dataBean.toReceiveCount == 0) {
                            waittingtake_num.setVisibility(View.GONE);
                        } else {
                            waittingtake_num.setVisibility(View.VISIBLE);
                            waittingtake_num.setText(String.valueOf(dataBean.toReceiveCount));
                        }
                        if (dataBean.toEvaluateCount == 0) {
                            waittingpingjia_num.setVisibility(View.GONE);
                        } else {
                            waittingpingjia_num.setVisibility(View.VISIBLE);
                            waittingpingjia_num.setText(String.valueOf(dataBean.toEvaluateCount));
                        }

                        // The avatar URL is rebuilt only on success; on other results the load
                        // below reuses the previous URL.
                        head_url = "http://203.0.113.10:8090/easy/" + dataBean.image;

                    } else if (result != null && result.equals("-5")) {
                        // Result "-5" relabels the name as the login/register prompt but leaves
                        // balances and badges untouched.
                        tv_name.setText("登录/注册");
                    }

                    //加载头像
                    ImageLoadManager.getLoaderInstace().disPlayRoundImg(head_url, head, R.mipmap.default_header);
                }
            }
        }
    };
    /**
     * Sends the stored token as a form parameter with request id 1, and mCallBackListener handles
     * the reply.
     */
    private void getUserInfo() {

        // The default is null so that with no stored token no request is sent at all and the views
        // keep their current contents.
        String token = SharedPreferencesHelper.getString("TOKEN", null);
        if (token!=null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", token);
            MyVolleyStringRequest.getRequestStringVolley(getContext(), 1, "http://203.0.113.10:8090/easy/app/ordinaryuser/getUserInfo",
                    map, mCallBackListener, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            System.out.println("请求失败++++++获取个人信息:" + error.toString());
                        }
                    });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is shared by every login prompt and by the cart screen; a RESULT_OK reply
        // from any of them reloads the user info.
        if (requestCode == 1 && resultCode == getActivity().RESULT_OK) {
            getUserInfo();
        }
        // A RESULT_OK from settings resets the header to its logged-out defaults.
        if (requestCode == LOGIN_OUT_CODE && resultCode == getActivity().RESULT_OK) {

            resetViewData();

        }
    }

    /**
     * Restores the logged-out display: default avatar, login prompt, zero balances with their
     * units, and all four order badges hidden; the cart badge is handled by the logout broadcast
     * instead.
     */
    private void resetViewData() {
        head.setImageResource(R.mipmap.default_header);
        tv_name.setText("登录/注册");
        tv_restmoney.setText("0元");
        tv_moneypack.setText("0个");
        tv_zuimoney.setText("0分");
        tv_youhuiquan.setText("0张");
        waitingmoney_num.setVisibility(View.GONE);
        waittingsend_num.setVisibility(View.GONE);
        waittingtake_num.setVisibility(View.GONE);
        waittingpingjia_num.setVisibility(View.GONE);
    }

}
