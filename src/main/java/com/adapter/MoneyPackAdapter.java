/*
 * Shows red-pocket entries in a RecyclerView, one row per entry in the inherited mDataList.
 * onCreateViewHolder inflates the row layout and wraps it in MyPlaceHolder. onBindViewHolder then
 * copies each entry's content and validity time into the row's two text views.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.mine.RedPocketBean;
import com.altaro.zuilem_c.R;

public class MoneyPackAdapter extends ListBaseAdapter<RedPocketBean.DataBean.RedPocketListBean> {
    private Context context;
    public MoneyPackAdapter(Context context) {
        this.context = context;
    }
    /**
     * The row index serves as the id, so ids follow position rather than the entry itself.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moneypack, parent, false);
        return MyPlaceHolder.getMyPlaceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyPlaceHolder myPlaceHolder = (MyPlaceHolder) holder;
        // Each field is written only when non-null; a null field leaves whatever text the view
        // already holds.
        if(mDataList.get(position).content != null){
            myPlaceHolder.tv_title.setText(mDataList.get(position).content);
        }
        if(mDataList.get(position).validTime != null){
            // The value is shown after a fixed validity-period label, so the label and the time
            // appear together in one view.
            myPlaceHolder.tv_validityperiod.setText("有效期：" + mDataList.get(position).validTime);
        }
    }
    static class MyPlaceHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView tv_title, tv_validityperiod;
        public MyPlaceHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView.findViewById(R.id.img);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_validityperiod = (TextView) convertView.findViewById(R.id.tv_validityperiod);
        }

        /**
         * The holder is cached in the view's tag, so a second call with the same view returns it
         * without repeating the findViewById lookups.
         */
        public static MyPlaceHolder getMyPlaceHolder(View converView) {

            MyPlaceHolder holder =(MyPlaceHolder) converView.getTag();
            if(holder == null){
                holder = new MyPlaceHolder(converView);
                converView.setTag(holder);
            }
            return holder;
        }
    }
}
