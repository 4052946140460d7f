/*
 * One activity class serves three pay-password steps, chosen by intent extras. In confirm mode
 * (isConfirmPass), the old password is verified with the server, and on success a fresh instance
 * opens in first-entry mode. First-entry mode (neither flag set) collects six digits and starts
 * another instance with isSureEnter and firstInputPass. That instance compares the second entry
 * against the first and sends the MD5 hash to the server. On success, a dialog's confirm button
 * broadcasts BC_ACTION, so the first-entry instance that is still on the back stack closes along
 * with the current one. A hidden EditText holds the digits, and six generated TextViews mirror
 * them.
 */
package com.altaro.zuilem_c.myactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.BaseBean;
import com.bean.mine.SetPasswordResultBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.google.gson.Gson;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.util.DensityUtil;
import com.altaro.zuilem_c.util.DialogUtils;

import java.util.HashMap;

public class SetPayPassActivity extends BaseActivity {
	private ImageView iv_back;
	/**
	 * This value sets both the number of digit boxes and the length filter on the input, so
	 * changing it changes both together.
	 */
	private static final int PASS_COUNT=6;
	private TextView headTitle;
	private TextView enterPassTipTv;
	private EditText backPass;
	/**
	 * Filled by resetPassLayout. onResume and the text watcher index into it, so the boxes must
	 * exist before any text change.
	 */
	private TextView[] textViews=new TextView[PASS_COUNT];
	private LinearLayout passShowLayout;
	private Button nextBtn;
	/**
	 * If both flags are set, the next button follows isSureEnter, while the header title follows
	 * isConfirmPass.
	 */
	private boolean isSureEnter,isConfirmPass;
	/**
	 * Set only for the second-entry instance. It holds the digits typed on the first screen.
	 */
	private String firstInputPass;
	private Dialog modifyPayPassWordDialog;
	/**
	 * The second-entry instance sends this action after a successful save. Only a first-entry
	 * instance registers to receive it.
	 */
	private static final String BC_ACTION = "finish_first_activity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_pass);
		initVariables();
		initViews();	
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Clears any leftover digits when the screen returns to the front, for example after the
		// user backs out of the second-entry screen.
		backPass.setText("");
		for(int i=0;i<textViews.length;i++){
			textViews[i].setText("");
		}
	}
	
	private void initVariables() {
		Intent intent = getIntent();
		 isConfirmPass = intent.getBooleanExtra("isConfirmPass", false);
		 isSureEnter = intent.getBooleanExtra("isSureEnter", false);
		firstInputPass = intent.getStringExtra("firstInputPass");
    	// Only the first-entry instance listens, because it is the one left underneath the
    	// second-entry screen.
    	if(!isSureEnter&&!isConfirmPass){
    		IntentFilter filter = new IntentFilter();
			filter.addAction(BC_ACTION);
			registerReceiver(broadcastReceiver, filter);
    	}
		
	}
	private BroadcastReceiver broadcastReceiver=new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// Unregisters before finishing, so the receiver handles a single broadcast and is not
			// left registered.
			unregisterReceiver(this);
			((Activity)context).finish();
		}
		
	};

	private void initViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.t_middle);
		headTitle.setText(isConfirmPass?"验证密码":"设置支付密码");
		
		enterPassTipTv = (TextView) findViewById(R.id.enter_pass_tip);
		// First-entry mode keeps the tip text from the layout. The other two modes replace it.
		if(isSureEnter){
			enterPassTipTv.setText(R.string.set_pay_pass_again_tip);
		}else if(isConfirmPass){
			enterPassTipTv.setText("输入原始支付密码，完成身份认证");
		}
		
		backPass=(EditText) findViewById(R.id.pass_back_edit);
		initBackPassEdit();
		passShowLayout = (LinearLayout) findViewById(R.id.pass_show_layout);
		resetPassLayout();
		nextBtn=(Button) findViewById(R.id.bt_set_pass_next);
		nextBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Editable text = backPass.getText();
				// Fewer than six digits blocks every mode with a toast.
				if (text.length() < PASS_COUNT) {
					Toast.makeText(SetPayPassActivity.this, "请输入完整的6位密码！", Toast.LENGTH_LONG).show();
					return;
				}
				if(isSureEnter){
					// On a mismatch, the toast is shown and the user stays on this screen to
					// retype.
					if(firstInputPass.equals(backPass.getText().toString())){
						doNetChangePass(firstInputPass);
					}else{
						Toast.makeText(SetPayPassActivity.this, getResources().getString(R.string.set_pay_pass_diff_tips), Toast.LENGTH_LONG).show();
					}
					return;
				}
				if(isConfirmPass){
					doConfirmPsd(backPass.getText().toString());
					return;
				}
				// First entry is never sent to the server. The digits travel only as an extra to
				// the confirmation instance, and this instance stays on the back stack.
				Intent i=new Intent(SetPayPassActivity.this,SetPayPassActivity.class);
				i.putExtra("isSureEnter", true);
				i.putExtra("firstInputPass", text.toString());
				startActivity(i);
			}
			
		});

	}
	
	private void initBackPassEdit() {
		backPass.setCursorVisible(false);
		// Number-password input gives a numeric keypad and masks the hidden field. The cursor is
		// hidden because the digits are displayed in the boxes instead.
		backPass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// 密码位数为6位
		backPass.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASS_COUNT) });

		backPass.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Re-reads the whole text on every change instead of using the change offsets. Box
				// i shows character i or is cleared, so "123" fills boxes 0 to 2 and empties boxes
				// 3 to 5.
				Editable editable = backPass.getText();
				int len = editable.length();
				for(int i=0;i<textViews.length;i++){
					if( i < len){
						textViews[i].setText(String.valueOf(editable.charAt(i)));
					}else{
						textViews[i].setText("");
					}
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	
	private void resetPassLayout(){
		WindowManager wm=getWindowManager();
        // Splits the width left after an 82 dp allowance evenly across the six boxes. For example,
        // if the width is 1080 px and the allowance converts to 246 px, each square box is 139 px.
        int width=wm.getDefaultDisplay().getWidth();
        int singleTvWidth=(width-DensityUtil.dp2px(this,82))/PASS_COUNT;
        for(int i=0;i<PASS_COUNT;i++){
        	TextView tv=new TextView(this);
        	tv.setBackgroundResource(R.drawable.bg_roundredmain);
        	tv.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        	tv.setTextSize(36);
        	tv.setGravity(Gravity.CENTER);
        	LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(singleTvWidth, singleTvWidth);
        	lp.gravity=Gravity.CENTER;
        	// The last box gets no right margin, so the gaps fall only between boxes.
        	if(i!=PASS_COUNT-1){
        		lp.setMargins(0, 0, DensityUtil.dp2px(this, 10), 0);
        	}
        	tv.setLayoutParams(lp);
        	textViews[i]=tv;
        	passShowLayout.addView(tv);
        }
	}
	
	private void doNetChangePass(final String pass) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Only the MD5 hash of the password is sent, never the digits themselves.
		String passCoded = MyVolleyStringRequest.getMD5(pass);
		map.put("payPassword", passCoded);
		map.put("token", SharedPreferencesHelper.getString("TOKEN", ""));
		MyVolleyStringRequest.getRequestString(SetPayPassActivity.this,
				"http://203.0.113.1:8090/easy/app/ordinaryuser/modifyPayPassword", map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("setPass===result", response);
						SetPasswordResultBean resultBean=new Gson().fromJson(response, SetPasswordResultBean.class);
						// Only result "0" leads to the success dialog. Other results show nothing
						// to the user.
						if(resultBean.getResult().equals("0")){
							dealSettingSuccess(pass);
						}else if(resultBean.getResult().equals("-5")){
							
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// getMessage may be null, so String.valueOf keeps Log.e from receiving a
						// null message.
						Log.e("setPass==error", String.valueOf(error.getMessage()));
					}
				});
	}
	
	private void dealSettingSuccess(final String pass) {
		// 支付密码只保存在服务端，本地不留存（清除旧版本存下的明文）
		SharedPreferencesHelper.putString("PAY_PSD", null);
		// The confirm button dismisses the dialog, broadcasts BC_ACTION so the first-entry
		// instance finishes too, and then finishes this instance.
		modifyPayPassWordDialog = DialogUtils
				.createGlobleDialogA(SetPayPassActivity.this,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.btn_cancel:
									modifyPayPassWordDialog.dismiss();
									break;
								case R.id.btn_sure:
									modifyPayPassWordDialog.dismiss();
									Intent intent=new Intent();
							        intent.setAction(BC_ACTION);
							        sendBroadcast(intent);
									finish();
							        break;
								default:
									break;
								}
							}
						}, "支付密码设置成功");
		modifyPayPassWordDialog.findViewById(R.id.btn_cancel).setVisibility(
				View.GONE);
		// The cancel button is hidden, so the confirm button is given a fixed width of 150 px.
		modifyPayPassWordDialog.findViewById(R.id.btn_sure).getLayoutParams().width = 150;
		// The dialog cannot be dismissed by touching outside it, which steers the user to the
		// confirm button that sends the broadcast.
		modifyPayPassWordDialog.setCanceledOnTouchOutside(false);
		modifyPayPassWordDialog.show();
	}
	
	//验证原始支付密码后完成身份认证
	private void doConfirmPsd(String psd){
		// The token and the hashed password are sent together so the server can check the old
		// password against the logged-in account.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", SharedPreferencesHelper.getString("TOKEN", ""));
		map.put("payPassword", MyVolleyStringRequest.getMD5(psd));
		MyVolleyStringRequest.getRequestString(SetPayPassActivity.this,
				"http://203.0.113.1:8090/easy/app/ordinaryuser/verifyPayPassword", map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						BaseBean baseBean=new Gson().fromJson(response, BaseBean.class);
						// A verified password opens a new instance with no extras, which is
						// first-entry mode, and this confirm screen is closed.
						if(baseBean.getResult().equals("0")){
							Intent i=new Intent(SetPayPassActivity.this,SetPayPassActivity.class);
							startActivity(i);
							finish();
						}else if(baseBean.getResult().equals("-2")){
							// Result "-2" means the old password was wrong. The user stays on this
							// screen and can retry.
							Toast.makeText(SetPayPassActivity.this, "您输入的支付密码不正确！", Toast.LENGTH_LONG).show();
						}else if(baseBean.equals("-5")){

						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Closes only this instance. In the second-entry step, this returns the user to the
			// first-entry screen, which onResume then clears.
			finish();
			break;

		default:
			break;
		}
	}
}
