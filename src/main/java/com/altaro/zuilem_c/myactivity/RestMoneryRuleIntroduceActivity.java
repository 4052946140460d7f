/*
 * Loads the list of rules for TYPE "1" from the server and shows each rule's title in a ListView.
 * Tapping a row opens RestMoneryRuleDetailActivity with that rule's RULE_ID. mDataBean is shared
 * by the response callback, the adapter and the click listener. The callback assigns it before it
 * attaches the adapter, so every row index matches an element of the list.
 */
package com.altaro.zuilem_c.myactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.mine.RestMoneryRuleBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;
import com.altaro.zuilem_c.util.SharedPreferUtils;

import java.util.HashMap;
import java.util.List;

public class RestMoneryRuleIntroduceActivity extends BaseActivity {

	private ImageView iv_back;
	private ListView mListView;
	/**
	 * Stays null until a successful response arrives. The adapter's getCount treats null as zero
	 * rows.
	 */
	private List<RestMoneryRuleBean.DataBean> mDataBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isAlive = true;
		setContentView(R.layout.activity_restmonery_rule_introduce);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		mListView = (ListView) findViewById(R.id.listview_rule_introduce);
		TextView title = (TextView) findViewById(R.id.t_middle);
		title.setText("规则说明");
		iv_back.setOnClickListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(RestMoneryRuleIntroduceActivity.this,
						RestMoneryRuleDetailActivity.class);
				// The position indexes mDataBean directly. This is valid because rows exist only
				// after mDataBean has been assigned and the adapter has been set.
				intent.putExtra("rule_id", mDataBean.get(position).RULE_ID);
				toActivity(intent);
			}
		});

	}

	private void initData() {
		loadRuleIntroduceData();

	}

	private void loadRuleIntroduceData() {
		SharedPreferUtils.getToken();
		HashMap<String, String> map = new HashMap<String, String>();
		// The server filters the rules by this fixed TYPE value.
		map.put("TYPE", "1");
		MyVolleyStringRequest.getRequestString(getApplicationContext(),
				"http://203.0.113.1:8090/easy/app/ordinaryuser/findRuleList", map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						System.out.println("请求成功++++++账户余额规则说明:" + response);
						RestMoneryRuleBean bean = JSONUtils.parseJsonToBean(response, RestMoneryRuleBean.class);
						if (bean != null) {
							String result = bean.result;
							if (result != null) {
								// On success, each response builds a fresh adapter over the new
								// list. Any other result leaves the list empty and shows no
								// message.
								if (result.equals("0")) {
									mDataBean = bean.data;
									RuleIntroduceAdapter adapter = new RuleIntroduceAdapter();
									mListView.setAdapter(adapter);
								}
							}

						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("请求失败++++++账户余额规则说明:" + error.toString());
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	class RuleIntroduceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A response whose data field is null gives zero rows instead of a crash.
			return mDataBean == null ? 0 : mDataBean.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataBean == null ? null : mDataBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions, because the list carries no stable ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CulturHolder holder;
			// A newly inflated row has no tag yet, so a holder is created and cached in the tag.
			// Recycled rows take their holder from the tag and skip findViewById.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_restmonery_rule_intoduce, null);
				holder = (CulturHolder) convertView.getTag();
				if (holder == null) {
					holder = new CulturHolder(convertView);
					convertView.setTag(holder);
				}
			} else {
				holder = (CulturHolder) convertView.getTag();
			}

			// Only the rule's TITLE is shown in each row. The detail screen loads the full
			// content.
			holder.content.setText(mDataBean.get(position).TITLE);
			return convertView;
		}

		class CulturHolder {
			TextView content;

			public CulturHolder(View convertView) {
				content = (TextView) convertView.findViewById(R.id.tv_content);
			}

			/**
			 * Applies the same look-up-or-create logic on the view tag that getView uses inline.
			 */
			public CulturHolder getHolder(View convertView) {
				CulturHolder holder = (CulturHolder) convertView.getTag();
				if (holder == null) {
					holder = new CulturHolder(convertView);
					convertView.setTag(holder);
				}
				return holder;
			}
		}

	}
}
