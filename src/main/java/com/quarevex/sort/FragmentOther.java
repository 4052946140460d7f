/*
 * Shows brands from the other-brand list request, grouped by province, in a pull-to-refresh list
 * with a banner header. onResume, a reshow after hiding and a pull-down refresh each reset to page
 * 1 and call requestData. Its network callbacks only fill resultMap and totalPages and post a
 * result code to PreviewHandler, whose handleMessage then updates the adapter, footer, header and
 * empty view. isRefresh, pageNumber and totalPages are shared by all these paths: a response to a
 * refresh replaces the list, while a later page is added to it.
 */
package com.quarevex.sort;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adapter.FragmentOtherAdapter;
import com.bean.LedBean;
import com.bean.sort.OtherBrandListBean;
import com.renbera.app.BaseFragment;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.ImageLoadManager;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.util.RecyclerViewUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.DensityUtil;
import com.altaro.zuilem_c.util.SharedPreferUtils;
import com.altaro.zuilem_c.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentOther extends BaseFragment<OtherBrandListBean.DataBean>{
	private View view;
	private View head;
	/**
	 * Brands of the latest successful list response, keyed by province. The map is rebuilt on each
	 * response and on pull-down refresh, then handed to the adapter by the -1 message.
	 */
	private Map<String, List<OtherBrandListBean.DataBean>> resultMap = new HashMap<>();
	private ImageView image;
	/**
	 * Receives the codes posted by the network callbacks: -1 means the list was parsed, -3 the
	 * list request failed, -5 the banner request failed, and -2 asks for a plain redraw.
	 */
	private PreviewHandler mHandler = new PreviewHandler(this);
	@Override
	public void notifyDataSetChanged(){
		lRecyclerViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Left empty, because this fragment feeds the adapter a province map through the private
	 * overload rather than a flat list.
	 */
	@Override
	public void addItems(ArrayList<OtherBrandListBean.DataBean> list) {

	}

	private void addItems(Map<String, List<OtherBrandListBean.DataBean>> list){
		adapter.addAllMap(list);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The waiting dialog opens before the first request and is closed by PreviewHandler on the
		// first message it handles, whatever the code.
		showWaitingDlg(R.layout.load_more);
		view = View.inflate(getContext(), R.layout.fragment_place,null);
		empty_view = view.findViewById(R.id.empty_view);
		head =  LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_head_layout, null);
		head.setVisibility(View.GONE);
		image = (ImageView) head.findViewById(R.id.imageview);
		// Set before initView and before any request, so every list request asks for 200 brands
		// per page.
		pageSize = 200;
		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The banner is not fetched here; the -1 branch fetches it once a first page reports at
		// least one page.
		isRefresh = true;
		pageNumber = 1;
		requestData(pageNumber,pageSize);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			isRefresh = true;
			pageNumber = 1;
			loadHeadImage();
			requestData(pageNumber,pageSize);
		}
	}

	@Override
	public void loadHeadImage() {
		HashMap<String,String> map=new HashMap<>();
		map.put("siteCode","FL_001");

		MyVolleyStringRequest.getRequestString(getContext(), "http://203.0.113.10:8090/easy/appadv/getAdvs",map,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("请求成功++++++"+response);
				LedBean ledBean= JSONUtils.parseJsonToBean(response,LedBean.class);
				// A parsed response with no ads leaves the image untouched; only a failed request
				// posts -5, which shows the placeholder.
				if(ledBean!=null){
					image.setScaleType(ImageView.ScaleType.FIT_XY);
					if(ledBean.data!=null&&ledBean.data.size()!=0){
						System.out.println("++++++++++++++++++++"+ledBean.data.size());
						System.out.println("++++++++++++++++++++"+ledBean.data.get(0).advPic);
						System.out.println("++++++++++++++++++++"+"http://203.0.113.10:8090/easy/appadv/getAdvs"+ledBean.data.get(0).advPic);
						// Only the first ad is shown, with its picture path appended to the
						// server's base path.
						ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/"+ledBean.data.get(0).advPic,image,R.mipmap.home_center_banner);
					}
				}else {
					System.out.println("++++++++++++++++++++"+"aaaa");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("请求失败++++++"+error.toString());
				mHandler.sendEmptyMessage(-5);
			}
		});
	}

	private void initView() {
		mLRecyclerView = (LRecyclerView) view.findViewById(R.id.place_gridview);
		adapter = new FragmentOtherAdapter<>(getActivity());
		lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
		mLRecyclerView.setAdapter(lRecyclerViewAdapter);
		mLRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		RecyclerViewUtils.setHeaderView(mLRecyclerView,head);
		int width = Utils.getWindowWidth(getContext());
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
		// The banner is 120 dp narrower than the window and a third as tall as it is wide. For
		// example, a 1080 px window with 120 dp = 360 px gives 720 × 240 px.
		params.width = width-DensityUtil.dp2px(getContext(),120);
		params.height = (width-DensityUtil.dp2px(getContext(),120))/3;
		image.setLayoutParams(params);
		mLRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
			@Override
			public void onRefresh() {
				RecyclerViewStateUtils.setFooterViewState(mLRecyclerView, LoadingFooter.State.Normal);
				// Discards the previous grouping before page 1 is fetched again.
				resultMap.clear();
				isRefresh = true;
				pageNumber = 1;
				loadHeadImage();
				requestData(pageNumber,pageSize);
			}

			@Override
			public void onScrollUp() {

			}

			@Override
			public void onScrollDown() {

			}

			@Override
			public void onBottom() {
				// A bottom hit while the footer already shows Loading is ignored, so only one page
				// is requested at a time. With totalPages 3, pageNumber 1 leads to page 2 and
				// pageNumber 2 to page 3, while pageNumber 3 shows the end footer.
				LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mLRecyclerView);
				if(state == LoadingFooter.State.Loading) {
					Log.d("OrderAllListActivity", "the state is Loading, just wait..");
				} else if(pageNumber < totalPages){
					pageNumber++;
					RecyclerViewStateUtils.setFooterViewState(getActivity(), mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
					requestData(pageNumber,pageSize);

				} else {
					//the end
					RecyclerViewStateUtils.setFooterViewState(getActivity(), mLRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);

				}

			}

			@Override
			public void onScrolled(int dx, int dy) {

			}

			@Override
			public void onScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void requestData(int pageNumber,int pageSize) {
		HashMap<String,String> map=new HashMap<>();
		map.put("area_code", SharedPreferUtils.getAreaCode());
		map.put("pageNumber",String.valueOf(pageNumber));
		map.put("pageSize",String.valueOf(pageSize));
		map.put("class_id","100");

		MyVolleyStringRequest.getRequestString(getContext(), "http://203.0.113.10:8090/easy/app/product/listOtherAllBrand",map,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("请求成功++++++other list:"+response);
				// Empty or unparsable responses, and any result other than "0", go down the -3
				// error path, so the waiting dialog and the refresh end for them too.
				if(TextUtils.isEmpty(response)) {
					mHandler.sendEmptyMessage(-3);
					return;
				}
				OtherBrandListBean brandListBean = JSONUtils.parseJsonToBean(response,OtherBrandListBean.class);
				if (brandListBean==null) {
					mHandler.sendEmptyMessage(-3);
					return;
				}
				String code = brandListBean.result;
				// Only result "0" counts as success; any other value, including null, takes the -3
				// path.
				if(code!=null&&code.equals("0")){
					List<OtherBrandListBean.DataBean> dataBeanList = brandListBean.data;

					// group the brands by province
					resultMap.clear();
					// Items keep their server order within each province list. For example, A(X),
					// B(Y), C(X) gives X → [A, C] and Y → [B].
					for(int i=0;i<dataBeanList.size();i++){
						OtherBrandListBean.DataBean dataItem = dataBeanList.get(i);
						if(resultMap.containsKey(dataItem.province)){
							List<OtherBrandListBean.DataBean> list =resultMap.get(dataItem.province);
							list.add(dataItem);
						}else {
							List<OtherBrandListBean.DataBean> list  = new ArrayList<>();
							list.add(dataItem);
							resultMap.put(dataItem.province,list);
						}
					}
					Log.i("FragmentOther","map data:"+resultMap.toString());
					// totalPages is stored before -1 is posted because the handler reads it to
					// choose between the header, footer and empty view.
					totalPages = brandListBean.totalPages;
					mHandler.sendEmptyMessage(-1);
				} else {
					mHandler.sendEmptyMessage(-3);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("请求失败++++++"+error.toString());
				mHandler.sendEmptyMessage(-3);
			}
		});
	}


	private class PreviewHandler extends Handler {
		private WeakReference<FragmentOther> ref;

		PreviewHandler(FragmentOther fragment) {
			ref = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed before the weak reference is checked, so it closes even when
			// the fragment is gone.
			dismissWaitingDlg();
			FragmentOther fragment = ref.get();
			if (fragment == null) {
				return;
			}
			switch (msg.what) {
				case -5:
					ImageLoadManager.getLoaderInstace().disPlayNormalImg(null,image,R.mipmap.home_center_banner);
					break;
				case -3://错误的处理
					// A failed refresh stops the pull-down indicator and empties the adapter. In
					// every -3 case the list is redrawn and the empty view is set to state 2.
					if(isRefresh){
						isRefresh = false;
						mLRecyclerView.refreshComplete();
						adapter.clearMap();
					} else if (pageNumber > 1) {
						// a next page failed: step back so that the next scroll to the bottom asks for it again
						pageNumber--;
						RecyclerViewStateUtils.setFooterViewState(mLRecyclerView, LoadingFooter.State.Normal);
					}
					notifyDataSetChanged();
					setEmptyView(2);
					break;
				case -1://取数据处理
					// On a refresh the old entries are cleared before the new map is added, so
					// page 1 replaces the list; on later pages the map is added to what is already
					// shown.
					if(isRefresh){
						adapter.clearMap();
						adapter.notifyDataSetChanged();
					}
					addItems(resultMap);
					if(isRefresh){
						isRefresh=false;
						mLRecyclerView.refreshComplete();
					}
					// pageNumber here is the field, so the header appears only after the first
					// page. A totalPages of 0 shows empty-view state 0 instead of resetting the
					// footer.
					if(totalPages!=0&&pageNumber==1){
						head.setVisibility(View.VISIBLE);
						loadHeadImage();
					}
					if(totalPages==0){
						setEmptyView(0);
					}else{
						RecyclerViewStateUtils.setFooterViewState(fragment.mLRecyclerView, LoadingFooter.State.Normal);
						notifyDataSetChanged();
					}
					break;
				case -2://notifyDatasetChange
					notifyDataSetChanged();
					break;
			}


		}
	}

}
