/*
 * Holds an option name and an isShow flag, both public and set directly.
 */
package com.bean.sort;

public class SelectOption {
    public String name;
    public boolean isShow;
}
