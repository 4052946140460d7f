/*
 * Carries one image string under a string result and message.
 */
package com.bean.mine;

public class UploadPicBean {

    public DataBean data;
    public String msg;
    public String result;

    public static class DataBean {

        public String image;
    }
}
