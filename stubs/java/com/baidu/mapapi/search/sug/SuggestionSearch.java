// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.sug.SuggestionSearch (a remote
// service): asks GET http://api.map.baidu.com/place/v2/suggestion?query=<q>&region=<city>&output=json
// off the main thread (the backend stand-in answers it) and hands the SuggestionResult to the
// listener on the main thread.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Each request runs on a new thread that calls the web suggestion endpoint directly, with no SDK
 * key or initialization step, and posts the result to the main thread.
 */
public class SuggestionSearch {
    private static final String URL = "http://api.map.baidu.com/place/v2/suggestion";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(final SuggestionSearchOption option) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SuggestionResult result = new SuggestionResult(fetch(option));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnGetSuggestionResultListener l = listener;
                        if (l != null) l.onGetSuggestionResult(result);
                    }
                });
            }
        }).start();
        return true;
    }

    private static List<SuggestionResult.SuggestionInfo> fetch(SuggestionSearchOption option) {
        HttpURLConnection conn = null;
        try {
            String url = URL + "?query=" + URLEncoder.encode(option.mKeyword, "UTF-8")
                    + "&region=" + URLEncoder.encode(option.mCity, "UTF-8") + "&output=json";
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            in.close();
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            // A non-zero status, like any exception below, gives the caller a null list.
            if (json.optInt("status", -1) != 0) return null;
            JSONArray items = json.optJSONArray("result");
            List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = item.optString("name");
                info.uid = item.optString("uid");
                info.city = item.optString("city");
                info.district = item.optString("district");
                info.address = item.optString("address");
                info.tag = item.optString("tag");
                JSONObject location = item.optJSONObject("location");
                if (location != null) {
                    info.pt = new LatLng(location.getDouble("lat"), location.getDouble("lng"));
                }
                list.add(info);
            }
            return list;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    public void destroy() {
        listener = null;
    }
}
