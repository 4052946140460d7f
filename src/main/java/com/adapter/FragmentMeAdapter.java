/*
 * Fills a grid of personal-centre entries by pairing the titles array with the icons array at the
 * same index. Each cell's height is set to the screen height divided by 7.5 on every getView call.
 * The screen width is read once in the constructor and only logged.
 */
package com.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altaro.zuilem_c.R;

import java.util.List;

/**
 * 个人中心gridviewadapter
 */
public class FragmentMeAdapter extends BaseAdapter {

    private int width;
    /**
     * Parallel to titles: index i of each array describes cell i. The last two entries are a white
     * colour and an empty title, giving blank cells that fill out the grid.
     */
    private int[] icons = {
            R.mipmap.profile_btn_share,
            R.mipmap.profile_btn_shoucang,
            R.mipmap.profile_btn_bianji,
            R.mipmap.profile_btn_kefu,
            R.color.white,
            R.color.white};

    private String[] titles = {"分享有礼", "我的收藏", "意见反馈", "客服热线", "", ""};
    private Context context;
    private List<String> list;

    public FragmentMeAdapter(Context context) {

        this.context = context;
        getWidth();
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    private void getWidth() { //获取手机屏幕宽度
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        width = dm.widthPixels;

    }

    @Override
    public int getCount() {

        // With no list there are six cells (titles.length); with a list, its size is used. getView
        // still indexes titles and icons, so the list must not hold more than six items.
        return list == null ? titles.length : list.size();
    }

    @Override
    public Object getItem(int position) {

        // Needs setList first; on a null list this read fails.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder ho;
        if (convertView == null) {
            ho = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating against parent without attaching gives the cell layout params, which the
            // height assignment below then changes.
            convertView = inflater.inflate(R.layout.item_fragmentmegrid, parent, false);


            ho.iv = (ImageView) convertView.findViewById(R.id.img_gridviewfragment_me);
            ho.tv = (TextView) convertView.findViewById(R.id.tv_gridviewfragment_me);

            convertView.setTag(ho);
        } else {
            ho = (ViewHolder) convertView.getTag();
        }

        ho.tv.setText(titles[position]);

        ho.iv.setImageResource(icons[position]);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        Log.i("width", "width:" + width);
        // 每项高度取屏幕高度的1/7.5
        int itemHeight = (int) (height / 7.5);
        convertView.getLayoutParams().height = itemHeight;
        return convertView;
    }

    private class ViewHolder {

        private ImageView iv;
        private TextView tv;
    }
}
