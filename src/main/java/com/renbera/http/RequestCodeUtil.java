/*
 * Holds integer request codes; GET_USERINFO is 1.
 */
package com.renbera.http;

/** 描述：url请求码*/

public class RequestCodeUtil {

	public static final int GET_USERINFO=0x00000001;

}
