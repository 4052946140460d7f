/*
 * Shows delivery logs on the logistics timeline by converting each order log entry into a LogBean
 * before the parent adapter receives the list.
 */
package com.adapter.mine;

import com.bean.mine.LogBean;
import com.bean.mine.OrderLogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送日志时间轴：把订单日志（context、time）转成 LogBean，用同一个时间轴显示
 */
public class FragmentLogisticTrackingAdapter extends FragmentWuliuLogisticTrackingAdapter {

    public FragmentLogisticTrackingAdapter(List<OrderLogBean.DataBean.LogListBean> list) {
        super(toLogBeans(list));
    }

    /**
     * Copies context into content and keeps time; a null list yields an empty list, and the order
     * is kept so the first entry stays the highlighted one.
     */
    private static List<LogBean> toLogBeans(List<OrderLogBean.DataBean.LogListBean> list) {
        List<LogBean> logs = new ArrayList<>();
        if (list != null) {
            for (OrderLogBean.DataBean.LogListBean item : list) {
                LogBean log = new LogBean();
                log.content = item.context;
                log.time = item.time;
                logs.add(log);
            }
        }
        return logs;
    }
}
