/*
 * Shows the signed-in user's account details and lets each row open an editor. The text rows come
 * from the static profile object FragmentMe.dataBean, and the avatar URL comes from the launching
 * intent. Nickname and avatar editors are started with request code 1 and report back through
 * onActivityResult, which tells them apart by result code. Sex and birthday change in place: a
 * dialog or date picker passes the choice to a request method, which posts it with the stored
 * token. Only a response containing a result of "0" updates both the shared profile object and the
 * label. onStart and onStop bracket each visit with an App Indexing view action on the client
 * built in onCreate.
 */
package com.altaro.zuilem_c;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widgets.DatePick;
import com.citypicker.utils.ToastUtils;
import com.quarevex.FragmentMe;
import com.quarevex.myfragment.FragmentDialogSexSelect;
import com.quarevex.sort.interf.IPhotoDialogEventListener;
import com.renbera.app.BaseApplication;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.ImageLoadManager;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.altaro.zuilem_c.myactivity.ChangePassword;
import com.altaro.zuilem_c.myactivity.ChangePhoneActivity;
import com.altaro.zuilem_c.myactivity.HeaderImageActivity;
import com.altaro.zuilem_c.myactivity.SettingNickNameActivity;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.HashMap;

/**
 * 账户设置
 */
public class SettingAcountActivity extends AppCompatActivity implements
		View.OnClickListener {

	private static final String TAG = "SettingAcountActivity";
	/**
	 * Intent extra key under which the caller passes the avatar URL; initData reads it once.
	 */
	public static final String HEAD_IMG ="head_img";

	private ImageView iv_back;

	private LinearLayout change_password;

	private LinearLayout change_phone;

	private TextView tv_title;

	/**
	 * 昵称
	 */
	private LinearLayout ll_nickName_setting;

	private TextView tv_nickName_setting;

	private LinearLayout ll_sex_setting;

	/**
	 * 生日
	 */
	private LinearLayout ll_birth_setting;
	private TextView tv_birth_setting;
	/**
	 * 头像
	 */
	private ImageView iv_head_setting;
	private LinearLayout ll_head_setting;

	private TextView tv_sex_setting;

	private TextView tv_phone_setting;

	private TextView tv_level_setting;

	/**
	 * Built in onCreate, connected in onStart and disconnected in onStop, so it is only connected
	 * while the screen is visible.
	 */
	private GoogleApiClient mClient;
	/**
	 * Starts as the intent extra and is replaced when the avatar viewer returns result code 2; it
	 * is both shown in the round image and handed to the full-size viewer.
	 */
	private String head_url;
	/**
	 * Kept in a field so the modifyUserSex response handler can close the dialog after the server
	 * answers, then clear the reference.
	 */
	private FragmentDialogSexSelect fragmentSexDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_acount);
		// 绑定Activty
		BaseApplication.getInstance().add_Activity(this);
		// initView must run first, because initData writes into the views it looks up.
		initView();
		initData();

		mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API)
				.build();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		change_password = (LinearLayout) findViewById(R.id.ll_settingacount_change_password);
		change_phone = (LinearLayout) findViewById(R.id.ll_settingacount_change_phone);
		tv_title = (TextView) findViewById(R.id.t_middle);
		ll_nickName_setting = (LinearLayout) findViewById(R.id.ll_nickName_setting);
		tv_nickName_setting = (TextView) findViewById(R.id.tv_nickName_setting);
		ll_sex_setting = (LinearLayout) findViewById(R.id.ll_sex_setting);
		ll_birth_setting = (LinearLayout) findViewById(R.id.ll_birth_setting);
		tv_birth_setting = (TextView) findViewById(R.id.tv_birth_setting);
		
		ll_head_setting = (LinearLayout) findViewById(R.id.ll_head_setting);
		iv_head_setting = (ImageView) findViewById(R.id.iv_head_setting);
		tv_sex_setting = (TextView) findViewById(R.id.tv_sex_setting);
		tv_phone_setting = (TextView) findViewById(R.id.tv_phone_setting);
		tv_level_setting = (TextView) findViewById(R.id.tv_level_setting);

		tv_title.setText("账户设置");

		// Every clickable row shares this activity as its listener, and onClick dispatches on the
		// view id.
		iv_back.setOnClickListener(this);
		change_password.setOnClickListener(this);
		change_phone.setOnClickListener(this);
		ll_nickName_setting.setOnClickListener(this);
		ll_sex_setting.setOnClickListener(this);
		ll_birth_setting.setOnClickListener(this);
		ll_head_setting.setOnClickListener(this);

	}

	private void initData() {
		// Null when the caller set no extra; it is still passed as-is to the image loader below.
		head_url = getIntent().getStringExtra(HEAD_IMG);
		// When the shared profile object is null, every text label keeps its layout default, but
		// the avatar still loads.
		if(FragmentMe.dataBean!=null){
			// 昵称
			if (FragmentMe.dataBean.nickname != null) {
				tv_nickName_setting.setText(FragmentMe.dataBean.nickname);
			}
			// 性别
			if (FragmentMe.dataBean.sex != null) {
				// Only "1" shows 男; any other non-null value, including "2", shows 女.
				if (FragmentMe.dataBean.sex.equals("1")) {
					tv_sex_setting.setText("男");
				} else {
					tv_sex_setting.setText("女");
				}
			}
			// 手机号
			if (FragmentMe.dataBean.phone != null) {
				tv_phone_setting.setText(FragmentMe.dataBean.phone);
			}
			// 生日
			Log.i("birth", "birth:" + FragmentMe.dataBean.birthday);
			if (FragmentMe.dataBean.birthday != null) {
				tv_birth_setting.setText(FragmentMe.dataBean.birthday);
			}
			
		}
		// 头像
		ImageLoadManager.getLoaderInstace().disPlayRoundImg(head_url,iv_head_setting,
				R.mipmap.default_header);

	}

	/**
	 * 昵称设置
	 * 
	 * @param nickName
	 */
	private void nickNameSetting(String nickName) {
		Intent intent = new Intent(this, SettingNickNameActivity.class);
		// Passes the current label text under "nick_name"; the editor's reply comes back under the
		// same key with result code 3.
		intent.putExtra("nick_name", tv_nickName_setting.getText().toString());
		startActivityForResult(intent, 1);

	}

	/**
	 * 从源头位置跳转到大图显示
	 * 
	 * @param url
	 * @param v
	 */
	private void startPictureActivity(String url, View v) {

		Intent intent = HeaderImageActivity.newIntent(this, url, "");
		// The clicked view becomes the shared element under the transition name "picture" for the
		// animated opening.
		ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                this,
                v,
                "picture");
		try {
			 ActivityCompat.startActivityForResult( this, intent,
	                    1,
	                    options.toBundle());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			startActivity(intent);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is shared by the avatar viewer and the nickname editor. Result code 2
		// means a new avatar and 3 a new nickname; any other result code, such as a cancelled
		// editor, changes nothing.
		if (requestCode == 1) {
			if (resultCode == 2) {
				// The returned path is relative, so it is appended to the server base; for
				// example, a head_path of "a/b.jpg" yields the base followed by "a/b.jpg".
				head_url = "http://203.0.113.10:8090/easy/" + data.getStringExtra("head_path");
				ImageLoadManager.getLoaderInstace().disPlayRoundImg(head_url,iv_head_setting,
						R.mipmap.default_header);
			} else if (resultCode == 3) {
				if (FragmentMe.dataBean != null) {
					// Writing into the shared profile object lets FragmentMe show the new nickname
					// without reloading.
					FragmentMe.dataBean.nickname = data.getStringExtra("nick_name");
				}
				tv_nickName_setting.setText(data.getStringExtra("nick_name"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 头像
		case R.id.ll_head_setting:
			startPictureActivity(head_url, iv_head_setting);
			break;
		// 昵称
		case R.id.ll_nickName_setting:
			String nickName = tv_nickName_setting.getText().toString();
			nickNameSetting(nickName);
			break;
		// 性别
		case R.id.ll_sex_setting:
			// The label is not touched here; it changes only after modifyUserSex gets a successful
			// reply.
			fragmentSexDialog = FragmentDialogSexSelect.newInstance(this,
					new IPhotoDialogEventListener() {
						@Override
						public void customDialogEvent(int toWhere) {
							// 1为男,2为女
							modifyUserSex(toWhere);
						}
					});
			fragmentSexDialog.show(getSupportFragmentManager(),
					"FragmentDialogSexSelect");
			break;
		// 生日
		case R.id.ll_birth_setting:

			// Offers years 1930 to 2020 and opens at 2008-06-15; the callback forwards only the
			// formatted dateDesc, not the separate year, month and day.
			DatePick pickerPopWin = new DatePick.Builder(this,
					new DatePick.OnDatePickedListener() {
						@Override
						public void onDatePickCompleted(int year, int month,
								int day, String dateDesc) {
							modifyUserBirthDay(dateDesc);

						}
					}).textConfirm("确认")
					.textCancel("取消")
					.btnTextSize(16)
					.viewTextSize(56)
					.viewTextColor(Color.parseColor("#8F8F8F"))
					.setSelectedItemTextColor(Color.parseColor("#666666"))
					.colorCancel(Color.parseColor("#999999"))
					.colorConfirm(Color.parseColor("#8F8F8F"))
					.minYear(1930)
					.maxYear(2020)
					.dateChose("2008-06-15").build();
			pickerPopWin.showPopWin(this);
			break;

		// 手机号
		case R.id.ll_settingacount_change_phone:
			Intent intentPhone = new Intent(SettingAcountActivity.this,
					ChangePhoneActivity.class);
			startActivity(intentPhone);
			break;
		// 修改密码
		case R.id.ll_settingacount_change_password:
			Intent intentPassword = new Intent(SettingAcountActivity.this,
					ChangePassword.class);
			startActivity(intentPassword);
			break;
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 修改用户生日
	 */
	private void modifyUserBirthDay(final String desc) {
		// The token from shared preferences identifies the user to the server, and both entries go
		// out as request parameters.
		String token = SharedPreferUtils.getToken();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("birthday", desc);
		MyVolleyStringRequest.getRequestString(getApplicationContext(),
				"http://203.0.113.10:8090/easy/app/ordinaryuser/modifyBirthday", map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String str) {
						Log.i(TAG, "请求成功+++++++生日修改:" + str);
						// Success is a substring test on the raw reply. For example,
						// {"result":"0"} passes, but {"result": "0"} with a space fails and shows
						// the failure toast.
						if (str != null && str.contains("\"result\":\"0\"")) {
							if (FragmentMe.dataBean != null) {
								// desc is final so this callback can capture it; the shared
								// profile object and the label change together only on success.
								FragmentMe.dataBean.birthday = desc;
							}
							tv_birth_setting.setText(desc);
						} else {
							ToastUtils.showToast(getApplicationContext(),
									"生日设置失败！");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure is only printed; the label and the profile object keep
						// their old birthday.
						System.out.println("请求失败++++++生日修改:" + error.toString());
					}
				});
	}

	/**
	 * 修改用户性别
	 * 
	 * @param sex
	 */
	private void modifyUserSex(final int sex) {
		String token = SharedPreferUtils.getToken();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		// The dialog reports 1 for male and 2 for female, and that number is sent as text.
		map.put("sex", String.valueOf(sex));
		MyVolleyStringRequest.getRequestString(getApplicationContext(),
				"http://203.0.113.10:8090/easy/app/ordinaryuser/modifySex", map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String str) {
						Log.i(TAG, "请求成功+++++++性别修改:" + str);
						if (str != null && str.contains("\"result\":\"0\"")) {
							// On success with any value other than 1 or 2, no label changes, but
							// the dialog is still closed below.
							if (sex == 1) {
								if (FragmentMe.dataBean != null) {
									FragmentMe.dataBean.sex = "1";
								}
								tv_sex_setting.setText("男");
							} else if (sex == 2) {
								if (FragmentMe.dataBean != null) {
									FragmentMe.dataBean.sex = "2";
								}
								tv_sex_setting.setText("女");
							}
							// The dialog is closed after either server answer; the error listener
							// leaves it open.
							if (fragmentSexDialog != null) {
								fragmentSexDialog.dismiss();
								fragmentSexDialog = null;
							}
						} else {
							ToastUtils.showToast(getApplicationContext(),
									"性别设置失败！");
							if (fragmentSexDialog != null) {
								fragmentSexDialog.dismiss();
								fragmentSexDialog = null;
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("请求失败++++++性别修改:" + error.toString());
					}
				});

	}

	@Override
	public void onStart() {
		super.onStart();

		mClient.connect();
		// The same title and URIs are built again in onStop, so the end call matches this start.
		Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				"SettingAcount Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://com.altaro.zuilem_c/http/host/path"));
		AppIndex.AppIndexApi.start(mClient, viewAction);
	}

	@Override
	public void onStop() {
		super.onStop();

		Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				"SettingAcount Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://com.altaro.zuilem_c/http/host/path"));
		AppIndex.AppIndexApi.end(mClient, viewAction);
		// Disconnects only after end, so the end call still uses a connected client.
		mClient.disconnect();
	}
}
