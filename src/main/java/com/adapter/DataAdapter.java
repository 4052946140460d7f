/*
 * Lists six upcoming days in a ListView, using weekday and date strings fetched once from
 * DateUtils at construction. Row i shows entry i+1 of those lists. The first row is therefore
 * labelled tomorrow, and later rows show the date with its weekday in brackets.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbera.utils.DateUtils;
import com.altaro.zuilem_c.R;

import java.util.List;

public class DataAdapter extends BaseAdapter {
    private Context mContext;

    public DataAdapter(Context mContext) {
        this.mContext = mContext;
        week=DateUtils.get7week();
        date=DateUtils.get7date();
    }

    /**
     * Filled in the constructor. Indices 1 through 6 are read, so each list needs at least seven
     * entries.
     */
    private final List<String> week;
    private final List<String> date;

    @Override
    public int getCount() {
        // Fixed at six rows, matching the shifted indices 1 to 6.
        return 6;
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
        // rows start at tomorrow, so skip today's entry
        i = i + 1;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_date, null);
        }
        MyHolder myHolder = MyHolder.getHolder(convertView);
        // After the shift, i == 1 is the first row; e.g. the third row reads date.get(3) and
        // week.get(3).
        if (i == 1) {
            myHolder.today.setText("明天(" + week.get(i) + ")");
        } else {
            myHolder.today.setText(date.get(i) + "(" + week.get(i) + ")");
        }
        return convertView;
    }

    static class MyHolder {
        TextView today;

        public MyHolder(View convertView) {
            today = (TextView) convertView.findViewById(R.id.timee);
        }

        public static MyHolder getHolder(View convertView) {
            MyHolder holder = (MyHolder) convertView.getTag();
            if (holder == null) {
                holder = new MyHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
