/*
 * Lets the user rate the courier who delivered an order. On start it reads the order number and
 * list position from the launching Intent, asks the server for the courier's details and the
 * rating tags, and fills the header views and tag list from the reply. The rating bar, the tag
 * adapter and the text box write into the starNum, tag and content fields, which the confirm
 * button checks and posts in one evaluate request. A reply with result "0" hands the position back
 * with RESULT_OK and closes the screen. The phone icon opens a dialog whose positive button starts
 * a call to the number shown in its title.
 */
package com.altaro.zuilem_c.myactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bean.BaseBean;
import com.bean.CommonBean;
import com.bean.mine.DeliverCommentBean;
import com.citypicker.utils.ToastUtils;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.http.VolleyCallBackListener;
import com.renbera.utils.ImageLoadManager;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.util.DialogItemClickListener;
import com.altaro.zuilem_c.util.DialogUtils;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 匿名评价
 *
 */
public class OrderToCommentActivity extends BaseActivity {
	private ImageView iv_back;
	private TextView tv_title, tv_right;
	private TextView tv_deliveryName, tv_deliveryCode;
	private ImageView iv_delivery;
	private ImageView iv_deliveryPhone;
	private TextView tv_star_comment;
	private RatingBar rb_comment;
	private ListView listView;
	private EditText et_content;
	private Button btn_confirm;
	/**
	 * Index i holds the label for a rating of i+1 stars, so the array must keep five entries in
	 * this order; the rating listener reads it at rating minus one.
	 */
	private String[] ratingStrs = { "很不满意，怒火中烧！", "不满意，达不到预期！", "一般般，可以接受！", "满意，值得嘉奖！",
			"非常满意，无可挑剔！" };

