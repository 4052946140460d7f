/*
 * Shows a centred dialog that opens a red packet on the server as soon as the dialog is built,
 * then fills in the brand and amount from the reply. newInstance stores the packet id in a field.
 * onCreateDialog inflates the layout and binds the views in initView, and only then calls
 * openRedPocket, because the response handler writes into those views. The look button opens
 * RestMoneryDetailActivity and closes the dialog. Failures are only logged, and the layout keeps
 * its default text.
 */
package com.quarevex.myfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bean.mine.OpenRedPocketBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.myactivity.RestMoneryDetailActivity;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.HashMap;

public class FragmentDialogOpenRedPocket extends DialogFragment implements View.OnClickListener {

    private TextView tv_amount;
    private TextView tv_content;
    private Button btn_look;
    /**
     * This id is sent to the server. It is a plain field, so after the framework recreates the
     * fragment it holds the int default of 0.
     */
    private int redPocketId;

    /**
     * The context parameter is not used.
     */
    public static final FragmentDialogOpenRedPocket newInstance(Context context, int redPocketId) {
        FragmentDialogOpenRedPocket fragment = new FragmentDialogOpenRedPocket();
        fragment.redPocketId = redPocketId;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.BoDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_redpocket_open, null, false);
        dialog.setContentView(view);
        initView(view);
        //通过红包的id打开红包
        openRedPocket(redPocketId);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Enter and exit motion comes from a window animation style here, not from a view
        // animation.
        window.setWindowAnimations(R.style.AnimFromBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        //获取屏幕的分辨率
        DisplayMetrics outMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        window.setAttributes(lp);
        return dialog;
    }

    private void initView(View view) {

        tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        btn_look = (Button) view.findViewById(R.id.btn_look);

        tv_amount.setOnClickListener(this);
        tv_content.setOnClickListener(this);
        btn_look.setOnClickListener(this);
    }

    private void openRedPocket(int id) {

        // The saved token and the packet id are sent together as the request parameters.
        String token = SharedPreferUtils.getToken();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("redPocketId", String.valueOf(id));
        String url = "http://203.0.113.10:8090/easy/app/ordinaryuser/openRedPocket";
        MyVolleyStringRequest.getRequestString(getContext(), url, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                System.out.println("请求成功++++++打开红包:" + s);
                OpenRedPocketBean redPocketBean = JSONUtils.parseJsonToBean(s, OpenRedPocketBean.class);
                // JSON that cannot be parsed gives a null bean, and the views are left unchanged.
                if (redPocketBean == null) return;
                String result = redPocketBean.result;
                // A result of "0" means success; any other code, or missing data, leaves both
                // texts as they are.
                if (result != null && result.equals("0") && redPocketBean.data != null) {
                    if (redPocketBean.data.brandName != null) {
                        tv_content.setText("获得由" + redPocketBean.data.brandName + "提供的现金红包一个");
                    }
                    // An amount of 0 counts as absent and leaves tv_amount as it is. Otherwise the
                    // number is concatenated in front of the currency text; for example, 5 becomes
                    // "5元现金".
                    if (redPocketBean.data.redPocketAmount != 0) {
                        tv_amount.setText(redPocketBean.data.redPocketAmount + "元现金");
                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // An error is only printed, so the dialog stays open with its layout defaults.
                System.out.println("请求失败++++++打开红包:" + volleyError.toString());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only btn_look has a case, so taps on tv_amount and tv_content reach this method and do
        // nothing.
        switch (view.getId()) {
            case R.id.btn_look:
                // Opens the detail screen first, then closes this dialog.
                startActivity(new Intent(getContext(), RestMoneryDetailActivity.class));
                dismiss();
                break;
        }
    }
}
