/*
 * Builds preconfigured Dialog instances for the app. The four confirm-style builders share one
 * sequence. Each inflates a layout, starts a slide-up animation on it and fills the optional text.
 * Each then attaches one shared click listener to both the cancel and sure buttons, centers the
 * window and sizes it to four fifths of the display width. Because both buttons share a listener,
 * it must tell them apart by view id, as DialogItemClickListener does. The last builder returns a
 * transparent, cancelable loading dialog instead, and none of the methods call show(), so the
 * caller must.
 */
package com.altaro.zuilem_c.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.altaro.zuilem_c.R;

public class DialogUtils {

    /**
     * Uses the dialog_common layout; each null argument leaves that view's text as the layout
     * defines it, so the title, the confirm label and the cancel label can be overridden in any
     * combination.
     */
    public static Dialog  createGlobleDialog(Activity context,View.OnClickListener listener,String title,String confirmStr,String cancelStr){
        Dialog dialog =new Dialog(context,R.style.BoDialog);
        // Must come before setContentView below, because Android rejects window feature requests
        // once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent, so no container layout params apply; the window size is set
        // explicitly further down instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common,null,false);
        Animation slide_in = AnimationUtils.loadAnimation(context,R.anim.slide_up_in);
        view.startAnimation(slide_in);
        TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
        Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
        Button btn_sure = (Button)view.findViewById(R.id.btn_sure);
        if(title!=null)
            tv_title.setText(title);
        if(confirmStr!=null)
            btn_sure.setText(confirmStr);
        if(cancelStr!=null)
            btn_cancel.setText(cancelStr);
        // The same listener goes on both buttons, so its onClick must branch on the clicked view's
        // id.
        btn_cancel.setOnClickListener(listener);
        btn_sure.setOnClickListener(listener);
        dialog.setContentView(view);
        // Touching outside the window dismisses the dialog without calling the listener for either
        // button.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        // Adds a window-level enter and exit animation from the AnimFromBottom style on top of the
        // view animation started above.
        window.setWindowAnimations(R.style.AnimFromBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        DisplayMetrics  outMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide display gives
        // 1080*4/5 = 864 pixels.
        lp.width = outMetrics.widthPixels*4/5;

        // Writing the attributes back is what applies the new gravity and width to the window.
        window.setAttributes(lp);
        return dialog;
    }
 /**
  * Laid out and sized like the other builders but inflates dialog_commontwo; only the title can be
  * overridden, and the description and button labels keep the layout's text.
  */
 public static Dialog  createGlobleDialogA(Activity context,View.OnClickListener listener,String title){
        Dialog dialog =new Dialog(context,R.style.BoDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_commontwo,null,false);
        Animation slide_in = AnimationUtils.loadAnimation(context,R.anim.slide_up_in);
        view.startAnimation(slide_in);
        TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
        TextView tv_desc = (TextView)view.findViewById(R.id.tv_desc);
     Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
        Button btn_sure = (Button)view.findViewById(R.id.btn_sure);
        if(title!=null)
            tv_title.setText(title);

        btn_cancel.setOnClickListener(listener);
        btn_sure.setOnClickListener(listener);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimFromBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        DisplayMetrics  outMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        lp.width = outMetrics.widthPixels*4/5;

        window.setAttributes(lp);
        return dialog;
    }



    /**
     * Behaves like the five-argument overload called with null confirm and cancel strings, so only
     * the title can be replaced.
     */
    public static Dialog  createGlobleDialog(Activity context,View.OnClickListener listener,String title){
        Dialog dialog =new Dialog(context,R.style.BoDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common,null,false);
        Animation slide_in = AnimationUtils.loadAnimation(context,R.anim.slide_up_in);
        view.startAnimation(slide_in);
        TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
        Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
        Button btn_sure = (Button)view.findViewById(R.id.btn_sure);
        if(title!=null)
            tv_title.setText(title);

        btn_cancel.setOnClickListener(listener);
        btn_sure.setOnClickListener(listener);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimFromBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        DisplayMetrics  outMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        lp.width = outMetrics.widthPixels*4/5;

        window.setAttributes(lp);
        return dialog;
    }


    /**
     * Inflates activity_load_apk and fills tv_content when the text is non-null; the title keeps
     * the layout's text, and sizing and listeners match the other builders.
     */
    public static Dialog  createVersionUpdateGlobleDialog(Activity context, View.OnClickListener listener, String content){
        Dialog dialog =new Dialog(context,R.style.BoDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_load_apk,null,false);
        Animation slide_in = AnimationUtils.loadAnimation(context,R.anim.slide_up_in);
        view.startAnimation(slide_in);
        TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView)view.findViewById(R.id.tv_content);
        Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
        Button btn_sure = (Button)view.findViewById(R.id.btn_sure);

        if(content!=null)
            tv_content.setText(content);
        btn_cancel.setOnClickListener(listener);
        btn_sure.setOnClickListener(listener);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimFromBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        DisplayMetrics outMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        lp.width = outMetrics.widthPixels*4/5;

        window.setAttributes(lp);
        return dialog;
    }
    /**
     * Builds a loading indicator from the dialog layout with the progress_dialog style; unlike the
     * builders above it accepts any Context, skips the animation and width sizing, and can be
     * cancelled with the back key.
     */
    public static Dialog ShowLogongDailog(Context mContext) {

        Dialog progressDialog = new Dialog(mContext,
                R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        // Clears the window background so only the layout's own drawing is visible around the
        // content.
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // Looking up a view on the Dialog only works after setContentView, which is why the
        // message is set after the content is installed.
        TextView msg=(TextView)progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("拼命加载中...");
        return progressDialog;
    }
}
