package com.bean;

/** Answer of the SMS-code, login, registration and password calls; login also gives token and user_id. */
public class SmsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String user_id;

        public String getToken() {
            return token;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
