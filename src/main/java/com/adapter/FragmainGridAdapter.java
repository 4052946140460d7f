/*
 * Builds the home-screen shortcut grid from parallel icon and title arrays, one cell per icon. A
 * tap on a cell's icon starts the screen for that position: jokes, activities, the points mall or
 * wine culture. The points mall first checks the stored token and sends users without one to the
 * login screen. Cells are reused through a holder kept in the view's tag.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.homeactivity.ActiveActivity;
import com.altaro.zuilem_c.homeactivity.BankActivity;
import com.altaro.zuilem_c.homeactivity.CultureActivity;
import com.altaro.zuilem_c.homeactivity.JokeActivity;
import com.altaro.zuilem_c.homeactivity.SmartActivity;
import com.altaro.zuilem_c.myactivity.LoginActivity;
import com.altaro.zuilem_c.util.SharedPreferUtils;

public class FragmainGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Index i here pairs with titles[i] and with case i in the click switch, so reordering one
     * array means reordering the other and the switch too.
     */
    private int[] icons = {R.mipmap.home_btn_game, R.mipmap.home_btn_activity, R.mipmap.home_btn_preferential, R.mipmap.home_btn_wine};
    private String[] titles = {"酒段子", "活动", "积分商城", "酒文化"};
    public FragmainGridAdapter(Context context) {
        this.context = context;
    }
    @Override
    public int getCount() {
        // The count comes from the icon array, so titles must be at least as long as it.
        return icons.length;
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null)
            convertView = View.inflate(context, R.layout.item_fragmaingrid, null);
        ViewHolder holder = ViewHolder.getHolder(convertView);
        holder.iv_play.setImageResource(icons[position]);
        holder.tv_play.setText(titles[position]);
        // Only the icon takes clicks, and the title text has no listener. The listener is reset on
        // every bind, so a reused cell opens the screen for its current position.
        holder.iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position picks the destination; e.g. position 3 starts
                // CultureActivity.
                switch (position) {
                    case 0:
                        context.startActivity(new Intent(context, JokeActivity.class));
                        break;
                    case 1:
                        context.startActivity(new Intent(context, ActiveActivity.class));
                        break;
                    case 2:
                        // the points mall needs a logged-in user
                        if (TextUtils.isEmpty(SharedPreferUtils.getToken()))
                            context.startActivity(new Intent(context, LoginActivity.class));
                        else
                            context.startActivity(new Intent(context, SmartActivity.class));
                        break;
                    case 3:
                        context.startActivity(new Intent(context, CultureActivity.class));
                        break;
                    case 4:
                        context.startActivity(new Intent(context, BankActivity.class));
                        break;
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {

        ImageView iv_play;
        TextView tv_play;
        public ViewHolder(View convertView) {
            tv_play = (TextView) convertView.findViewById(R.id.tv_play);
            iv_play = (ImageView) convertView.findViewById(R.id.iv_pay);
        }
        /**
         * Creates the holder on first use and stores it in the tag, so later binds skip the view
         * lookups.
         */
        public static ViewHolder getHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
