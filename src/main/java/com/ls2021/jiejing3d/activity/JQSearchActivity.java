/*
 * Searches by keyword and shows the results in a one-column list that loads more pages as the user
 * scrolls. A search or pull-to-refresh goes through onRefresh, which resets to the first page,
 * clears the list and sends request code 48. fetchData answers that code by calling
 * UserApi.searchJQ. onSuccess then parses the JSON reply and appends a SearchItem for each element
 * to items, which is the list the MultiTypeAdapter displays. Paging works through two flags.
 * canLoadMore is re-armed after each non-empty page and consumed by the scroll listener. isLoading
 * blocks a new refresh or page load while a request is pending.
 */
package com.ls2021.jiejing3d.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.util.network.http.HttpException;
import com.ls2021.jiejing3d.widgets.RecyclerViewNoBugGridLayoutManager;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import me.drakeet.multitype.MultiTypeAdapter;
import recycler.ScrollListener;

import app.util.StatusBarUtil;

import app.adapter.LoadingAdapter;
import app.adapter.LoadingEndAdapter;
import app.adapter.LoadingEndModel;
import app.adapter.LoadingModel;
import app.adapter.SearchItem;
import app.adapter.SearchAdapter2;

public class JQSearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final int REQUEST_LIST = 1;

    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    private View loadingView;
    private EditText searchInput;
    private Button searchButton;
    private ImageView backButton;
    /**
     * This flag is set true only after a non-empty page has been appended. Any response clears it,
     * and so does the scroll listener when it uses it. As a result each page starts at most one
     * next-page load from scrolling.
     */
    public boolean canLoadMore = false;

    /**
     * This flag is set true after a request is sent and false in both onSuccess and onFailure. It
     * gates onRefresh and loadNextPage.
     */
    public boolean isLoading = false;

    /**
     * This is the position in items where the latest page begins. For example, it is 30 after one
     * full first page.
     */
    public int firstNewIndex = 0;
    public int pageOffset = 1;

    @Keep
    public List<Object> items = new ArrayList<>();

    public List<String> ids = new ArrayList<>();
    /**
     * The page number is sent to searchJQ. It starts at initialPage, goes up by one in
     * loadNextPage, and is reset by onRefresh.
     */
    private int pageIndex = 1;  // 第几页
    private int initialPage = 1;
    private int pageSize = 30;
    private String keyword = "";

    @Override
    public Object fetchData(int requestCode, String param) {
        // 48 is the request code used by loadPage; any other code yields no request.
        if (requestCode == 48) {
            try {
                return UserApi.searchJQ(keyword, pageIndex, pageSize);
            } catch (HttpException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The flags are reset and the list is left as it was. Because canLoadMore stays false,
     * scrolling does not retry; only a refresh or a new search sends another request.
     */
    @Override
    public void onFailure(int requestCode, int resultCode, Object obj) {
        try {
            isLoading = false;
            canLoadMore = false;
            stopRefreshing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        try {
            isLoading = false;
            canLoadMore = false;
            stopRefreshing();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result != null && requestCode == 48) {
            try {
                JSONObject jsonObject = new JSONObject((String) result);
                int code = jsonObject.getInt("code");

                // A first-page reply replaces the content, and later pages append to it.
                if (pageIndex == initialPage) {
                    items.clear();
                    ids.clear();
                }

                // Only code 1 adds rows. Any other code leaves the list without new rows.
                if (code == 1) {
                    jsonObject = jsonObject.getJSONObject("data");
                    // The rows sit in an array named "data" inside the reply's "data" object.
                    JSONArray array = jsonObject.getJSONArray("data");
                    if (array.length() == 0) {
                        showNoMoreData();
                    } else {
                        // This removes the spinner row that loadNextPage added before the new rows
                        // go in. A spinner that is the only item in the list stays.
                        if (items.size() > 1 && items.get(items.size() - 1) instanceof LoadingModel) {
                            items.remove(items.size() - 1);
                        }

                        firstNewIndex = items.size();

                        // Each element needs id, name and url. If any of them is missing, only
                        // that element is skipped.
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                JSONObject articleJson = array.getJSONObject(i);
                                SearchItem article = new SearchItem();
                                String id = articleJson.getString("id");
                                String name = articleJson.getString("name");
                                String url = articleJson.getString("url");
                                article.setId(id);
                                article.setName(name);
                                article.setUrl(url);
                                items.add(article);
                            } catch (Exception je) {
                                je.printStackTrace();
                            }
                        }

                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        canLoadMore = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videowp_search_multi);
        ZZApplication.getInstance().addActivity(JQSearchActivity.this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        StatusBarUtil.setDarkMode(this, true);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchInput = findViewById(R.id.et_search);
        searchInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Returns false in every case, so the system also handles the action; the search
                // runs for the keyboard's action (no key event) or on the Enter key's down event.
                if (((actionId == EditorInfo.IME_ACTION_UNSPECIFIED) || (actionId == EditorInfo.IME_ACTION_SEARCH))) {
                    if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if ((imm != null)) {
                            // Each search adds an empty View to the first child of the window's
                            // decor view before the keyboard is hidden.
                            View v = new View(JQSearchActivity.this);
                            ((ViewGroup) ((ViewGroup) ((JQSearchActivity.this).getWindow().getDecorView())).getChildAt(0)).addView(v);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        keyword = searchInput.getText().toString().trim();
                        onRefresh();
                    }
                }
                return false;
            }
        });

        searchButton = findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = searchInput.getText().toString().trim();
                onRefresh();
            }
        });

        loadingView = findViewById(R.id.loading);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        adapter = new MultiTypeAdapter();
        adapter.register(SearchItem.class, new SearchAdapter2());
        adapter.register(LoadingModel.class, new LoadingAdapter());
        adapter.register(LoadingEndModel.class, new LoadingEndAdapter());

        // The grid has one column and the span lookup returns 1 for every row, so results and
        // footer rows alike fill the full width.
        RecyclerViewNoBugGridLayoutManager layoutManager = new RecyclerViewNoBugGridLayoutManager(JQSearchActivity.this, 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                Object object = items.get(i);
                if (object instanceof LoadingModel) {
                } else if (object instanceof LoadingEndModel) {
                }

                return 1;
            }
        });


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new ScrollListener() {
            @Override
            public void onScrolled() {
                // The flag is cleared before loading, so repeated scroll callbacks start only one
                // page load.
                if (canLoadMore) {
                    canLoadMore = false;
                    loadNextPage();
                }
            }
        });


        loadPage();
    }

    /**
     * This appends a spinner row, then after 100 ms advances the page and sends the request.
     * isLoading is set only inside the delayed task, so for those 100 ms a refresh can still
     * start.
     */
    public void loadNextPage() {
        if (!(isLoading)) {
            items.add(new LoadingModel());
            adapter.setItems(items);
            adapter.notifyDataSetChanged();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageIndex++;
                    loadPage();
                    isLoading = true;
                }
            }, 100);
        }

    }


    /**
     * Request code 48 is the one fetchData and onSuccess act on.
     */
    public void loadPage() {
        showList();
        sendRequest(48);
    }

    // 结束刷新状态
    public void stopRefreshing() {
        // Posting to the layout's queue lets this run from any of the request callbacks.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    // 开始刷新状态
    public void startRefreshing() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * If a spinner row ends the list, it is replaced with the end marker. An empty list, such as a
     * first page with no results, switches to the empty-state view instead.
     */
    public void showNoMoreData() {
        if (items.size() > 1 && items.get(items.size() - 1) instanceof LoadingModel) {
            items.remove(items.size() - 1);
            items.add(new LoadingEndModel());
            adapter.notifyDataSetChanged();
        } else if (items.size() == 0) {
            showEmptyState();
        }

        canLoadMore = false;
    }

    /**
     * loadingView serves as the empty-state view here; showList swaps it back for the list.
     */
    public void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        if (!(isLoading)) {
            startRefreshing();
            pageIndex = initialPage;
            ids.clear();
            items.clear();
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            loadPage();
            isLoading = true;
        }
    }


    // 显示内容
    public void showList() {
        // Each loadPage call runs this, which undoes any empty state left by an earlier search.
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }


}
