/*
 * Shows one order in two tabs, order detail and logistics tracking, by switching fragments inside
 * one container. The intent supplies orderNo, a starting tab index (default 0) and an optional
 * serialized dataBean; if no orderNo is given, it is taken from the bean's order_no. For tab 0, a
 * present bean picks FragmentOrderDetailByCommodity, and otherwise FragmentOrderDetail is given
 * orderNo. Tab 1 shows FragmentLogisticTracking. Each fragment is created and added on its first
 * selection; later selections hide every fragment and show the cached one.
 */
package com.altaro.zuilem_c.myactivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.home.CreditsOrderListBean;
import com.quarevex.myfragment.FragmentDialogCouponAdd;
import com.quarevex.myfragment.FragmentLogisticTracking;
import com.quarevex.myfragment.FragmentOrderDetail;
import com.quarevex.myfragment.FragmentOrderDetailByCommodity;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;

import java.util.List;

public class OrderDetailActivity extends BaseActivity {
    private ImageView iv_back;
    private LinearLayout ll_orderdetail,ll_orderdelivery;
    private LinearLayout ll_has, ll_nohas;
    private TextView tv_add;

    private FragmentDialogCouponAdd dialogFragment;
    private TextView tv_orderdetail, tv_orderdelivery;
    private View line_orderdetail, line_orderdelivery;

    /**
     * Cached per tab and created lazily; null means the fragment has not been added to the
     * container yet.
     */
    private Fragment orderDetailFragment;
    private Fragment orderLogFragment;
    private Fragment orderDetailByCommodity;

    /**
     * Set once in initData; whether it is null decides which detail fragment tab 0 uses for the
     * life of the activity.
     */
    private CreditsOrderListBean.DataBean mDataBean;
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_add = (TextView) findViewById(R.id.t_right);

        ll_orderdetail= (LinearLayout) findViewById(R.id.ll_orderdetail);
        ll_orderdelivery= (LinearLayout) findViewById(R.id.ll_orderdelivery);
        tv_orderdetail = (TextView) findViewById(R.id.tv_orderdetail);
        tv_orderdelivery = (TextView) findViewById(R.id.tv_orderdelivery);
        line_orderdetail = findViewById(R.id.line_orderdetail);
        line_orderdelivery = findViewById(R.id.line_orderdelivery);
        TextView header = (TextView) findViewById(R.id.t_middle);
        header.setText("订单详情");
        tv_add.setVisibility(View.GONE);

        iv_back.setOnClickListener(this);
        ll_orderdetail.setOnClickListener(this);
        ll_orderdelivery.setOnClickListener(this);
    }

    private void initData(){
        orderNo=getIntent().getStringExtra("orderNo");
        // Only 0 and 1 match a case in setSelect; any other value hides everything and commits,
        // leaving the container empty on first launch.
        int type = getIntent().getIntExtra("type",0);
        mDataBean= (CreditsOrderListBean.DataBean) getIntent().getSerializableExtra("dataBean");
        // An orderNo passed in the intent takes precedence over the bean's own order_no.
        if(orderNo==null&&mDataBean!=null){
            orderNo=mDataBean.order_no;
        }
        setSelect(type);
    }
    public void setSelect(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding every managed fragment first means only the fragment chosen below is visible
        // after the commit.
        hideFragment(fm,transaction);
        switch (index){
            case 0:
                tv_orderdetail.setTextColor(getResources().getColor(R.color.red));
                tv_orderdelivery.setTextColor(getResources().getColor(R.color.light_gray));
                line_orderdetail.setVisibility(View.VISIBLE);
                line_orderdelivery.setVisibility(View.GONE);
                if(mDataBean==null){
                    if(orderDetailFragment==null){
                        Bundle bundle=new Bundle();
                        bundle.putString("orderNo",orderNo);
                        orderDetailFragment = new FragmentOrderDetail();
                        orderDetailFragment.setArguments(bundle);
                        transaction.add(R.id.fragment_frag,orderDetailFragment);
                    }else{
                        transaction.show(orderDetailFragment);
                    }

                }else{
                    if(orderDetailByCommodity==null){
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("dataBean",mDataBean);
                        orderDetailByCommodity = new FragmentOrderDetailByCommodity();
                        orderDetailByCommodity.setArguments(bundle);
                        transaction.add(R.id.fragment_frag,orderDetailByCommodity);
                    }else{
                        transaction.show(orderDetailByCommodity);
                    }
                }

                break;
            case 1:
                tv_orderdetail.setTextColor(getResources().getColor(R.color.light_gray));
                tv_orderdelivery.setTextColor(getResources().getColor(R.color.red));
                line_orderdetail.setVisibility(View.GONE);
                line_orderdelivery.setVisibility(View.VISIBLE);
                if(orderLogFragment==null){
                    Bundle bundle=new Bundle();
                    // Stored with putSerializable under the same key that the detail tab fills
                    // with putString.
                    bundle.putSerializable("orderNo",orderNo);
                    orderLogFragment = new FragmentLogisticTracking();
                    orderLogFragment.setArguments(bundle);
                    transaction.add(R.id.fragment_frag,orderLogFragment);
                }else{
                    transaction.show(orderLogFragment);
                }
                break;
        }
        // The hides, adds and shows from this call are committed together as one transaction.
        transaction.commit();
    }
    private void hideFragment(FragmentManager fm, FragmentTransaction transaction) {
        List<Fragment> fragments = fm.getFragments();
        // A null or empty list means nothing has been added yet, so there is nothing to hide; null
        // entries are skipped as well.
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        for(int i=0;i<fragments.size(); i++){
            if(fragments.get(i)!=null)
                transaction.hide(fragments.get(i));
        }
    }


    @Override
    public void onClick(View v) {
        // Tapping the tab that is already selected hides its fragment and shows the same one
        // again, so it stays visible.
        switch (v.getId()){
            case R.id.ll_orderdetail:
                setSelect(0);
                break;
            case R.id.ll_orderdelivery:
                setSelect(1);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
