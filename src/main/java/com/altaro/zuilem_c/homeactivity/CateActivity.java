/*
 * Shows one restaurant's detail page. It reads the "cateId" intent extra and fetches that entry
 * with a GET request. When the numeric result is 0, it fills the title, name, price, address, four
 * images and an HTML introduction from the first entry of data, and only then enables the order
 * text. Tapping that text opens a bottom dialog that can call the entry's phone number. Request
 * errors are only logged, and the back icon finishes the activity through onClick.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.home.CateListBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.ImageLoadManager;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.base.BaseActivity;

import java.util.HashMap;

public class CateActivity extends BaseActivity {

    ImageView cateBack;
    TextView tv_title;
    ImageView restPic1;
    ImageView restPic2;
    ImageView restPic3;
    ImageView restPic;
    TextView restName;
    TextView restConsume;
    TextView restAddress;
    TextView restOrder;
    WebView webView;
    /**
     * Kept after a successful response so the order listener can read the phone number of the
     * first entry when tapped.
     */
    private CateListBean cateListBean;
    /**
     * Replaced on each showKeFuDialog call; the dialog's own listeners use this field to dismiss
     * it.
     */
    private Dialog kefuDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate);
        initView();
        initData();
    }

    private void initData() {
        String cateId = getIntent().getStringExtra("cateId");
        HashMap<String, String> params = new HashMap<>();
        params.put("cateId", cateId);
        System.out.println("/appcate/getCateDetail++++++before +++++++++++ cuteId = " + cateId);
        // The id is appended to the query string, so the params map built above is not what
        // carries it.
        MyVolleyStringRequest.getGet(this, "http://203.0.113.10:8090/easy/appcate/getCateDetail?cateId="+cateId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("/appcate/getCateDetail ++++++ " + response);
                cateListBean = JSONUtils.parseJsonToBean(response, CateListBean.class);
                // Result is compared as a number here; any other value, or an unparsable body,
                // leaves the layout as inflated and the order text inactive.
                if (cateListBean != null && cateListBean.result == 0) {
                    //这里拿到Bean以后进行数据解析
                    tv_title.setText(cateListBean.data.get(0).restaurantName);
                    restName.setText(cateListBean.data.get(0).restaurantName);
                    restConsume.setText("￥" + cateListBean.data.get(0).consume);
                    restAddress.setText(cateListBean.data.get(0).address);
                    // FIT_XY stretches each picture to its view's bounds without keeping the
                    // aspect ratio.
                    restPic.setScaleType(ImageView.ScaleType.FIT_XY);
                    restPic1.setScaleType(ImageView.ScaleType.FIT_XY);
                    restPic2.setScaleType(ImageView.ScaleType.FIT_XY);
                    restPic3.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Image paths from the server are relative and are prefixed with the server
                    // base, and home_center_banner is passed as the default image.
                    ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" + cateListBean.data.get(0).pic, restPic, R.mipmap.home_center_banner);
                    ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" + cateListBean.data.get(0).pic1, restPic1, R.mipmap.home_center_banner);
                    ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" + cateListBean.data.get(0).pic2, restPic2, R.mipmap.home_center_banner);
                    ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" + cateListBean.data.get(0).pic3, restPic3, R.mipmap.home_center_banner);
                    // The introduction is an HTML string rendered directly; with a null base URL,
                    // relative links inside it have no site to resolve against.
                    webView.loadDataWithBaseURL(null, cateListBean.data.get(0).introduction, "text/html", "UTF-8", null);
                    WebSettings webSettings = webView.getSettings();
                    // NARROW_COLUMNS asks the WebView to re-wrap text columns to fit the view
                    // width.
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    // Attached only after a successful response, so tapping the order text before
                    // the data arrives does nothing.
                    restOrder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String phoneNumber = cateListBean.data.get(0).phone;
                            showKeFuDialog(phoneNumber);
                        }
                    });

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
            }
        });
    }

    private void initView() {
        cateBack = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.t_middle);
        restPic1 = (ImageView) findViewById(R.id.iv_cate_image1);
        restPic2 = (ImageView) findViewById(R.id.iv_cate_image2);
        restPic3 = (ImageView) findViewById(R.id.iv_cate_image3);
        restPic = (ImageView) findViewById(R.id.iv_cate_image);
        restName = (TextView) findViewById(R.id.tv_rest_name);
        restConsume = (TextView) findViewById(R.id.tv_rest_consume);
        restAddress = (TextView) findViewById(R.id.tv_rest_address);
        restOrder = (TextView) findViewById(R.id.tv_rest_order);
        webView = (WebView) findViewById(R.id.wv_cate);
        // Passing this works because BaseActivity must implement View.OnClickListener; the click
        // arrives at the onClick below.
        cateBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                CateActivity.this.finish();
                break;
        }
    }
    private void showKeFuDialog(final String tel) {
        //透明弹出框
        kefuDialog = new Dialog(this, R.style.BoDialog);
        //填充布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.bootom_dialog, null);
        //打电话
        TextView phone = (TextView) inflate.findViewById(R.id.phone);
        phone.setText(tel);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到电话界面
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel://" + tel));
                startActivity(intent);
                kefuDialog.dismiss();
            }
        });

        //取消
        TextView cancel = (TextView) inflate.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kefuDialog.dismiss();
            }
        });
        //设置弹出框添加布局
        kefuDialog.setContentView(inflate);
        Window window = kefuDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Same placement as the product page's phone dialog: full width, content height, with a y
        // offset equal to the display height.
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        kefuDialog.onWindowAttributesChanged(wl);
        kefuDialog.show();
    }

}
