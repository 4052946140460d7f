/*
 * Paged reply whose data is List<?>, so its elements can only be read as Object.
 */
package com.bean;

import java.util.List;

public class FaceandBitterBean {



    public int result;
    public String msg;
    public int total;
    public int totalPages;
    public int pageNumber;
    public int pageSize;

    public List<?> data;
}
