/*
 * Paged reply with an int result and data typed List<?>.
 */
package com.bean.home;

import java.util.List;

public class UserScoreBean {


    public String msg;
    public int total;
    public int totalPages;
    public int pageNumber;
    public int pageSize;
    public int result;
    public List<?> data;
}
