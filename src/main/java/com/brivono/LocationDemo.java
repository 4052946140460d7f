/*
 * Shows a map and lets the user pick a nearby point of interest, returning the choice through
 * SharedPreferences rather than through the result intent. onCreate centres the map on the saved
 * location and sets the title to the saved city, and initPoiSearch starts a keyword search in that
 * city. Results come back asynchronously in onGetPoiResult, which fills one or both lists from the
 * shared poiInfos. Moving the map triggers a reverse geocode, whose answer resets the title city
 * and searches by street name. Tapping a list row saves the coordinates, city, name and cleaned
 * address, then finishes with result code 2.
 */
package com.brivono;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.PoiSearchResultAdapter;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.citypicker.CityPickerActivity;
import com.renbera.utils.SharedPreferencesHelper;
import com.altaro.zuilem_c.R;
import com.brivono.service.Utils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Implements the POI search listener so that mPoiSearch can deliver every search result directly
 * to this activity's callbacks.
 */
public class LocationDemo extends AppCompatActivity implements OnGetPoiSearchResultListener {

    MapView mMapView;
    // BaiduMap相关
    BaiduMap mBaiduMap;
    private ListPopupWindow mPopupWindow;

    // 城市搜索结果提示
    private List<String> suggest;
    // 地图可视范围内POI的结果列表
    private List<PoiInfo> poiInfos;
    // poi搜索结果列表适配器
    private PoiSearchResultAdapter poiSearchResultAdapter;

    // 获取标题
    private TextView locationTitleTv;
    // 根据地图中心点的经纬度，获得POI搜索结果
    GeoCoder mSearch = null;
    /**
     * Read only by MyLocationListenner: it is cleared after the first fix, so later fixes move the
     * location dot without recentring the map.
     */
    boolean isFirstLoc = true; // 是否首次定位,default true;
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    private EditText keyWorldsView = null; // 获取控件
    private PoiSearchResultAdapter sugAdapter = null;
    private EditText keyWorldsView_next = null; // 获取控件
    /**
     * Page number sent with every search; nothing here changes it, so each search asks for page 0.
     */
    private int loadIndex = 0;
    private ListView poi_listView,poi_listView_next;
    private ImageView iv_clear,iv_clear_next;
    private LinearLayout ll_search_next; // 控制搜索布局显示的linearlayout
    /**
     * Set to true the first time the second search box gets text and never reset, so from then on
     * every result also refreshes poi_listView_next.
     */
    private boolean isSearchPoi = false; // 是否正在搜索POI信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.activity_location);

        locationTitleTv = (TextView) findViewById(R.id.tv_title_location);
        mMapView = (MapView) findViewById(R.id.bmapView);
        // 控制listview显示的list搜索列表和搜索清除按钮imageView
        poi_listView = (ListView) findViewById(R.id.poi_listView);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        // 控制搜索布局显示的linearlayout
        ll_search_next = (LinearLayout) findViewById(R.id.ll_search_next);
        keyWorldsView_next = (EditText) findViewById(R.id.et_search_location_next);
        poi_listView_next = (ListView) findViewById(R.id.poi_listView_next);
        iv_clear_next = (ImageView) findViewById(R.id.iv_clear_next);

        // Every map call in this class goes through this BaiduMap, so it must be fetched before
        // the map is cleared or moved below.
        mBaiduMap = mMapView.getMap();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button returns RESULT_OK with an empty intent, which is kept distinct
                // from the code 2 used when a POI is chosen.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

