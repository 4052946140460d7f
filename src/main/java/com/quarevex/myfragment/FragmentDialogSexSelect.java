/*
 * Shows a sheet pinned to the bottom of the screen for choosing sex, and reports the choice as a
 * number through the same listener interface the photo picker uses. The man row sends 1, the woman
 * row sends 2, and cancel only dismisses. newInstance stores the listener, and onCreate dismisses
 * when it is null. onCreateDialog inflates the layout, binds the rows through initView, and sets
 * the window animation, gravity and a view slide-in.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.quarevex.sort.interf.IPhotoDialogEventListener;
import com.altaro.zuilem_c.R;

public class FragmentDialogSexSelect extends DialogFragment implements View.OnClickListener {

    private TextView tv_man;
    private TextView tv_woman;
    private TextView tv_cancel;
    /**
     * This has the same interface type as FragmentDialogPhotoSelect, so the codes 1 and 2 do not
     * show which of the two dialogs sent them. It is not kept in the arguments Bundle.
     */
    private IPhotoDialogEventListener mIPhotoDialogEventListener;

    /**
     * The context parameter is not used.
     */
    public static final FragmentDialogSexSelect newInstance(Context context, IPhotoDialogEventListener mIPhotoDialogEventListener) {
        FragmentDialogSexSelect fragment = new FragmentDialogSexSelect();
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
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_setting_sexselect, null, false);
        dialog.setContentView(view);

        initView(view);

        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Two animations apply here: the window style animates the whole window, and the
        // slide_up_in animation below plays separately on the content view inside it.
        window.setWindowAnimations(R.style.AnimFromBottom);
        Animation slide_in = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_in);
        view.startAnimation(slide_in);
        WindowManager.LayoutParams lp = window.getAttributes();
        // BOTTOM gravity pins the sheet to the bottom edge, and the width is left to the BoDialog
        // style.
        lp.gravity = Gravity.BOTTOM;

        //获取屏幕的分辨率
        DisplayMetrics outMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        window.setAttributes(lp);
        return dialog;
    }

    private void initView(View view) {
        tv_man = (TextView) view.findViewById(R.id.tv_man);
        tv_woman = (TextView) view.findViewById(R.id.tv_woman);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_man.setOnClickListener(this);
        tv_woman.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_man:
                // Neither choice dismisses the dialog here; only tv_cancel does.
                mIPhotoDialogEventListener.customDialogEvent(1);
                break;
            case R.id.tv_woman:
                mIPhotoDialogEventListener.customDialogEvent(2);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
