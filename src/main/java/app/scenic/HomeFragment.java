/*
 * Shows a satellite Baidu map that follows the device location and, on request, looks up a
 * street-view panorama near the map centre and opens it in a web activity. initViews finds the
 * views and wires their clicks, starts a location client whose first fix centres the map, fills a
 * six-icon strip and installs a map-status listener. centerLatitude and centerLongitude are shared
 * state: the first fix and each finished map move write them, and fetchData for request id 39
 * reads them; that request's answer comes back through onSuccess or onFailure. When
 * ZZApplication.logActivityOrder is set, non-VIP users are held below zoom 16.5, and to zoom 5
 * outside a fixed latitude/longitude box, with zoom gestures locked and a dialog leading to login
 * or payment.
 */
package app.scenic;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.bumptech.glide.Glide;
import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.activity.LoginMainActivity;
import com.ls2021.jiejing3d.activity.PanoramaWebActivity;
import com.ls2021.jiejing3d.activity.SearchActivity;
import com.ls2021.jiejing3d.activity.VipPayActivity;
import com.ls2021.jiejing3d.util.network.http.HttpException;

import androidx.annotation.Nullable;

import app.guide.LocationChangeDialog;
import app.util.PrefsStore;
import app.util.StatusBarUtil;
import app.util.StatusBarHelper;
import adapter.IconListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private ImageView detailsIcon;
    private ImageView historyIcon, zoomUpIcon, zoomDownIcon, myLocationIcon;
    private PrefsStore prefStore;
    private LinearLayout linearLayout;
    private ImageView checkIv;
    private RelativeLayout rl_checkJiajiang;
    /**
     * Starts empty, is replaced by the "category" argument if there is one, then by the stored
     * preference under the same key.
     */
    private String type = "";
    private RecyclerView recyclerView;

    private MapView mMapView;
    private BaiduMap mBaiduMap;

    private MyLocationData locData;
    /**
     * Cleared by the first accepted location callback, so the camera is moved to the user only
     * once and later fixes only move the location marker.
     */
    private boolean isFirstLoc = true; // 是否首次定位
    private boolean isShowMark = true;
    private LocationClient mLocationClient;
    private int direction = 0;
    /**
     * Latest fix from the location client; both stay 0.0 until the first callback arrives, and the
     * my-location button moves the camera to this pair.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * Coordinate pair sent with the panorama lookup; written by the first location fix and then by
     * updateCenter after every finished map move.
     */
    private double centerLatitude = 0d, centerLongitude = 0d;
    /**
     * Created once on the first out-of-coverage zoom and then reused, so repeated status changes
     * show the same dialog instead of stacking new ones.
     */
    private LocationChangeDialog chgePswDialog = null;
    private RelativeLayout showDetailsLayout;

    /**
     * Turns pinch, two-finger tap and double-tap zooming on or off together; panning is left
     * alone, so a locked user can still drag the map back into allowed areas.
     */
    private void setMapGesturesEnabled(boolean i) {
        final UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setZoomGesturesEnabled(i);
        uiSettings.setTwoTouchClickZoomEnabled(i);
        uiSettings.setDoubleClickZoomEnabled(i);
    }

    //在覆盖区域内=false，在覆盖区域外=true
    private boolean isOutsideCoverage(double
                                              curLongitude, double curLatitude) {
        // Fixed bounding box: latitude 21.121007 to 47.617807 and longitude 80.155845 to
        // 131.226741; the Start/End names do not follow min/max order, so latitudeCEnd is the
        // lower bound.
        double latitudeCStart = 47.617807, latitudeCEnd = 21.121007, longitudeCStart = 80.155845, longitudeCEnd = 131.226741;
        // Returns true when either coordinate falls outside the box, edges counting as inside.
        // Example: (lon 116.4, lat 39.9) is inside and gives false; (lon 140.0, lat 35.0) fails
        // the longitude check and gives true.
        if (!(curLongitude >= longitudeCStart && curLongitude <= longitudeCEnd && curLatitude >= latitudeCEnd && curLatitude <= latitudeCStart)) {
            return true;
        }
        return false;
    }

    /**
     * Stores the type under the "category" key that initViews reads back; initViews still lets a
     * saved preference under that key override it.
     */
    public static HomeFragment newInstance(String type) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("category", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets dark status-bar icons on a transparent bar; called both when the view is created and
     * whenever the fragment is shown again.
     */
    private void applyStatusBar() {
        StatusBarUtil.setDarkMode(getActivity(), true);
        StatusBarUtil.setTransparent(getActivity());
    }

    /**
     * Copies the camera target so the next panorama lookup uses the point the user finally stopped
     * on.
     */
    private void updateCenter(MapStatus mapStatus) {
        centerLatitude = mapStatus.target.latitude;
        centerLongitude = mapStatus.target.longitude;
    }

    /**
     * 开启定位
     */
    public void startLocation() {
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocationClient = new LocationClient(getActivity());
        // Callbacks arrive repeatedly at the 1000 ms scan span set below; each one refreshes the
        // marker, and only the first also moves the camera.
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // map view 销毁后不在处理新接收的位置
                if (location == null || mMapView == null) {
                    return;
                }
                mCurrentLat = location.getLatitude();
                mCurrentLon = location.getLongitude();

                // The update is skipped when either coordinate equals Double.MIN_VALUE, leaving
                // the marker as it was.
                if (Double.MIN_VALUE != mCurrentLat && Double.MIN_VALUE != mCurrentLon) {
                    locData = new MyLocationData.Builder().accuracy(location.getRadius())
                            .direction(direction).latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    mBaiduMap.setMyLocationData(locData);

                    if (isFirstLoc) {
                        isFirstLoc = false;
                        MapStatus.Builder builder = new MapStatus.Builder();
                        centerLatitude = location.getLatitude();
                        centerLongitude = location.getLongitude();
                        // First fix centres the camera on the user at zoom 14.5 with an animation;
                        // the same value is used when a non-VIP user is pushed back from zoom
                        // 16.5.
                        builder.target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(14.5f);
                        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(builder.build());
                        mBaiduMap.animateMapStatus(u);
                    }
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        // bd09ll asks for coordinates in the same system the Baidu map draws in, so the marker and
        // camera need no conversion.
        option.setCoorType("bd09ll");
        // 返回的定位结果是百度经纬度
        option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
        option.setOpenGps(true); // 打开gps
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        // Wi-Fi cache timeout is 5 * 60 * 1000 = 300000 ms, that is five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        option.setEnableSimulateGps(false); // 过滤GPS仿真结果
        option.setNeedNewVersionRgc(true);
        mLocationClient.setLocOption(option);
        // Updates keep coming until onDestroy stops this client.
        mLocationClient.start();
    }

    /**
     * Reads the stored vipState flag; any value other than "0" counts as VIP.
     */
    public boolean isVip() {
        String vipState = prefStore.getString("vipState", "");
        // A missing or empty value is treated as "0". Examples: "" gives false, "1" gives true,
        // and "2" also gives true.
        if (TextUtils.isEmpty(vipState)) vipState = "0";//默认为非vip
        return !"0".equals(vipState);//非0即为1true
    }

    @Override
    public void loadData() {
    }

    /**
     * Builds the 26-entry icon pool, shows a random run of six consecutive entries in a six-column
     * grid, and starts the pulse animation on the street-view button.
     */
    public void setHomeViews() {
        recyclerView = findView(R.id.iconsList);
        final List<Integer> iconsLists = new ArrayList<>();
        IconListAdapter iconListAdapter = new IconListAdapter(iconsLists);
        // Six columns match the six icons picked below, so the strip fills one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        recyclerView.setAdapter(iconListAdapter);
        // The adapter was built on this same list, but the list it finally shows is the one passed
        // to setNewData below.
        iconsLists.clear();
        iconsLists.add(R.mipmap.guide3_icon1);
        iconsLists.add(R.mipmap.guide3_icon2);
        iconsLists.add(R.mipmap.guide3_icon3);
        iconsLists.add(R.mipmap.guide3_icon4);
        iconsLists.add(R.mipmap.guide3_icon5);
        iconsLists.add(R.mipmap.guide3_icon6);
        iconsLists.add(R.mipmap.guide3_icon7);
        iconsLists.add(R.mipmap.guide3_icon8);
        iconsLists.add(R.mipmap.guide3_icon9);
        iconsLists.add(R.mipmap.guide3_icon11);
        iconsLists.add(R.mipmap.guide3_icon12);
        iconsLists.add(R.mipmap.guide3_icon13);
        iconsLists.add(R.mipmap.guide3_icon14);
        iconsLists.add(R.mipmap.guide3_icon15);
        iconsLists.add(R.mipmap.guide3_icon16);
        iconsLists.add(R.mipmap.guide3_icon17);
        iconsLists.add(R.mipmap.guide3_icon18);
        iconsLists.add(R.mipmap.guide3_icon19);
        iconsLists.add(R.mipmap.guide3_icon21);
        iconsLists.add(R.mipmap.guide3_icon22);
        iconsLists.add(R.mipmap.guide3_icon23);
        iconsLists.add(R.mipmap.guide3_icon24);
        iconsLists.add(R.mipmap.guide3_icon25);
        iconsLists.add(R.mipmap.guide3_icon26);
        iconsLists.add(R.mipmap.guide3_icon28);
        iconsLists.add(R.mipmap.guide3_icon29);

        // 随机取连续的6个图标展示
        List<Integer> iconshowLists = new ArrayList<Integer>();
        Random rdn = new Random();
        // nextInt(19) gives a start of 0 to 18, so the last index read is at most 18 + 5 = 23,
        // inside the 26-item pool; a start of 18 shows entries 18 to 23.
        int index = rdn.nextInt(19);
        for (int i = index; i < index + 6; i++) {
            iconshowLists.add(iconsLists.get(i));
        }
        iconListAdapter.setNewData(iconshowLists);
        // A negative left offset of 18 pixels pulls each cell left so the icons overlap slightly.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = -18;
            }
        });

        checkIv = findView(R.id.check_jiejing);
        checkIv.setOnClickListener(this);

        // Pulses between full and 80% size around the view's center. Each half lasts 1200 ms, and
        // REVERSE with INFINITE repeats runs forever.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, .8f, 1, .8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1200);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        checkIv.startAnimation(scaleAnimation);
    }

    @Override
    public void initViews() {
        // type ends with the saved "category" preference if one exists, otherwise the argument
        // value, otherwise "".
        Bundle args = getArguments();
        if (args != null) {
            type = args.getString("category");
        }
        prefStore = new PrefsStore(getActivity());
        // The argument value is only the default here, so a stored preference wins.
        type = prefStore.getString("category", type);
        showDetailsLayout = findView(R.id.show_details_iv_layout);
        showDetailsLayout.setOnClickListener(this);
        detailsIcon = findView(R.id.show_details_iv);
        detailsIcon.setOnClickListener(this);
        historyIcon = findView(R.id.history_icon);
        zoomUpIcon = findView(R.id.zoom_up_iv);
        zoomDownIcon = findView(R.id.zoom_down_iv);
        myLocationIcon = findView(R.id.my_location_iv);
        historyIcon.setOnClickListener(this);
        zoomUpIcon.setOnClickListener(this);
        zoomDownIcon.setOnClickListener(this);
        myLocationIcon.setOnClickListener(this);

        mMapView = findView(R.id.bmapView);
        // The second child of the map view is hidden only when it is an ImageView or ZoomControls;
        // any other view there is left visible.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // Satellite imagery is set before location starts, so the first camera move already shows
        // that layer.
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        // mBaiduMap must be set before this call, because startLocation enables its location layer
        // and the listener writes to it.
        startLocation();

        linearLayout = findView(R.id.search_ll);
        linearLayout.setOnClickListener(this);
        setHomeViews();

        rl_checkJiajiang = findView(R.id.check_jiajiang);
        // The check_jiajiang block is shown when logActivityOrder is set and made invisible when
        // it is not, in both cases only for the "yingyongbao" channel; other channels keep the
        // layout's own visibility.
        if (ZZApplication.logActivityOrder) {
            if ("yingyongbao".equals(ZZApplication.channel)) {
                rl_checkJiajiang.setVisibility(View.VISIBLE);
            }
        } else {
            if ("yingyongbao".equals(ZZApplication.channel)) {
                rl_checkJiajiang.setVisibility(View.INVISIBLE);
            }
        }

        // Enforces the non-VIP limits while the camera moves and after it stops, and records the
        // final centre for the panorama lookup.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
            }

            // Runs during each camera change; the work is posted to the UI thread because it
            // touches map settings and shows a dialog.
            @Override
            public void onMapStatusChange(MapStatus arg6) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String string = "isOutLocation="
                                + isOutsideCoverage(arg6.target.longitude, arg6.target.latitude);
                        String string2 = "arg6.zoom=" + arg6.zoom;
                        if (ZZApplication.logActivityOrder) {
                            // Only in logActivityOrder mode: a non-VIP user whose camera target
                            // leaves the coverage box at zoom above 6 is pushed out to zoom 5 and
                            // locked. Example: target (lon 140, lat 35) at zoom 10 triggers it,
                            // while the same point at zoom 6 does not.
                            if (isOutsideCoverage(arg6.target.longitude, arg6.target.latitude) && arg6.zoom > 6 && !isVip()) {
                                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(5.0f));
                                setMapGesturesEnabled(false);
                                // The listener sends "submit" users without a stored token or
                                // phone to login and everyone else to the payment screen; other
                                // actions do nothing.
                                if (chgePswDialog == null) {
                                    chgePswDialog = new LocationChangeDialog(getActivity(), new LocationChangeDialog.LocationListener() {
                                        @Override
                                        public void onAction(String action) {
                                            if ("submit".equals(action)) {
                                                String tokenid = prefStore.getString("tokenid", "");
                                                String userPhone = prefStore.getString("userPhone", "");

                                                if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
                                                    Intent intent = new Intent(getActivity(), LoginMainActivity.class);
                                                    startActivity(intent);
                                                    return;
                                                }
                                                Intent intent = new Intent(getActivity(), VipPayActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                }
                                // isShowing stops the shared dialog from being shown again on
                                // every change event of the same drag.
                                if (!chgePswDialog.isShowing()) chgePswDialog.show();
                            } else {
                                // Any change that does not break the rule unlocks gestures, so
                                // moving back inside the box or zooming out to 6 or below restores
                                // zooming.
                                setMapGesturesEnabled(true);
                            }
                        }
                    }
                });
            }
            @Override
            public void onMapStatusChangeFinish(final MapStatus arg6) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loads a random resource from the feed_icons array, using an index of 0
                        // to 34 from Math.random() * 35, into the details button.
                        Glide.with(getContext()).load(getResources().obtainTypedArray(R.array.feed_icons).getResourceId((int) (Math.random() * 35), 0)).into(detailsIcon);

                        if (ZZApplication.logActivityOrder) {
                            // Reads the zoom from the map's current status, not from the status
                            // passed in, so a zoom the rules just changed is what gets checked.
                            final double mapZoomVal = mBaiduMap.getMapStatus().zoom;
                            if (isVip()) {
                                setMapGesturesEnabled(true);
                            } else {
                                // Non-VIP cap: below 16.5 is allowed; at 16.5 or more the camera
                                // snaps back to 14.5 and gestures lock. Example: 16.4 passes, and
                                // 17.0 is reset to 14.5.
                                if (mapZoomVal < 16.5) {
                                    setMapGesturesEnabled(true);
                                } else {
                                    setMapGesturesEnabled(false);
                                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.5f));
                                    // A new dialog is built for each capped stop, with the same
                                    // login-or-pay choice as the coverage dialog.
                                    new LocationChangeDialog(getActivity(), new LocationChangeDialog.LocationListener() {
                                        @Override
                                        public void onAction(String action) {
                                            if ("submit".equals(action)) {
                                                String tokenid = prefStore.getString("tokenid", "");
                                                String userPhone = prefStore.getString("userPhone", "");

                                                if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
                                                    Intent intent = new Intent(getActivity(), LoginMainActivity.class);
                                                    startActivity(intent);
                                                    return;
                                                }
                                                Intent intent = new Intent(getActivity(), VipPayActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    }).show();
                                }
                            }
                        } else {
                            setMapGesturesEnabled(true);
                        }
                        // Runs on every stop, capped or not, so the lookup point always follows
                        // the last settled camera target.
                        updateCenter(arg6);
                    }
                });
            }
        });
    }

    @Override
    public Object fetchData(int id, String url) throws HttpException {
        switch (id) {
            case 39: // 查询附近街景点
                return UserApi.getPanoramaInfoByLatLon(centerLatitude, centerLongitude);
        }
        return null;
    }

    @Override
    public void onFailure(int id, int stateCode, Object data) {
        switch (id) {
            case 39:
                // Request 39 failing at the network level shows the same no-street-view toast used
                // by onSuccess.
                Toast.makeText(getActivity(), "该位置暂无街景，敬请期待!", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onSuccess(int id, Object data) {
        if (data != null) {
            switch (id) {
                case 39:
                    // The body is expected as a JSON string with a "result" object holding an
                    // integer "error" and a top-level "content" array.
                    String jsonDataString = (String) data;
                    try {
                        JSONObject jsonDatas = new JSONObject(jsonDataString);
                        JSONObject jsonResult = jsonDatas.getJSONObject("result");
                        int error = jsonResult.getInt("error");
                        // A non-zero error code shows the no-street-view toast without reading
                        // "content".
                        if (error == 0) {
                            JSONArray jsonArrayData = jsonDatas.getJSONArray("content");
                            if (jsonArrayData != null) {
                                // Only the first array entry is used; an empty array or an empty
                                // ID shows the toast.
                                if (jsonArrayData.length() != 0) {
                                    String pID = jsonArrayData.getJSONObject(0).getString("ID");
                                    if (!TextUtils.isEmpty(pID)) {
                                        //跳转至百度地图街景
                                        Intent intent = new Intent(getActivity(), PanoramaWebActivity.class);
                                        // The panorama ID is appended as the pid value at the end
                                        // of a fixed street-view page address, and the address is
                                        // handed to the web activity under the "url" extra.
                                        String url2 = "https://map.baidu.com/mobile/webapp/index/streetview/ss_heading=772.1054172772455&ss_pitch=-16.529575445825927&ss_panoType=street&third_party=uriapi&hidenav=1&pid=" + pID;
                                        intent.putExtra("url", url2);
                                        getActivity().startActivity(intent);
                                    } else {
                                        Toast.makeText(getActivity(), "该位置暂无街景，敬请期待!", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "该位置暂无街景，敬请期待!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), "该位置暂无街景，敬请期待!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "该位置暂无街景，敬请期待!", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        String tokenid = prefStore.getString("tokenid", "");
        String userPhone = prefStore.getString("userPhone", "");
        switch (v.getId()) {
            case R.id.show_details_iv_layout:
            case R.id.show_details_iv:
                // In logActivityOrder mode the panorama lookup needs a login and VIP status;
                // otherwise it is sent straight away.
                if (ZZApplication.logActivityOrder) {
                    if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
                        Intent intent = new Intent(getActivity(), LoginMainActivity.class);
                        startActivity(intent);
                        return;
                    }
                    if (isVip()) {
                        sendRequest(39);
                    } else {
                        Intent intent = new Intent(getActivity(), VipPayActivity.class);
                        startActivity(intent);
                    }
                } else {
                    sendRequest(39);
                }
                break;
            case R.id.search_ll:
            // The search bar and the pulsing street-view button both open the search screen.
            case R.id.check_jiejing:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.history_icon:
                // Not logged in opens login, a VIP user gets no action, and a logged-in non-VIP
                // user goes to payment.
                if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
                    Intent intentHistory = new Intent(getActivity(), LoginMainActivity.class);
                    startActivity(intentHistory);
                    return;
                } else {
                    if (isVip()) {
                        return;
                    }
                    Intent intentHistory = new Intent(getActivity(), VipPayActivity.class);
                    startActivity(intentHistory);
                }
                break;
            case R.id.zoom_up_iv:
                // Zoom-in applies the same cap as a finished gesture, but is checked before
                // zooming and in every mode, not only when logActivityOrder is set.
                double mapZoomVal = mBaiduMap.getMapStatus().zoom;
                boolean isVip = isVip();
                if (isVip) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                } else {
                    // Below 16.5 it steps in one level; at 16.5 or above it snaps to 14.5, locks
                    // gestures and offers the login-or-pay dialog. Example: 16.0 becomes 17.0, and
                    // the camera-stop check then resets it to 14.5 if that check is active.
                    if (mapZoomVal < 16.5) {
                        setMapGesturesEnabled(true);
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                    } else {
                        setMapGesturesEnabled(false);
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.5f));
                        new LocationChangeDialog(getActivity(), new LocationChangeDialog.LocationListener() {
                            @Override
                            public void onAction(String action) {
                                if ("submit".equals(action)) {
                                    String tokenid = prefStore.getString("tokenid", "");
                                    String userPhone = prefStore.getString("userPhone", "");

                                    if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
                                        Intent intent = new Intent(getActivity(), LoginMainActivity.class);
                                        startActivity(intent);
                                        return;
                                    }
                                    Intent intent = new Intent(getActivity(), VipPayActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }).show();
                    }
                }
                break;
            case R.id.zoom_down_iv:
                // Zooming out has no limit here; the coverage rule is still checked by the status
                // listener as the camera changes.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
                break;
            case R.id.my_location_iv:
                // Recentres on the latest received fix without changing zoom; before any callback
                // that pair is still 0.0, 0.0.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(mCurrentLat, mCurrentLon)));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationClient.stop();
        mLocationClient = null;
        mMapView.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            applyStatusBar();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyStatusBar();
        StatusBarHelper.adjustForStatusBar(getActivity(), findView(R.id.search_ll));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }
}
