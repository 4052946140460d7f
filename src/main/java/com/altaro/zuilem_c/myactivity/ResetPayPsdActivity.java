/*
 * Menu screen for the payment password: it shows the stored phone number with its middle digits
 * masked and offers two rows. One row opens SetPayPassActivity with isConfirmPass set to true, the
 * other opens the identity check for a forgotten password. The back icon finishes the activity
 * through the shared onClick.
 */
package com.altaro.zuilem_c.myactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.utils.SharedPreferencesHelper;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;

public class ResetPayPsdActivity extends BaseActivity {

    private TextView headTitle;
    private ImageView iv_back;
    private RelativeLayout resetPsdPart;
    private RelativeLayout forgetPsdPart;

    private TextView resetPassTips;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pay_pass);
        initViews();
    }

    /**
     * Initialize all views
     */
    private void initViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        headTitle = (TextView) findViewById(R.id.t_middle);
        headTitle.setText("重置支付密码");
        resetPassTips = (TextView) findViewById(R.id.change_psd_tips);
        setResetPassTipsTVText();
        resetPsdPart = (RelativeLayout) findViewById(R.id.reset_pass_part);
        resetPsdPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResetPayPsdActivity.this, SetPayPassActivity.class);
                intent.putExtra("isConfirmPass", true);
                startActivity(intent);
            }
        });
        forgetPsdPart = (RelativeLayout) findViewById(R.id.forget_pass_part);
        forgetPsdPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResetPayPsdActivity.this, ForgetPayPassIDVertifyActivity.class);
                startActivity(intent);
            }
        });
        // Only the back icon goes through this activity's onClick; the two rows have their own
        // listeners.
        iv_back.setOnClickListener(this);
    }

    private void setResetPassTipsTVText() {
        // Reads the "PHONE" key with "" as default, so with no stored number the tip keeps its
        // layout text.
        String userPhone = SharedPreferencesHelper.getString("PHONE", "");
        if (!userPhone.equals("")) {
            // Keeps the first three characters and everything from index 7, so "13812345678"
            // becomes "138****5678"; the number must be at least 7 characters long.
            String showTipsText = "您正在为" + userPhone.substring(0, 3) + "****" + userPhone.substring(7) + "重置密码";
            resetPassTips.setText(showTipsText);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
