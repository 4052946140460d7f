/*
 * Drives the search screen: an input box with a clear icon, a search button, and a fragment
 * container that starts on HotFragment. A non-empty keyword is sent to the server as a history
 * entry unless it equals hotFragment.firstHistoryWords. PlaceActivity is then opened with the TYPE
 * and KEY_WORDS extras. Once the server stores the history entry, HotFragment is told to reload
 * history on a background thread. setSelect swaps HotFragment and HistoryFragment by hiding both
 * and then adding or showing the chosen one.
 */
package com.altaro.zuilem_c.homeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.citypicker.utils.ToastUtils;
import com.quarevex.myfragment.HistoryFragment;
import com.quarevex.myfragment.HotFragment;
import com.renbera.http.MyVolleyStringRequest;
import com.renbera.utils.SharedPreferencesHelper;
import com.renbera.volley.Response;
import com.renbera.volley.VolleyError;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.sortactivity.PlaceActivity;

import java.util.HashMap;

/**
 * 搜索页面
 */
public class HuntActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Each fragment is created once, on its first selection, and after that is only hidden or
     * shown.
     */
    private HistoryFragment historyFragment;
    private HotFragment hotFragment;
    private ImageView iv_delete;
    private EditText et_hot_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunt);
        initView();
        // Creates hotFragment. The search handler reads hotFragment.firstHistoryWords, so this
        // call must run before any search click.
        setSelect(0);
    }

    private void initView() {

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        TextView tv_scean = (TextView) findViewById(R.id.tv_scean);
        iv_delete = (ImageView) findViewById(R.id.delete);
        ImageView iv_hunt_back = (ImageView) findViewById(R.id.iv_hunt_back);
        et_hot_text = (EditText) findViewById(R.id.et_hot_text);
        iv_hunt_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        tv_scean.setOnClickListener(this);

        et_hot_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // The clear icon follows the text: it is hidden when the box is empty and shown
                // once the box holds any character. The isShown check skips the call when the icon
                // is already on screen.
                if (cs.length() <= 0) {
                	iv_delete.setVisibility(View.GONE);
                } else if (!iv_delete.isShown()){
                	iv_delete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hunt_back:
                finish();
                break;
            case R.id.delete:
                // Clearing the text fires onTextChanged with length 0, which hides the icon.
                et_hot_text.setText("");
                break;
            case R.id.tv_scean:
                String keyWords = et_hot_text.getText().toString();
                // Empty input, for example after the clear icon is pressed, shows a toast instead
                // of searching; text made only of spaces is not empty and still searches.
                if (!TextUtils.isEmpty(keyWords)) {
                	// Skips the history call when the keyword equals
                	// hotFragment.firstHistoryWords; the results screen still opens either way.
                	if (!keyWords.equals(hotFragment.firstHistoryWords)) {
                		addHistorySearch(keyWords);
					}
                    Intent intent = new Intent(HuntActivity.this,PlaceActivity.class);
                    intent.putExtra(TYPE,KEYWORDS_SEARCH);
                    intent.putExtra(KEY_WORDS,keyWords);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(getApplicationContext(),"请输入商品名称或品牌");
                }
                break;
            default:
                break;
        }
    }
    /**
     * Intent extra keys and the type value sent to PlaceActivity; KEYWORDS_SEARCH marks the launch
     * as a keyword query.
     */
    public static final String TYPE = "type";
    public static final String KEY_WORDS = "keyWords";
    public static final int KEYWORDS_SEARCH = 1;//关键字查询

    public void addHistorySearch(String keyWords) {
        // The stored token identifies the user to the history endpoint, and a missing token is
        // sent as an empty string.
        String userTocken = SharedPreferencesHelper.getString("TOKEN","");
        HashMap<String, String> historymap = new HashMap<>();
        historymap.put("token",userTocken);
        historymap.put("KEYWORD",keyWords);

        MyVolleyStringRequest.getRequestString(getApplicationContext(), "http://203.0.113.10:8090/easy/app/ordinaryuser/addMySearch", historymap, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("请求成功++增加历史搜索接口++++" + response);
            	// The history reload starts on a new thread only after the server confirms the
            	// insert; failures are only printed.
            	new Thread(new Runnable() {
					@Override
					public void run() {
						hotFragment.requestHistoryData();
					}
				}).start();
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求失败++++++" + error.toString());
            }
        });


    }

    public void setSelect(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hides both fragments first so that only the one picked below stays visible.
        hideFragment(transaction);
        switch (i) {
            case 0:
                if (hotFragment == null) {
                    hotFragment = new HotFragment();
                    transaction.add(R.id.framelayout, hotFragment);
                } else {
                    transaction.show(hotFragment);
                }
                break;
            case 1:

                if (historyFragment == null) {
                    historyFragment = new HistoryFragment();
                    transaction.add(R.id.framelayout, historyFragment);
                } else {
                    transaction.show(historyFragment);
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {

        if (historyFragment != null){
            transaction.hide(historyFragment);
        }
        if (hotFragment != null){
            transaction.hide(hotFragment);
        }

    }



}
