/*
 * Holds a single compile-time permission name string constant.
 */
package com.altaro.zuilem_c;

public final class Manifest {
    public static final class permission {
        public static final String example = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.baidu.push.example";
    }
}
