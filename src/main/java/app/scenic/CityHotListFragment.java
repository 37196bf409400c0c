/*
 * Shows a four-column grid of hot cities above a full city list. Both lists are filled once from
 * the bundled asset VRCityData1.json. initViews finds the two RecyclerViews and calls loadCityData
 * to fill the hotCitys and citys fields. Only then does it wrap those same lists in their
 * adapters, so parsing has to finish before the adapters are built. The refresh layout's pull-down
 * and pull-up callbacks only end their animations, so nothing is read again after the first parse.
 */
package app.scenic;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.util.network.http.HttpException;
import com.ls2021.jiejing3d.widgets.RecyclerViewNoBugGridLayoutManager;
import com.ls2021.jiejing3d.widgets.RecyclerViewNoBugLinearLayoutManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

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
public class CityHotListFragment extends BaseFragment {
    private RecyclerView hotList;
    private RecyclerView cityList;

    /**
     * Filled by loadCityData and handed to HotCityAdapter. Nothing in this class clears it, so a
     * second loadCityData call would append every hot city again.
     */
    private List<HotLabel> hotCitys = new ArrayList<>();
    private List<ContactInfo> citys = new ArrayList<>();
    private HotCityAdapter hotAdapter;
    private CityAdapter cityAdapter;

    /**
     * Stores the index in the arguments as a string under "type"; for example, index 2 becomes
     * "2".
     */
    public static Fragment newInstance(int index) {
        Fragment fragment = new CityHotListFragment();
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
        // Must run before the two adapters below are constructed, because they are given the
        // hotCitys and citys lists that this call fills.
        loadCityData();
        hotAdapter = new HotCityAdapter(hotCitys);
        // Four columns, so hot city labels start a new row after every fourth entry. The spacing
        // decoration below gets the same column count as its first argument.
        RecyclerViewNoBugGridLayoutManager gridHotLayoutManager = new RecyclerViewNoBugGridLayoutManager(getContext(),4);

        hotList.setLayoutManager(gridHotLayoutManager);
        hotList.setAdapter(hotAdapter);
        hotList.setNestedScrollingEnabled(false);
        hotList.addItemDecoration(new GridSpacingDecoration(4,20,false));
        hotList.setNestedScrollingEnabled(false);

        cityAdapter = new CityAdapter(citys);
        //重写LayoutManager的canScrollVertically()返回false
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        cityList.setLayoutManager(layoutManager);
        cityList.setHasFixedSize(true);
        cityList.setAdapter(cityAdapter);
        cityList.setNestedScrollingEnabled(false);

        RefreshLayout refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        // Pull-down does not reload anything. It only calls finishRefresh(2000) on the layout.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
            }
        });
        // Pull-up does not page either. The whole list is loaded once, and this only calls
        // finishLoadMore(2000).
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
            }
        });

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
     * Reads the whole asset into one string, then parses it as a JSON object. Its "data" object
     * holds a "hot_city" array with id and hot_name fields, and a "list" array with id, name,
     * image and hot_val fields. getActivity() is called before the try, so the fragment must be
     * attached when this runs.
     */
    public void loadCityData() {
        AssetManager asset = getActivity().getAssets();
        try {
            InputStream open = asset.open("VRCityData1.json");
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
            e.printStackTrace();
        }
    }


}