        // The title text is also the city that searchButtonProcess searches in, so it must be set
        // before initPoiSearch runs its first search.
        locationTitleTv.setText(SharedPreferencesHelper.getString("city", "未知"));
        locationTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CityPickerActivity.class);
                // onActivityResult ignores the request code and branches only on the result code;
                // the picker is expected to answer with 3.
                startActivityForResult(intent, 1);
                // 页面切换效果
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_remain);
            }
        });

        // When nothing has been saved, the default "0" centres the map at 0,0. Double.valueOf
        // throws NumberFormatException if the stored text is not a number.
        double latitude = Double.valueOf(SharedPreferencesHelper.getString("location_latitude", "0"));
        double longitude = Double.valueOf(SharedPreferencesHelper.getString("location_longitude", "0"));

        LatLng latLng = new LatLng(latitude,longitude);
        // Removes any overlays before the camera moves, so no marker from an earlier state stays
        // behind.
        mBaiduMap.clear();
        // 设置缩放比例,更新地图
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(18f);
        mBaiduMap.animateMapStatus(u);
        // The zoom is animated, while the centre is set at once; both updates use the same 18x
        // zoom level.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));

        // 初始化搜索poi
        initPoiSearch();

        // position indexes into poiInfos, which the newest result replaces. It stays aligned with
        // this list because the adapter is rebuilt from the same list in onGetPoiResult.
        poi_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (poiInfos != null) {
                    PoiInfo poiInfo = poiInfos.get(position);
                    if (poiInfo != null) {
                        // putdata
                        SharedPreferencesHelper.putString("latitude",String.valueOf(poiInfo.location.latitude));
                        SharedPreferencesHelper.putString("longitude",String.valueOf(poiInfo.location.longitude));
                        SharedPreferencesHelper.putString("city",poiInfo.city);
                        // 根据经纬度获得城市名
                        Utils.getCityCoder(getApplicationContext(), poiInfo.location.latitude,
                                poiInfo.location.longitude);
                        // 具体的地址
                        SharedPreferencesHelper.putString("address_name",poiInfo.name);

                        // 通过正则把路去掉
                        String address_address = poiInfo.address;
                        // Matches one to three digits followed by the character 路 and a semicolon.
                        // For example, "1路;23路; X" becomes "X" after replaceAll and trim, because
                        // both matches are removed.
                        String regEx = "(([0-9][0-9][0-9])|([0-9][0-9])|[0-9])路;";
                        Pattern p = Pattern.compile(regEx);
                        // The POI address must not be null here, because Pattern.matcher needs a
                        // non-null input.
                        address_address = p.matcher(address_address).replaceAll("").trim();
                        SharedPreferencesHelper.putString("address_address",address_address);

                        SharedPreferencesHelper.putString("address_latitude",String.valueOf(poiInfo.location.latitude));
                        SharedPreferencesHelper.putString("address_longitude",String.valueOf(poiInfo.location.longitude));
                        // The selection goes back only through the preferences written above; the
                        // result carries code 2 and no data intent.
                        setResult(2);
                        finish();
                    }
                }
            }
        });


        // poi搜索的listView控件设置监听
        poi_listView_next.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same handling as the main list, used for the list shown under the second
                // search box. Its adapter is kept on the same poiInfos by sugAdapter.setData.
                if (poiInfos != null) {
                    PoiInfo poiInfo = poiInfos.get(position);
                    if (poiInfo != null) {
                        // putdata
                        SharedPreferencesHelper.putString("latitude",String.valueOf(poiInfo.location.latitude));
                        SharedPreferencesHelper.putString("longitude",String.valueOf(poiInfo.location.longitude));
                        SharedPreferencesHelper.putString("city",poiInfo.city);
                        // 根据经纬度获得城市名
                        Utils.getCityCoder(getApplicationContext(), poiInfo.location.latitude,
                                poiInfo.location.longitude);
                        // 具体的地址
                        SharedPreferencesHelper.putString("address_name",poiInfo.name);

                        // 通过正则把路去掉
                        String address_address = poiInfo.address;
                        String regEx = "(([0-9][0-9][0-9])|([0-9][0-9])|[0-9])路;";
                        Pattern p = Pattern.compile(regEx);
                        address_address = p.matcher(address_address).replaceAll("").trim();
                        SharedPreferencesHelper.putString("address_address",address_address);

                        // Logs the chosen name and raw address before the cleaned address is saved
                        // to the coordinate keys.
                        Log.i("HAHA",poiInfo.name);
                        Log.i("HA",poiInfo.address);
                        SharedPreferencesHelper.putString("address_latitude",String.valueOf(poiInfo.location.latitude));
                        SharedPreferencesHelper.putString("address_longitude",String.valueOf(poiInfo.location.longitude));
                        setResult(2);
                        finish();
                    }
                }
            }
        });

        // 获取地图中央物体经纬度
        mBaiduMap.setOnMapStatusChangeListener(new MyOnMapStatusChangeListener());

        // 创建GeoCoder实例对象
        mSearch = GeoCoder.newInstance();
        // Registered once; every reverse geocode started from MyOnMapStatusChangeListener reports
        // back here.
        mSearch.setOnGetGeoCodeResultListener(new MyOnGetGeoCoderResultListener());

        // 搜索建议条输入框的图标处理
        iv_clear_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the second box's watcher with empty input, which hides
                // this clear icon again.
                keyWorldsView_next.setText("");
            }
        });
    }

    /**
     * 搜索poi兴趣点
     */
    private void initPoiSearch() {
        // 初始化搜索模块，注册搜索事件监听
        mPoiSearch = PoiSearch.newInstance();
        // mPoiSearch is created here, and its listener is set before the first search on the next
        // lines. Any call to searchButtonProcess before initPoiSearch would find mPoiSearch still
        // null.
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        // Created here so that onDestroy, which calls destroy on it without a null check, has an
        // instance to release.
        mSuggestionSearch = SuggestionSearch.newInstance();

        keyWorldsView = (EditText) findViewById(R.id.et_search_location);

        // Uses the saved keyword, or the default one when no "poi" key has been stored.
        String poi_keywords = SharedPreferencesHelper.getString("poi","小区");

        searchButtonProcess(poi_keywords);

        keyWorldsView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input only hides iv_clear. Non-empty input is copied into the second box
                // and its layout is shown, and that copy fires the second watcher, which runs the
                // search.
                if (s.length() <= 0) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    keyWorldsView_next.setText(s);
                    ll_search_next.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        keyWorldsView_next.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() <= 0) {
                    iv_clear_next.setVisibility(View.GONE);
                } else {
                    // Shows the clear icon only while it is hidden, so repeated keystrokes do not
                    // reset its visibility.
                    if(!iv_clear_next.isShown()){
                        iv_clear_next.setVisibility(View.VISIBLE);
                    }
                    // The flag must be set before the search starts, so that onGetPoiResult fills
                    // the second list when the answer arrives.
                    isSearchPoi = true;
                    searchButtonProcess(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Searches by keyword in whatever city the title shows at that moment. The answer arrives
     * later in onGetPoiResult, so this method returns nothing.
     */
    public void searchButtonProcess(String keywords) {
        mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city(locationTitleTv.getText().toString())
                .keyword(keywords)
                .pageNum(loadIndex));
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        // Shows a short toast for either outcome; a successful detail result shows its name and
        // address.
        if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(LocationDemo.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(
                            LocationDemo.this,
                            poiDetailResult.getName() + ": "
                                    + poiDetailResult.getAddress(),
                            Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Indoor results are ignored.
     */
    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null or not-found result only shows a toast, so both lists keep their previous
        // contents.
        if (poiResult == null
                || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // Logs the address, name and city of the first hit only.
            Log.i("poi result:", "poi result:" + poiResult.getAllPoi().get(0).address);
            Log.i("poi result:", "poi result:" + poiResult.getAllPoi().get(0).name);
            Log.i("poi result:", "poi result:" + poiResult.getAllPoi().get(0).city);

            // 输出poi搜索结果
            poiInfos = poiResult.getAllPoi();

            // 封装listView数据
            poiSearchResultAdapter = new PoiSearchResultAdapter(this, poiInfos);

            poi_listView.setAdapter(poiSearchResultAdapter);

            // The second list is filled only after the user has typed in the second box; its
            // adapter is created on the first result and updated after that.
            if(isSearchPoi){
                if(sugAdapter == null){
                    sugAdapter = new PoiSearchResultAdapter(this, poiInfos);
                    poi_listView_next.setAdapter(sugAdapter);
                } else {
                    sugAdapter.setData(poiInfos);
                }
            }

        } else if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            // Builds a message from the suggested cities; for example, cities A and B give
            // "在A,B,找到结果". The message is only logged, and the lists are left unchanged.
            String strInfo = "在";
            for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Log.i("location", "location result:" + strInfo);
            return;
        }
    }

    /**
     * Only the finish callback acts, so each drag or zoom causes one reverse geocode when the map
     * comes to rest, not one per frame.
     */
    class MyOnMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // 获得地图中经纬度信息
            final LatLng centerLatLng = mapStatus.target;
            // 屏幕中心经纬度
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String str = "地图中心点坐标: ("
                            + centerLatLng.latitude
                            + ","
                            + centerLatLng.longitude + ")";
                    Log.i("地图中心点坐标", str + " " + centerLatLng.describeContents());
                    // 反Geo搜索
                    LatLng ptCenter = new LatLng(centerLatLng.latitude, centerLatLng.longitude);
                    // 发起反地理编码请求(经纬度->地址信息)
                    ReverseGeoCodeOption reverseGeoOption = new ReverseGeoCodeOption();
                    // Sends the centre point's coordinates for address lookup; the city and street
                    // in the answer drive the next search.
                    mSearch.reverseGeoCode(reverseGeoOption.location(ptCenter));
                }
            });
        }
    }

    class MyOnGetGeoCoderResultListener implements OnGetGeoCoderResultListener {
        /**
         * Forward geocoding is not used here, so this callback does nothing.
         */
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // 显示在title中
            Log.i("result", "result:" + reverseGeoCodeResult);
            // A failed search has no address detail
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            // The title is also the city used by searchButtonProcess, so every found reverse geocode
            // changes the scope of later keyword searches. The street name becomes the keyword,
            // and its results replace the current lists.
            locationTitleTv.setText(reverseGeoCodeResult.getAddressDetail().city);
            mPoiSearch.searchInCity((new PoiCitySearchOption())
                    .city(reverseGeoCodeResult.getAddressDetail().city)
                    .keyword(reverseGeoCodeResult.getAddressDetail().street)
                    .pageNum(loadIndex));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The city picker's reply, identified by result code 3; the request code is not checked.
        if(resultCode == 3){ // CityPickerActivity返回结果
            // The picker is expected to have saved the city before returning; the default is used
            // when the key is absent.
            String name = SharedPreferencesHelper.getString("city","合肥");// 获取城市名
            // 显示在title中
            locationTitleTv.setText(name);
            // 读取保存的经纬度
            double latitude = Double.valueOf(SharedPreferencesHelper.getString("latitude", "0"));
            double longitude = Double.valueOf(SharedPreferencesHelper.getString("longitude", "0"));

            LatLng latLng = new LatLng(latitude,longitude);
            // Clears the map before placing a single marker at the picked point, so only one
            // marker is shown.
            mBaiduMap.clear();
            // 设置位置点
            mBaiduMap.addOverlay(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_openmap_mark)));
            // 设置缩放比例,更新地图
            MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(18f);
            mBaiduMap.animateMapStatus(u);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));

            // 默认搜索广场
            String poi_keywords = "广场";

            // Runs after the title change above, so the fixed keyword is searched in the newly
            // picked city.
            searchButtonProcess(poi_keywords);
        } else if(resultCode == 2){ // 地图定位
            // 读取定位得到的经纬度
            double latitude = Double.valueOf(SharedPreferencesHelper.getString("location_latitude", "0"));
            // Result code 2 centres the map on the device's saved location keys, not on the keys
            // written by list taps.
            double longitude = Double.valueOf(SharedPreferencesHelper.getString("location_longitude", "0"));
            // 根据经纬度获得城市名
            Utils.getCityCoder(getApplicationContext(), latitude, longitude);

            // Reads the device's saved city for the title; the default is used when none is saved.
            String name = SharedPreferencesHelper.getString("location_city","合肥");// 获取城市名
            // 显示在title中
            locationTitleTv.setText(name);

            LatLng latLng = new LatLng(latitude,longitude);
            mBaiduMap.clear();
            // 设置缩放比例,更新地图
            MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(18f);
            mBaiduMap.animateMapStatus(u);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));

            // Uses the saved keyword, or the default one, in the city just shown in the title.
            String poi_keywords = SharedPreferencesHelper.getString("poi","广场");

            searchButtonProcess(poi_keywords);
        }
    }

    @Override
    protected void onPause() {
        // Forwards the pause to the map view so that the map follows the activity lifecycle.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Forwards the resume to the map view before the activity resumes.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases both search objects created in initPoiSearch.
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // Clearing the field makes MyLocationListenner ignore any fix that arrives after the map
        // has been destroyed.
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Turns each location fix into the map's "my location" data and centres the map only on the
     * first fix.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Accuracy radius and position come from the fix; the direction is fixed at 100
            // degrees clockwise.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            mBaiduMap.setMyLocationData(locData);
            // 是否第一次定位
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                // 更新地图，居中显示自己位置
                builder.target(ll).zoom(18.0f);
                // Moves the camera to the first fix at the same 18x zoom used elsewhere in this
                // class.
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
            }
        }

        /**
         * POI location callbacks are ignored.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}
