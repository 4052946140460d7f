/*
 * Shows a centred dialog where the user types a coupon code and passes it to a callback supplied
 * by the caller. newInstance stores the callback in a field. onCreate closes the dialog when that
 * field is null. onCreateDialog builds and sizes the window and wires the buttons through
 * initView. onClick either dismisses the dialog or forwards the entered text, and it shows a toast
 * when the field is empty.
 */
package com.quarevex.myfragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.citypicker.utils.ToastUtils;
import com.quarevex.sort.interf.IOneStringColumeListener;
import com.altaro.zuilem_c.R;

public class FragmentDialogCouponAdd extends DialogFragment implements View.OnClickListener {

    private EditText et_code;
    private Button btn_cancel;
    private Button btn_sure;
    /**
     * Receives the entered code. Only newInstance sets it, and it is not put into the arguments
     * Bundle, so it is null after the framework recreates the fragment with its no-argument
     * constructor.
     */
    IOneStringColumeListener iOneStringColumeListener;

    /**
     * The context parameter is not used; the listener is the only state passed in.
     */
    public static final FragmentDialogCouponAdd newInstance(Context context, IOneStringColumeListener iOneStringColumeListener) {
        FragmentDialogCouponAdd fragment = new FragmentDialogCouponAdd();
        fragment.iOneStringColumeListener = iOneStringColumeListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建后(如旋转)监听已丢失, 关闭对话框, 由用户重新打开
        if (iOneStringColumeListener == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.BoDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_coupon_add, null, false);
        Animation slide_in = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_in);
        // This slide-up animation runs on the content view itself. The window gets no animation
        // style in this dialog.
        view.startAnimation(slide_in);
        dialog.setContentView(view);
        initView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        //获取屏幕的分辨率
        DisplayMetrics outMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        // The width is four fifths of the display width in pixels; for example, 1080 px gives 1080
        // * 4 / 5 = 864 px. Multiplying before the integer division keeps the fraction from being
        // lost early.
        lp.width = (outMetrics.widthPixels) * 4 / 5;

        window.setAttributes(lp);
        return dialog;
    }

    private void initView(View view) {
        et_code = (EditText) view.findViewById(R.id.et_code);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_sure = (Button) view.findViewById(R.id.btn_sure);

        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                // TextUtils.isEmpty treats both null and zero-length text as empty, so input made
                // only of spaces still counts as filled and is passed on. This branch does not
                // dismiss the dialog itself.
                if (!TextUtils.isEmpty(et_code.getText())) {
                    iOneStringColumeListener.oneStringEvent(et_code.getText().toString());
                } else {
                    ToastUtils.showToast(getContext(), "请输入优惠券码");
                }
                break;
        }
    }
}
