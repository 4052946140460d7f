/*
 * Decides between a first-launch guide and a direct start. When the "mShare" preferences already
 * hold "isFirst" = "1", it forwards to LoadBeforeActivity and finishes. Otherwise it shows three
 * full-screen guide images in a ViewPager and records the flag. The pager adapter serves
 * ImageViews from the list filled in initData, so initView, initData and initListener must run in
 * that order. Tapping the enter text, or the last page once it is selected, starts a fade on the
 * first image and opens MainActivity.
 */
package com.altaro.zuilem_c;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.utils.MySharePre;
import com.altaro.zuilem_c.homeactivity.LoadBeforeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 引导页面
 *
 */
public class SplashActivity extends Activity {
	//viewPager的集合
	private List<ImageView> list;
	//个人界面引导
	private int[] guideImages={R.mipmap.step_1,R.mipmap.step_2,R.mipmap.step_3};
	//轮播页
	private ViewPager viewPager;
	private TextView tv_into;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//判断是否是第一次进入应用
		if(MySharePre.readSharedPre(this, "mShare").get("isFirst")!=null&&MySharePre.readSharedPre(this, "mShare").get("isFirst").equals("1")){
			Intent intent=new Intent(SplashActivity.this,LoadBeforeActivity.class);
			startActivity(intent);
			finish();
		}else {
			// The title and fullscreen settings come before setContentView, because the platform
			// rejects requestWindowFeature after content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);  
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
			        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			setContentView(R.layout.activity_splash);
			initView();
			initData();
			initListener();
			
			// The flag is written as soon as the guide is shown, so leaving early still counts as
			// having seen it.
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("isFirst", "1");
			MySharePre.writerSharePre(this, "mShare", map);
		}
	}
	/**
	 * 控件的初始化
	 */
	private void initView() {
		viewPager=(ViewPager)findViewById(R.id.splashViewpager);
		tv_into=(TextView)findViewById(R.id.splashgo_into);
		
	}


	/**
	 * 数据适配器
	 */
	private void initData() {
		// Builds one ImageView per guide image, in order, reusing the iv field as the temporary
		// holder.
		list=new ArrayList<ImageView>(){};
		for(int i=0;i<guideImages.length;i++){
			iv=new ImageView(this);
			iv.setBackgroundResource(guideImages[i]);
			list.add(iv);
		}
		viewPager.setAdapter(new pagerAdapter());
	}
	/**
	 * 注册监听
	 */
	private void initListener(){
		tv_into.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fade starts on the first page, but finish() follows at once and the attached
				// listener does nothing.
				AlphaAnimation localAlphaAnim = new AlphaAnimation(1.0f, 0.0F);
				localAlphaAnim.setFillAfter(true);
				localAlphaAnim.setDuration(300);
				list.get(0).startAnimation(localAlphaAnim);
				startActivity(new Intent(SplashActivity.this,MainActivity.class));
				finish();
				localAlphaAnim.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
					}
				});
			
			}
		});
		
		/**
		 * viewpager的监听
		 */
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				
			}

			@Override
			public void onPageSelected(int position) {
				viewPager.setCurrentItem(position);
				// Only the last page, index 2 for the three images, gets a tap handler; it is set
				// again each time that page is selected, replacing the previous one.
				if(position==list.size()-1){
					list.get(position).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							AlphaAnimation localAlphaAnim = new AlphaAnimation(1.0f, 0.0F);
							localAlphaAnim.setFillAfter(true);
							localAlphaAnim.setDuration(300);
							list.get(0).startAnimation(localAlphaAnim);
							startActivity(new Intent(SplashActivity.this,MainActivity.class));
							finish();
							localAlphaAnim.setAnimationListener(new Animation.AnimationListener() {
								
								@Override
								public void onAnimationStart(Animation animation) {
									
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
									
								}
								
								@Override
								public void onAnimationEnd(Animation animation) {
									
								}
							});
						
						}
					});
				}
			}
		});
	}
	/**
	 * 适配器
	 */
	private class pagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are the cached ImageViews themselves, so isViewFromObject compares by identity
			// and destroyItem detaches the same view so it can be added again later.
			container.addView(list.get(position));
			return list.get(position);
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView((ImageView)object);
		}
	}
	private ImageView iv;
	private LinearLayout ll;
	/**
	 * viewPage滑动的动画
	 * @param position
	 */
	private void initAnimation(int position){
		//向右滑动的动画
		TranslateAnimation animation=new TranslateAnimation(0, 35, 0, 0);
		//匀速运动
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
	}
	/**
	 * 制作选中圆点的恢复默认背景
	 */
	private void resetbg(){
		// Resets exactly three children, one per guide image.
		ll.getChildAt(0).setBackgroundResource(R.drawable.bg_roundbluedot);
		ll.getChildAt(1).setBackgroundResource(R.drawable.bg_roundbluedot);
		ll.getChildAt(2).setBackgroundResource(R.drawable.bg_roundbluedot);		
	}
	/**
	 * 小圆点的动态添加
	 */
	private void initll(){
		for (int i = 0; i < guideImages.length; i++) {
			TextView tv = new TextView(this);
			// Each dot is 30 by 30 pixels with a 30-pixel right margin, and one dot is added per
			// guide image.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
			params.setMargins(0, 0, 30, 0);
			tv.setLayoutParams(params);
			tv.setBackgroundResource(R.drawable.bg_roundbluedot);
			ll.addView(tv);
		}
	}
}
