/*
 * Shows local brands for a stored city code in a two-column pull-to-refresh grid with a banner
 * header. onResume, a reshow after hiding and a pull-down refresh each reset to page 1 and request
 * both the banner and the list. Scrolling to the bottom requests the next page while pageNumber is
 * below totalPages. The list callback stores the parsed page and totalPages, then posts -1 to
 * mHandler, or -3 on any failure; addItems passes a page straight to the adapter.
 */
package com.quarevex.sort;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adapter.FragSortChangeAdapter;
import com.bean.LedBean;
import com.bean.sort.BrandListBean;
import com.renbera.app.BaseFragment;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.ImageLoadManager;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.github.jdsjlzx.recyclerview.HeaderSpanSizeLookup;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.util.RecyclerViewUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.DensityUtil;
import com.altaro.zuilem_c.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentPlace extends BaseFragment<BrandListBean.DataBean>{
	private View head;
	private ImageView image;

	@Override
	public void notifyDataSetChanged(){
		lRecyclerViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void addItems(ArrayList<BrandListBean.DataBean> list) {
		// Receives a flat page of brands, unlike FragmentOther, which groups them by province.
		adapter.addAll(list);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The waiting dialog opens before the first request of onResume.
		showWaitingDlg(R.layout.load_more);
		View view = View.inflate(getContext(), R.layout.fragment_place,null);
		head =  LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_head_layout, null);
		head.setVisibility(View.GONE);
		image = (ImageView) head.findViewById(R.id.imageview);
		mLRecyclerView = (LRecyclerView) view.findViewById(R.id.place_gridview);
		empty_view = view.findViewById(R.id.empty_view);
		adapter = new FragSortChangeAdapter<>(getActivity());
		lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
		mLRecyclerView.setAdapter(lRecyclerViewAdapter);
		// Two columns. The span lookup is given the wrapping adapter and the span count so that
		// header rows can be sized against both columns.
		GridLayoutManager manager=new GridLayoutManager(getContext(),2);
		manager.setSpanSizeLookup(new HeaderSpanSizeLookup((LRecyclerViewAdapter) mLRecyclerView.getAdapter(), manager.getSpanCount()));
		mLRecyclerView.setLayoutManager(manager);
		mLRecyclerView.setRefreshProgressStyle(22);
		mLRecyclerView.setArrowImageView(com.github.jdsjlzx.R.drawable.ic_pulltorefresh_arrow);
		RecyclerViewUtils.setHeaderView(mLRecyclerView,head);
		int width = Utils.getWindowWidth(getContext());
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
		// Only the height is set, to a third of the window width less 120 dp: (1080 − 360) / 3 =
		// 240 px when 120 dp is 360 px. The width stays as the layout gives it.
		params.height = (width-DensityUtil.dp2px(getContext(),120))/3;
		image.setLayoutParams(params);
		mLRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
			@Override
			public void onRefresh() {
				// Resetting the footer to Normal clears an earlier Loading or TheEnd state, so
				// paging can start again from page 1.
				RecyclerViewStateUtils.setFooterViewState(mLRecyclerView, LoadingFooter.State.Normal);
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
				// While the footer shows Loading, further bottom hits are ignored. Otherwise the
				// next page is requested until pageNumber reaches totalPages, after which the end
				// footer is shown.
				LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mLRecyclerView);
				if(state == LoadingFooter.State.Loading ) {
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

		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		isRefresh = true;
		pageNumber = 1;
		// Unlike FragmentOther, this fragment fetches the banner on every resume, alongside the
		// list.
		loadHeadImage();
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
	public void requestData(int pageNumber,int pageSize) {
		// The city code saved under "cityCoder" chooses the area; a fixed default code is used
		// when none is stored.
		String cityCoder = SharedPreferencesHelper.getString("cityCoder", "340111");
		HashMap<String,String> map=new HashMap<>();
		map.put("area_code",cityCoder);
		map.put("pageNumber",String.valueOf(pageNumber));
		map.put("pageSize",String.valueOf(pageSize));
		map.put("class_id","100");
		Log.i("request","request start");
		MyVolleyStringRequest.getRequestString(getContext(), "http://203.0.113.10:8090/easy/app/product/listLocalAllBrand",map,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("请求成功++++++brand list:"+response);
				// An empty or unparsable response goes down the -3 error path.
				if(TextUtils.isEmpty(response)) {
					mHandler.sendEmptyMessage(-3);
					return;
				}
				BrandListBean brandListBean = JSONUtils.parseJsonToBean(response,BrandListBean.class);
				if (brandListBean==null) {
					mHandler.sendEmptyMessage(-3);
					return;
				}
				// totalPages is taken from any parsed response, even one whose result is not "0".
				totalPages = brandListBean.getTotalPages();
				String code = brandListBean.getResult();
				if(code!=null&&code.equals("0")){
					 dataBeanList = brandListBean.getData();
					mHandler.sendEmptyMessage(-1);
					// pageNumber here is the method parameter, so the header is shown and the
					// banner fetched again only for page 1 responses that report at least one
					// page.
					if(totalPages!=0&&pageNumber==1){
						head.setVisibility(View.VISIBLE);
						loadHeadImage();
					}
				} else {
					// a refused request ends the waiting dialog and the refresh like a failed one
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
	@Override
	public void loadHeadImage() {
		HashMap<String,String> map=new HashMap<>();
		map.put("siteCode","FL_001");

		MyVolleyStringRequest.getRequestString(getContext(), "http://203.0.113.10:8090/easy/appadv/getAdvs",map,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("请求成功++++++"+response);
					LedBean ledBean= JSONUtils.parseJsonToBean(response,LedBean.class);
					if(ledBean!=null){
						image.setScaleType(ImageView.ScaleType.FIT_XY);
						if(ledBean.data!=null&&ledBean.data.size()!=0){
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

			}
		});
	}

}
