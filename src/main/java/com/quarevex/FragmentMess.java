/*
 * Hosts two child pages, system messages and order messages, in one container and switches between
 * them when one of two tab labels is tapped. setSelect runs one child-fragment transaction. In it,
 * setSelect hides whichever pages already exist, restyles both labels so the chosen one stands
 * out, and either adds the chosen page the first time or shows it afterwards before committing.
 * Each page is created once and kept in a field, so switching back reuses the same instance.
 * onCreateView selects the system page first.
 */
package com.quarevex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarevex.message.FragmentMessOrder;
import com.quarevex.message.FragmentMessSystem;
import com.altaro.zuilem_c.R;

public class FragmentMess extends Fragment implements View.OnClickListener {
    private View view;
    private TextView sys_message, order_message;
    /**
     * Each page is created lazily on its first selection; null means that page has not been added
     * to the container yet.
     */
    private Fragment fragment_sys, fragment_order;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mess, container, false);
        sys_message = (TextView) view.findViewById(R.id.sys_message_fragment_mess);
        order_message = (TextView) view.findViewById(R.id.order_message_fragment_mess);
        sys_message.setOnClickListener(this);
        order_message.setOnClickListener(this);
        setSelect(0);
        return view;
    }

    //设置按钮被选中的状态
    public void setSelect(int i) {
        // 子页面属于本页面, 随本页面的视图一起重建
        FragmentManager fm = getChildFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        //隐蔽所有碎片
        hideFragment(transaction);
        // Example: the first setSelect(1) hides the system page if it exists, swaps the label
        // colours and backgrounds, finds fragment_order null, and adds a new FragmentMessOrder.
        switch (i) {
            case 0:
                //设置背景
                sys_message.setTextColor(getResources().getColor(R.color.light_white));
                sys_message.setBackgroundResource(R.drawable.shape_message_left);
                order_message.setTextColor(getResources().getColor(R.color.red));
                order_message.setBackgroundResource(R.drawable.bg_transparent_mess_right);
                // Adding only on the first selection keeps one instance in the container; later
                // calls just show it again after hideFragment has hidden it.
                if (fragment_sys == null) {
                    fragment_sys = new FragmentMessSystem();
                    transaction.add(R.id.fragment_frag_mess, fragment_sys);
                } else {
                    transaction.show(fragment_sys);
                }
                break;
            case 1:
                //设置背景
                sys_message.setTextColor(getResources().getColor(R.color.red));
                sys_message.setBackgroundResource(R.drawable.bg_transparent_mess_left);
                order_message.setTextColor(getResources().getColor(R.color.light_white));
                order_message.setBackgroundResource(R.drawable.shape_message_right);
                if (fragment_order == null) {
                    fragment_order = new FragmentMessOrder();
                    transaction.add(R.id.fragment_frag_mess, fragment_order);
                } else {
                    transaction.show(fragment_order);
                }
                break;
        }
        // The hide, add and show steps all take effect together when the transaction commits.
        transaction.commit();
    }

    /**
     * The null checks skip pages that have not been created yet.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (fragment_sys != null) {
            transaction.hide(fragment_sys);
        }
        if (fragment_order != null) {
            transaction.hide(fragment_order);
        }

    }

    /**
     * Only delegates to the base class, so visibility changes have no extra effect here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sys_message_fragment_mess:
                //系统消息
                setSelect(0);
                break;
            case R.id.order_message_fragment_mess:
                //订单消息
                setSelect(1);
                break;
        }
    }
}
