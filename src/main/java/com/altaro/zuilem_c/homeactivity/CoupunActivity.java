/*
 * Shows a two-tab coupon screen in which the tabs swap two fragments inside the coupunfragment
 * container. onCreate binds the views and selects tab 0, which creates and adds the
 * OkCoupunFragment. It then reads product_id, numeber and area_code from the launching Intent and
 * passes them to that fragment. Tab 1 builds a NoCoupunFragment on first use and hands it the same
 * three values as arguments. Each tab switch runs one FragmentTransaction that hides both
 * fragments, adds or shows the chosen one, and recolors the two tab labels so the selected one
 * stands out.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.CoupunBean;
import com.quarevex.homefragment.NoCoupunFragment;
import com.quarevex.homefragment.OkCoupunFragment;
import com.renbera.utils.SharedPreferencesHelper;
import com.altaro.zuilem_c.R;

/**
 * 我的优惠券页面
 */
public class CoupunActivity extends FragmentActivity implements View.OnClickListener {

    private LinearLayout coupun_back;
    private CoupunBean coupunBean ;
    /**
     * Both fragment fields start null. Each fragment is created only the first time its tab is
     * selected; later switches only hide and show it.
     */
    private NoCoupunFragment mNoCoupunFragment;
    private OkCoupunFragment mOkCoupunFragment;
    private TextView sys_message, order_message , instructions;
    private Dialog loadingDialog;
    /**
     * Filled from the launching Intent in requestData; each one is null if the caller left that
     * extra out.
     */
    private String product_id;
    private String numeber;
    private String area_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupun);
        initView();
        // Must run before requestData, because setSelect(0) is what creates mOkCoupunFragment,
        // which requestData then calls into.
        setSelect(0);
        requestData();

    }

    private void requestData() {
        SharedPreferencesHelper.getString("TOKEN","");
        product_id = getIntent().getStringExtra("product_id");
        numeber = getIntent().getStringExtra("numeber");
        area_code = getIntent().getStringExtra("area_code");
        // Only the Ok fragment receives the values here; the No fragment gets the same values as
        // arguments when its tab is first opened.
        mOkCoupunFragment.setCoupunData(product_id,numeber,area_code);
    }

    private void initView() {
        LinearLayout coupunfragment = (LinearLayout) findViewById(R.id.coupunfragment);
        sys_message = (TextView) findViewById(R.id.sys_message_fragment_mess);
        order_message = (TextView) findViewById(R.id.order_message_fragment_mess);
        coupun_back = (LinearLayout) findViewById(R.id.coupun_back);
        instructions = (TextView) findViewById(R.id.instructions);

        sys_message.setOnClickListener(this);
        instructions.setOnClickListener(this);
        order_message.setOnClickListener(this);
        coupun_back.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.coupun_back:
                finish();
                break;
            case R.id.instructions:
                //使用帮助
                Intent intent = new Intent(this, InsTructionsActivity.class);
                startActivity(intent);
                break;

            // The two tab labels map to index 0 and index 1 of setSelect.
            case R.id.sys_message_fragment_mess:
                setSelect(0);
                break;
            case R.id.order_message_fragment_mess:
                setSelect(1);
                break;
        }

    }

    public void setSelect(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding both fragments first means only the fragment chosen below is visible after
        // commit, whichever tab was showing before.
        hideFragment(transaction);
        switch (i) {
            case 0:

                // The selected tab gets light_white text on the shape_lijixiadan background, and
                // the other tab gets red text on a transparent background; case 1 mirrors this.
                sys_message.setTextColor(getResources().getColor(R.color.light_white));
                sys_message.setBackgroundResource(R.drawable.shape_lijixiadan);
                order_message.setTextColor(getResources().getColor(R.color.red));
                order_message.setBackgroundResource(R.drawable.bg_transparent_mess_two);

                if (mOkCoupunFragment == null) {
                    mOkCoupunFragment = new OkCoupunFragment();

                    transaction.add(R.id.coupunfragment, mOkCoupunFragment);
                } else {
                    transaction.show(mOkCoupunFragment);
                }
                break;
            case 1:

                sys_message.setTextColor(getResources().getColor(R.color.red));
                sys_message.setBackgroundResource(R.drawable.bg_transparent_mess_two);
                order_message.setTextColor(getResources().getColor(R.color.light_white));
                order_message.setBackgroundResource(R.drawable.shape_lijixiadan);
                if (mNoCoupunFragment == null) {
                    mNoCoupunFragment = new NoCoupunFragment();
                    // Arguments are set only when the fragment is first created. The three fields
                    // are already filled by then, because tab 1 can only be chosen by a click
                    // after onCreate has run requestData.
                    Bundle bundle = new Bundle();
                    bundle.putString("product_id",product_id);//商品
                    bundle.putString("numeber",numeber);//数量
                    bundle.putString("area_code",area_code);//地区
                    mNoCoupunFragment.setArguments(bundle);
                    transaction.add(R.id.coupunfragment,mNoCoupunFragment);
                } else {
                    transaction.show(mNoCoupunFragment);
                }
                break;
            default:
                break;
        }
        // Any index other than 0 or 1 still commits, which leaves both fragments hidden.
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (mOkCoupunFragment != null){
            transaction.hide(mOkCoupunFragment);
        }
        if (mNoCoupunFragment != null){
            transaction.hide(mNoCoupunFragment);
        }
    }
}
