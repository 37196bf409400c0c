/*
 * Shows a four-column grid of hot cities and a vertical city list, read from the bundled asset
 * VRCityData2.json and laid out with the stock GridLayoutManager and LinearLayoutManager.
 * initViews calls loadCityData first, so hotCitys and citys are already filled when the adapters
 * wrap them. No refresh or paging is wired up, so the asset is parsed once per initViews call.
 */
package app.scenic;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.util.network.http.HttpException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.ContactInfo;
import app.adapter.HotLabel;
import app.guide.GridSpacingDecoration;
import city.CityAdapter;
import city.HotCityAdapter;

/**
 * VR CitySelect
 */
@SuppressLint("ValidFragment")
public class CityHotListSimpleFragment extends BaseFragment {
    private RecyclerView hotList;
    private RecyclerView cityList;

    /**
     * Both lists only grow: loadCityData appends to them, and nothing in this class clears them.
     */
    private List<HotLabel> hotCitys = new ArrayList<>();
    private List<ContactInfo> citys = new ArrayList<>();
    private HotCityAdapter hotAdapter;
    private CityAdapter cityAdapter;

    /**
     * Puts the index into the fragment arguments as a string under "type".
     */
    public static Fragment newInstance(int index) {
        Fragment fragment = new CityHotListSimpleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", String.valueOf(index));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vr_child_v12;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initViews() {
        cityList = findView(R.id.city_list);
        hotList = findView(R.id.hot_list);
        // Has to come before the adapters are created, since each adapter is built around a list
        // this call fills.
        loadCityData();
        hotAdapter = new HotCityAdapter(hotCitys);
        // Four columns, matching the column count given to GridSpacingDecoration below, so hot
        // labels wrap after every fourth entry.
        GridLayoutManager gridHotLayoutManager = new GridLayoutManager(getActivity(),4);
        gridHotLayoutManager.setSmoothScrollbarEnabled(true);
        gridHotLayoutManager.setAutoMeasureEnabled(true);
        hotList.setLayoutManager(gridHotLayoutManager);
        hotList.setHasFixedSize(true);
        hotList.setNestedScrollingEnabled(false);
        hotList.addItemDecoration(new GridSpacingDecoration(4,20,false));
        hotList.setAdapter(hotAdapter);

        cityAdapter = new CityAdapter(citys);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        cityList.setLayoutManager(layoutManager);
        cityList.setHasFixedSize(true);
        cityList.setNestedScrollingEnabled(false);

        cityList.setAdapter(cityAdapter);

    }

    @Override
    public Object fetchData(int requestType, String gets) throws HttpException {
        return null;
    }

    @Override
    public void onFailure(int requestType, int errorCode, Object result) {
    }

    @Override
    public void onSuccess(int reqType, Object result) {
    }

    /**
     * Reads VRCityData2.json whole and parses it. Each hot_city entry becomes a HotLabel and each
     * list entry becomes a ContactInfo. getActivity() is called outside the try, so the fragment
     * must be attached.
     */
    public void loadCityData() {
        AssetManager asset = getActivity().getAssets();
        try {
            InputStream open = asset.open("VRCityData2.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(open));
            String line;
            StringBuffer stringBuffer = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                stringBuffer.append(line);
            }
            reader.close();
            String jsonString = stringBuffer.toString();
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray hot_city = data.getJSONArray("hot_city");
            for (int i = 0; i < hot_city.length(); i++) {
                JSONObject jsonObject1 = hot_city.getJSONObject(i);
                HotLabel hotLabel = new HotLabel();
                hotLabel.setId(jsonObject1.getString("id"));
                hotLabel.setName(jsonObject1.getString("hot_name"));
                hotCitys.add(hotLabel);
            }
            JSONArray list = data.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject jsonObject1 = list.getJSONObject(i);
                ContactInfo contactInfo = new ContactInfo();
                // The JSON fields go to differently named setters: id to name, name to address,
                // image to phone, and hot_val to remark.
                contactInfo.setName(jsonObject1.getString("id"));
                contactInfo.setAddress(jsonObject1.getString("name"));
                contactInfo.setPhone(jsonObject1.getString("image"));
                contactInfo.setRemark(jsonObject1.getString("hot_val"));
                citys.add(contactInfo);
            }
        } catch (Exception e) {
            // A missing key or unreadable asset ends parsing here. The stack trace is printed, and
            // entries added before the failure stay in the lists.
            e.printStackTrace();
        }
    }


}
