/*
 * Lists comments from a CommentsBean. getView inflates the comment layout when no row is recycled,
 * reuses a TalkHolder kept in the row's tag, and fills in content, submit time and user name from
 * the entry at that position. The avatar URL is a fixed server base joined with the entry's image.
 * It is loaded as a round image with a default header drawable as placeholder, and is also written
 * to the log.
 */
package com.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.CommentsBean;
import com.renbera.utils.ImageLoadManager;
import com.altaro.zuilem_c.R;

public class TalkAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The row count comes from commentsBean.data, so the bean and its data list must both be
     * non-null when the list is drawn.
     */
    private CommentsBean commentsBean;

    public TalkAdapter(Context mContext, CommentsBean commentsBean) {
        this.mContext = mContext;
        this.commentsBean = commentsBean;
    }

    @Override
    public int getCount() {
        return commentsBean.data.size();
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
    public View getView(int position, View converView, ViewGroup viewGroup) {

        // Inflates only when no recycled row is offered, so each row view is built once and then
        // refilled.
        if (converView == null) {
            converView = View.inflate(mContext, R.layout.comment, null);

        }
        TalkHolder holder = TalkHolder.getHolder(converView);
        holder.talk_desc.setText(commentsBean.data.get(position).content);
        holder.talk_time.setText(commentsBean.data.get(position).submitTime);
        holder.talk_name.setText(commentsBean.data.get(position).submitUser);

        ImageLoadManager.getLoaderInstace().disPlayRoundImg(
                "http://203.0.113.10:8090/easy/" + commentsBean.data.get(position).image,
                holder.talk_image, R.mipmap.default_header);

        Log.i("HA", "http://203.0.113.10:8090/easy/" + commentsBean.data.get(position).image);
        return converView;
    }


    static class TalkHolder {
        TextView talk_desc;
        TextView talk_time;
        TextView talk_name;
        ImageView talk_image;

        public TalkHolder(View converView) {
            talk_desc = (TextView) converView.findViewById(R.id.talk_desc);
            talk_time = (TextView) converView.findViewById(R.id.talk_time);
            talk_name = (TextView) converView.findViewById(R.id.talk_name);
            talk_image = (ImageView) converView.findViewById(R.id.talk_image);
        }

        /**
         * Creates and tags a holder the first time a row view is seen; recycled views return the
         * stored one.
         */
        public static TalkHolder getHolder(View converView) {
            TalkHolder holder = (TalkHolder) converView.getTag();
            if (holder == null) {
                holder = new TalkHolder(converView);
                converView.setTag(holder);
            }
            return holder;
        }
    }

}
