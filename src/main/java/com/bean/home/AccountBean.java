/*
 * Paged reply whose data is a single double, not a list.
 */
package com.bean.home;

public class AccountBean {

    public int pageNumber;

    public int pageSize;

    public int result;
    public String msg;
    public int total;
    public int totalPages;
    public double data;
}
