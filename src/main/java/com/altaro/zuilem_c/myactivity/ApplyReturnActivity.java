/*
 * Shows the refundable amount of an order passed in the launching Intent, loads the list of return
 * reasons from the server and submits a return request for the reason the user picks. onCreate
 * binds the views, then initData reads the order from the "bean" extra, fills the price labels and
 * starts queryReasonTag. When that request succeeds, the reasons are stored in mDataBeanList and
 * ApplyReturnAdapter is attached to the list. Tapping a reason in the adapter writes its text into
 * mSelectReason, which the confirm button hands to requestReturnOrder together with orderNo; a
 * successful return sets RESULT_OK and closes the activity.
 */
package com.altaro.zuilem_c.myactivity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.CommonBean;
import com.bean.mine.Bean;
import com.bean.mine.ConfirmResultBean;
import com.bean.mine.ReturnReasonBean;
import com.citypicker.utils.ToastUtils;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.http.VolleyCallBackListener;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 申请退货页面
 */
public class ApplyReturnActivity extends BaseActivity{
	private TextView tv_title;
	private ImageView iv_back;
	private ListView mListView;
	private TextView tv_price, tv_delivery;
	private Button btn_confirm;
	
	/**
	 * Amounts copied from the order in initData; the price label shows the two split amounts added
	 * together minus deliverMoney.
	 */
	public double splitAccountMoney;
	public double splitOnlineMoney;
	public double deliverMoney;
	private String orderNo;
	private List<ReturnReasonBean.DataBean> mDataBeanList;
	/**
	 * Text of the chosen reason; it stays null until a row is tapped, and while null the confirm
	 * button shows a prompt instead of sending.
	 */
	private String mSelectReason;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applyreturn);
		initView();
		initData();
	}
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title =(TextView) findViewById(R.id.t_middle);
		mListView = (ListView) findViewById(R.id.listview);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_delivery = (TextView) findViewById(R.id.tv_delivery);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		tv_title.setText("申请退货");
		// Passing this as a listener requires BaseActivity to be a View.OnClickListener; both
		// clicks end up in onClick below.
		iv_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}
	
	private void initData() {
		// The caller must put a Bean with mDataBean set under "bean"; if the extra is missing, the
		// field reads below throw NullPointerException.
		Bean bean = (Bean) getIntent().getSerializableExtra("bean");
		orderNo = bean.mDataBean.orderNo;
		splitAccountMoney = bean.mDataBean.splitAccountMoney;
		splitOnlineMoney = bean.mDataBean.splitOnlineMoney;
		deliverMoney = bean.mDataBean.deliverMoney;//运费
		
		// The displayed total is online plus account money minus freight, and the zero branch
		// gives the same figure. Example: online 50.0, account 20.0 and freight 10.0 show ￥60.0
		// and -￥10.0.
		if(deliverMoney ==0){
			tv_price.setText("￥"+ (splitOnlineMoney+splitAccountMoney)); 
		}else{
			tv_price.setText("￥"+ (splitOnlineMoney+splitAccountMoney-deliverMoney)); 
		}
		tv_delivery.setText("-￥"+ deliverMoney);
		
		Log.i("deliverMoney", "deliverMoney:" + deliverMoney);
		// Reasons are fetched only after the prices are shown, so the list stays empty until the
		// response arrives.
		queryReasonTag();
	}
	private void queryReasonTag() {
		String token = SharedPreferUtils.getToken();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);

		// Request code 21 is also used by requestReturnOrder. The success callback returns to
		// MyVolleyStringRequest a CommonBean carrying this activity and the numeric result, or
		// null when the body can't be parsed.
		MyVolleyStringRequest.getRequestStringVolley(getApplicationContext(),  // context上下文
				21,  // 请求码
				"http://203.0.113.1:8090/easy/app/ordinaryuser/queryReasonTag" ,  // url请求地址
				map, // 上面准备好的map
				new VolleyCallBackListener<String>() {
					@Override
					public CommonBean onResponseData(int tag, String response) {
						CommonBean commonBean = new CommonBean();
						System.out.println("请求成功++++++退货原因:" + response);
						ReturnReasonBean returnReasonBean = JSONUtils.parseJsonToBean(
								response, ReturnReasonBean.class);
						if (returnReasonBean == null) {
							commonBean = null;
						} else {
							String  result = returnReasonBean.result;
							commonBean.context = ApplyReturnActivity.this;
							// Integer.valueOf throws NumberFormatException if result is null or
							// not a number, so parsing depends on the server sending a numeric
							// result string.
							commonBean.result = Integer.valueOf(result);
							if (commonBean.result == 0) {
								// Only result 0 installs the list. The field must be set before
								// setAdapter, because the new adapter reads mDataBeanList
								// directly.
								mDataBeanList = returnReasonBean.data;
								ApplyReturnAdapter adapter = new ApplyReturnAdapter(getApplicationContext());
								mListView.setAdapter(adapter);
							}
						}
						return commonBean;
					}
				},  // 请求成功的回调
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("请求失败++++++退货原因:" + error.toString());
					}
				});   // 请求失败的回调
	}
	
	/**
	 * Requests：
	 * token                       String              token码
	 * orderNo                      String               订单编号
	 * reason							退货原因
	 * @param orderNo 订单编号
	 * @param reason 退货原因
	 */
	private void requestReturnOrder(String orderNo, String reason) {
		// The reason is checked first, so with neither value set the user sees the reason prompt.
		if(reason == null){
			ToastUtils.showToast(getApplicationContext(), "请选择退货原因！");
			return;
		}
		if(orderNo == null){
			ToastUtils.showToast(getApplicationContext(), "订单号为空！");
			return;
		}
		String token = SharedPreferUtils.getToken();
		HashMap<String, String> map = new HashMap<String, String>();
		// Unlike queryReasonTag, this request sends the token only when one is stored.
		if(token != null){
			map.put("token", token);
		}
		if(orderNo != null){
			map.put("orderNo", orderNo);
		}
		map.put("reason", reason);
		MyVolleyStringRequest.getRequestStringVolley(
				getApplicationContext(), // context上下文
				21, // 请求码
				"http://203.0.113.1:8090/easy/app/order/applyRefundOrder", // url请求地址
				map, // 上面准备好的map
				new Response.CallBackListener<String>() { // 请求成功的回调
					@Override
					public void onResponse(int tag, String response) {
						System.out.println("请求成功++++++申请退货:" + response);
						ConfirmResultBean bean = JSONUtils.parseJsonToBean(response,
								ConfirmResultBean.class);
						if (bean != null) {
							String result = bean.result;
							// Result "0" finishes the page with RESULT_OK for the caller. Any msg
							// from the server is still toasted afterwards, on success or failure.
							if (result != null && result.equals("0")) {
								setResult(RESULT_OK);
								finish();
							}
							if(bean.msg != null){
								ToastUtils.showToast(getApplicationContext(),  bean.msg);
							}
						}
					}
				}, new Response.ErrorListener() { // 请求失败的回调
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("请求失败++++++申请退货:" + error.toString());
						ToastUtils.showToast(getApplicationContext(),  "服务器异常，退货失败！");
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_confirm:
			requestReturnOrder(orderNo, mSelectReason);
			break;
		}
	}
	/**
	 * Inner adapter that reads and changes the activity's mDataBeanList and mSelectReason instead
	 * of holding its own copy; each item's id is its position.
	 */
	public class ApplyReturnAdapter extends BaseAdapter{
		private Context mContext;
		private LayoutInflater inflater;
		public ApplyReturnAdapter(Context mContext) {
			this.mContext = mContext;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mDataBeanList==null ?0: mDataBeanList.size();
		}
		@Override
		public String getItem(int position) {
			// Each item is the reason's content text.
			return mDataBeanList == null?null:mDataBeanList.get(position).content;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and their views cached in SelectViewHolder through setTag.
			// Recycled rows reuse the holder and are fully re-bound below (colour, text and click
			// listener), so no state from an earlier position remains.
			SelectViewHolder holder;
			if (convertView == null) {
				//初始化View
				convertView  = inflater.inflate(R.layout.item_applyreturn, parent, false);
				holder = new SelectViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.filter_forward);
				holder.name = (TextView) convertView.findViewById(R.id.filter_content);
				convertView.setTag(holder);
			}else{
				holder = (SelectViewHolder) convertView.getTag();
			}
			// isShow marks the selected reason: red for it, light gray for every other row.
			if(mDataBeanList.get(position).isShow){
				holder.name.setTextColor(mContext.getResources().getColor(R.color.red));
			}else{
				holder.name.setTextColor(mContext.getResources().getColor(R.color.light_gray));
			}
			
			String name = mDataBeanList.get(position).content;
			holder.name.setText(name);
			// Only the text view reacts to taps, and its listener captures this row's position.
			holder.name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					resetState(position);
				}
			});
			return convertView;
		}
		/**
		 * 重置所有退货原因的选中状态，并选中指定项
		 * @param position 选中项的位置
		 */
		public void resetState(int position){
			// Single selection works in three steps: the stored choice is cleared, every isShow
			// flag is reset, then the tapped row is flagged and its content stored. Example:
			// tapping row 2 after row 0 leaves only row 2 red and mSelectReason equal to its text.
			// notifyDataSetChanged redraws the rows so the colours follow the flags.
			mSelectReason = null;
			if(position <= mDataBeanList.size()){
				for (int i = 0; i < mDataBeanList.size(); i++) {
					mDataBeanList.get(i).isShow=false;
				}
				if(position >= 0){
					mDataBeanList.get(position).isShow=true;
					mSelectReason = mDataBeanList.get(position).content;
				}
				notifyDataSetChanged();
			}
		}
		
		/**
		 * Holds one row's views and is stored as that row's tag.
		 */
		public class SelectViewHolder{
			TextView name;   //内容
			ImageView img;  
		}
	}
}
