/*
 * Serializable holder of a result string, a msg string and a single OllAddressBean.DataBean
 * record, which is itself Serializable.
 */
package com.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {


    public String result;
    public OllAddressBean.DataBean data;
    public String msg;
}
