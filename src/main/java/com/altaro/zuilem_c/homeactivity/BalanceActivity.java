/*
 * Confirms a balance payment for one split order. The order id and amount arrive as intent extras
 * and are displayed. On load, the user's income info is queried, and a result of -3 (no payment
 * password) raises a dialog that leads to SetPayPassActivity. Pressing confirm disables the
 * button, shows a loading dialog, and request_Data sends the MD5 of the entered password with the
 * order id and amount. Success opens PaySucceedActivity, "-4" opens LoserActivity, and other
 * outcomes re-enable the button for a retry.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.home.AccountBean;
import com.bean.home.BalanceBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.myactivity.SetPayPassActivity;
import com.altaro.zuilem_c.util.DialogUtils;

import java.util.HashMap;

public class BalanceActivity extends Activity implements View.OnClickListener{
    private LinearLayout balance_back;
    private EditText password;
    private Button ok;
    /**
     * Read once in initView, then used both for display and in the payment request.
     */
    private String split_orderid;
    /**
     * Created anew on each confirm click; both response paths dismiss it.
     */
    private Dialog loadingDialog;
    private String accountmoney;
    private Dialog modifyPayPassWordDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banlance);
        initView();
        request_Info_Data();//请求个人资料

    }

    private void request_Info_Data() {
        HashMap<String, String> map = new HashMap<>();

        String token = SharedPreferencesHelper.getString("TOKEN", "");
        map.put("token",token);
        MyVolleyStringRequest.getRequestString(BalanceActivity.this, "http://203.0.113.1:8090/easy//app/ordinaryuser/queryIncomeInfoById", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AccountBean mAccountBean = JSONUtils.parseJsonToBean(response, AccountBean.class);
                Log.i("RES",mAccountBean.result+"");
                // Here result is compared as a number, while the payment response compares its
                // result as a string.
                if(-3==mAccountBean.result){
                    //支付密码未设置
                    modifyPayPassWordDialog = DialogUtils.createGlobleDialogA(BalanceActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()){
                                case R.id.btn_cancel:
                                    modifyPayPassWordDialog.dismiss();
                                    break;
                                case R.id.btn_sure:
                                    modifyPayPassWordDialog.dismiss();
                                    Intent intent = new Intent(BalanceActivity.this, SetPayPassActivity.class);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    }, "请设置支付密码");
                    // Only the sure button is shown, widened to 150 pixels, and touching outside
                    // does not close the dialog. Pressing sure dismisses it and opens the password
                    // setup screen.
                    modifyPayPassWordDialog.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
                    modifyPayPassWordDialog.findViewById(R.id.btn_sure).getLayoutParams().width=150;
                    modifyPayPassWordDialog.setCanceledOnTouchOutside(false);
                    modifyPayPassWordDialog.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
            }
        });
    }

    private void initView() {
        balance_back= (LinearLayout) findViewById(R.id.back_part);
        password= (EditText) findViewById(R.id.balance_password);
        TextView price= (TextView) findViewById(R.id.banlance_pricee);
        TextView order= (TextView) findViewById(R.id.banlance_order);
        TextView t_middle=(TextView)findViewById(R.id.t_middle);
        t_middle.setText("提交成功");
        ok= (Button) findViewById(R.id.balance_ok);
        balance_back.setOnClickListener(this);
        ok.setOnClickListener(this);
        split_orderid=getIntent().getStringExtra("split_orderid");
        accountmoney=getIntent().getStringExtra("accountmoney");
        // The amount string is shown with a yuan sign prefix and sent unchanged as total_fee.
        price.setText("￥"+accountmoney);
        System.out.println("请求split_orderid失败++++++" + split_orderid);
        order.setText(split_orderid);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.balance_ok:
                Log.i("balance_ok","wo来了");
                // Disabled before the request to block double submission; only the failure paths
                // enable it again.
                ok.setEnabled(false);
                loadingDialog=DialogUtils.ShowLogongDailog(this);
                loadingDialog.show();
                request_Data();//请求数据
                break;
            case R.id.back_part:
                finish();
                break;
        }
    }

    private void request_Data() {
        //当前支付方式
        String  pay_flag = getIntent().getStringExtra("pay_flag");
        //支付密码
        String payPwd = password.getText().toString().trim();
        //md5加密
        String payPassword = MyVolleyStringRequest.getMD5(payPwd);
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("token",token);
        map.put("split_orderid",split_orderid);
        map.put("total_fee",accountmoney);
        map.put("payPassword",payPassword);
        MyVolleyStringRequest.getRequestString(BalanceActivity.this, "http://203.0.113.1:8090/easy//app/pay/verifyPayPasswordAndBalancePay",map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("请求成功+++余额+++" + response);
                //解析json
                BalanceBean mBalanceBean = JSONUtils.parseJsonToBean(response, BalanceBean.class);
                Log.i("mBalanceBean",mBalanceBean.result);
                // "0" passes paytime, order id, pay_flag and amount to the success screen and
                // closes this one.
                if("0".equals(mBalanceBean.result)){
                    Intent intent=new Intent(BalanceActivity.this,PaySucceedActivity.class);
                    intent.putExtra("paytime",mBalanceBean.data.paytime);
                    intent.putExtra("split_orderid",split_orderid);
                    intent.putExtra("pay_flag",pay_flag);
                    intent.putExtra("accountmoney",accountmoney);
                    startActivity(intent);
                    finish();
                }else if("-4".equals(mBalanceBean.result)){
                    startActivity(new Intent(BalanceActivity.this,LoserActivity.class));
                    finish();
                }else{
                    ok.setEnabled(true);
                    Toast.makeText(BalanceActivity.this,mBalanceBean.msg,Toast.LENGTH_SHORT).show();
                }
               // Runs after every branch, including those that called finish, so the loading
               // dialog is closed in each case.
               loadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
                // A network failure re-enables the button and shows a generic toast, so the user
                // can submit again.
                ok.setEnabled(true);
                loadingDialog.dismiss();
                Toast.makeText(BalanceActivity.this,"请求数据失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
