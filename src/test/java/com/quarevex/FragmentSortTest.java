/*
 * Opens MainActivity's Sort tab and picks categories by clicking rows of its category list. shown
 * then finds the child fragment of the chosen category that is not hidden, and the helpers read
 * its brands, province groups or banner. They use the fragments' adapter and mLRecyclerView fields
 * and lay lists out with ShopSteps so that row views exist before they are looked up. The second
 * test detaches and reattaches the tab to check that the child lists sit in the rebuilt view.
 */
package com.quarevex;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.adapter.ListBaseAdapter;
import com.altaro.zuilem_c.MainActivity;
import com.altaro.zuilem_c.R;
import com.bean.sort.BrandListBean;
import com.bean.sort.OtherBrandListBean;
import com.quarevex.sort.FragmentOther;
import com.quarevex.sort.FragmentPlace;
import com.quarevex.sort.FragmentRedWine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Sort tab lists the brands of each category. */
@RunWith(RobolectricTestRunner.class)
public class FragmentSortTest {

    @Test
    public void categoriesListTheirBrands() {
        // Started before MainActivity is built, so the tab's first requests are answered.
        Backend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_sort).performClick();
        Backend.settle();

        // 本地佳酿: the brands of the user's province (area 340111, 安徽)
        assertEquals(List.of("古井贡酒", "口子窖", "迎驾贡酒"), names(shown(main, FragmentPlace.class)));

        // 红酒/洋酒 (class 101)
        pick(main, 2);
        // Row 2 of the category list is 红酒/洋酒; the brands come back in the order of the adapter's
        // data.
        assertEquals(List.of("拉菲", "张裕", "奔富"), names(shown(main, FragmentRedWine.class)));

        // 异地陈酿: brands of other provinces, grouped by province
        pick(main, 1);
        // Each item of FragmentOther is one province group; province reads its area text by
        // scrolling that row into view.
        FragmentOther other = shown(main, FragmentOther.class);
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < other.adapter.getItemCount(); i++) groups.add(province(other, i));
        assertTrue(groups.containsAll(List.of("贵州", "四川", "江苏", "山西")));
        // The user's own province is left out of the list of other provinces.
        assertTrue(!groups.contains("安徽"));
    }

    /** The banner shows over the first page of 异地陈酿, 红酒 and 啤酒; the lists are drawn in the tab's new view when it is rebuilt. */
    @Test
    public void bannerShowsAndListsFollowTheRebuiltTab() {
        Backend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_sort).performClick();
        Backend.settle();
        pick(main, 1);
        assertEquals(View.VISIBLE, banner(shown(main, FragmentOther.class)));
        pick(main, 2);
        assertEquals(View.VISIBLE, banner(shown(main, FragmentRedWine.class)));
        pick(main, 3);
        assertEquals(View.VISIBLE, banner(shown(main, com.quarevex.sort.FragmentBeer.class)));

        // The Sort tab is the fragment in main_content.
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // commitNow runs each transaction at once, so the detach and attach destroy and recreate
        // the tab's view before the lookup below.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        Backend.settle();
        View list = shown(main, FragmentPlace.class).getView();
        while (list != null && list != tab.getView()) list = (View) list.getParent();
        assertTrue(list == tab.getView());
    }

    /**
     * The list is laid out first so that the banner image exists; the visibility checked is that
     * of the image's parent.
     */
    static int banner(com.renbera.app.BaseFragment<?> f) {
        com.altaro.zuilem_c.sortactivity.ShopSteps.layout(f.mLRecyclerView);
        return ((View) f.mLRecyclerView.findViewById(R.id.imageview).getParent()).getVisibility();
    }

    /** Clicks the category row as the user does. */
    static void pick(MainActivity main, int row) {
        ListView list = main.findViewById(R.id.listview_fragment_sort);
        // The adapter builds a row view and the view is clicked directly; settle then lets the
        // category's data arrive.
        list.getAdapter().getView(row, null, list).performClick();
        Backend.settle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && !f.isHidden()) return (T) f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    static List<String> names(com.renbera.app.BaseFragment<BrandListBean.DataBean> f) {
        List<String> out = new ArrayList<>();
        // The names follow the order of the adapter's data list; the cast assumes the adapter is a
        // ListBaseAdapter of brand beans.
        for (BrandListBean.DataBean b : ((ListBaseAdapter<BrandListBean.DataBean>) f.adapter).getDataList()) out.add(b.getBrandname());
        return out;
    }

    static String province(FragmentOther f, int group) {
        // ShopSteps.row counts positions within the inner adapter, skipping the wrapper's header
        // views.
        android.widget.TextView area = (android.widget.TextView) com.altaro.zuilem_c.sortactivity.ShopSteps.row(f.mLRecyclerView, group)
                .findViewById(R.id.tv_other_area);
        return area.getText().toString();
    }
}
