/*
 * Shows a dialog pinned to the right edge, four fifths of the screen wide and full height, that
 * lists brands fetched over HTTP for the saved city code and reports the chosen brand through a
 * listener. newInstance stores the listener, and onCreateDialog inflates the layout, hides the
 * forward, brand-name and price-range views, wires the buttons and starts the request. A
 * successful response builds the inner adapter, whose row clicks write the selected id and name
 * into this fragment's fields and highlight that row. Confirm hands both fields to the listener
 * and dismisses; reset clears the highlight and the selection together.
 */
package com.quarevex.sort;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.sort.BrandListBean;
import com.citypicker.utils.ToastUtils;
import com.quarevex.sort.interf.ICustomDialogEventListener;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;

import java.util.HashMap;
import java.util.List;

public class FragmentDialogCategorySelect extends DialogFragment implements View.OnClickListener {

    private ListView mListView;
    private FragmentDialogCategorySelectAdapter mAdapter;

    /**
     * The listener lives only in a field and not in the arguments bundle, so it is gone after the
     * fragment is recreated; onCreate relies on that null to dismiss.
     */
    public static final FragmentDialogCategorySelect newInstance(Context context, ICustomDialogEventListener listener) {
        FragmentDialogCategorySelect pickerDialogFragment = new FragmentDialogCategorySelect();

        //填充数据
        pickerDialogFragment.onCustomDialogEventListener = listener;

        return pickerDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建后(如旋转)监听已丢失, 关闭对话框, 由用户重新打开
        if (onCustomDialogEventListener == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_category_select, null, false);
        // The forward image is hidden here, before initView runs, so the listener attached to it
        // later has no visible target.
        view.findViewById(R.id.forward).setVisibility(View.GONE);
        dialog.setContentView(view);

        // initView must run before initData so that mListView is assigned before the response
        // callback sets its adapter.
        initView(view);
        initData();

        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.RIGHT;
        DisplayMetrics outMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        // Integer arithmetic truncates, e.g. a 1081 px wide screen gives 4324 / 5 = 864 px; the
        // height takes the whole display.
        lp.width = outMetrics.widthPixels * 4 / 5;
        lp.height = outMetrics.heightPixels;
        window.setAttributes(lp);
        return dialog;
    }

    private void initData() {
        requestData();
    }

    //请求品牌数据
    private void requestData() {
        // The area code comes from shared preferences under "cityCoder", with the literal as the
        // fallback when nothing has been saved.
        String areaCode = SharedPreferencesHelper.getString("cityCoder", "340111");
        HashMap<String, String> map = new HashMap<>();
        map.put("area_code", areaCode);
        // Only page 1 with a page size of 150 is ever requested, and class_id is sent empty.
        map.put("pageNumber", "1");
        map.put("pageSize", "150");
        map.put("class_id", "");
        MyVolleyStringRequest.getRequestString(getContext(), "http://203.0.113.10:8090/easy/app/product/listAllBrand", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("请求成功++++++all brand list:" + response);
                // Each guard that fails (empty body, null bean, a result other than "0", a null or
                // empty list) leaves the list without an adapter and nothing can be selected.
                if (!TextUtils.isEmpty(response)) {
                    BrandListBean listBean = JSONUtils.parseJsonToBean(response, BrandListBean.class);
                    if (listBean != null) {
                        String result = listBean.getResult();
                        if (result != null && result.equals("0")) {
                            List<BrandListBean.DataBean> dataBeanList = listBean.getData();
                            // 对话框已关闭(无 Context)时不再填充列表
                            if (dataBeanList != null && dataBeanList.size() != 0 && getContext() != null) {
                                mAdapter = new FragmentDialogCategorySelectAdapter(getContext(), dataBeanList);
                                mListView.setAdapter(mAdapter);
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only printed; the list stays empty, so pressing confirm shows the
                // "choose a brand" toast.
                System.out.println("请求失败++++++" + error.toString());
            }
        });
    }

    private ImageView iv_back;
    private ImageView mForwardImg;
    private Button mResetBtn;
    private Button mSureBtn;

    private void initView(View view) {
        iv_back = (ImageView) view.findViewById(R.id.iv_back);

        View tvBrand = view.findViewById(R.id.brand_name);
        tvBrand.setVisibility(View.GONE);

        View tvPriceRange = view.findViewById(R.id.price_range);
        tvPriceRange.setVisibility(View.GONE);

        //前进按钮
        mForwardImg = (ImageView) view.findViewById(R.id.forward);

        mResetBtn = (Button) view.findViewById(R.id.reset_btn);
        mSureBtn = (Button) view.findViewById(R.id.sure_btn);

        View priceRangeLayout = view.findViewById(R.id.ll_price_range);
        priceRangeLayout.setVisibility(View.GONE);

        iv_back.setOnClickListener(this);
        mForwardImg.setOnClickListener(this);
        mResetBtn.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);

        mListView = (ListView) view.findViewById(R.id.listview_all_city);
    }


    @Override
    public void onClick(View v) {
        // The forward image has no case here, so its clicks do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                this.dismiss();
                break;
            case R.id.reset_btn: //重置
                // the adapter only exists once the brand list has loaded
                if (mAdapter != null) {
                    // resetState(-1) also clears mSelectBrandId and mSelectBrandName, so a later
                    // confirm shows the toast until a new row is tapped.
                    mAdapter.resetState(-1);
                }
                break;
            case R.id.sure_btn: //确定
                // Both fields are set together by a row click and cleared together by reset, so
                // they are either both present or both null.
                if (mSelectBrandName != null && mSelectBrandId != null) {
                    // Only the brand id and name are passed; the two remaining string arguments
                    // are null and the flag is false.
                    onCustomDialogEventListener.customDialogEvent(mSelectBrandId, mSelectBrandName, null, null, false);
                    this.dismiss();
                } else {
                    ToastUtils.showToast(getContext(), "请选择品牌！");
                }
                break;
        }
    }

