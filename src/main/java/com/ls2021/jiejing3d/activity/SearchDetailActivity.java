/*
 * Shows a satellite map centred on coordinates passed in the starting Intent and, on request,
 * looks up a street panorama at the map centre and opens it in a web screen. onCreate binds the
 * views, starts a repeating device-location client and registers a map status listener, and half a
 * second later animateToOrigin flies the map to the start point. Each finished map move stores the
 * centre in currentLat/currentLng, which fetchData reads for request 39, and onSuccess turns the
 * first panorama ID in the reply into a web page. Non-VIP users are held below zoom 16.5, and when
 * ZZApplication.logActivityOrder is set also to a latitude/longitude box, with dialogs sending
 * them to login or VIP payment.
 */
package com.ls2021.jiejing3d.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import app.guide.LocationChangeDialog;

import app.util.PrefsStore;
import app.util.StatusBarUtil;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.util.network.http.HttpException;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

public class SearchDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backIcon;
    private RelativeLayout showDetailsLayout;
    private ImageView showDetailsIcon;
    private MapView mapView;
    private BaiduMap baiduMap;
    private MyLocationData myLocationData;
    private boolean firstLaunch = true;
    private PrefsStore userPrefs;
    /**
     * Start point read from the Intent extras "lat" and "lon" in onCreate, 0 when an extra is
     * absent; animateToOrigin flies the map here.
     */
    private double initLat = 0;
    private double initLng = 0;

    /**
     * Map centre after the last finished move; fetchData sends these values, so a lookup made
     * before any move targets the start point copied in by onCreate.
     */
    private double currentLat = 0d;
    private double currentLng = 0d;
    // The device's last fix from the location client; 0,0 until the first one arrives.
    private double locationLat = 0d;
    private double locationLng = 0d;
    private LocationClient mLocClient;

    private ImageView zoomUpIcon;
    private ImageView zoomDownIcon;
    private ImageView myLocationIcon;

    /**
     * Created once, on the first move that leaves the box, and then reused so repeated status
     * changes never stack several dialogs.
     */
    private LocationChangeDialog detailDialog = null; // 界面范围弹窗

    /**
     * Browsing box for non-VIP users: latitude 21.121007 to 47.617807, longitude 80.155845 to
     * 131.226741, checked by isOutOfBounds.
     */
    private double maxLat = 47.617807;
    private double minLat = 21.121007;
    private double minLng = 80.155845;
    private double maxLng = 131.226741;


    /**
     * Switches the three zoom gestures together; scrolling is not touched here, so a map with zoom
     * locked can still be dragged.
     */
    private void setMapGesturesEnabled(boolean isEnabled) {
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setZoomGesturesEnabled(isEnabled); // 设置地图双指缩放手势是否可用
        uiSettings.setTwoTouchClickZoomEnabled(isEnabled); // 设置地图双指单击是否可缩小
        uiSettings.setDoubleClickZoomEnabled(isEnabled); // 设置地图双击是否可放大
    }

    private void moveMapTo(double lat,double lng){
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
    }

    /**
     * Takes longitude first, then latitude; true when either lies outside the box, with the edges
     * counted as inside. Example: longitude 140, latitude 30 gives true because 140 > 131.226741.
     */
    private boolean isOutOfBounds(double value, double value2) {
        if (value < minLng || value > maxLng || value2 < minLat || value2 > maxLat) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Records the centre only; it runs at the end of every finished move, so the next panorama
     * request uses where the user stopped.
     */
    private void onMapStatusUpdated(final MapStatus status) {
        currentLat = status.target.latitude;
        currentLng = status.target.longitude;
    }

    /**
     * Request 39 asks for panoramas at the current map centre; any other event gives null. Its
     * reply comes back to onSuccess under the same event number.
     */
    @Override
    public Object fetchData(int taskEvent, String inPara) throws HttpException {
        switch (taskEvent) {
            case 39:
                return UserApi.getPanoramaInfoByLatLon(currentLat, currentLng);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onSuccess(int taskEvent, Object response) {
        // A null response is dropped without any message to the user.
        if (null != response ) {
            switch (taskEvent) {
                case 39:
                    String resultStr = (String) response;
                    try {
                        JSONObject reply = new JSONObject(resultStr);
                        // The reply must hold result.error; a missing key throws and lands in the
                        // catch, which shows the same no-panorama toast as a non-zero error.
                        int error = reply.getJSONObject("result").getInt("error");
                        if (error == 0) {
                            JSONArray content = reply.getJSONArray("content");
                            if (null == content)
                                return;
                            if (0 == content.length()) {
                                Toast.makeText(SearchDetailActivity.this, "该位置暂无街景，敬请期待!", Toast.LENGTH_SHORT).show();
                            } else {
                                // Only the first entry is used; an empty ID shows the toast,
                                // otherwise the ID is appended to the page address as the pid
                                // parameter.
                                JSONObject contentJson = content.getJSONObject(0);
                                String panoId = contentJson.getString("ID");
                                if (TextUtils.isEmpty(panoId)) {
                                    Toast.makeText(SearchDetailActivity.this, "该位置暂无街景，敬请期待!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Intent intent = new Intent(this, PanoramaWebActivity.class);
                                intent.putExtra("url",
                                        "https://map.baidu.com/mobile/webapp/index/streetview/ss_heading=772.1054172772455&ss_pitch=-16.529575445825927&ss_panoType=street&third_party=uriapi&hidenav=1&pid="+panoId );
                                startActivity(intent);
                            }
                        }else {
                            Toast.makeText(SearchDetailActivity.this, "该位置暂无街景，敬请期待!", Toast.LENGTH_SHORT).show();
                        }

                    }catch (Exception e) {
                        Toast.makeText(SearchDetailActivity.this, "该位置暂无街景，敬请期待!", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onFailure(int taskEvent, int errorCode, Object response) {

    }

    @Override
    public void onClick(View v) {
        // Login means both stored values are non-empty; the same test is repeated inside each
        // dialog callback below.
        String tokenId =userPrefs.getString("tokenid","");
        String userPhone = userPrefs.getString("userPhone","");
        switch (v.getId()){
            case R.id.show_details_iv_layout:
            case R.id.show_details_tv:
                // With the flag set, the lookup needs login and then VIP state, opening the login
                // or payment screen otherwise; with the flag off the request goes out for anyone.
                if (ZZApplication.logActivityOrder ) {
                    if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)){
                        Intent intent=new Intent(SearchDetailActivity.this, LoginMainActivity.class);
                        startActivity(intent);
                    }else if (isVipUser()){
                        sendRequest(39);
                    } else {
                        Intent intent=new Intent(SearchDetailActivity.this, VipPayActivity.class);
                        startActivity(intent);
                    }
                }else {
                    sendRequest(39);
                }
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.history_icon:
                if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)){
                    Intent intent=new Intent(SearchDetailActivity.this, LoginMainActivity.class);
                    startActivity(intent);
                }else if (!isVipUser()) {
                    Intent intent=new Intent(SearchDetailActivity.this, VipPayActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.zoom_up_iv:
                // Non-VIP users stop at zoom 16.5 whatever the flag: at 16 a press zooms in one
                // step, but at 16.5 or above the map drops back to 14.5, zoom gestures lock and an
                // upgrade dialog opens. VIP users zoom in freely.
                float zoomLevel = (float) baiduMap.getMapStatus().zoom;
                if (!isVipUser()) {
                    if (zoomLevel < 16.5) {
                        // 开启触摸
                        setMapGesturesEnabled(true);
                        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                    }else {
                        // 不开启触摸
                        setMapGesturesEnabled(false);
                        // 先设置缩放级别
                        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.5f));
                        // A new dialog is built on each press; its submit action opens login if
                        // the user is not logged in, otherwise VIP payment.
                        final LocationChangeDialog dialog = new LocationChangeDialog(SearchDetailActivity.this,  new LocationChangeDialog.LocationListener() {
                            @Override
                            public void onAction(String action) {
                                if ("submit".equals(action)) {
                                    String tokenId =userPrefs.getString("tokenid","");
                                    String userPhone =userPrefs.getString("userPhone","");
                                    if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)){
                                        Intent intent=new Intent(SearchDetailActivity.this, LoginMainActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent=new Intent(SearchDetailActivity.this, VipPayActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                        dialog.show();
                    }
                } else {
                    baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                }
                break;
            case R.id.zoom_down_iv:
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
                break;
            case R.id.my_location_iv:
                // 把地图移动到当前位置
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(locationLat, locationLng)));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail);
        ZZApplication.getInstance().addActivity(this);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this, true);
        userPrefs=new PrefsStore(this);

        backIcon = findViewById(R.id.back_iv);
        titleView = findViewById(R.id.mTvTitle);
        titleView.setText("查看街景");
        backIcon.setOnClickListener(this);

        showDetailsLayout = findViewById(R.id.show_details_iv_layout);
        showDetailsLayout.setOnClickListener(this);

        showDetailsIcon = findViewById(R.id.show_details_tv);
        showDetailsIcon.setOnClickListener(this);
        //获取地图控件引用
        mapView = findViewById(R.id.bmapView);

        zoomUpIcon = findViewById(R.id.zoom_up_iv);
        zoomDownIcon = findViewById(R.id.zoom_down_iv);
        myLocationIcon = findViewById(R.id.my_location_iv);

        zoomUpIcon.setOnClickListener(this);
        zoomDownIcon.setOnClickListener(this);
        myLocationIcon.setOnClickListener(this);

        // 隐藏掉百度地图的放大缩小
        View view = mapView.getChildAt(1);
        if (null != view && (view instanceof ImageView || view instanceof ZoomControls)) {
            view.setVisibility(View.INVISIBLE);
        }

        // Missing extras fall back to 0; the centre fields are seeded from them so a lookup before
        // any map move targets the start point.
        initLat = getIntent().getDoubleExtra("lat", 0);
        initLng = getIntent().getDoubleExtra("lon", 0);
        this.currentLat = initLat;
        this.currentLng = initLng;

        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        // 设定为卫星地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);

        //定位初始化
        mLocClient = new LocationClient(this);
        // Only stores the fix; the map does not follow it, and the my-location button reads these
        // values when pressed.
        mLocClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    locationLat = location.getLatitude();
                    locationLng = location.getLongitude();
                }
            }
        });

        //通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 1000 ms until onDestroy stops the client.
        option.setScanSpan(1000);

        option.setIsNeedAddress(true);//设置是否需要地址信息

        option.setAddrType("all");

        option.setIsNeedLocationPoiList(true);//设置是否需要周边POI信息

        mLocClient.setLocOption(option);
        mLocClient.start();

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(final MapStatus arg6) {
                // Posted to the UI thread because it changes map gestures and shows dialogs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ZZApplication.logActivityOrder) {
                            // Applies only with the flag set, for non-VIP users past zoom 6:
                            // leaving the box zooms out to 5 and locks zoom gestures, and any
                            // other move unlocks them. Example: a centre at longitude 140 at zoom
                            // 8 triggers it.
                            if (isOutOfBounds(arg6.target.longitude, arg6.target.latitude) && arg6.zoom > 6 && !isVipUser()) {
                                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(5f));
                                setMapGesturesEnabled(false);
                                if (null == detailDialog) {
                                    detailDialog = new LocationChangeDialog(SearchDetailActivity.this, new LocationChangeDialog.LocationListener() {
                                        @Override
                                        public void onAction(String action) {
                                            if ("submit".equals(action)) {
                                                String tokenId =userPrefs.getString("tokenid","");
                                                String userPhone =userPrefs.getString("userPhone","");
                                                if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)){
                                                    Intent intent=new Intent(SearchDetailActivity.this, LoginMainActivity.class);
                                                    startActivity(intent);
                                                } else {
                                                    Intent intent=new Intent(SearchDetailActivity.this, VipPayActivity.class);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    });
                                }
                                // The shared dialog is shown only if not already up, since this
                                // callback fires many times during one drag.
                                if (!detailDialog.isShowing())
                                    detailDialog.show();
                            } else {
                                // 开启触摸
                                setMapGesturesEnabled(true);
                            }
                        }
                    }
                });
            }

            @Override
            public void onMapStatusChangeFinish(final MapStatus mapStatus) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After each move the details button gets a random icon; nextInt(35) picks
                        // an index from 0 to 34, so the array must hold at least 35 entries.
                        TypedArray iconsTypedArray = getResources().obtainTypedArray(R.array.feed_icons);
                        int random = new Random().nextInt(35);
                        int cover = iconsTypedArray.getResourceId(random, 0);
                        iconsTypedArray.recycle();
                        Glide.with(SearchDetailActivity.this).load(cover).into(showDetailsIcon);
                        // Repeats the 16.5 zoom limit at the end of every move, so pinch zooms are
                        // caught as well as button presses; with the flag off, gestures are
                        // unlocked on each finish.
                        if (ZZApplication.logActivityOrder) {
                            float zoomLevel = (float) baiduMap.getMapStatus().zoom;
                            if (isVipUser()) {
                                setMapGesturesEnabled(true);
                            } else {
                                if (zoomLevel < 16.5) {
                                    setMapGesturesEnabled(true);
                                } else {
                                    // 不开启触摸
                                    setMapGesturesEnabled(false);
                                    // 先设置缩放级别
                                    baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.5f));
                                    final LocationChangeDialog dialog = new LocationChangeDialog(SearchDetailActivity.this, new LocationChangeDialog.LocationListener() {
                                        @Override
                                        public void onAction(String action) {
                                            if ("submit".equals(action)) {
                                                String tokenId =userPrefs.getString("tokenid","");
                                                String userPhone =userPrefs.getString("userPhone","");
                                                if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)){
                                                    Intent intent=new Intent(SearchDetailActivity.this, LoginMainActivity.class);
                                                    startActivity(intent);
                                                } else {
                                                    Intent intent=new Intent(SearchDetailActivity.this, VipPayActivity.class);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        } else {
                            setMapGesturesEnabled(true);
                        }
                        // The centre is saved on every finished move, whatever the flag or VIP
                        // state.
                        onMapStatusUpdated(mapStatus);
                    }
                });
            }
        });

        // Flies to the start point half a second after setup instead of opening there directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateToOrigin();
            }
        }, 500);


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates before the map view is torn down.
        mLocClient.stop();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle calls are passed on to the MapView here and in onResume and onDestroy.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * An empty or missing vipState counts as "0", the only non-VIP value; anything else, such as
     * "1", counts as VIP.
     */
    public  boolean isVipUser() {
        String vipState = userPrefs.getString("vipState", "");
        if (TextUtils.isEmpty(vipState))
            vipState="0";
        if ("0".equals( vipState)) {
            return false;
        }   else {
            return true;
        }
    }

    /**
     * Animates centre and zoom 14.5 in one update, the same level the zoom limits fall back to.
     */
    public void animateToOrigin() {
        final LatLng target = new LatLng(initLat, initLng);
        float zoom = 14.5f;

        MapStatus.Builder builder = new MapStatus.Builder();

        // 设置地图中心点
        builder.target(target);
        // 设置地图放大倍数
        builder.zoom(zoom);
        // 记录新地图状态

        MapStatus mapStatus = builder.build();

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mapStatus);

        // 以动画的形式更新地图中心点和缩放级别
        baiduMap.animateMapStatus(mapStatusUpdate);
    }


}
