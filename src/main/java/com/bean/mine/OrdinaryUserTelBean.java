/*
 * Wraps one parameter record, with id, name, value, content, operator and a long oper_time, under
 * a string result and message.
 */
package com.bean.mine;

public class OrdinaryUserTelBean {

    public DataBean data;
    public String msg;
    public String result;

    public static class DataBean {

        public long oper_time;
        public String oper_user;
        public String param_content;
        public long param_id;
        public String param_name;
        public String param_value;
    }
}
