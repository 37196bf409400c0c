/*
 * Two-column list of ScenicSpot entries from request id 40. The JSON reply's success code is "1",
 * and rows are drawn through CityCategoryAdapter. page starts at 0 and onRefresh resets it to 0.
 * The request carries no page number, so page only decides whether onSuccess clears the list
 * first. loadMore appends a LoadingModel placeholder, advances page and resends after 100 ms. The
 * next reply replaces the placeholder with rows, or with a LoadingEndModel when the data array is
 * empty.
 */
package app.scenic;

import android.annotation.SuppressLint;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.util.network.http.HttpException;
import com.ls2021.jiejing3d.widgets.RecyclerViewNoBugGridLayoutManager;

import app.adapter.CityCategoryAdapter;
import app.adapter.LoadingAdapter;
import app.adapter.LoadingEndAdapter;
import app.adapter.LoadingEndModel;
import app.adapter.LoadingModel;
import app.adapter.ScenicSpot;
import androidx.annotation.VisibleForTesting;
import me.drakeet.multitype.MultiTypeAdapter;
import recycler.ScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ShortNameListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final int SPAN_COUNT = 2;
    /**
     * Set true after a non-empty reply; cleared on every response and by onNoMoreData.
     */
    public boolean hasNextPage = false;
    public boolean refreshing = false;
    @VisibleForTesting
    public List<Object> items = new ArrayList();
    public MultiTypeAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * onSuccess clears items when the reply arrives with page at 0.
     */
    private int page = 0;
    private int pageSize = 21;

    public static Fragment newInstance() {
        return new ShortNameListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_jq_sub1;
    }

    @Override
    public void loadData() {
        requestPage();

    }

    @Override
    public Object fetchData(int requestId, String content) {
        switch (requestId) {
            case 40:
                try {
                    // Called without page or size. HttpException is logged and becomes null, as
                    // does any other id.
                    return UserApi.getGuoNeiCity();
                } catch (HttpException e) {
                    e.printStackTrace();
                    return null;
                }

        }
        return null;
    }


    @Override
    public void initViews() {
        recyclerView = findView(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        refreshLayout = findView(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        adapter = new MultiTypeAdapter();
        adapter.register(ScenicSpot.class, new CityCategoryAdapter());
        adapter.register(LoadingModel.class, new LoadingAdapter());
        adapter.register(LoadingEndModel.class, new LoadingEndAdapter());
        GridLayoutManager layoutManager = new RecyclerViewNoBugGridLayoutManager(getActivity(), SPAN_COUNT);
        // Placeholder and end-marker rows take both columns; each entry takes one cell.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object object = items.get(position);
                if (object instanceof LoadingModel || object instanceof LoadingEndModel) {
                    return SPAN_COUNT;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollListener() {
            @Override
            public void onScrolled() {

            }
        });
    }

    @Override
    public void onFailure(int requestId, int httpCode, Object errorMsg) {
        try {
            // Flags are reset so a later refresh is accepted.
            refreshing = false;
            hasNextPage = false;
            stopRefreshing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSuccess(int requestId, Object data) {
        try {
            // Flags drop and the spinner stops before parsing, even for null data.
            refreshing = false;
            hasNextPage = false;
            stopRefreshing();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (data == null) {
            return;
        }
        switch (requestId) {
            case 40:
                String jsonString = (String) data;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonString);
                    String code = jsonObject.getString("code");
                    // Page 0 means a first load or refresh, so the old rows are removed before the
                    // reply is read, whatever its code.
                    if (page == 0) {
                        items.clear();
                    }
                    // Success here is code "1", compared as a string.
                    if ("1".equals(code)) {

                        JSONArray rows = jsonObject.getJSONArray("data");
                        // Empty data means no further rows; onNoMoreData swaps a trailing
                        // placeholder for the end marker.
                        if (rows.length() == 0) { // 没有更多数据
                            onNoMoreData();
                        } else {
                            // Drops the placeholder that loadMore appended, unless it is the only
                            // element. Example: 20 entries plus the placeholder make 21 items; the
                            // placeholder is removed and 20 new rows bring the list to 40.
                            if (items.size() > 1 && items.get(items.size() - 1) instanceof LoadingModel) {
                                items.remove(items.size() - 1);
                            }

                            for (int i = 0; i < rows.length(); i++) {

                                try {
                                    JSONObject temp = rows.getJSONObject(i);


                                    String picimage = temp.getString("picimage");
                                    // A missing key makes getString throw, so that row is skipped
                                    // and the rest are kept.
                                    String scenicCount = temp.getString("scenic_count");
                                    String shortname = temp.getString("shortname");
                                    String id = temp.getString("id");


                                    ScenicSpot item = new ScenicSpot();
                                    item.setPicimage(picimage);
                                    item.setScenicCount(scenicCount);
                                    item.setShortname(shortname);
                                    item.setId(id);


                                    items.add(item);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            adapter.setItems(items);
                            adapter.notifyDataSetChanged();
                            // Marks that another page may follow.
                            hasNextPage = true;



                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure, so a list cleared above is redrawn.
                adapter.notifyDataSetChanged();
                break;
        }
    }



    public void loadMore() {
        // Skipped while a refresh is pending, so page is not advanced under it.
        if (refreshing) {
            return;
        }
        // Placeholder shown full width until the reply removes it.
        items.add(new LoadingModel());
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        // The page counter is advanced before the delay, so a refresh that resets page during
        // the 100 ms delay keeps its first page.
        page++;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestPage();
                refreshing = true;
            }
        }, 100);
    }

    public void requestPage() {
        // The same id serves the first load, refresh and loadMore.
        sendRequest(40);
    }

    public void stopRefreshing() {
        // Posted so setRefreshing runs on the UI thread through the view's queue.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void startRefreshing() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    public void onNoMoreData() {
        // A trailing placeholder becomes the end marker only when something precedes it;
        // hasNextPage is cleared in every case.
        if (items.size() > 1 && items.get(items.size() - 1) instanceof LoadingModel) {
            items.remove(items.size() - 1);
            items.add(new LoadingEndModel());
            adapter.notifyDataSetChanged();
        }
        hasNextPage = false;
    }

    @Override
    public void onRefresh() {
        if (refreshing) {
            return;
        }
        startRefreshing();
        // Back to 0 so onSuccess clears the old rows when the reply arrives.
        page = 0;
        requestPage();
        // Set after sending; both response handlers clear it.
        refreshing = true;
    }
}
