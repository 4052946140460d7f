/*
 * Pairs a content and a time string, and toString yields, for example, LogBean{content='x',
 * time='y'}.
 */
package com.bean.mine;

public class LogBean {

    public String content;
    public String time;

    @Override
    public String toString() {
        return "LogBean{" +
                "content='" + content + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
