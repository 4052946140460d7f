/*
 * Shows one entry's detail and its comments, picked by the funnyId extra of the launching Intent,
 * and lets the user share it, comment on it, praise it or trample it. onCreate must run initView,
 * then initTitle, then initData: initTitle adds its header to the list view that initView found,
 * and the initData callbacks write into the header TextViews that initTitle bound. Every server
 * call is an asynchronous MyVolleyStringRequest that carries funnyId, and the write calls also
 * carry the stored token. Their callbacks update views in place, and a successful comment runs
 * initData again to reload both the detail and the list.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.adapter.TalkAdapter;
import com.bean.CommentsBean;
import com.bean.FaceandBitterBean;
import com.bean.JokeBean;
import com.citypicker.utils.ToastUtils;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.myactivity.LoginActivity;

import java.util.HashMap;

/**
 * Acts as the click listener for the back area, share icon and comment button, and for the praise
 * and trample areas inside the list header.
 */
public class TalkInfo extends Activity implements View.OnClickListener {

	private EditText edittext_comment;
	/**
	 * Entry text kept from the detail response so that showShare can use it as the share text; it
	 * stays null until that response arrives.
	 */
	private String content;
	/**
	 * Holds the parsed reply of the most recent comment submission.
	 */
	private FaceandBitterBean faceandBitterBean;
	private ListView talk_listview;
	private LinearLayout ll_title_face;
	private LinearLayout ll_title_biter;
	private TextView title_bitternumber;
	private TextView title_facenumber;
	private TextView tv_info_desc;
	private TextView tv_info_time;
	/**
	 * Read from the Intent in initView and sent as a parameter with every request.
	 */
	private String funnyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talkinfo);
		// Must come before initTitle, because initTitle calls addHeaderView on talk_listview,
		// which is found here.
		initView(); // 初始化控件
		initTitle();// 布局
		initData(); // 数据网络请求
	}

	/**
	 * Sends two independent requests, detail and comments, whose callbacks may arrive in either
	 * order; neither one depends on the other.
	 */
	private void initData() {
		// 详情
		HashMap<String, String> map = new HashMap<String, String>();
		// The same map, holding only funnyId, is reused for both requests.
		map.put("funnyId", funnyId);
		MyVolleyStringRequest.getRequestString(TalkInfo.this, "http://203.0.113.10:8090/easy/appfunny/getFunnyDetail", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("++++TalkInfo++++++" + response);
				// 解析得到的数据格式
				JokeBean jokeBean = JSONUtils.parseJsonToBean(response, JokeBean.class);
				// Only the first element of data is read; the praise and trample numbers are
				// turned into text with + "" so the counter handlers can parse them back later.
				if (jokeBean != null) {
					content = jokeBean.data.get(0).content;
					tv_info_desc.setText(jokeBean.data.get(0).content);
					tv_info_time.setText(jokeBean.data.get(0).submitTime);
					title_bitternumber.setText(jokeBean.data.get(0).trample + "");
					title_facenumber.setText(jokeBean.data.get(0).praise + "");
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("请求失败++++++" + error.toString());
			}

		});
		// 评论列表
		MyVolleyStringRequest.getRequestString(TalkInfo.this, "http://203.0.113.10:8090/easy/appfunny/getFunnyComments", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("++++TalkInfo++++++" + response);
				// 解析得到的数据格式
				CommentsBean commentsBean = JSONUtils.parseJsonToBean(response, CommentsBean.class);
				if (commentsBean != null) {
					// Each successful response builds a new adapter and replaces the old one,
					// which is how the list refreshes after a comment is posted.
					TalkAdapter adapter = new TalkAdapter(TalkInfo.this, commentsBean);
					talk_listview.setAdapter(adapter);

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("请求失败++++++" + error.toString());
			}

		});

	}

	/**
	 * Inflates the title layout with no parent and adds it as a list header, so the entry text and
	 * counters scroll together with the comments. It runs before any adapter is set, which older
	 * ListView versions require for addHeaderView.
	 */
	private void initTitle() {
		View commentView = View.inflate(this, R.layout.taliinfo_title, null);
		tv_info_desc = (TextView) commentView.findViewById(R.id.tv_info_desc);
		tv_info_time = (TextView) commentView.findViewById(R.id.tv_info_time);
		title_bitternumber = (TextView) commentView.findViewById(R.id.title_bitternumber);
		title_facenumber = (TextView) commentView.findViewById(R.id.title_facenumber);
		ll_title_face = (LinearLayout) commentView.findViewById(R.id.ll_title_face);
		ll_title_biter = (LinearLayout) commentView.findViewById(R.id.ll_title_biter);
		ll_title_biter.setOnClickListener(this);
		ll_title_face.setOnClickListener(this);
		talk_listview.addHeaderView(commentView);
	}

	private void initView() {
		funnyId = this.getIntent().getStringExtra("funnyId");
		System.out.println("++++funnyId++++++" + funnyId);
		LinearLayout esc = (LinearLayout) findViewById(R.id.iv_back_esc);
		ImageView talk_share = (ImageView) findViewById(R.id.talk_share);
		talk_listview = (ListView) findViewById(R.id.talkinfo_listview);
		Button button_comment = (Button) findViewById(R.id.button_comment);
		edittext_comment = (EditText) findViewById(R.id.edittext_comment);

		esc.setOnClickListener(this);
		button_comment.setOnClickListener(this);
		talk_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_esc:
			finish();
			break;
		case R.id.talk_share: // 分享

			showShare();
			break;
		case R.id.button_comment: //评论

			// Trimming makes whitespace-only input count as empty, so it gets the toast and sends
			// no request.
			String comment = edittext_comment.getText().toString().trim();
			if (!TextUtils.isEmpty(comment)) {
				commentDate(comment);
			} else {
				ToastUtils.showToast(this, "评论不能为空");
			}
			break;
		case R.id.ll_title_face://点赞
			requestFaceDate();
			break;
		case R.id.ll_title_biter: //鄙视
			requestBiterDate();
			break;
		default:
			break;
		}

	}

	/**
	 * 鄙视
	 */
	private void requestBiterDate() {
		// The token falls back to an empty default when none is stored; the request is still sent.
		HashMap<String, String> map = new HashMap<String, String>();
		String token = SharedPreferencesHelper.getString("TOKEN", "");
		map.put("token", token);
		map.put("funnyId", funnyId);
		MyVolleyStringRequest.getRequestString(this, "http://203.0.113.10:8090/easy/appfunny/addTrample", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("IU++++++" + response);
				FaceandBitterBean fb = JSONUtils.parseJsonToBean(response, FaceandBitterBean.class);
				// Result 0 increments the shown count locally instead of fetching it again, for
				// example "12" becomes 13. Result 3 toasts the server message, and any other code
				// gives no feedback.
				int result = fb.result;
				//"0":成功
				if (0 == result) {
					String biternumber = title_bitternumber.getText().toString().trim();//原来的数据加1
					int count = Integer.parseInt(biternumber);
					int newCount =count+1;
					title_bitternumber.setText(newCount + "");
				} else if (3 == result) {
					ToastUtils.showToast(TalkInfo.this, fb.msg);
				}

			}
		}, new Response.ErrorListener() {
			// A network failure is ignored, so the counter keeps its current value.
			@Override
			public void onErrorResponse(VolleyError error) {
			}

		});

	}

	/**
	 * 点赞
	 */
	private void requestFaceDate() {
		// Works the same way as requestBiterDate but calls the praise endpoint and updates
		// title_facenumber.
		HashMap<String, String> map = new HashMap<String, String>();
		String token = SharedPreferencesHelper.getString("TOKEN", "");
		map.put("token", token);
		map.put("funnyId", funnyId);
		MyVolleyStringRequest.getRequestString(this, "http://203.0.113.10:8090/easy/appfunny/addPraise", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("IU++++++" + response);
				FaceandBitterBean fb = JSONUtils.parseJsonToBean(response, FaceandBitterBean.class);
				int result = fb.result;
				//"0":成功
				if (0 == result) {
					String facenumber = title_facenumber.getText().toString().trim();//原来的数据加1
					int count = Integer.parseInt(facenumber);
					int newCount =count+1;
					title_facenumber.setText(newCount + "");
				} else if (3 == result) {
					ToastUtils.showToast(TalkInfo.this, fb.msg);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}

		});

	}

	/**
	 * 评论
	 * 
	 * @param comment
	 */
	private void commentDate(String comment) {
		// Sends the token, the trimmed comment and funnyId.
		HashMap<String, String> map = new HashMap<String, String>();
		String token = SharedPreferencesHelper.getString("TOKEN", "");
		map.put("token", token);
		map.put("content", comment);
		map.put("funnyId", funnyId);
		MyVolleyStringRequest.getRequestString(TalkInfo.this, "http://203.0.113.10:8090/easy/appfunny/sendFunnyComment", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("++++sendFunnyComment_URL++++++" + response);
				faceandBitterBean = JSONUtils.parseJsonToBean(response, FaceandBitterBean.class);
				int result = faceandBitterBean.result;
				// On result 0 the input is cleared and initData refetches both the detail and the
				// comment list. On result 1 LoginActivity starts on top of this screen, and the
				// typed comment stays in the box.
				if (result == 0) {
					edittext_comment.setText("");//置空
					initData();//再次请求数据,及更新的数据列表
					
					
				} else if (1 == result) {
					startActivity(new Intent(TalkInfo.this, LoginActivity.class));// 登入
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("请求失败++++++" + error.toString());
			}
		});

	}

	/**
	 * The share text is whatever the last detail response stored in content, so it is null if the
	 * user shares before that response arrives.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle("醉了么-酒段子");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://m.share-site.example/download/download.html");
		// text是分享文本
		oks.setText(content);
		oks.setImageUrl("http://m.share-site.example/images/logo.png");
		// 分享链接
		oks.setUrl("http://m.share-site.example/download/download.html");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://m.share-site.example/download/download.html");

		// 启动分享GUI
		oks.show(this);
	}
}
