/*
 * Renders the main product-detail page: an image carousel that swipes without end, with indicator
 * dots, plus prices, product attributes, delivery info, a 1–99 quantity stepper, a favourite
 * checkbox and a grid of recommended products. onCreateView inflates the layout and binds and
 * wires the views through initView. The public setData fills everything from a parsed BelowBean,
 * so it must run after onCreateView has bound the views. The favourite state lives in isCollect:
 * setData sets it from the server data, and the add and cancel request callbacks change it.
 * Tapping the address icon opens an address picker; its result is shown here and passed to the
 * hosting BelowActivity.
 */
package com.quarevex.homefragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.RecomendAdapter;
import com.bean.OllAddressBean;
import com.bean.home.BelowBean;
import com.bean.home.CollectAddBean;
import com.citypicker.utils.ToastUtils;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.ImageLoadManager;
import com.renbera.utils.JSONUtils;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.homeactivity.AddressActivity;
import com.altaro.zuilem_c.homeactivity.BelowActivity;
import com.altaro.zuilem_c.myactivity.LoginActivity;
import com.altaro.zuilem_c.util.DensityUtil;
import com.altaro.zuilem_c.util.SharedPreferUtils;
import com.altaro.zuilem_c.util.Utils;
import com.altaro.zuilem_c.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsFragment extends Fragment implements View.OnClickListener {
    private TextView area;
    private TextView append;
    private TextView abv;
    private TextView bin;
    private TextView content;
    private TextView desc;
    private TextView desc1;
    private TextView dress;
    private TextView freighet;
    private LinearLayout ll_dots;
    private TextView minus;
    private TextView new_price;
    private EditText number;
    private TextView odor;
    private TextView old_price;
    private TextView single;
    private TextView stock;
    private TextView wiinery;
    private ViewPager goods_viewPager;
    private View view;
    /**
     * One indicator view per carousel image. setData rebuilds the array, and setDescANDot indexes
     * into it.
     */
    private View[] dots;
    /**
     * Screen width in pixels, read once in onCreateView. MyPagerAdapter uses it as the side length
     * of each square carousel image.
     */
    private int width = 0;
    private ArrayList<BelowBean.Data.Imagelist> imageList;
    private TextView sales;
    private MyGridView gridView;
    private TextView goods_time;
    private TextView goods_time_bucket;
    private ImageView fill;
    private Dialog dialog;
    private View inflate;
    private TextView hint;
    private ArrayList<BelowBean.Data.MaybeLoveList> maybeLoveList;
    private BelowBean.Data.Datalist datalist;
    private CheckBox cb_collect;
    /**
     * "1" means the product is a favourite. Any other value, including null before setData runs,
     * counts as not a favourite when the checkbox is clicked.
     */
    private String isCollect;
    private LinearLayout nativee;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = View.inflate(getContext(), R.layout.fragment_goods, null);

        // Read before initView and before any adapter exists, so the carousel pages always have a
        // width to size against.
        width = Utils.getWindowWidth(getContext());
        initView();
        return view;
    }

    private void initView() {
        ll_dots = (LinearLayout) view.findViewById(R.id.ll_dots);
        nativee = (LinearLayout) view.findViewById(R.id.nativee);
        gridView = (MyGridView) view.findViewById(R.id.molder_gridview);
        goods_viewPager = (ViewPager) view.findViewById(R.id.goods_viewPager);
        desc = (TextView) view.findViewById(R.id.goods_desc);
        desc1 = (TextView) view.findViewById(R.id.goods_desc1);
        new_price = (TextView) view.findViewById(R.id.goods_new_price);
        old_price = (TextView) view.findViewById(R.id.goods_old_price);
        sales = (TextView) view.findViewById(R.id.goods_sales);
        dress = (TextView) view.findViewById(R.id.goods_dress);
        goods_time = (TextView) view.findViewById(R.id.goods_time);
        goods_time_bucket = (TextView) view.findViewById(R.id.goods_time_bucket);
        freighet = (TextView) view.findViewById(R.id.goods_freight);
        minus = (TextView) view.findViewById(R.id.goods_minus);
        append = (TextView) view.findViewById(R.id.goods_append);
        number = (EditText) view.findViewById(R.id.goods_number);
        area = (TextView) view.findViewById(R.id.goods_area);
        wiinery = (TextView) view.findViewById(R.id.goods_winery);
        content = (TextView) view.findViewById(R.id.goods_content);
        abv = (TextView) view.findViewById(R.id.goods_abv);
        single = (TextView) view.findViewById(R.id.goods_single);
        bin = (TextView) view.findViewById(R.id.goods_bin);
        stock = (TextView) view.findViewById(R.id.goods_stock);
        odor = (TextView) view.findViewById(R.id.goods_odor);
        hint = (TextView) view.findViewById(R.id.goods_hint);
        fill = (ImageView) view.findViewById(R.id.goods_fill);
        cb_collect = (CheckBox) view.findViewById(R.id.cb_collect);
        // The quantity starts at 1. The minus and plus handlers in onClick keep it within 1 to 99.
        number.setText("1");
        append.setOnClickListener(this);
        minus.setOnClickListener(this);
        fill.setOnClickListener(this);
        nativee.setOnClickListener(this);
        cb_collect.setOnClickListener(this);

        String address_address = SharedPreferencesHelper.getString("address_address", "");
        // When the saved address contains 中国, its first two characters are dropped before display.
        // For example, 中国浙江省杭州市 shows as 浙江省杭州市. Any other text is shown unchanged.
        if (address_address.contains("中国")) {
            dress.setText(address_address.substring(2, address_address.length()));
        } else {
            dress.setText(address_address);
        }

        Log.i("HAHA", address_address);
        // Giving focus to the outer layout keeps initial focus off the quantity EditText when the
        // page opens.
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_layout);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        layout.requestFocus();

    }

    /**
     * 当前选中的小圆点
     */
    private View currentDot;

    /**
     * Clears the selected flag on the previous dot and sets it on dots[position]. The position
     * must lie in 0 to dots.length − 1. After setData replaces the array, currentDot may still
     * point at a removed dot, which is only deselected.
     */
    private void setDescANDot(int position) {
        if (currentDot != null) {
            currentDot.setSelected(false);
        }

        currentDot = dots[position];
        currentDot.setSelected(true);

    }

    //    添加到收藏
    private void addToCollect(String id) {
        // Sends the login token and product id. If the response parses to a CollectAddBean,
        // isCollect becomes "1" and the server message is shown as a toast. A network error is
        // only logged, so isCollect keeps its old value.
        String token = SharedPreferUtils.getToken();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("PRODUCT_ID",id);

        String url = "http://203.0.113.10:8090/easy/app/ordinaryuser/addCollect";
        MyVolleyStringRequest.getRequestString(getContext(),url, map,
                new com.renbera.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("请求成功++++++添加到收藏:" + response);

                        CollectAddBean collectAddBean = JSONUtils.parseJsonToBean(response, CollectAddBean.class);
                        if (collectAddBean!=null){
                            isCollect="1";
                            ToastUtils.showToast(getContext(),collectAddBean.msg);
                        }

                    }
                },
                new com.renbera.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("请求失败++++++添加到收藏:" + error.toString());
                    }
                });
    }
    //取消 添加到收藏
    private void delectToCollect(String id){
        // Mirror of addToCollect for removing a favourite. Its error handler likewise only logs.
        String token = SharedPreferUtils.getToken();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("product_id",id);

        String url = "http://203.0.113.10:8090/easy/app/ordinaryuser/cancelCollect";
        MyVolleyStringRequest.getRequestString(getContext(),url, map,
                new com.renbera.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("取消收藏成功++++++" + response);
                        // Set before parsing. Any successful response, even one that does not
                        // parse, marks the product as not a favourite.
                        isCollect="0";
                        CollectAddBean collectAddBean = JSONUtils.parseJsonToBean(response, CollectAddBean.class);
                        if (collectAddBean!=null){
                            ToastUtils.showToast(getContext(),collectAddBean.msg);
                        }

                    }
                },
                new com.renbera.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("请求失败++++++添加到收藏:" + error.toString());
                    }
                });
    }

    /**
     * 设置数据
     */
    public void setData(BelowBean belowBean) {

        // Nothing on the page changes when the response carries no data object.
        if (belowBean.data != null) {

            //收藏是否已经添加
            isCollect = belowBean.data.isCollect;
            // Only the exact string "1" checks the box. The checkbox is then kept in step with
            // isCollect so the next click knows whether to add or cancel.
            if ("1".equals(isCollect)){
                cb_collect.setChecked(true);
            }else {
                cb_collect.setChecked(false);
            }

            //          推荐商品展示
            maybeLoveList = belowBean.data.maybeLoveList;
            //图片
            //一进来首先清空点
            ll_dots.removeAllViews();
            datalist = belowBean.data.detailList;
            // Clears the previous list object before the field is switched to the new one.
            // Anything else still holding that old list sees it emptied.
            if (imageList != null) {
                imageList.clear();
            }
            imageList = belowBean.data.imageList;
            //添加小圆点，有多少图片，就添加多少个小圆点，设置给线性布局
            dots = new View[imageList.size()];
            //循环动态创建小圆点，挂在线性布局下
            for (int i = 0; i < imageList.size(); i++) {
                dots[i] = new View(getContext());


                // Each dot is a fixed 20 by 20 pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        20,20

                );

                // The first dot gets no left margin, so n dots take 20n + 8(n − 1) pixels. For
                // example, 3 dots take 60 + 16 = 76 pixels.
                if (i != 0) {
                    params.leftMargin = 8;// 让两个球隔开一点距离
                }

                dots[i].setLayoutParams(params);
                // 控制颜色选择器
                dots[i].setBackgroundResource(R.drawable.select_dot);
                // 然后就是把当前dot给ll_dots 它的孩子
                ll_dots.addView(dots[i]);// 表示孩子挂载到ll_dots下面了。
            }
            // 选中第一个小圆点 (没有图片就没有圆点)
            if (dots.length > 0) {
                // The first dot is selected only when there is at least one image. With no images,
                // setDescANDot is never called here.
                setDescANDot(0);
            }

            // 借助ViewPager展示图片
            goods_viewPager.setAdapter(new MyPagerAdapter());
            // Starts in the middle of the virtual page range so the user can swipe either way for
            // a long time. For example, with 4 images the adapter reports 4000 pages; the pager
            // starts at 2000, and 2000 % 4 = 0 shows the first image.
            goods_viewPager.setCurrentItem(imageList.size() * 1000 / 2);
            // 监听页面切换，更新小圆点
            goods_viewPager.setOnPageChangeListener(mOnPageChangeListener);
            // The grid shows the recommended products. Tapping one opens another BelowActivity
            // with that item's product_id, so detail pages can stack.
            RecomendAdapter recomendAdapter = new RecomendAdapter(getContext(), maybeLoveList);
            gridView.setAdapter(recomendAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String product_id = maybeLoveList.get(position).product_id;
                    Intent intent = new Intent(getContext(), BelowActivity.class);
                    intent.putExtra("product_id", product_id);
                    startActivity(intent);
                }
            });

            //赋值

            wiinery.setText("酒厂：" + datalist.winery);
            // Province and city are joined with no separator between them.
            area.setText("产地：" + datalist.province + datalist.city);
            bin.setText("箱规：" + datalist.boxnum);
            new_price.setText("￥" + String.valueOf(datalist.sale_price));
            // Replaces the paint's flags with strike-through plus anti-aliasing, so the original
            // price is drawn crossed out.
            old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            old_price.setText("￥" + String.valueOf(datalist.product_price));
            content.setText("净含量：" + datalist.netcontent);//净含量
            abv.setText("酒精度：" + datalist.alcohol);
            single.setText("规格：" + datalist.product_unit);
            stock.setText("原料：" + datalist.bom);
            odor.setText("香型：" + datalist.sweet_type);
            desc.setText(datalist.product_name);
            desc1.setText(datalist.subtitle);
            sales.setText(datalist.sale_info);
            String deliveryType = belowBean.data.deliveryType;
            // Only delivery types "1" and "3" get a label and an estimated time. Any other value
            // leaves both delivery text views as they were.
            if ("1".equals(deliveryType)) {
                goods_time_bucket.setText("及时送达");
                goods_time.setText("(预计" + belowBean.data.deliveryTime + ")");
            } else if ("3".equals(deliveryType)) {
                goods_time_bucket.setText("物流配送");
                goods_time.setText("(预计" + belowBean.data.deliveryTime + ")");
            }
            Log.i("HAHA", belowBean.data.deliveryTime);
            hint.setText(datalist.sale_support);
        }
    }


    /**
     * The dots are updated in onPageScrolled, not onPageSelected. That callback fires again and
     * again while swiping, with position being the leftmost visible page, so the dot follows the
     * finger.
     */
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageSelected(int position) {
        }

        // position 更像一个索引
        // positionOffset 页面滑动的百分比，其实也是0f--1f之间的百分比
        // positionOffsetPixels：是偏移像素值
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Maps the virtual page back to an image index. For example, with 3 images, page 1501
            // gives 1501 % 3 = 1, the second image.
            int realPosition = position % imageList.size();
            setDescANDot(realPosition);// 切换小圆点

        }

        // 当页面状态发生改变的时候被调用的
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Returns the quantity text as typed. An empty field is first reset to "1" on screen and
     * returned as "1".
     */
    public String getNumber() {
        String number1 = number.getText().toString();
        if ("".equals(number1)){
            number.setText("1");
            number1="1";
        }

        return number1;
    }
    /**
     * Always returns the empty string.
     */
    public String getName(){
        return "";
    }

    @Override
    public void onClick(View view) {

        // Parsed on every click, even for actions that never use the count. Any click therefore
        // also puts 1 back into an empty quantity field.
        int count = Integer.valueOf(getNumber()).intValue();
        switch (view.getId()) {
            case R.id.cb_collect:
                String token = SharedPreferUtils.getToken();
                // Without a stored token, the handler opens the login screen and shows a toast,
                // and no request is sent.
                if (!TextUtils.isEmpty(token)) {
                    if ("1".equals(isCollect)){
                        delectToCollect(datalist.product_id);
                    }else {
                        addToCollect(datalist.product_id);
                    }
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    ToastUtils.showToast(getContext(),"请登录");
                }

                break;
            case R.id.nativee:
//                点击弹出dialog
                showDialog();
                break;

            case R.id.goods_fill:
                // Reads the token through SharedPreferencesHelper under "TOKEN". The favourite
                // branch above uses SharedPreferUtils.getToken instead.
                String token1 = SharedPreferencesHelper.getString("TOKEN","");
                if ("".equals(token1)){
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }else {
//                    跳转到收货地址界面
                    startActivityForResult(new Intent(getContext(), AddressActivity.class),7);
                }
              break;
            case R.id.goods_minus:
                // Stops at 1, so the minus button never drops the quantity below one.
                if (count > 1) {
                    --count;
                    number.setText(count + "");
                    Log.i("加加", count + "");
                }
                break;
            case R.id.goods_append:
                // Stops at 99, so the plus button never raises the quantity above 99.
                if (count < 99) {
                    ++count;
                    Log.i("加加", count + "");
                    number.setText(count + "");
                }
                break;
        }
    }

    /**
     * Builds a new Dialog on every call from the natte_dailog layout. The close image and the
     * button both only dismiss it.
     */
    private void showDialog() {
        dialog = new Dialog(getContext(), R.style.BoDialog);
        inflate = LayoutInflater.from(getContext()).inflate(R.layout.natte_dailog, null);

        ImageView delecc = (ImageView) inflate.findViewById(R.id.delecc);
        Button scanle = (Button) inflate.findViewById(R.id.scanle);

        delecc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        scanle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The window is full width with wrapped height, and its vertical offset is set to the
        // display height.
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Reacts only to request 7 coming back with result code 5. Any other result, including a
        // cancelled picker, leaves the address unchanged.
        if (requestCode == 7 && resultCode == 5) {
            OllAddressBean.DataBean address = (OllAddressBean.DataBean) data.getSerializableExtra("address");
            dress.setText(address.ADDRESS + address.ADDRESS_DETAIL);
            Log.i("HAHA", dress.getText().toString());

            // The cast needs the host activity to be a BelowActivity. It receives the chosen
            // address through initData after the text is updated here.
            BelowActivity activity = (BelowActivity) getActivity();
            activity.initData(address);
        }
    }

    /**
     * 页面
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reports 1000 virtual pages per image. instantiateItem maps each one back by modulo,
            // which is what lets the carousel appear to loop.
            return imageList.size() * 1000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {// 让图片跟位置发生关联
            // 取余得到真实的图片位置
            int realPosition = position % imageList.size();
            // A new ImageView is made for every page instantiated, square at width by width
            // pixels. The dp2px(0) term subtracts nothing.
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    width - DensityUtil.dp2px(getContext(), 0),
                    width - DensityUtil.dp2px(getContext(), 0));
            imageView.setLayoutParams(imageParams);
            // 图片就添加进入容器里面
            container.addView(imageView);
            // 图片的地址
            String url = "http://203.0.113.10:8090/easy/" + imageList.get(realPosition).PATH;
            // The image path from the server is appended to the base address. The banner image
            // shows while loading.
            ImageLoadManager.getLoaderInstace().disPlayNormalImg(url, imageView, R.mipmap.home_center_banner);
            return imageView;

        }

        /**
         * 销毁
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView that instantiateItem returned as this page's key, which
            // isViewFromObject matches by identity.
            container.removeView((View) object);
        }
    }


}
