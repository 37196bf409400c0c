/*
 * Shows a paged two-column grid of scenic entries for the type passed in the launch intent, with
 * pull-to-refresh and loading on scroll. loadData issues action 41, which fetchData answers by
 * asking UserApi for the current page; onSuccess parses the JSON reply into ScenicCategory items,
 * and onFailure rolls back a failed next page. The fields page, hasMore and loading are shared by
 * these callbacks, the scroll listener, onRefresh and loadMore. A LoadingModel at the end of items
 * marks a page in flight, and an empty page swaps it for a LoadingEndModel.
 */
package com.ls2021.jiejing3d.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.CityCategoryAdapter2;
import app.adapter.LoadingAdapter;
import app.adapter.LoadingEndAdapter;
import app.adapter.LoadingEndModel;
import app.adapter.LoadingModel;
import app.adapter.ScenicCategory;
import app.util.StatusBarUtil;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.util.network.http.HttpException;
import com.ls2021.jiejing3d.widgets.RecyclerViewNoBugGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import me.drakeet.multitype.MultiTypeAdapter;
import recycler.ScrollListener;

public class CityGNJQCategoryListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public MultiTypeAdapter adapter;
    /**
     * Set true only after a non-empty page lands or a failed next page is rolled back; the scroll
     * listener clears it before calling loadMore, so each page is asked for once.
     */
    public boolean hasMore = false;
    /**
     * True from the moment a request goes out until onSuccess or onFailure resets it; onRefresh
     * and loadMore do nothing while it is set.
     */
    public boolean loading = false;
    @VisibleForTesting
    public List<Object> items = new ArrayList<>();
    public List<String> names = new ArrayList<>();
    private ImageView backView, searchView;
    private TextView titleView;
    /**
     * Page number sent to the API; when it equals firstPage, onSuccess treats the reply as a fresh
     * list and clears items first.
     */
    private int page = 1;
    private int firstPage = 1;
    private int pageSize = 20;
    private String typeName = "";
    private String type = "";
    /**
     * Number of grid columns; footer items take all of them.
     */
    private static final int spanCount = 2;

    /**
     * Action 41 fetches page number page of pageSize entries. An HttpException goes on to
     * onFailure.
     */
    @Override
    public Object fetchData(int action, String arg) throws HttpException {
        switch (action) {
            case 41: {
                return UserApi.getGuoNeiJQ(type, page, pageSize);
            }
        }
        return null;
    }

    @Override
    public void onFailure(int action, int errorType, Object obj) {
        try {
            // Both flags are reset first, so a failed refresh or page never leaves the screen
            // stuck in the loading state.
            loading = false;
            hasMore = false;
            hideRefresh();//隐藏刷新
            // A failed next page drops its loading footer and is asked for again on the next
            // scroll.
            if (items.size() > 1 && items.get(items.size() - 1) instanceof LoadingModel) {
                items.remove(items.size() - 1);
                adapter.notifyDataSetChanged();
                // Example: page 3 fails after 40 entries plus a footer; the footer is removed,
                // page goes back to 2, and hasMore lets the next scroll ask for page 3 again.
                page = page - 1;
                hasMore = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onSuccess(int action, Object obj) {
        try {
            // Flags are reset before parsing; hasMore becomes true again only once a non-empty
            // page is appended, so a parse error or another code stops paging until a refresh.
            loading = false;
            hasMore = false;
            hideRefresh();//隐藏刷新
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (obj == null) {
            return;
        }
        switch (action) {
            case 41: {
                String json = (String) obj;
                try {
                    JSONObject reply = new JSONObject(json);
                    String code = reply.getString("code");
                    // The first page clears the list before the code is checked, so a refresh
                    // answered with a code other than "1" leaves the grid empty.
                    if (page == firstPage) {
                        items.clear();
                        names.clear();
                    }
                    // Only code "1" carries entries, nested under data.data.
                    if ("1".equals(code)) {
                        JSONObject jsonObject = reply.getJSONObject("data");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty array ends paging: showNoMore turns the loading footer into an
                        // end footer.
                        if (jsonArray.length() == 0) {
                            showNoMore();
                        } else {
                            // The footer added by loadMore is removed before the new entries are
                            // appended after the existing ones.
                            if (items.size() > 1) {
                                if (items.get(items.size() - 1) instanceof LoadingModel) {
                                    items.remove(items.size() - 1);
                                }
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each entry is parsed on its own, so one missing key among the
                                // five skips just that entry and the rest still load.
                                try {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    ScenicCategory category = new ScenicCategory();
                                    String id = object.getString("id");
                                    String name = object.getString("name");
                                    String gradeName = object.getString("grade_name");
                                    String picimage = object.getString("picimage");
                                    String url = object.getString("url");
                                    category.setId(id);
                                    category.setName(name);
                                    category.setGradeName(gradeName);
                                    category.setPicimage(picimage);
                                    category.setUrl(url);
                                    items.add(category);
                                } catch (Exception e0) {
                                    e0.printStackTrace();
                                }
                            }
                            // The same list is handed over again; notifyDataSetChanged rebinds the
                            // whole grid.
                            adapter.setItems(items);
                            adapter.notifyDataSetChanged();
                            hasMore = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public void loadData() {
        sendRequest(41); //获取数据
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_jq_category_multi);
        ZZApplication.getInstance().addActivity(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        StatusBarUtil.setDarkMode(this, true);
        // getStringExtra gives null for an absent extra; a blank typeName yields an empty title,
        // while type goes to the API unchanged.
        String typeNameExtra = getIntent().getStringExtra("typeName");
        type = getIntent().getStringExtra("type");
        searchView = findViewById(R.id.iv_search);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CityGNJQCategoryListActivity.this, JQSearchActivity.class);
                startActivity(intent);
            }
        });
        if (TextUtils.isEmpty(typeNameExtra)) {
            typeName = "";
        } else {
            typeName = typeNameExtra.trim();
        }
        titleView = findViewById(R.id.tv_titlename);
        titleView.setText(typeName);
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//返回
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        adapter = new MultiTypeAdapter();
        adapter.register(ScenicCategory.class, new CityCategoryAdapter2());
        adapter.register(LoadingModel.class, new LoadingAdapter());
        adapter.register(LoadingEndModel.class, new LoadingEndAdapter());
        // Footers span both columns. Example: with 5 entries and a LoadingModel, positions 0 to 4
        // take one column each and position 5 takes two, so the footer sits on its own row.
        GridLayoutManager gridLayoutManager = new RecyclerViewNoBugGridLayoutManager(this, spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 如果是Header、Footer的对象则占据spanCount的位置，否则就只占用1个位置
                Object item = items.get(position);
                if (item instanceof LoadingModel || item instanceof LoadingEndModel) {
                    return spanCount;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // Clearing hasMore before loadMore means repeated onScrolled callbacks start only one page
        // request until that page's result sets the flag again.
        recyclerView.addOnScrollListener(new ScrollListener() {
            @Override
            public void onScrolled() {
                if (hasMore) {
                    hasMore = false;
                    loadMore();
                }
            }
        });
        // The first page is requested as soon as the views are wired.
        loadData();
    }

    @Override
    public void onRefresh() {
        // Ignored while a request is outstanding. Otherwise the page resets to firstPage and the
        // grid is emptied before the new request goes out.
        if (!loading) {
            showRefresh();//显示刷新
            page = firstPage;
            names.clear();
            items.clear();
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            loadData();
            loading = true;
        }
    }

    public void loadMore() {
        if (!loading) {
            // The footer appears at once; the request follows 100 ms later, and the page increment
            // and loading flag are set together inside the delayed runnable. Example: page 2
            // becomes 3 just before loadData runs.
            items.add(new LoadingModel());
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = page + 1;
                    loadData();
                    loading = true;
                }
            }, 100);
        }
    }

    public void hideRefresh() {


        // Posting to the layout queues the change on the view's message queue instead of applying
        // it immediately inside the callback.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void showRefresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Only a trailing LoadingModel is replaced. If the first page comes back empty, items is
     * already cleared, so no end footer is shown.
     */
    public void showNoMore() {
        if (items.size() > 1) {
            if (items.get(items.size() - 1) instanceof LoadingModel) {
                items.remove(items.size() - 1);
                items.add(new LoadingEndModel());
                adapter.notifyDataSetChanged();
            }
        }
        hasMore = false;
    }
}
