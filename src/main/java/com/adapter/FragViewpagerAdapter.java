/*
 * Pages banner advertisement images from a LedBean in a ViewPager. Each page is inflated when the
 * pager asks for it, and its picture is loaded from the server. A tap on a page opens
 * WineActionWebActivity with that entry's Android URL. The inflated view itself is the key the
 * pager tracks and later removes.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bean.LedBean;
import com.renbera.utils.ImageLoadManager;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.homeactivity.WineActionWebActivity;

public class FragViewpagerAdapter extends PagerAdapter {
    private LedBean ledBean;
    private Context context;
    /**
     * Holds only the image of the most recently created page, because each call overwrites it.
     */
    private ImageView iv;

    public FragViewpagerAdapter(Context context, LedBean ledBean) {
        this.context = context;
        this.ledBean = ledBean;
    }

    @Override
    public int getCount() {
        // A null bean or null data gives zero pages, so instantiateItem is never called.
        return (ledBean != null && ledBean.data != null) ? ledBean.data.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the inflated view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View inflate = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_fragmentviewpager, null);
        iv = (ImageView) inflate.findViewById(R.id.img_fragmentviewpager);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" + ledBean.data.get(position).advPic, iv, R.mipmap.home_viewpager_default_img);
        // The page must be added to the container here, because the pager does not add it.
        container.addView(inflate);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WineActionWebActivity.class);
                intent.putExtra("url", ledBean.data.get(position).androidUrl);
                context.startActivity(intent);
            }
        });
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView((View) object);
    }
}
