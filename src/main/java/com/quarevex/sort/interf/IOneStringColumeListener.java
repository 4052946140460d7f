/*
 * Callback that hands a single string back from a dialog.
 */
package com.quarevex.sort.interf;

/**
 * 自定义dialog中的接口
 */
public interface IOneStringColumeListener {
    public void oneStringEvent(String content);
}
