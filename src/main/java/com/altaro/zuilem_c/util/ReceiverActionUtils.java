/*
 * Defines the action strings for broadcast intents, each built by appending a fixed suffix to one
 * shared prefix so all actions sit in a single namespace.
 */
package com.altaro.zuilem_c.util;

public class ReceiverActionUtils {
    /**
     * The trailing dot separates prefix from suffix, so LOGIN_ACTION ends in ".login".
     */
    private static final String BaseAction="com.altaro.zuileme_c.";
    public static final String UPDATE_ORDERNUMBER_ACTION=BaseAction+"updateordernumber";
    public static final String LOGIN_OUT_ACTION=BaseAction+"login_out";
    public static final String LOGIN_ACTION=BaseAction+"login";
    public static final String MODIFY_CART_ACTION=BaseAction+"modifycart";
    public static final String UPDATE_HEAD_IMG_ACTION=BaseAction+"updateheadimg";
    public static final String UPDATE_LOCATION_ACTION=BaseAction+"updatelocation";
    public static final String UPDATE_COUPON_ACTION=BaseAction+"updatecoupon";
}
