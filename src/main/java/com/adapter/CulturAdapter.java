/*
 * Backs a ListView of culture entries from a single CultureBean. Each row shows a name, a summary
 * and a full-width picture whose height is half its width. Rows are reused through convertView,
 * with a holder kept in the view's tag.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.CultureBean;
import com.renbera.utils.ImageLoadManager;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.DensityUtil;

public class CulturAdapter extends BaseAdapter {
    private Context mContext;
    private CultureBean cultureBean;
    /**
     * Width in pixels given by the caller, used to size each row's picture.
     */
    private int width;

    public CulturAdapter(Context mContext, CultureBean cultureBean,int width) {
        this.mContext = mContext;
        this.cultureBean = cultureBean;
        this.width=width;
    }


    @Override
    public int getCount() {
        // Reads the list size directly, so the bean and its data list must be non-null before the
        // list is shown.
        return cultureBean.data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Inflates only when no recycled row is offered, so on reused rows the holder lookup
            // below finds the cached holder.
            convertView = View.inflate(mContext, R.layout.item_cut, null);
        }
        CulturHolder holder = CulturHolder.getHolder(convertView);
        holder.title.setText(cultureBean.data.get(i).name);
        holder.desc.setText(cultureBean.data.get(i).summary);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int imageWidth=width - DensityUtil.dp2px(mContext, 0);
        // The height is half of the same width expression; e.g. a computed width of 1080 gives a
        // 1080 by 540 picture, and FIT_XY stretches the image to fill it.
        int imageHeight=(width - DensityUtil.dp2px(mContext, 0))/2;
        holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth,imageHeight));
        // The picture path is appended to the fixed server base, with the banner drawable as the
        // fallback image.
        ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/"+cultureBean.data.get(i).picPath, holder.imageView,R.mipmap.home_center_banner);
        return convertView;
    }


    static class CulturHolder {
        ImageView imageView;
        TextView title;
        TextView desc;

        public CulturHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.iv_cut_image);
            title = (TextView) convertView.findViewById(R.id.tv_title);
            desc = (TextView) convertView.findViewById(R.id.tv_desc);

        }

        /**
         * Builds the holder once per row view and reuses it on later binds of that view.
         */
        public static CulturHolder getHolder(View convertView) {
            CulturHolder holder = (CulturHolder) convertView.getTag();
            if (holder == null) {
                holder = new CulturHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
