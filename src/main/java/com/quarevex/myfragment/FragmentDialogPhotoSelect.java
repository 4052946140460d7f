/*
 * Shows a sheet pinned to the bottom of the screen with three rows, and reports the chosen row as
 * a number to a listener supplied by the caller. The photo row sends 1, the gallery row sends 2,
 * and the cancel row only dismisses. newInstance stores the listener in a field, and onCreate
 * dismisses the dialog when that field is null. onCreateDialog builds the window and calls
 * initView to bind the click handlers, and onClick routes each tap.
 */
package com.quarevex.myfragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarevex.sort.interf.IPhotoDialogEventListener;
import com.altaro.zuilem_c.R;

public class FragmentDialogPhotoSelect extends DialogFragment implements View.OnClickListener {

    private TextView tv_photo;
    private TextView tv_gallery;
    private TextView tv_cancel;
    /**
     * This is not written to the arguments Bundle, so it is lost when the framework recreates the
     * fragment, which triggers the null check in onCreate.
     */
    private IPhotoDialogEventListener mIPhotoDialogEventListener;

    /**
     * The context parameter is not used.
     */
    public static final FragmentDialogPhotoSelect newInstance(Context context,IPhotoDialogEventListener mIPhotoDialogEventListener) {
        FragmentDialogPhotoSelect fragment = new FragmentDialogPhotoSelect();
        fragment.mIPhotoDialogEventListener = mIPhotoDialogEventListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建后(如旋转)监听已丢失, 关闭对话框, 由用户重新打开
        if (mIPhotoDialogEventListener == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.BoDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_setting_photoselect, null, false);
        dialog.setContentView(view);
        initView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // The slide comes from the window animation style. BOTTOM gravity pins the sheet to the
        // bottom edge, and no width is set here, so the width follows the BoDialog style.
        window.setWindowAnimations(R.style.AnimFromBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;

        //获取屏幕的分辨率
        DisplayMetrics outMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        window.setAttributes(lp);
        return dialog;
    }

    private void initView(View view) {
        tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        tv_gallery = (TextView) view.findViewById(R.id.tv_gallery);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_photo.setOnClickListener(this);
        tv_gallery.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_photo:
                // The two choice branches only report 1 or 2 and do not dismiss the dialog
                // themselves.
                mIPhotoDialogEventListener.customDialogEvent(1);
                break;
            case R.id.tv_gallery:
                mIPhotoDialogEventListener.customDialogEvent(2);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
