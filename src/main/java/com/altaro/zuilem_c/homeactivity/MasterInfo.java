package com.altaro.zuilem_c.homeactivity;

/**
 * 大师详情: the article of one culture entry (extra "cultureId"), shown the way ManorInfo shows it.
 */
public class MasterInfo extends ManorInfo {
}
