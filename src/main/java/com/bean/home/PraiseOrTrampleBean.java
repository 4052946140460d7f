/*
 * Paged reply whose data is List<?>, so its elements can only be read as Object.
 */
package com.bean.home;

import java.util.List;

public class PraiseOrTrampleBean {


    public int result;
    public String msg;
    public int total;
    public int totalPages;
    public int pageNumber;
    public int pageSize;
    public List<?> data;
}
