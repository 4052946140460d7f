/*
 * Fills the order-message ListView from MessageOrderBean entries. A row view is inflated from
 * item_message only when none is recycled, and its title, content and time are rewritten on every
 * getView call. The caller's list is kept by reference, so changes show only after
 * notifyDataSetChanged.
 */
package com.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bean.message.MessageOrderBean;
import com.altaro.zuilem_c.R;

import java.util.List;

/**
 * 订单消息列表: 标题、内容、时间
 */
public class FragmentMessOrderAdapter extends BaseAdapter {
    private Context context;
    private List<MessageOrderBean.DataBean> list;

    public FragmentMessOrderAdapter(Context context, List<MessageOrderBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list means no rows, so getItem and getView are not reached.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        }
        // All three texts are set on each call, so a recycled row never keeps the previous
        // message's values.
        MessageOrderBean.DataBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_message_title)).setText(bean.messageTitle);
        ((TextView) convertView.findViewById(R.id.tv_message_content)).setText(bean.messageContent);
        ((TextView) convertView.findViewById(R.id.tv_message_time)).setText(bean.time);
        return convertView;
    }
}
