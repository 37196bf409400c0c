/*
 * Paged two-column list of NearbyItem rows for a type passed in the arguments. loadData and
 * onRefresh send request id 51. fetchData turns that id into an API call with the type, the
 * current page and a size of 10, and onSuccess parses the JSON reply into the shared items list.
 * Scrolling while hasNextPage is true calls loadMore, which appends a LoadingModel placeholder,
 * advances page and requests again. The next reply swaps the placeholder for new rows, or for a
 * LoadingEndModel when the page comes back empty.
 */
package app.scenic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.util.network.http.HttpException;
import com.ls2021.jiejing3d.widgets.RecyclerViewNoBugGridLayoutManager;

import app.adapter.ArticleAdapter;
import app.adapter.LoadingAdapter;
import app.adapter.LoadingEndAdapter;
import app.adapter.LoadingEndModel;
import app.adapter.LoadingModel;
import app.adapter.NearbyItem;
import androidx.annotation.VisibleForTesting;
import me.drakeet.multitype.MultiTypeAdapter;
import recycler.ScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class NearbyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final int SPAN_COUNT = 2;
    /**
     * Set true only after a non-empty page is added, and cleared when loadMore starts and on every
     * response. Each scroll-triggered load therefore waits for the previous reply.
     */
    public boolean hasNextPage = false;
    public boolean refreshing = false;
    @VisibleForTesting
    public List<Object> items = new ArrayList();
    public MultiTypeAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Counts from 1 and is reset to 1 by onRefresh. onSuccess clears items only when the reply
     * arrives with page still 1.
     */
    private int page = 1;
    private String type = "";





    /**
     * The type goes into the arguments Bundle, and initViews reads it back.
     */
    public static Fragment newInstance(String type) {
        Fragment fragment = new NearbyFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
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
            case 51:
                try {
                    // HttpException is logged and turned into null; any other request id also
                    // yields null.
                    return UserApi.getGuoWaiJQ(type, page, 10);
                } catch (HttpException e) {
                    e.printStackTrace();
                    return null;
                }

        }
        return null;
    }


    @Override
    public void initViews() {

        Bundle args = getArguments();
        if (args != null) {

            // getString returns null when the key is missing, replacing the "" default.
            type = args.getString("type");

        }


        recyclerView = findView(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        refreshLayout = findView(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        adapter = new MultiTypeAdapter();
        adapter.register(NearbyItem.class, new ArticleAdapter());
        adapter.register(LoadingModel.class, new LoadingAdapter());
        adapter.register(LoadingEndModel.class, new LoadingEndAdapter());
        GridLayoutManager layoutManager = new RecyclerViewNoBugGridLayoutManager(getActivity(), SPAN_COUNT);
        // Loading and end-marker rows span both columns as a full-width footer; each data row
        // takes one of the two cells.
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
                if (hasNextPage) {
                    // Cleared before loadMore so the stream of scroll events triggers one load.
                    // onSuccess sets it again only after a non-empty page.
                    hasNextPage = false;
                    loadMore();
                }
            }
        });
    }

    @Override
    public void onFailure(int requestId, int httpCode, Object errorMsg) {
        try {
            // Flags are reset on failure too, so a later pull-to-refresh is accepted.
            refreshing = false;
            hasNextPage = false;
            stopRefreshing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSuccess(int requestId, Object data) {
        try {
            // Both flags drop and the spinner stops before any parsing, even when data is null or
            // the reply cannot be parsed.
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
            case 51:
                String jsonString = (String) data;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonString);
                    String code = jsonObject.getString("code");
                    // A refresh replaces the list. With page 1 the old rows are removed before new
                    // ones are read, even if the code is not "200".
                    if (page == 1) {
                        items.clear();
                    }
                    if ("200".equals(code)) {

                        JSONArray rows = jsonObject.getJSONArray("data");
                        // An empty data array means the previous page was the last one.
                        if (rows.length() == 0) { // 没有更多数据
                            onNoMoreData();
                        } else {
                            // Removes the placeholder that loadMore appended; the size check
                            // leaves a placeholder that is the only element. Example: 10 rows plus
                            // the placeholder make 11 items, the placeholder goes, and 10 new rows
                            // bring the list to 20.
                            if (items.size() > 1 && items.get(items.size() - 1) instanceof LoadingModel) {
                                items.remove(items.size() - 1);
                            }

                            for (int i = 0; i < rows.length(); i++) {

                                try {
                                    JSONObject temp = rows.getJSONObject(i);


                                    // getString throws if a key is missing, so the inner catch
                                    // skips that row and the remaining rows are still added.
                                    String distance = temp.getString("distance");
                                    String distanceDesc = temp.getString("distanceDesc");
                                    String picThumb = temp.getString("picThumb");
                                    String url = temp.getString("url");
                                    String scenicGradeName = temp.getString("scenicGradeName");
                                    String name = temp.getString("name");
                                    String id = temp.getString("id");


                                    NearbyItem item = new NearbyItem();
                                    item.setDistance(distance);
                                    item.setDistanceDesc(distanceDesc);
                                    item.setPicThumb(picThumb);
                                    item.setUrl(url);
                                    item.setScenicGradeName(scenicGradeName);
                                    item.setName(name);
                                    item.setId(id);


                                    items.add(item);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            adapter.setItems(items);
                            adapter.notifyDataSetChanged();
                            // Re-arms the scroll listener for the following page.
                            hasNextPage = true;



                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error or a non-"200" code, so a list cleared above is
                // redrawn empty.
                adapter.notifyDataSetChanged();
                break;
        }
    }


    public void loadMore() {
        // Skipped while a refresh is pending, so page is not advanced under it.
        if (refreshing) {
            return;
        }
        // Placeholder row, shown full width by the span lookup until the reply removes it.
        items.add(new LoadingModel());
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        // The request is delayed 100 ms so the placeholder row can render first. The refreshing
        // flag is only set once the runnable runs; the page moves on at once, so a refresh in
        // the delay keeps its page 1.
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
        // The first load and every later page use the same id; page decides what fetchData asks
        // for.
        sendRequest(51);
    }

    public void stopRefreshing() {
        // Posted to the view's message queue so setRefreshing runs on the UI thread.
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
        // The end marker replaces a trailing placeholder only when at least one item precedes it.
        // Otherwise the list is left as it is, and only the flag changes.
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
        // Resetting page to 1 makes onSuccess clear the old rows when the reply arrives.
        page = 1;
        requestPage();
        // Set after the request is sent, so onRefresh and loadMore ignore new triggers until a
        // response handler resets it.
        refreshing = true;
    }
}
