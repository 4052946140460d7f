/*
 * Shows a category list and a content area, and swaps the content to the child page for the tapped
 * list row; a search label opens HuntActivity. initView builds the list adapter, whose item
 * callback passes the tapped position to setSelect. setSelect hides every existing child page in
 * one transaction, then adds the chosen page on first use or shows it again, and commits.
 * Positions 0 and 4 both map to the same place page, 1 maps to the other page, 2 to red wine and 3
 * to beer. onCreateView selects position 0 first.
 */
package com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.FragSortAdapter;
import com.quarevex.sort.FragmentBeer;
import com.quarevex.sort.FragmentOther;
import com.quarevex.sort.FragmentPlace;
import com.quarevex.sort.FragmentRedWine;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.homeactivity.HuntActivity;

public class FragmentSort extends Fragment implements View.OnClickListener {

    /**
     * Each page field stays null until its position is first selected, then holds the instance
     * that is shown again on later selections.
     */
    private FragmentPlace fragment_place;
    private FragmentOther fragment_other;
    private FragmentRedWine fragment_redWind;
    private View view;
    private LinearLayout main_bottom;
    private FragmentBeer fragment_beer;
    private ListView listview;
    private TextView tv_search_sort;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_sort, container, false);
        initView();
        initOnclick();
        setSelect(0);
        return view;
    }


    private void initView() {
        listview = (ListView) view.findViewById(R.id.listview_fragment_sort);
        tv_search_sort = (TextView) view.findViewById(R.id.tv_search_sort);
        // The adapter reports a tapped row by position, which goes straight to setSelect, so the
        // row order must match the switch cases.
        FragSortAdapter adapter = new FragSortAdapter(getActivity(), new FragSortAdapter.OnViewItemClickListener() {
            @Override
            public void itemClick(int position) {
                setSelect(position);

            }
        });
        listview.setAdapter(adapter);
    }

    //点击监听
    private void initOnclick() {
        tv_search_sort.setOnClickListener(this);
    }

    //设置按钮被选中的状态
    public void setSelect(int i) {

        // 子页面属于本页面, 随本页面的视图一起重建
        FragmentManager fm = getChildFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        //隐蔽所有碎片
        hideFragment(transaction);

        // Any position outside 0 to 4 only hides the existing pages and commits, which leaves the
        // content area empty.
        switch (i) {
            case 0:
                if (fragment_place == null) {
                    fragment_place = new FragmentPlace();
                    transaction.add(R.id.fragment_fragsort, fragment_place);
                } else {
                    transaction.show(fragment_place);
                }
                break;
            case 1:

                if (fragment_other == null) {
                    fragment_other = new FragmentOther();
                    transaction.add(R.id.fragment_fragsort, fragment_other);
                } else {
                    transaction.show(fragment_other);
                }
                break;


            case 2:
               //红酒
                if (fragment_redWind == null) {
                    fragment_redWind = new FragmentRedWine();
                    transaction.add(R.id.fragment_fragsort, fragment_redWind);
                } else {
                    transaction.show(fragment_redWind);
                }
                break;
            case 3:
                //啤酒
                if (fragment_beer == null) {
                    fragment_beer = new FragmentBeer();
                    transaction.add(R.id.fragment_fragsort, fragment_beer);
                } else {
                    transaction.show(fragment_beer);
                }
                break;

            // Position 4 uses the same fragment_place field as position 0, so both rows share one
            // place page instance; selecting 0 and then 4 simply shows it again.
            case 4:
                //产地
                if (fragment_place == null) {
                    fragment_place = new FragmentPlace();
                    transaction.add(R.id.fragment_fragsort, fragment_place);
                } else {
                    transaction.show(fragment_place);
                }

                break;


        }
        transaction.commit();
    }

    /**
     * Hides every one of the four pages that exists; fields that are still null are skipped
     * because those pages were never added.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (fragment_place != null) {
            transaction.hide(fragment_place);
        }
        if (fragment_other != null) {
            transaction.hide(fragment_other);
        }
        if (fragment_redWind != null) {
            transaction.hide(fragment_redWind);
        }
        if (fragment_beer != null) {
            transaction.hide(fragment_beer);
        }
    }

    /**
     * Only calls the base class, so a visibility change does no extra work.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //搜索点击
            case R.id.tv_search_sort:
                startActivity(new Intent(getContext(), HuntActivity.class));
                break;
        }
    }


}