	private String orderNo;
	/**
	 * Set by the goEvaluate reply (deliverId, deliverPhone), the rating listener (starNum) and the
	 * confirm button (content); confirm refuses to submit while deliverId or starNum is empty.
	 */
	private String deliverId, deliverPhone, starNum, content;
	/**
	 * Tag list from the server, shared by the adapter and the row click listener; null until the
	 * first successful reply.
	 */
	private List<DeliverCommentBean.DataBean.TagBean> mDatas;
	/**
	 * Starts empty, so a rating with no tag chosen sends an empty string.
	 */
	private String tag="";
	/**
	 * Kept so the dialog listener can read the number from its title view and dismiss it; replaced
	 * on every phone-icon click.
	 */
	private Dialog dialogTelPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_comment);

		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.t_middle);
		tv_right = (TextView) findViewById(R.id.t_right);
		tv_deliveryName = (TextView) findViewById(R.id.tv_deliveryName);
		tv_deliveryCode = (TextView) findViewById(R.id.tv_deliveryCode);
		iv_delivery = (ImageView) findViewById(R.id.iv_delivery);
		iv_deliveryPhone = (ImageView) findViewById(R.id.iv_deliveryPhone);
		tv_star_comment = (TextView) findViewById(R.id.tv_star_comment);
		rb_comment = (RatingBar) findViewById(R.id.rb_comment);
		listView = (ListView) findViewById(R.id.listview);
		et_content = (EditText) findViewById(R.id.et_content);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);

		tv_title.setText("匿名评价");
		tv_right.setText("投诉");
		tv_right.setTextColor(getResources().getColor(R.color.red));
		tv_right.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_deliveryPhone.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);

		rb_comment
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// A rating below 1 (0 or 0.5) has no label, so the text stays as it was
						// while starNum still changes; 3.5 casts to 3 and shows index 2.
						if ((int) rating >= 1) {
							tv_star_comment.setText(ratingStrs[(int) rating - 1]);
						}
						// Stored as float text, so 4 stars is sent as "4.0".
						starNum = String.valueOf(rating);
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row clicks store a single tag id here, while clicks on the name text go through
				// resetState and store tag contents; whichever runs last decides what is sent.
				tag = String.valueOf(mDatas.get(position).tagid);
			}
		});
	}

	/**
	 * List position from the caller, -1 if absent; returned unchanged in the result Intent so the
	 * caller can update that row.
	 */
	private int position;

	private void initData() {
		orderNo = getIntent().getStringExtra("orderNo");
		position = getIntent().getIntExtra("position", -1);
		// Until this reply arrives deliverId is null, so confirm is refused with a toast.
		goEvaluate(orderNo);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.t_right:
			ToastUtils.showToast(getApplicationContext(), "该功能正在开发中");
			break;
		case R.id.iv_deliveryPhone:
			// Without a number from the server the dialog shows a fixed number instead; request
			// code 1 is what positive() checks before dialing.
			if (deliverPhone != null) {
				dialogItemClickListenerImpl.setRequestCode(1);
				dialogTelPhone = DialogUtils.createGlobleDialog(
						OrderToCommentActivity.this,
						dialogItemClickListenerImpl, deliverPhone, "呼叫", null);
				dialogTelPhone.show();
			}else{
				dialogItemClickListenerImpl.setRequestCode(1);
				dialogTelPhone = DialogUtils.createGlobleDialog(
						OrderToCommentActivity.this,
						dialogItemClickListenerImpl, "010-0000", "呼叫", null);
				dialogTelPhone.show();
			}
			break;
		case R.id.btn_confirm:
			// Checks stop at the first failure, each with its own toast; tag and content may be
			// empty.
			if (TextUtils.isEmpty(orderNo)) {
				ToastUtils.showToast(getApplicationContext(), "订单不存在！");
				return;
			}
			if (TextUtils.isEmpty(deliverId)) {
				ToastUtils.showToast(getApplicationContext(), "配送员不存在！");
				return;
			}
			if (TextUtils.isEmpty(starNum)) {
				ToastUtils.showToast(getApplicationContext(), "请评分！");
				return;
			}
			content = et_content.getText().toString();
			evaluateOrder(orderNo, deliverId, starNum, tag, content);
			break;
		}
	}

	/**
	 * 获取配送员信息及评价标签
	 */
	private void goEvaluate(String orderNo) {
		String token = SharedPreferUtils.getToken();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("orderNo", orderNo);
		// Every nested check must pass (bean, result "0", non-null data) before any view changes;
		// otherwise the screen keeps its layout defaults and the user sees no message.
		MyVolleyStringRequest.getRequestStringVolley(getApplicationContext(),
				21, "http://203.0.113.1:8090/easy/app/ordinaryuser/goEvaluate", map,
				new VolleyCallBackListener<String>() {

					@Override
					public CommonBean onResponseData(int what, String response) {
						System.out.println("请求成功+++++++配送员信息:" + response);
						DeliverCommentBean bean = JSONUtils.parseJsonToBean(
								response, DeliverCommentBean.class);
						if (bean != null) {
							String code = bean.result;
							if (code != null) {
								if (code.equals("0")) {
									if (bean.data != null) {
										DeliverCommentBean.DataBean.DeliverBean deliveryBean = bean.data.deliver;
										if (deliveryBean != null) {
											if (deliveryBean.realname != null) {
												tv_deliveryName.setText(deliveryBean.realname
														);
											
											}
											// Copied only when present, so a missing id leaves
											// deliverId null and blocks submission.
											if(deliveryBean.id !=null){
												deliverId=deliveryBean.id;
											}
											if(deliveryBean.telephone !=null){
												deliverPhone=deliveryBean.telephone;
											}
											tv_deliveryCode.setText("工号：" + deliveryBean.code);
											// The head-photo path is appended to the server base
											// address, with the default header as the fallback
											// resource.
											ImageLoadManager
													.getLoaderInstace()
													.disPlayRoundImg(
															"http://203.0.113.1:8090/easy/"
																	+ deliveryBean.deliverheadphoto,
															iv_delivery,
															R.mipmap.default_header);
										}

										// The adapter reads mDatas directly instead of holding a
										// copy, so isShow changes show up after
										// notifyDataSetChanged.
										mDatas = bean.data.tag;
										CustomAdpter adapter = new CustomAdpter(
												getApplicationContext());
										listView.setAdapter(adapter);
									}
								}
							}
						}
						return null;
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						System.out.println("请求失败++++++配送员信息:" + error.toString());
					}
				});
	}

	/**
	 * 请求订单评价
	 */
	private void evaluateOrder(String orderNo, String deliverId,
			String starNum, String tag, String content) {
		String token = SharedPreferUtils.getToken();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("orderNo", orderNo);
		map.put("deliverId", deliverId);
		map.put("starNum", starNum);
		map.put("tag", tag);
		map.put("content", content);
		// Any message in the reply is toasted; an empty or non-"0" result yields a CommonBean for
		// the callback wrapper, while "0" returns the position and closes.
		MyVolleyStringRequest.getRequestStringVolley(getApplicationContext(),
				21, "http://203.0.113.1:8090/easy/app/ordinaryuser/evaluate", map,
				new VolleyCallBackListener<String>() {
					@Override
					public CommonBean onResponseData(int what, String response) {
						System.out.println("请求成功+++++++订单评价:" + response);
						 CommonBean commonBean=null;
						BaseBean bean = JSONUtils.parseJsonToBean(response,
								BaseBean.class);
						if (bean != null) {
							if (bean.getMsg() != null) {
								ToastUtils.showToast(getApplicationContext(),
										bean.getMsg());
							}
							 String code = bean.getResult();
                             if (TextUtils.isEmpty(code) || !code.equals("0")) {
                                 commonBean = new CommonBean();
                                 commonBean.context = OrderToCommentActivity.this;
                                 if (!TextUtils.isEmpty(code)) {
                                     // Integer.valueOf throws NumberFormatException if the result
                                     // is not numeric.
                                     commonBean.result = Integer.valueOf(code);
                                 }
                             }else{
            					// The only path that sets a result; leaving by back or after a
            					// failure gives the caller RESULT_CANCELED.
            					Intent intent = new Intent();
            					intent.putExtra("position", position);
            					setResult(Activity.RESULT_OK, intent);
            					finish();
                             }
						}
						return commonBean;
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						System.out.println("请求失败++++++订单评价:" + error.toString());

					}
				});
	}

	/**
	 * Rows show each tag's content, red when isShow is set and light gray otherwise; clicking the
	 * name toggles that flag.
	 */
	public class CustomAdpter extends BaseAdapter {
		private Context mContext;

		private LayoutInflater inflater;

		public CustomAdpter(Context mContext) {
			this.mContext = mContext;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mDatas == null ? 0 : mDatas.size();
		}

		@Override
		public String getItem(int position) {
			// Returns the tag text, not the bean.
			return mDatas == null ? null : mDatas.get(position).content;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			SelectViewHolder holder;

			// Rows are recycled, and the holder keeps the looked-up views so only a fresh
			// inflation calls findViewById.
			if (view == null) {
				view = inflater.inflate(R.layout.item_applyreturn, parent,
						false);
				holder = new SelectViewHolder();
				holder.img = (ImageView) view.findViewById(R.id.filter_forward);

				holder.name = (TextView) view.findViewById(R.id.filter_content);
				view.setTag(holder);
			} else {
				holder = (SelectViewHolder) view.getTag();
			}
			if (mDatas.get(position).isShow) {
				holder.name.setTextColor(mContext.getResources().getColor(
						R.color.red));

			} else {
				holder.name.setTextColor(mContext.getResources().getColor(
						R.color.light_gray));
			}
			String name = mDatas.get(position).content;
			holder.name.setText(name);

			// A new listener is set on every bind so it captures the current position, not the one
			// the recycled view was built for.
			holder.name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					resetState(position);
				}
			});
			return view;
		}

		// 切换标签选中状态，tag 为所有选中标签的内容，以逗号分隔
		public void resetState(int position) {
			if (position <= mDatas.size()) {
				if (position >= 0) {
					mDatas.get(position).isShow = !mDatas.get(position).isShow;
					// Rebuilt from the whole list each time, so tags appear in list order, not
					// click order: selected "A" and "C" give "A,C,".
					tag = "";
					for (DeliverCommentBean.DataBean.TagBean t : mDatas) {
						tag += t.isShow ? t.content + "," : "";
					}
				}
				// Drops the trailing comma ("A,C," becomes "A,C"); Math.max keeps an empty string
				// from getting a negative end index.
				tag = tag.substring(0, Math.max(0, tag.length() - 1));
				// Redraws so the toggled row changes colour.
				this.notifyDataSetChanged();
			}
		}

		public class SelectViewHolder {
			ImageView img;
			TextView name;
		}
	}
	/**
	 * positive() reads the number back from the dialog's title view instead of deliverPhone, so it
	 * dials whatever the dialog shows.
	 */
	DialogItemClickListener dialogItemClickListenerImpl = new DialogItemClickListener(
			OrderToCommentActivity.this) {

		@Override
		public void positive(int requstCode) {

			TextView titleTv = (TextView) dialogTelPhone
					.findViewById(R.id.tv_title);// 电话号码
			String content = titleTv.getText().toString();

			if (requstCode == 1) {
				Intent intent = new Intent();
				// ACTION_CALL dials directly without opening the dialer and needs the CALL_PHONE
				// permission.
				intent.setAction("android.intent.action.CALL");
				intent.setData(Uri.parse("tel://" + content));
				startActivity(intent);
				dialogTelPhone.dismiss();
			} 
		}
		@Override
		public void negative() {

			dialogTelPhone.dismiss();
		}
	};
}
