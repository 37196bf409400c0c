/*
 * Shows hot cities and a paged city list in one RecyclerView driven by a MultiTypeAdapter, reading
 * all data from the bundled asset VRCityData1.json. The items field is the single source for both
 * the adapter and the grid's span lookup. It holds a title, the hot labels, a second title, and
 * then the city entries loaded so far. loadCityPage(false) runs at setup and on pull-down, and
 * rebuilds from page 1. loadCityPage(true) runs on pull-up and appends the next ten entries. Each
 * call re-reads the asset and passes items to the adapter after 500 ms.
 */
package app.scenic;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.util.network.http.HttpException;
import com.ls2021.jiejing3d.widgets.RecyclerViewNoBugGridLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import androidx.annotation.VisibleForTesting;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.ContactInfo;
import app.adapter.HotLabel;
import app.adapter.HotLabelAdapter;
import app.adapter.LoadingAdapter;
import app.adapter.LoadingEndAdapter;
import app.adapter.LoadingEndModel;
import app.adapter.LoadingModel;
import app.adapter.TitleAdapter;
import app.adapter.TitleItem;
import app.adapter.VrCityAdapter;
import app.guide.SpaceItemDecoration;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 使用多类型列表做的VR city 页面
 */
@SuppressLint("ValidFragment")
public class CityPagerFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    private View noDataView;

    private SmartRefreshLayout refreshLayout;
    /**
     * One-based index of the last appended slice. Pull-up raises it by one, and a refresh resets
     * it to 1.
     */
    private int page = 1;
    /**
     * Entries per slice. Every loadCityPage call sets it to 10 again.
     */
    private int pageSize = 10;

    /**
     * Columns in the grid. Hot labels use one each, so four sit in a row; all other item types
     * span the full width.
     */
    private static final int SPAN_COUNT = 4;
    @VisibleForTesting
    public List<Object> items = new ArrayList<>();

    /**
     * Puts the index into the arguments as a string under "type".
     */
    public static Fragment newInstance(int index) {
        Fragment fragment = new CityPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", String.valueOf(index));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_multi;
    }

    @Override
    public void loadData() {
        // Sends request type 33, which fetchData maps to UserApi.getCareUserApply("1", "0").
        requestData();
    }

    @Override
    public void initViews() {
        noDataView = findView(R.id.ll_no_data_show);
        recyclerView = findView(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        //1、创建adapter对象
        adapter = new MultiTypeAdapter();
        //2、注册type、及其相关类
        adapter.register(HotLabel.class, new HotLabelAdapter());
        adapter.register(ContactInfo.class, new VrCityAdapter());
        adapter.register(TitleItem.class, new TitleAdapter()); //标题
        adapter.register(LoadingModel.class, new LoadingAdapter());//刷新加载
        adapter.register(LoadingEndModel.class, new LoadingEndAdapter());//到底了加载

        // With SPAN_COUNT 4, for example, 9 hot labels take rows of 4, 4 and 1, and each title or
        // city entry fills a row by itself.
        GridLayoutManager layoutManager = new RecyclerViewNoBugGridLayoutManager(getActivity(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads from items, not from the adapter, so items has to line up with the
                // adapter's positions.
                Object o = items.get(position);
                if (o instanceof LoadingModel || o instanceof LoadingEndModel || o instanceof ContactInfo || o instanceof TitleItem) {
                    return SPAN_COUNT;//占4个位置
                } else {
                    return 1;//占1个位置
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getActivity()));
        recyclerView.setAdapter(adapter);

        refreshLayout = findView(R.id.refreshLayout);
        //下拉刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadCityPage(false);
            }
        });
        //上拉加载监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadCityPage(true);
            }
        });

        // Loads the first page through the refresh path, which also posts finishRefresh after the
        // delay.
        loadCityPage(false);

    }


    @Override
    public Object fetchData(int requestType, String gets) throws HttpException {
        // Request type 33 is the only case; every other type falls through to null.
        switch (requestType) {
            case 33:
                // 请求城市列表
                return UserApi.getCareUserApply("1", "0");
        }
        return null;
    }

    @Override
    public void onFailure(int requestType, int errorCode, Object result) {
    }

    @Override
    public void onSuccess(int reqType, Object result) {
    }

    /**
     * 请求城市数据
     */
    public void requestData() {
        sendRequest(33);
    }

    /**
     * Slices "list" into pages of pageSize. The slice runs from (page-1)*pageSize inclusive to
     * page*pageSize exclusive, with the end clamped to the array length. With 37 entries, page 4
     * covers indices 30 to 36, since the end of 40 is clamped to 37. Page 5 starts at 40, past the
     * end, and reports no more data.
     */
    public void loadCityPage(boolean moreLoad) {
        // 下拉刷新，上拉加载更多
        if (moreLoad) {
            // Raised before the end check, and not lowered when the check finds nothing. Only a
            // refresh brings it back to 1.
            page += 1;
            pageSize = 10;
            // Clears a no-more-data state left by an earlier pull-up. The check below sets it
            // again when this slice is empty.
            refreshLayout.resetNoMoreData();
        } else {
            page = 1;
            pageSize = 10;
            // The titles and hot labels are re-added below, but only on this refresh path.
            items.clear(); //刷新的时候移除之前的数据
            refreshLayout.resetNoMoreData();
        }
        //先添加热门地区标题、热门地址，再下滑加载的时候就不需要再加了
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
            //下面是返回data中的 list  和 hot_city字段
            JSONObject data = jsonObject.getJSONObject("data");


            // Headers and hot labels are added only on a rebuild. A pull-up keeps the ones already
            // at the head of items.
            if (!moreLoad) {
                TitleItem titleItem = new TitleItem();
                titleItem.setTitle("热门地区");
                items.add(titleItem);
                //返回数组(热门地区)
                JSONArray hot_city = data.getJSONArray("hot_city");
                for (int i = 0; i < hot_city.length(); i++) {
                    JSONObject jsonObject1 = hot_city.getJSONObject(i);
                    HotLabel hotLabel = new HotLabel();
                    hotLabel.setId(jsonObject1.getString("id"));
                    hotLabel.setName(jsonObject1.getString("hot_name"));
                    items.add(hotLabel);
                }
                TitleItem titleItem1 = new TitleItem();
                titleItem1.setTitle("全部街景");
                items.add(titleItem1);
            }
            //下面是返回 list数据
            JSONArray list = data.getJSONArray("list");
            // Exclusive end of the slice; for example, page 2 gives 20 unless the list is shorter.
            int endIndex = pageSize * page;
            if (endIndex > list.length()) {
                endIndex = list.length();
            }
            int startIndex = (page - 1) * pageSize;
            if (moreLoad) {
                // The list counts as finished when the start index is at or past the end. With 20
                // entries and page 3, the start is exactly 20: the slice would be empty, so this
                // branch is taken.
                if (startIndex >= list.length()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishLoadMoreWithNoMoreData();// 已经加载完毕
                        }
                    }, 500);
                    return;
                }
                // On page 2 with 37 entries, this appends indices 10 to 19.
                for (int i = startIndex; i < endIndex; i++) {
                    JSONObject jsonObject1 = list.getJSONObject(i);
                    ContactInfo contactInfo = new ContactInfo();
                    contactInfo.setName(jsonObject1.getString("id"));
                    contactInfo.setAddress(jsonObject1.getString("name"));
                    contactInfo.setPhone(jsonObject1.getString("image"));
                    contactInfo.setRemark(jsonObject1.getString("hot_val"));
                    items.add(contactInfo);
                }
                // Finishing the load and handing items to the adapter wait 500 ms. The adapter is
                // told of the change to items at once, below the branches.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadMore();
                        // Passes items to the adapter, and the following notify redraws from it.
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }
                }, 500);//延迟0.5S
            } else {
                for (int i = startIndex; i < endIndex; i++) {
                    JSONObject jsonObject1 = list.getJSONObject(i);
                    ContactInfo contactInfo = new ContactInfo();
                    contactInfo.setName(jsonObject1.getString("id"));
                    contactInfo.setAddress(jsonObject1.getString("name"));
                    contactInfo.setPhone(jsonObject1.getString("image"));
                    contactInfo.setRemark(jsonObject1.getString("hot_val"));
                    items.add(contactInfo);
                }
                // After 500 ms, ends the refresh animation and passes the rebuilt list to the
                // adapter.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }
                }, 500);//延迟0.5S
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A parse or read failure prints its stack trace and posts no finish call. Entries
            // added before the failure remain in items.
            e.printStackTrace();
        }

    }

}
