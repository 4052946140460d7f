/*
 * Callback that hands a single int, which, back from a dialog.
 */
package com.quarevex.sort.interf;

/**
 * 自定义dialog中的接口
 */
public interface IPhotoDialogEventListener {
    public void customDialogEvent(int which);
}
