package com.bean.mine;

import com.bean.BaseBean;

/** Answer of setting the pay password: the plain envelope. */
public class SetPasswordResultBean extends BaseBean {
}
