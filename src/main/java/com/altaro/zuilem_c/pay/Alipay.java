/*
 * Declares an empty public class in the pay package, with no fields or methods.
 */
package com.altaro.zuilem_c.pay;

public class Alipay {
}
