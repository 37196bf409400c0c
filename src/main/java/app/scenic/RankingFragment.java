/*
 * Two-column list built from request id 49, which fetchData answers with a single API call that
 * takes no page or size. onSuccess parses the JSON reply into ScenicSpot2 items, sorts the whole
 * list by scenic count with the largest first, and hands it to the adapter. page is only ever set
 * to 1 here, so every successful reply replaces the list. Pull-to-refresh resends the same
 * request, and refreshing blocks a second refresh until a response arrives.
 */
package app.scenic;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.util.network.http.HttpException;
import com.ls2021.jiejing3d.widgets.RecyclerViewNoBugGridLayoutManager;

import app.adapter.CityCategoryAdapter3;
import app.adapter.LoadingAdapter;
import app.adapter.LoadingEndAdapter;
import app.adapter.LoadingEndModel;
import app.adapter.LoadingModel;
import app.adapter.ScenicSpot2;
import androidx.annotation.VisibleForTesting;
import me.drakeet.multitype.MultiTypeAdapter;
import recycler.ScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class RankingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final int SPAN_COUNT = 2;
    public boolean hasNextPage = false;
    public boolean refreshing = false;
    @VisibleForTesting
    public List<ScenicSpot2> items = new ArrayList();
    public MultiTypeAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Assigned only the value 1 in this class, so onSuccess always clears items before filling
     * them.
     */
    private int page = 1;
    private int pageSize = 21;

    public static Fragment newInstance() {
        return new RankingFragment();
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
            case 49:
                try {
                    // HttpException is logged and becomes null; other ids also return null.
                    return UserApi.getGuoWai();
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
        // Data rows are drawn by CityCategoryAdapter3. The loading and end registrations let the
        // adapter accept those marker types.
        adapter.register(ScenicSpot2.class, new CityCategoryAdapter3());

        adapter.register(LoadingModel.class, new LoadingAdapter());
        adapter.register(LoadingEndModel.class, new LoadingEndAdapter());
        GridLayoutManager layoutManager = new RecyclerViewNoBugGridLayoutManager(getActivity(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With only ScenicSpot2 objects in items, every row takes one of the two cells.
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
            // Flags are reset so a later pull-to-refresh is accepted.
            refreshing = false;
            hasNextPage = false;
            stopRefreshing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSuccess(int requestId, Object data) {
        try {
            // Flags drop and the spinner stops before parsing, whatever data holds.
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
            case 49:
                String jsonString = (String) data;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonString);
                    String code = jsonObject.getString("code");
                    // Always true here, so old rows are dropped even when the code is not "200"
                    // and nothing replaces them.
                    if (page == 1) {
                        items.clear();
                    }
                    // Only code "200" counts as success, compared in its string form.
                    if ("200".equals(code)) {

                        JSONArray rows = jsonObject.getJSONArray("data");
                        // An empty array leaves the list cleared; nothing new is shown.
                        if (rows.length() != 0) {

                            for (int i = 0; i < rows.length(); i++) {

                                try {
                                    JSONObject temp = rows.getJSONObject(i);


                                    // A missing key makes getString throw, which skips just that
                                    // row. The name goes into the shortname field and picPath into
                                    // picimage.
                                    String picPath = temp.getString("picPath");
                                    String scenicCount = temp.getString("scenicCount");
                                    String name = temp.getString("name");
                                    String id = temp.getString("id");


                                    ScenicSpot2 item = new ScenicSpot2();
                                    item.setPicimage(picPath);
                                    item.setScenicCount(scenicCount);
                                    item.setShortname(name);
                                    item.setId(id);


                                    items.add(item);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // 按景点数量从多到少排序
                            Comparator<ScenicSpot2> comparator = new Comparator<ScenicSpot2>() {
                                @Override
                                public int compare(ScenicSpot2 s1, ScenicSpot2 s2) {
                                    // A count that is not an integer throws NumberFormatException,
                                    // which aborts the sort and skips setItems through the outer
                                    // catch. For example, counts 12 and 30 give 30 - 12
                                    // = 18 > 0, so 30 sorts first.
                                    return Integer.parseInt(s2.getScenicCount()) - Integer.parseInt(s1.getScenicCount());
                                }
                            };
                            // Sorting runs once every row is in, over the whole list rather than
                            // only the new rows.
                            Collections.sort(items, comparator);

                            adapter.setItems(items);
                            adapter.notifyDataSetChanged();
                            hasNextPage = true;



                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so a list cleared above is redrawn.
                adapter.notifyDataSetChanged();
                break;
        }
    }






    public void requestPage() {
        // The same id serves the first load and each refresh.
        sendRequest(49);
    }

    public void stopRefreshing() {
        // Posted so the spinner change runs on the UI thread through the view's queue.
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

    @Override
    public void onRefresh() {
        // Ignores pulls while a refresh is pending; either response handler clears refreshing.
        if (refreshing) {
            return;
        }
        startRefreshing();
        // Already 1, kept so onSuccess treats the reply as a fresh list.
        page = 1;
        requestPage();
        // Set after sending, so the guard above holds until a reply arrives.
        refreshing = true;
    }
}
