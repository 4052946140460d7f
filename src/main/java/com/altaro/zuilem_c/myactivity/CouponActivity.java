/*
 * Shows the user's coupons in three tabs (unused, used, expired) and lets the user add a coupon by
 * code. onCreate registers a broadcast receiver, binds the views and requests the coupon list. The
 * same getListCoupon request also runs when the update broadcast arrives and after a coupon is
 * added successfully. Each successful list response refills three shared lists, updates the tab
 * counts and calls setSelect(0). setSelect hides every fragment in the manager, then shows or adds
 * the fragment for the chosen tab. The fragments get their lists from those shared fields, so a
 * tab opened before the first non-empty response gets a null list.
 */
package com.altaro.zuilem_c.myactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.mine.CouponAddBean;
import com.bean.mine.CouponBean;
import com.citypicker.utils.ToastUtils;
import com.quarevex.myfragment.FragmentCouponUnUse;
import com.quarevex.myfragment.FragmentDialogCouponAdd;
import com.quarevex.sort.interf.IOneStringColumeListener;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.homeactivity.ActiveCouponActivity;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的优惠券
 */
public class CouponActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_add;

    // 顶部tab
    private LinearLayout ll_unuse_coupon;
    /**
     * Clickable tab rows, each mapped to a fixed setSelect index in onClick: unused 0, used 1,
     * expired 2.
     */
    private LinearLayout ll_used_coupon;
    private LinearLayout ll_outofday_coupon;
    /**
     * Tab labels; setSelect colours the selected one red and the others light gray, and each
     * response writes its count into the text.
     */
    private TextView tv_unuse_coupon;
    private TextView tv_used_coupon;
    private TextView tv_outofday_coupon;
    /**
     * Underline bars under the tabs; setSelect makes only the selected tab's bar visible.
     */
    private View line_unuse_coupon;
    private View line_used_coupon;
    private View line_outofday_coupon;

    // 优惠券列表
    private Fragment unuseFragment;
    /**
     * Tab fragments, created lazily by setSelect; each successful list response sets all three
     * back to null so the next selection builds new fragments from the refreshed lists.
     */
    private Fragment usedFragment;
    private Fragment outOfDayFragment;

    // 优惠券列表数据
    private ArrayList<CouponBean.DataBean.UnusedListBean> unusedListBean;
    /**
     * Lists handed to the fragments; created on the first non-empty response, then cleared and
     * refilled in place by each later one.
     */
    private ArrayList<CouponBean.DataBean.UsedListBean> usedListBean;
    private ArrayList<CouponBean.DataBean.InvalidListBean> invalidListBean;

    // 优惠券dialog
    private FragmentDialogCouponAdd dialogFragment;

    // 以下为无优惠券的界面
    private LinearLayout ll_nohas;        // 没有优惠券的时候显示
    private Button btn_usingHelp;          // 优惠券使用帮助
    private Button btn_toGet;               // 领取优惠券
    private LinearLayout ll_has;        // 有优惠券的时候显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1.注册广播
        IntentFilter filter = new IntentFilter();
        // The receiver is registered only for this action, so any broadcast carrying it reloads
        // the coupon list.
        filter.addAction("com.altaro.zuileme_c.updatecoupon");
        registerReceiver(broadcastReceiver, filter);
        isAlive = true;

        // The layout must be set before initView, whose findViewById calls need it, and initData
        // comes last because the response writes into the views initView bound.
        setContentView(R.layout.activity_coupon);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so the receiver stays registered for the whole
        // life of the activity.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * 收到更新优惠券的广播后重新加载列表
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Repeats the filter's action check before reloading; the reload runs the same request
            // as initData and moves the screen back to the unused tab.
            if (action.equals("com.altaro.zuileme_c.updatecoupon")) {
                // 更新优惠券
                getListCoupon();
            }
        }
    };

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // The right-hand title bar text is reused as the add button and is matched by its own id
        // in onClick.
        tv_add = (TextView) findViewById(R.id.t_right);

        ll_has = (LinearLayout) findViewById(R.id.ll_has);
        ll_nohas = (LinearLayout) findViewById(R.id.ll_nohas);
        btn_usingHelp = (Button) findViewById(R.id.btn_usingHelp);
        btn_toGet = (Button) findViewById(R.id.btn_toGet);

        ll_unuse_coupon = (LinearLayout) findViewById(R.id.ll_unuser_coupon);
        ll_used_coupon = (LinearLayout) findViewById(R.id.ll_used_coupon);
        ll_outofday_coupon = (LinearLayout) findViewById(R.id.ll_outofday_coupon);
        tv_unuse_coupon = (TextView) findViewById(R.id.tv_unuse_coupon);
        tv_used_coupon = (TextView) findViewById(R.id.tv_used_coupon);
        tv_outofday_coupon = (TextView) findViewById(R.id.tv_outofday_coupon);
        line_unuse_coupon = findViewById(R.id.line_unuse_coupon);
        line_used_coupon = findViewById(R.id.line_used_coupon);
        line_outofday_coupon = findViewById(R.id.line_outofday_coupon);

        TextView tv_title = (TextView) findViewById(R.id.t_middle);
        tv_title.setText("我的优惠券");
        tv_add.setText("添加");
        // Every clickable view uses this activity as its listener, so all clicks go through the
        // single onClick switch.
        iv_back.setOnClickListener(this);
        ll_unuse_coupon.setOnClickListener(this);
        ll_used_coupon.setOnClickListener(this);
        ll_outofday_coupon.setOnClickListener(this);
        tv_add.setOnClickListener(this);

        btn_usingHelp.setOnClickListener(this);
        btn_toGet.setOnClickListener(this);
    }

    private void initData() {
        getListCoupon();
    }

    /**
     * 1.查询优惠券列表
     */
    private void getListCoupon() {
        //1.构建参数
        String token = SharedPreferUtils.getToken();
        HashMap<String, String> map = new HashMap<>();
        // The list request carries only the saved login token.
        map.put("token", token);

        //2.使用异步框架，传递参数，获取数据
        MyVolleyStringRequest.getRequestString(getApplicationContext(),
                "http://203.0.113.10:8090/easy/app/ordinaryuser/listCoupon",
                map,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Dropping the old references makes setSelect create new fragments holding
                        // the refreshed lists; the old fragments are not removed here and are only
                        // hidden later by hideFragment.
                        unuseFragment = null;
                        usedFragment = null;
                        outOfDayFragment = null;
                        System.out.println("请求成功++++++优惠券:" + response);
                        CouponBean bean = JSONUtils.parseJsonToBean(response,
                                CouponBean.class);

                        // Only a parsed bean whose result is "0" and whose data is present changes
                        // the screen; any other response has no visible effect.
                        if (null != bean) {
                            String code = bean.result;
                            if (code != null && code.equals("0")) {
                                if (null != bean.data) {

                                    // When all three counts are zero the empty view with its help
                                    // and get-coupon buttons is shown, and the lists and tab
                                    // labels are left as they were.
                                    if (bean.data.unusedCount == 0 && bean.data.usedCount == 0 && bean.data.invalidCount == 0) {
                                        ll_nohas.setVisibility(View.VISIBLE);
                                        ll_has.setVisibility(View.GONE);
                                    } else {
                                        ll_nohas.setVisibility(View.GONE);
                                        ll_has.setVisibility(View.VISIBLE);
                                        // Each list is created only on the first response that has
                                        // coupons, then reused on every reload.
                                        if (null == unusedListBean) {
                                            unusedListBean = new ArrayList<>();
                                        }
                                        if (null == usedListBean) {
                                            usedListBean = new ArrayList<>();
                                        }
                                        if (null == invalidListBean) {
                                            invalidListBean = new ArrayList<>();
                                        }
                                        // Clearing before adding keeps one copy of each coupon;
                                        // without it every reload would append the same items
                                        // again.
                                        unusedListBean.clear();
                                        usedListBean.clear();
                                        invalidListBean.clear();
                                        unusedListBean.addAll(bean.data.unusedList);
                                        usedListBean.addAll(bean.data.usedList);
                                        invalidListBean.addAll(bean.data.invalidList);
                                        // The label count comes from the response's count field,
                                        // not the list size; for example unusedCount 3 gives the
                                        // label 未使用（3）.
                                        tv_unuse_coupon.setText("未使用（" + bean.data.unusedCount + "）");
                                        tv_used_coupon.setText("已使用（" + bean.data.usedCount + "）");
                                        tv_outofday_coupon.setText("已过期（" + bean.data.invalidCount + "）");
                                        // Every successful reload returns to the unused tab,
                                        // whichever tab was open before.
                                        setSelect(0);
                                    }
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures are only printed; the screen keeps its previous state.
                        System.out.println("请求失败++++++优惠券:" + error.toString());
                    }
                });
    }

    /**
     * 选择标签
     */
    public void setSelect(int i) {
        // 获取FragmentManager并开启事务
        FragmentManager fm = getSupportFragmentManager();
        // All hide, show and add steps go into this one transaction, which is committed at the end
        // with state loss allowed so a commit after the activity has saved its state does not
        // throw.
        FragmentTransaction transaction = fm.beginTransaction();

        // 先隐藏所有的fragment
        hideFragment(fm, transaction);

        // Each case recolours the labels, shows one underline and either adds its fragment the
        // first time or shows it again; a value other than 0, 1 or 2 leaves every fragment hidden.
        switch (i) {
            case 0:
                tv_unuse_coupon.setTextColor(getResources().getColor(R.color.red));
                tv_used_coupon.setTextColor(getResources().getColor(R.color.light_gray));
                tv_outofday_coupon.setTextColor(getResources().getColor(R.color.light_gray));
                line_unuse_coupon.setVisibility(View.VISIBLE);
                line_used_coupon.setVisibility(View.GONE);
                line_outofday_coupon.setVisibility(View.GONE);

                // A null field means the tab was never opened or the list was just reloaded, so a
                // new fragment is added to the shared container with the current list.
                if (unuseFragment == null) {
                    Bundle bundle = new Bundle();
                    // All three tabs use the same fragment class and differ only in the bundle key
                    // their list is stored under.
                    bundle.putSerializable("unuse_coupon", unusedListBean);
                    unuseFragment = new FragmentCouponUnUse();
                    unuseFragment.setArguments(bundle);
                    transaction.add(R.id.fragment_frag_coupon, unuseFragment);
                } else {
                    transaction.show(unuseFragment);
                }
                break;
            case 1:
                tv_unuse_coupon.setTextColor(getResources().getColor(R.color.light_gray));
                tv_used_coupon.setTextColor(getResources().getColor(R.color.red));
                tv_outofday_coupon.setTextColor(getResources().getColor(R.color.light_gray));
                line_unuse_coupon.setVisibility(View.GONE);
                line_used_coupon.setVisibility(View.VISIBLE);
                line_outofday_coupon.setVisibility(View.GONE);

                // Same pattern as the unused tab, with the used list under its own key.
                if (usedFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("used_coupon", usedListBean);
                    usedFragment = new FragmentCouponUnUse();
                    usedFragment.setArguments(bundle);
                    transaction.add(R.id.fragment_frag_coupon, usedFragment);
                } else {
                    transaction.show(usedFragment);
                }
                break;
            case 2:
                tv_unuse_coupon.setTextColor(getResources().getColor(R.color.light_gray));
                tv_used_coupon.setTextColor(getResources().getColor(R.color.light_gray));
                tv_outofday_coupon.setTextColor(getResources().getColor(R.color.red));
                line_unuse_coupon.setVisibility(View.GONE);
                line_used_coupon.setVisibility(View.GONE);
                line_outofday_coupon.setVisibility(View.VISIBLE);

                // Same pattern again, with the expired list under its own key.
                if (outOfDayFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("outofday_coupon", invalidListBean);
                    outOfDayFragment = new FragmentCouponUnUse();
                    outOfDayFragment.setArguments(bundle);
                    transaction.add(R.id.fragment_frag_coupon, outOfDayFragment);
                } else {
                    transaction.show(outOfDayFragment);
                }
                break;

            default:
                break;
        }
        // 提交事务，允许状态丢失
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有已添加的fragment
     */
    private void hideFragment(FragmentManager fm, FragmentTransaction transaction) {
        //1.获取所有的fragment们 在v4包下
        List<Fragment> fragments = fm.getFragments();
        //判断集合不为空和内容不为空，添加了的话就不为null
        if (fragments == null || fragments.size() == 0) {
            // Nothing to hide before any fragment has been added, as on the first load.
            return;
        } else {
            for (int i = 0; i < fragments.size(); i++) {
                // The manager's list can hold null entries, so those are skipped; every other
                // fragment, including ones left over from earlier reloads, is hidden.
                if (fragments.get(i) != null) {
                    //隐藏fragments
                    transaction.hide(fragments.get(i));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_unuser_coupon:
                setSelect(0);
                break;
            case R.id.ll_used_coupon:
                setSelect(1);
                break;
            case R.id.ll_outofday_coupon:
                setSelect(2);
                break;
            case R.id.btn_usingHelp:
                // Opens the usage help screen from the empty view.
                toActivity(new Intent(getApplicationContext(), CouponToUseHelpActivity.class));
                break;
            case R.id.btn_toGet:
                Intent intent = new Intent(getApplicationContext(), ActiveCouponActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
            // The add text opens a dialog that asks for a coupon code.
            case R.id.t_right:
                // 添加优惠券
                dialogFragment = FragmentDialogCouponAdd.newInstance(this,
                        new IOneStringColumeListener() {

                            @Override
                            public void oneStringEvent(String code) {
                                // The callback reads the dialogFragment field, which is assigned
                                // when newInstance returns, and closes the dialog before the add
                                // request starts.
                                dialogFragment.dismiss();
                                addCoupon(code);
                            }
                        });
                // Shown through the support fragment manager under a fixed tag.
                dialogFragment
                        .show(getSupportFragmentManager(), "FragmentDialogCouponAdd");
                break;
            default:
                break;
        }
    }

    /**
     * 2.添加优惠券
     */
    private void addCoupon(String couponCode) {
        //1.构建参数
        String token = SharedPreferUtils.getToken();
        HashMap<String, String> map = new HashMap<>();
        // Sends the token together with the code the user typed into the dialog.
        map.put("token", token);
        map.put("couponCode", couponCode);

        //2.使用异步框架，传递参数，获取数据
        MyVolleyStringRequest.getRequestString(getApplicationContext(),
                "http://203.0.113.10:8090/easy/app/ordinaryuser/addCoupon",
                map,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        System.out.println("请求成功++++++添加优惠券:" + response);
                        CouponAddBean bean = JSONUtils.parseJsonToBean(response,
                                CouponAddBean.class);

                        if (null != bean) {
                            String code = bean.result;
                            if (code != null) {
                                // Success shows a toast and reloads the list so the new coupon
                                // shows up in the counts and tabs; any other result code shows the
                                // server's message instead.
                                if (code.equals("0")) {
                                    ToastUtils.showToast(getApplicationContext(), "优惠券领取成功！");
                                    getListCoupon();
                                }
                                else
                                    ToastUtils.showToast(getApplicationContext(), bean.msg);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only printed and no toast is shown.
                        System.out.println("请求失败++++++添加优惠券:" + error.toString());
                    }
                });
    }

}