    private ICustomDialogEventListener onCustomDialogEventListener;

    private String mSelectBrandId;
    private String mSelectBrandName;

    //品牌选择器适配器
    public class FragmentDialogCategorySelectAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater inflater;
        private static final int VIEW_TYPE_COUNT = 3;
        private List<BrandListBean.DataBean> dataBeanList;

        public FragmentDialogCategorySelectAdapter(Context context, List<BrandListBean.DataBean> dataBeanList) {
            this.mContext = context;
            this.dataBeanList = dataBeanList;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        // 含义是，返回的Counter要不大于VIEW_TYPE_COUNT 个这个地方必须要这么执行
        @Override
        public int getItemViewType(int position) {
            // Positions 0 and 1 get their own types and every later row shares type 2, keeping
            // each value below VIEW_TYPE_COUNT; all three types inflate the same row layout.
            return position >= 2 ? 2 : position;
        }

        @Override
        public int getCount() {
            return dataBeanList == null ? 0 : dataBeanList.size();
        }

        @Override
        public String getItem(int position) {
            // The item is the brand name string, not the bean; the id is read straight from the
            // list in the click handler.
            return dataBeanList == null ? null : dataBeanList.get(position).getBrandname();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SelectViewHolder holder;
            // Standard holder pattern: a new row is inflated once and its child views cached in
            // the tag; recycled rows reuse the cached views.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.category_filter_item, parent, false);
                holder = new SelectViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.filter_forward);
                holder.name = (TextView) convertView.findViewById(R.id.filter_content);

                convertView.setTag(holder);
            } else {
                holder = (SelectViewHolder) convertView.getTag();
            }

            // The bean's isShow flag is the only record of the highlight, and every bind redraws
            // from it, so a recycled row never keeps a stale red colour.
            if (dataBeanList.get(position).isShow) {
                holder.img.setVisibility(View.VISIBLE);
                holder.name.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                holder.img.setVisibility(View.GONE);
                holder.name.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            }
            String name = dataBeanList.get(position).getBrandname();
            holder.name.setText(name);

            // A new listener is set on each bind so that it captures the position this view
            // currently shows rather than the one it was inflated for.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSelectBrandId = dataBeanList.get(position).getBrand_id();
                    mSelectBrandName = dataBeanList.get(position).getBrandname();
                    // The fields are written first and then resetState(position) moves the
                    // highlight to this row and refreshes the list.
                    resetState(position);
                }
            });

            return convertView;
        }

        /**
         * Clears isShow on every bean, then marks only the given row, e.g. resetState(3) on ten
         * brands leaves row 3 alone highlighted and keeps the selection; a negative position such
         * as -1 highlights nothing and clears the selected id and name.
         */
        public void resetState(int position) {
            if (position <= dataBeanList.size()) {
                for (int i = 0; i < dataBeanList.size(); i++) {
                    dataBeanList.get(i).isShow = false;
                }
                if (position >= 0) {
                    dataBeanList.get(position).isShow = true;
                }
                if (position < 0) {
                    mSelectBrandId = null;
                    mSelectBrandName = null;
                }
                // Rebinds the visible rows so the new isShow values show up at once.
                notifyDataSetChanged();
            }
        }

        /**
         * Holds a row's arrow image and name text so getView does not look them up again on every
         * bind.
         */
        public class SelectViewHolder {
            ImageView img;
            TextView name;
        }
    }
}
