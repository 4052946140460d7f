/*
 * Lists the entries of one CultureBean in a ListView, each row with a title, a summary and an
 * image loaded from the server. Rows are reused: a recycled view keeps its holder in the tag, and
 * each call refills the texts and starts a new image load for the current position.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.CultureBean;
import com.renbera.utils.ImageLoadManager;
import com.altaro.zuilem_c.R;

/**
 * 大师adapter
 */
public class MasterAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Must be non-null with a non-null data list, since getCount reads data.size() directly.
     */
    private CultureBean cultureBean;


    public MasterAdapter(Context mContext, CultureBean cultureBean) {
        this.mContext = mContext;
        this.cultureBean = cultureBean;
    }

    @Override
    public int getCount() {

        return cultureBean.data.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so callers must go to
        // cultureBean for the item at a position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_cut, null);
        }

        // For a new view the tag is empty, so a holder is created and stored; for a recycled view
        // the stored holder is reused.
        MasterHolder holder = MasterHolder.getHolder(convertView);
        holder.title.setText(cultureBean.data.get(position).title);
        holder.desc.setText(cultureBean.data.get(position).summary);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The URL is the fixed server base followed by picPath; the banner drawable is passed as
        // the fallback image.
        ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" + cultureBean.data.get(position).picPath, holder.imageView, R.mipmap.home_center_banner);
        return convertView;
    }

    static class MasterHolder {
        ImageView imageView;
        TextView title;
        TextView desc;

        public MasterHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.iv_cut_image);
            title = (TextView) convertView.findViewById(R.id.tv_title);
            desc = (TextView) convertView.findViewById(R.id.tv_desc);
        }

        public static MasterHolder getHolder(View convertView) {
            MasterHolder holder = (MasterHolder) convertView.getTag();
            if (holder == null) {
                holder = new MasterHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }


    }
}
