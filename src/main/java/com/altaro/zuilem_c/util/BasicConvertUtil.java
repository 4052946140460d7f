package com.altaro.zuilem_c.util;

/**
 * @Description 类型转换
 * @Usage public
 */
public class BasicConvertUtil {

    /**
     * @param value      被转换的值
     * @param defaultVal 如果被转换的值为null或为""时所使用的默认值
     * @Description 将对象类型转换为Double
     */
    public static Double convertToDouble(Object value, Double defaultVal) {
        // Value must be null or a String, or the cast throws. Blank text such as "  " also returns
        // defaultVal.
        return (value != null && (!((String)value).trim().equals(""))) ?
                Double.parseDouble((String) value) : defaultVal;
    }


}
