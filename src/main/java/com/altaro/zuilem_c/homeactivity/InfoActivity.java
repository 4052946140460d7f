package com.altaro.zuilem_c.homeactivity;

/**
 * 非遗详情: the article of one culture entry (extra "cultureId"), shown the way ManorInfo shows it.
 */
public class InfoActivity extends ManorInfo {
}
