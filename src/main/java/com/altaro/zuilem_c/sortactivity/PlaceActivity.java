/*
 * Shows a paged product list, queried over HTTP by brand, keyword, price range and sort order, in
 * a one-column list or a two-column grid whose adapters are always filled and cleared together.
 * Start-up, the search box, the sort headers, the sort menu, the filter dialog, pull-to-refresh,
 * scrolling to the bottom and the error footer all set shared query fields and call the
 * fourteen-argument requestData, directly or through an overload. Its response callback stores the
 * page and the total in fields and posts a message to PreviewHandler, which clears the adapters
 * when isRefresh is set, appends the page and sets the footer. Comparing mCurrentCounter with
 * mTotalCounter decides whether reaching the bottom loads another page.
 */
package com.altaro.zuilem_c.sortactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.CategoryFilterAdapter;
import com.adapter.PlaceAdapter;
import com.adapter.PlaceGridViewAdapter;
import com.bean.sort.ProductListBean;
import com.citypicker.utils.ToastUtils;
import com.quarevex.sort.FragmentDialogPriceSelect;
import com.quarevex.sort.interf.ICustomDialogEventListener;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.HeaderSpanSizeLookup;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.homeactivity.BelowActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * mTotalCounter and mCurrentCounter belong to this instance; initData restarts the count.
     * mTotalCounter takes the total reported by the latest successful response.
     */
    private static final String TAG = "PlaceActivity";
    // item total number
    private int mTotalCounter = 0;
    // add number(every request add number)
    private static final int REQUEST_COUNT = 10;
    //当前显示的item数
    private int mCurrentCounter = 0;

    private LRecyclerView place_listLRecyclerView;
    private LRecyclerView place_gridLRecyclerView;
    private EditText et_search;
    private LinearLayout option_layout;
    private ImageView iv_place_back;
    private ImageView iv_place_showModel;
    private ImageView iv_clear;//搜索框最右侧的删除图标
    private ListView place_listview;
    private GridView place_gridView;
    private ListPopupWindow togetherPop;

    private LinearLayout ll_place_gbs;//最上方的3项选择列表坐侧--综合排序、销量优先
    private LinearLayout ll_place_sales;
    private LinearLayout ll_place_price;//高低价格
    private LinearLayout ll_place_choose;//筛选器图标--右侧的3个筛选图标
    private ImageView iv_up;//排序--从低到高
    private ImageView iv_down;//排序--从高到低

    /**
     * Flips on each price-header tap, so the first tap makes it true (ascending); sales taps leave
     * it alone, so the price order later resumes from its last value.
     */
    private boolean isOrderUp;// 是否是从低到高排序
    /**
     * Toggled on each tap of the sort header to choose between showing and dismissing the menu.
     */
    private boolean popIsShow;//是否显示了综合排序下拉列表
    private int orderType = 0; //排序的类型--从低到高或者是从高到低，正常排序
    private boolean mIsSelect;//是否点击了筛选图标，自定义dialog返回判断

    public static final String BRAND_NAME = "brand_name";
    public static final String BRAND_ID = "brand_id";
    private String mBrandId;//品牌id
    private String mBrandName;//品牌
    private String mPriceRange;//价格区间
    private String mMinPrice;//最小价格
    private String mMaxPrice;//最大价格

    /**
     * Sent as product_name; set to null after the filter dialog returns, so the query then runs by
     * brand and price only.
     */
    private String keyWords = null;
    /**
     * mPageNumber and mPageSize are read only by initData; every later request uses pageNumber and
     * pageSize.
     */
    private int mPageNumber = 1;
    private int mPageSize = 10;
    /**
     * Page of the latest request: set to 1 for each fresh query, raised by load-more and footer
     * taps, and lowered again by the error listener.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    /**
     * Marks a pending first-page query: on success the handler clears both adapters before adding
     * the page, and on success or failure it clears the flag and stops the refresh indicators.
     */
    private boolean isRefresh = false;
    private LRecyclerViewAdapter place_listLRecyclerViewAdapter = null;
    private LRecyclerViewAdapter place_gridLRecyclerViewAdapter = null;
    private PlaceAdapter adapter;
    /**
     * Holds only the latest page, written by the response callback and read by the handler when
     * message -1 arrives.
     */
    private ArrayList<ProductListBean.DataBean> dataBeanList;

    /**
     * These four are "1" or null, and the price, sales and sort-menu handlers each leave at most
     * one of them set; null ones are left out of the query.
     */
    private String mPriceDesc; //根据价格查询，值从大到小
    private String mPriceAsc; //根据价格查询，值从小到大
    private String mSaleDesc; //根据销量查询，值从大到小
    private String mSaleAsc; //根据销量查询，值从小到大

    private PlaceGridViewAdapter gridViewAdapter;

    /**
     * Created while the activity is constructed, so it uses the main thread's looper; every change
     * to the lists after a response goes through it.
     */
    private PreviewHandler mHandler = new PreviewHandler(this);

    /**
     * Both wrappers are refreshed together because both views show the same items.
     */
    private void notifyDataSetChanged() {
        place_listLRecyclerViewAdapter.notifyDataSetChanged();
        place_gridLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * The page goes to both adapters but is counted once, so mCurrentCounter matches the rows in
     * either view; with page size 10 and a total of 25 it reads 10, 20, then 25.
     */
    private void addItems(ArrayList<ProductListBean.DataBean> dataBeanList) {
        adapter.addAll(dataBeanList);
        gridViewAdapter.addAll(dataBeanList);
        mCurrentCounter += dataBeanList.size();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place);
        // initView has to run first: initData writes to et_search and sends a request whose
        // handler fills the adapters built there.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();//得到上一个页面传过来的意图对象
        mCurrentCounter = 0;
        // Type 0 with a brand id queries by brand, type 1 with keywords queries by keyword; any
        // other mix sends no request and leaves the list empty.
        int type = intent.getIntExtra("type", 0);//type是用来区分搜索是由首页跳转，还是由品牌页跳转
        keyWords = intent.getStringExtra("keyWords");

        mBrandId = intent.getStringExtra(BRAND_ID);
        mBrandName = intent.getStringExtra(BRAND_NAME);

        if (type == 0 && mBrandId != null) {
            // The box is emptied and the brand name shown only as a hint, so new input starts from
            // blank text.
            et_search.setText("");
            et_search.setHint(mBrandName);//进入品牌页的搜索框中显示返回的品牌名称
            // Only brand and paging go out here; price range and sort fields are still null at
            // start-up.
            requestData(mBrandId, String.valueOf(mPageNumber), String.valueOf(mPageSize));
        } else if (type == 1 && keyWords != null) {
            et_search.setText("");
            et_search.setHint(keyWords);//进入搜索页的搜索框中直接拷贝所有的搜索内容进来
            requestData(null, String.valueOf(mPageNumber), String.valueOf(mPageSize), keyWords);
        }
    }

    /**
     * Finds the views, sends their clicks to onClick, and builds the list and grid adapters with
     * their wrappers, item clicks and scroll listeners; the two views get the same refresh and
     * load-more steps.
     */
    private void initView() {
        place_listLRecyclerView = findViewById(R.id.place_listRecyclerView);
        place_gridLRecyclerView = findViewById(R.id.place_gridRecyclerView);
        iv_place_back = findViewById(R.id.iv_place_back);
        iv_place_showModel = findViewById(R.id.iv_place_showModel);
        option_layout = findViewById(R.id.option_layout);
        et_search = findViewById(R.id.et_search);
        iv_clear = findViewById(R.id.iv_clear);
        iv_up = findViewById(R.id.iv_up);
        iv_down = findViewById(R.id.iv_down);
        ll_place_gbs = findViewById(R.id.ll_place_gbs);
        ll_place_sales = findViewById(R.id.ll_place_sales);
        ll_place_price = findViewById(R.id.ll_place_price);
        ll_place_choose = findViewById(R.id.ll_place_choose);

        iv_place_back.setOnClickListener(this);
        ll_place_gbs.setOnClickListener(this);
        ll_place_sales.setOnClickListener(this);
        ll_place_price.setOnClickListener(this);
        ll_place_choose.setOnClickListener(this);
        iv_place_showModel.setOnClickListener(this);

        //搜索框右侧的清空图标的事件处理
        iv_clear.setOnClickListener(this);

        //搜索框文字变化的监听
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the clear icon; clearing through iv_clear also lands here with
                // length 0.
                if (s.length() <= 0) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    // The icon is set visible only when it is not already on screen.
                    if (!iv_clear.isShown()) {
                        iv_clear.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        //搜索输入的回车键处理:软键盘完成键的监听处理
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                /**
                 * 判断是否是“DONE”键
                 */
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    /**
                     * 隐藏软键盘
                     */
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    // The check is on the raw text, so input of only spaces passes and is trimmed
                    // to an empty keyword.
                    if (TextUtils.isEmpty(et_search.getText())) {
                        ToastUtils.showToast(getApplicationContext(), "请输入搜索内容");
                    } else {
                        mBrandId = null;//有了输入的文本内容，则品牌为空，将使用关键字查询商品
                        keyWords = et_search.getText().toString().trim();
                        // A typed search starts a fresh first page and keeps the current price
                        // range and sort order.
                        pageNumber = 1;
                        isRefresh = true;
                        requestData(mBrandId, String.valueOf(pageNumber), String.valueOf(pageSize), keyWords, null, mMinPrice, mMaxPrice, null, null, null, mSaleDesc, mSaleAsc, mPriceDesc, mPriceAsc);

                    }
                    // Returning true consumes DONE; any other action returns false and keeps its
                    // default handling.
                    return true;
                }
                return false;
            }
        });

        adapter = new PlaceAdapter(this);
        place_listLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        place_listLRecyclerView.setAdapter(place_listLRecyclerViewAdapter);
        // One column here; the grid below uses two.
        place_listLRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        //点击列表中的某个商品，通过商品的id跳转到商品通用详情页
        place_listLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position indexes the list shown (all pages loaded so far).
                String product_id = adapter.getDataList().get(position).getProduct_id();
                toProductActivity(product_id);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Pull-to-refresh restarts at page 1 with every current filter; old rows stay until a
        // successful answer replaces them.
        place_listLRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onRefresh() {
                // The footer goes back to Normal so a TheEnd or NetWorkError state from the
                // previous query no longer shows.
                RecyclerViewStateUtils.setFooterViewState(place_listLRecyclerView, LoadingFooter.State.Normal);
                mCurrentCounter = 0;

                isRefresh = true;
                pageNumber = 1;
                requestData(mBrandId, String.valueOf(pageNumber), String.valueOf(pageSize), keyWords, null, mMinPrice, mMaxPrice, null, null, null, mSaleDesc, mSaleAsc, mPriceDesc, mPriceAsc);
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onBottom() {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(place_listLRecyclerView);
                // While a page is loading, further bottom events return early so the same page
                // isn't asked for twice.
                if (state == LoadingFooter.State.Loading) {
                    Log.d(TAG, "the state is Loading, just wait..");
                    return;
                }

                // With a total of 25 and page size 10, counts 10 and 20 are below 25 and fetch
                // pages 2 and 3; at 25 the footer turns to TheEnd.
                if (mCurrentCounter < mTotalCounter) {
                    // loading more
                    pageNumber++;
                    RecyclerViewStateUtils.setFooterViewState(PlaceActivity.this, place_listLRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);

                    requestData(mBrandId, String.valueOf(pageNumber), String.valueOf(pageSize), keyWords, null, mMinPrice, mMaxPrice, null, null, null, mSaleDesc, mSaleAsc, mPriceDesc, mPriceAsc);

                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(PlaceActivity.this, place_listLRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                }
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }

            @Override
            public void onScrollStateChanged(int state) {

            }
        });

        // The grid adapter receives the same pages as the list adapter, so switching views needs
        // no request.
        gridViewAdapter = new PlaceGridViewAdapter(this);
        place_gridLRecyclerViewAdapter = new LRecyclerViewAdapter(gridViewAdapter);
        place_gridLRecyclerView.setAdapter(place_gridLRecyclerViewAdapter);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // getAdapter is read after setAdapter, so the cast gets the wrapper built just above; the
        // lookup also takes the manager's span count of 2.
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((LRecyclerViewAdapter) place_gridLRecyclerView.getAdapter(), manager.getSpanCount()));
        place_gridLRecyclerView.setLayoutManager(manager);

        //点击列表中的某个商品，通过商品的id跳转到商品通用详情页
        place_gridLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the grid adapter's own data, which holds the same items in the
                // same order as the list adapter.
                String product_id = gridViewAdapter.getDataList().get(position).getProduct_id();
                toProductActivity(product_id);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Same steps as the list listener; footer state is read and set on the list view here too,
        // so a single Loading state guards both views.
        place_gridLRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onRefresh() {
                RecyclerViewStateUtils.setFooterViewState(place_listLRecyclerView, LoadingFooter.State.Normal);
                mCurrentCounter = 0;

                isRefresh = true;
                pageNumber = 1;
                requestData(mBrandId, String.valueOf(pageNumber), String.valueOf(pageSize), keyWords, null, mMinPrice, mMaxPrice, null, null, null, mSaleDesc, mSaleAsc, mPriceDesc, mPriceAsc);
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onBottom() {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(place_listLRecyclerView);
                if (state == LoadingFooter.State.Loading) {
                    Log.d(TAG, "the state is Loading, just wait..");
                    return;
                }

                // mCurrentCounter and pageNumber are shared with the list, so scrolling either
                // view advances the same page count.
                if (mCurrentCounter < mTotalCounter) {
                    // loading more
                    pageNumber++;
                    RecyclerViewStateUtils.setFooterViewState(PlaceActivity.this, place_listLRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);

                    requestData(mBrandId, String.valueOf(pageNumber), String.valueOf(pageSize), keyWords, null, mMinPrice, mMaxPrice, null, null, null, mSaleDesc, mSaleAsc, mPriceDesc, mPriceAsc);

                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(PlaceActivity.this, place_listLRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                }
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }

            @Override
            public void onScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Brand-only query used at start-up, with every other filter left out.
     */
    private void requestData(String brand_id, String pageNumber, String pageSize) {
        requestData(brand_id, pageNumber, pageSize, null, null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * Keyword query used at start-up; the brand goes out too when it is non-null.
     */
    private void requestData(String brand_id, String pageNumber, String pageSize, String product_name) {
        requestData(brand_id, pageNumber, pageSize, product_name, null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * Price-range query with no keyword or sort order.
     */
    private void requestData(String brand_id, String pageNumber, String pageSize, String minPrice, String maxPrice) {
        requestData(brand_id, pageNumber, pageSize, null, null, minPrice, maxPrice, null, null, null, null, null, null, null);
    }

    /**
     * Parameters arrive price first but are forwarded to the full method's sale-then-price
     * positions.
     */
    private void requestData(String brand_id, String pageNumber, String pageSize, String price_desc, String price_asc, String sale_desc, String sale_asc) {
        requestData(brand_id, pageNumber, pageSize, null, null, null, null, null, null, null, sale_desc, sale_asc, price_desc, price_asc);
    }

    /**
     * 按品牌、关键字、价格范围及排序条件分页查询商品列表，为null的条件不提交
     */
    private void requestData(String brand_id, String pageNumber, String pageSize, String product_name, String class_id, String low_price,
                             String up_price, String province, String city, String area, String sale_desc, String sale_asc,
                             String price_desc, String price_asc) {

        // area_code comes from stored preferences with a fixed default and is left out only if the
        // helper returns null.
        String cityCoder = SharedPreferencesHelper.getString("cityCoder", "340111");
        // Because only non-null values become parameters, setting a field to null drops that
        // filter from the next request.
        HashMap<String, String> map = new HashMap<>();
        if (cityCoder != null) {
            map.put("area_code", cityCoder);
        }
        if (pageNumber != null) {
            map.put("pageNumber", pageNumber);
        }
        if (pageSize != null) {
            map.put("pageSize", pageSize);
        }
        if (brand_id != null) {
            map.put("brand_id", brand_id);
        }
        if (product_name != null) {
            map.put("product_name", product_name);
        }
        if (class_id != null) {
            map.put("class_id", class_id);
        }
        if (low_price != null) {
            map.put("low_price", low_price);
        }
        if (up_price != null) {
            map.put("up_price", up_price);
        }
        if (province != null) {
            map.put("province", province);
        }
        if (city != null) {
            map.put("city", city);
        }
        if (area != null) {
            map.put("area", area);
        }
        if (sale_desc != null) {
            map.put("sale_desc", sale_desc);
        }
        if (sale_asc != null) {
            map.put("sale_asc", sale_asc);
        }
        if (price_desc != null) {
            map.put("price_desc", price_desc);
        }
        if (price_asc != null) {
            map.put("price_asc", price_asc);
        }
        // The callbacks only store data, adjust pageNumber and post messages; the handler is what
        // changes the views.
        MyVolleyStringRequest.getRequestString(this, "http://203.0.113.10:8090/easy/app/product/listProductPage", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("请求成功++++++product list:" + response);
                if (!TextUtils.isEmpty(response)) {
                    // Only a non-empty body that parses and carries result "0" reaches the
                    // handler; any other answer sends no message.
                    ProductListBean listBean = JSONUtils.parseJsonToBean(response, ProductListBean.class);
                    if (listBean != null) {
                        //空指针的判断：listBean有值，但是result值为null，
                        String code = listBean.getResult();
                        if (code != null) {
                            if (code.equals("0")) {
                                // The page and total go into fields before the message is sent
                                // because the handler reads them from there.
                                dataBeanList = listBean.getData();
                                // Replaces the previous total and bounds load-more in onBottom.
                                mTotalCounter = listBean.getTotal();
                                mHandler.sendEmptyMessage(-1);
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            // A failure sends -3. A next page that failed is asked for again by the next load-more
            // or a tap on the network-error footer.
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
                // The field is qualified because the pageNumber parameter hides it. Example:
                // load-more moved it from 2 to 3 and that request failed, so it goes back to 2 and
                // the next load-more asks for 3 again; page 1 is never lowered.
                if (PlaceActivity.this.pageNumber > 1) {
                    PlaceActivity.this.pageNumber--;
                }
                mHandler.sendEmptyMessage(-3);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each id here was given this listener in initView.
        switch (v.getId()) {
            case R.id.iv_clear:
                // Emptying the text also hides this icon through the text watcher.
                et_search.setText("");
                break;

            case R.id.iv_place_back:
                finish();
                break;

            case R.id.iv_place_showModel:
                // Only visibility changes; both views already hold the same items.
                if (place_listLRecyclerView.isShown()) {
                    iv_place_showModel.setImageResource(R.mipmap.classify_top_btn_list);
                    place_listLRecyclerView.setVisibility(View.GONE);
                    place_gridLRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    iv_place_showModel.setImageResource(R.mipmap.classify_top_btn_fangge);
                    place_gridLRecyclerView.setVisibility(View.GONE);
                    place_listLRecyclerView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_place_gbs:
                // The sort menu is built on the first tap and reused afterwards.
                if (togetherPop == null) {
                    togetherPop = new ListPopupWindow(this);//通过ListPopupWindow体现下拉菜单的部分
                    List<String> filters = new ArrayList<>();
                    filters.add("新品排序");
                    CategoryFilterAdapter filterAdapter = new CategoryFilterAdapter(getApplicationContext(), filters);//得到自定义adapter
                    togetherPop.setAdapter(filterAdapter);
                    togetherPop.setAnchorView(option_layout);//指定了popup window窗口的位置
                    togetherPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    togetherPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    togetherPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Choosing the entry clears all four sort fields, resets both price
                            // arrows and reloads page 1 with keyword, brand and price range kept.
                            pageNumber = 1;
                            isRefresh = true;
                            mPriceDesc = null;
                            mPriceAsc = null;
                            mSaleDesc = null;
                            mSaleAsc = null;
                            iv_up.setImageResource(R.mipmap.classify_content_btn_up);
                            iv_down.setImageResource(R.mipmap.classify_content_btn_dwon);
                            requestData(mBrandId, String.valueOf(pageNumber), String.valueOf(pageSize), keyWords, null, mMinPrice, mMaxPrice, null, null, null, mSaleDesc, mSaleAsc, mPriceDesc, mPriceAsc);
                            togetherPop.dismiss();
                        }
                    });
                }
                if (popIsShow) {
                    togetherPop.dismiss();
                } else {
                    togetherPop.show();
                }
                popIsShow = !popIsShow;
                break;
            case R.id.ll_place_price:
                // A price tap starts a fresh first page and drops the sales order.
                pageNumber = 1;
                pageSize = 10;
                isRefresh = true;

                // First tap sets price_asc to "1", the second sets price_desc to "1", and later
                // taps keep alternating.
                isOrderUp = !isOrderUp;
                mSaleDesc = null;
                mSaleAsc = null;
                if (isOrderUp) {
                    orderType = 1;
                    iv_up.setImageResource(R.mipmap.classify_content_btn_up_sl);//注意此处从低到高的图片显示确定
                    iv_down.setImageResource(R.mipmap.classify_content_btn_dwon);
                    mPriceAsc = "1";
                    mPriceDesc = null;
                } else {
                    orderType = 2;
                    iv_up.setImageResource(R.mipmap.classify_content_btn_up);
                    iv_down.setImageResource(R.mipmap.classify_content_btn_dwon_sl);
                    mPriceAsc = null;
                    mPriceDesc = "1";
                }
                requestData(mBrandId, String.valueOf(pageNumber), String.valueOf(pageSize), keyWords, null, mMinPrice, mMaxPrice, null, null, null, mSaleDesc, mSaleAsc, mPriceDesc, mPriceAsc);
                break;
            case R.id.ll_place_sales:
                pageNumber = 1;
                pageSize = 10;
                isRefresh = true;
                // 第一次点击销量从高到低，再次点击从低到高；价格排序清空
                boolean saleDesc = mSaleDesc == null;
                // Trace: desc null gives desc "1"; the next tap finds desc "1", so asc becomes "1"
                // and desc null; the tap after that finds desc null again and returns to
                // descending.
                mSaleDesc = saleDesc ? "1" : null;
                mSaleAsc = saleDesc ? null : "1";
                mPriceDesc = null;
                mPriceAsc = null;
                // Both price arrows go back to their plain images because the price order is
                // cleared.
                iv_up.setImageResource(R.mipmap.classify_content_btn_up);
                iv_down.setImageResource(R.mipmap.classify_content_btn_dwon);
                requestData(mBrandId, String.valueOf(pageNumber), String.valueOf(pageSize), keyWords, null, mMinPrice, mMaxPrice, null, null, null, mSaleDesc, mSaleAsc, mPriceDesc, mPriceAsc);
                break;
            case R.id.ll_place_choose:
                //监听了分类图标的点击事件
                FragmentDialogPriceSelect dialog = FragmentDialogPriceSelect.newInstance(this, mBrandName, mIsSelect, mMinPrice, mMaxPrice, new ICustomDialogEventListener() {
                    @Override
                    public void customDialogEvent(String brand_id, String brand_name, String minPrice, String maxPrice, boolean isSelect) {
                        Log.i(TAG, "dialogReturn:" + brand_id + " " + brand_name + " " + minPrice + " " + maxPrice);

                        // A null brand from the dialog keeps the current brand, while the price
                        // range is replaced as given, null included.
                        if (brand_id != null) mBrandId = brand_id;
                        if (brand_name != null) mBrandName = brand_name;

                        mIsSelect = isSelect;
                        mMinPrice = minPrice;
                        mMaxPrice = maxPrice;
                        pageNumber = 1;
                        pageSize = 10;
                        isRefresh = true;
                        // The keyword is dropped, so the query runs by brand and price; sort order
                        // is kept.
                        keyWords = null;

                        if (brand_name != null) {
                            et_search.setText("");
                            et_search.setHint(brand_name);
                        }
                        requestData(mBrandId, String.valueOf(pageNumber), String.valueOf(pageSize), keyWords, null, mMinPrice, mMaxPrice, null, null, null, mSaleDesc, mSaleAsc, mPriceDesc, mPriceAsc);

                    }
                });
                dialog.show(getSupportFragmentManager(), "FragmentDialogPriceSelect");
                break;
        }
    }


    /**
     * 跳转到商品详情页
     *
     * @param product_id 商品id
     */
    public void toProductActivity(String product_id) {
        Intent intent = new Intent(getApplicationContext(), BelowActivity.class);
        intent.putExtra("product_id", product_id);
        startActivity(intent);
    }

    /**
     * Applies responses to the views: -1 is a loaded page and -3 a failed request. As an inner
     * class it also reads and writes the activity's fields directly.
     */
    private class PreviewHandler extends Handler {
        private WeakReference<PlaceActivity> ref;

        PreviewHandler(PlaceActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after the activity is gone or finishing are dropped.
            PlaceActivity activity = ref.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case -1:
                    // A refreshing query replaces the list, so old items and the counter are
                    // cleared before the page is added.
                    if (activity.isRefresh) {
                        activity.adapter.clear();
                        activity.gridViewAdapter.clear();
                        mCurrentCounter = 0;
                    }

                    activity.adapter.getItemCount();
                    // Appends the page stored by the response callback and adds its size to
                    // mCurrentCounter.
                    activity.addItems(dataBeanList);

                    // Both refresh indicators stop, whichever view was pulled.
                    if (activity.isRefresh) {
                        activity.isRefresh = false;
                        activity.place_listLRecyclerView.refreshComplete();
                        activity.place_gridLRecyclerView.refreshComplete();

                    }
                    // The footer returns to Normal so onBottom can load again.
                    RecyclerViewStateUtils.setFooterViewState(activity.place_listLRecyclerView, LoadingFooter.State.Normal);
                    activity.notifyDataSetChanged();
                    break;
                case -2:
                    activity.notifyDataSetChanged();
                    break;
                case -3:
                    // A failed refresh still stops both indicators but leaves the old items in
                    // place.
                    if (activity.isRefresh) {
                        activity.isRefresh = false;
                        activity.place_listLRecyclerView.refreshComplete();
                        activity.place_gridLRecyclerView.refreshComplete();
                    }
                    activity.notifyDataSetChanged();
                    // The error footer gets mFooterClick, so tapping it asks for the page again.
                    RecyclerViewStateUtils.setFooterViewState(activity, activity.place_listLRecyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, activity.mFooterClick);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This click handler is attached to the network-error footer by message -3. A click sets the
     * footer to Loading and asks for the next page again.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(PlaceActivity.this, place_listLRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            // Pairs with the error listener's decrement: after page 3 fails the field is 2, and
            // this tap asks for 3 again.
            pageNumber++;
            requestData(mBrandId, String.valueOf(pageNumber), String.valueOf(pageSize), keyWords, null, mMinPrice, mMaxPrice, null, null, null, mSaleDesc, mSaleAsc, mPriceDesc, mPriceAsc);
        }
    };
}
