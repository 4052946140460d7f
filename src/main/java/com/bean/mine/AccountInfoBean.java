/*
 * Holds a single double in data alongside paging counts, an int result code and a message. Every
 * field is private and each has its own getter and setter pair.
 */
package com.bean.mine;

public class AccountInfoBean {
    /**
     * The payload is a bare double rather than a nested record, so it reads as 0.0 until setData
     * is called.
     */
    private double data;
    private String msg;
    private int pageNumber;
    private int result;

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    private int pageSize;
    private int total;
    private int totalPages;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setData(double data) {
        this.data = data;
    }

    public double getData() {
        return data;
    }
}
