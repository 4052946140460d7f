/*
 * Builds the wine-culture home screen: a ListView of culture entries with an inflated header that
 * holds an ad ViewPager and three shortcut buttons. onCreate shows a loading dialog, binds the
 * list and title bar, and attaches the header. It then fires two independent GET requests, one for
 * the promoted culture list and one for the banner ads of site code JWH_001. Each response parses
 * JSON into a bean and installs an adapter, and every callback, success or failure, dismisses the
 * shared dialog. A list click opens one of three detail screens chosen by the entry's category and
 * passes along its cultureId.
 */
package com.altaro.zuilem_c.homeactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.CulturAdapter;
import com.bean.CultureBean;
import com.bean.LedBean;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.ImageLoadManager;
import com.renbera.utils.JSONUtils;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.util.DensityUtil;
import com.altaro.zuilem_c.util.DialogUtils;
import com.altaro.zuilem_c.util.Utils;

import java.util.HashMap;

/**
 * 主页  酒文化
 */
public class CultureActivity extends Activity implements View.OnClickListener {

    /**
     * Screen width in pixels, read once in onCreate; it is passed to the list adapter and used to
     * size the banner images.
     */
    private int width = 0;
    private LinearLayout master;
    private LinearLayout manor;
    private LinearLayout culter;
    /**
     * Set only when the list response arrives. The item click listener reads it, and that listener
     * is registered only after it has been assigned.
     */
    private CultureBean cultureBean;
    private Dialog dialog;
    private View title ;
    private ViewPager viewpager;
    /**
     * Set only by the ad response. CulturePagerrAdapter reads ledBean.data, so that adapter is
     * created only after this field is assigned.
     */
    private LedBean ledBean;
    private ListView culture_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取手机屏幕的宽
    	width = Utils.getWindowWidth(this);
        setContentView(R.layout.activity_culture);
        //调用方法封装dialog
        dialog = DialogUtils.ShowLogongDailog(CultureActivity.this);
        dialog.show();

        initView();
        // initView must run before this call, because initTitle attaches its header to
        // culture_listview, which initView looks up. The header is therefore attached before
        // setAdapter is called in the response callback.
        initTitle();
        initData();
    }

    private void initTitle() {
    	title = View.inflate(this, R.layout.culture_title, null);
    	
    	//轮播
        viewpager = (ViewPager) title.findViewById(R.id.viewPager);
        
        //按钮
        manor = (LinearLayout) title.findViewById(R.id.manor);
        culter = (LinearLayout) title.findViewById(R.id.culter);
        master = (LinearLayout)title.findViewById(R.id.master);
        
        manor.setOnClickListener(this);
        culter.setOnClickListener(this);
        master.setOnClickListener(this);
        
        culture_listview.addHeaderView(title);
    }

    private void initData() {
        //请求酒文化列表的网络数据
        HashMap<String, String> map = new HashMap<>();
        // Asks the server only for entries flagged as promotions.
        map.put("isPromotion","Y");
        MyVolleyStringRequest.getRequestString(CultureActivity.this, "http://203.0.113.10:8090/easy/appculture/getCultures", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Both requests dismiss the same dialog, so it closes when whichever response
                // arrives first.
                dialog.dismiss();
                System.out.println("请求成功++++++" + response);
                cultureBean = JSONUtils.parseJsonToBean(response, CultureBean.class);
                CulturAdapter adapter = new CulturAdapter(CultureActivity.this,cultureBean,width);
                culture_listview.setAdapter(adapter);

                //列表点击事件
                culture_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						 // The header occupies list position 0, so list position 1 is data index
						 // 0. A click on the header gives -1 and is ignored.
						 int po = position - 1 ;//headerView
						 if (po < 0) {
							 return;
						 }
						 String category = cultureBean.data.get(po).category;
						 String cultureId = cultureBean.data.get(po).cultureId;
						 // Category "1" opens MasterInfo, "2" opens InfoActivity, and any other
						 // value, including null, opens ManorInfo.
						 if ("1".equals(category)) {
							//大师
							Intent intent = new Intent(CultureActivity.this,MasterInfo.class);
							intent.putExtra("cultureId",cultureId);
							startActivity(intent);
						}else if ("2".equals(category)) {
							//非遗
							Intent intent = new Intent(CultureActivity.this,InfoActivity.class);
							intent.putExtra("cultureId",cultureId);
							startActivity(intent);
						}else {
							//产区
							Intent intent = new Intent(CultureActivity.this,ManorInfo.class);
							intent.putExtra("cultureId",cultureId);
							startActivity(intent);
						}
					}
				});
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
                dialog.dismiss();
                Toast.makeText(CultureActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
            }
        });

        //请求酒文化轮播广告的网络数据
        HashMap<String, String> advMap = new HashMap<>();
        // Selects the banner slot whose ads are loaded into the header ViewPager.
        advMap.put("siteCode","JWH_001");
        MyVolleyStringRequest.getRequestString(CultureActivity.this, "http://203.0.113.10:8090/easy/appadv/getAdvs", advMap, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                System.out.println("请求sdfsdfs成功++++++" + response);
                Log.i("nidaye",response);
                ledBean = JSONUtils.parseJsonToBean(response, LedBean.class);

                viewpager.setAdapter(new CulturePagerrAdapter());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
                dialog.dismiss();
            }
        });
    }

    //初始化界面
    private void initView() {
        //页面展示item的对象listview
        culture_listview = (ListView) findViewById(R.id.culture_listview);
        //标题
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        TextView t_middle = (TextView) findViewById(R.id.t_middle);
        // Hides the view_commtop element of the title bar on this screen.
        findViewById(R.id.view_commtop).setVisibility(View.GONE);
        t_middle.setText("酒文化");
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. The three header buttons open the masters screen, the category
        // "2" culture list in EdActivity, and the production-area screen.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;

            case R.id.master://大师界面
                Intent masterIntent = new Intent(this,MasterActivity.class);
                startActivity(masterIntent);
                break;

            case R.id.culter:
                Intent edIntent = new Intent(this,EdActivity.class);
                startActivity(edIntent);

                break;
            case R.id.manor://产地界面
                Intent manorIntent = new Intent(this,ManorActivity.class);
                startActivity(manorIntent);
                break;

        }

    }

    /**
     * Pages one ImageView per ad in ledBean.data, creating each view on demand and removing it
     * when the pager drops that page.
     */
    class CulturePagerrAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return ledBean.data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(CultureActivity.this);
            // The banner is as wide as the computed width and one third as tall; a width of 1080
            // gives a height of 360, and FIT_XY stretches the image to fill that box.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(width - DensityUtil.dp2px(CultureActivity.this,0), (width - DensityUtil.dp2px(CultureActivity.this,0)) / 3));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Ad image paths are appended to the server's easy/ root, and home_center_banner is
            // passed as the default image.
            ImageLoadManager.getLoaderInstace().disPlayNormalImg("http://203.0.113.10:8090/easy/" + ledBean.data.get(position).advPic, imageView, R.mipmap.home_center_banner);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View)object);
        }
    }

}
