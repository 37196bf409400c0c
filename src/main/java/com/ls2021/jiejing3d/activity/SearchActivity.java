/*
 * Runs a place search screen with two grids that share one slot. A grid of hot hometown cards is
 * built from an embedded JSON list and shown first. A grid of suggestions replaces it as the user
 * types. A region toggle decides where each edit goes: the map SDK's suggestion search, whose
 * listener fills the suggestion grid, or request 38, whose JSON reply onSuccess parses into the
 * same grid. The two item lists are fields shared by the adapters, the span lookups and the
 * callbacks, so each change to a list is followed by setItems and notifyDataSetChanged on its
 * adapter.
 */
package com.ls2021.jiejing3d.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.guide.LoadingDialog;
import app.guide.SpaceItemDecoration;

import app.util.AppUtils;
import app.util.PrefsStore;
import app.util.StatusBarUtil;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.util.network.http.HttpException;
import com.ls2021.jiejing3d.widgets.RecyclerViewNoBugGridLayoutManager;

import androidx.annotation.Keep;

import androidx.annotation.NonNull;

import androidx.appcompat.app.AlertDialog;

import app.adapter.ContentAdapter;
import app.adapter.LoadingAdapter;
import app.adapter.LoadingEndAdapter;
import app.adapter.LoadingEndModel;
import app.adapter.LoadingModel;
import app.adapter.RegionInfo;
import app.adapter.ScenicCardAdapter;
import app.adapter.SearchAdapter;
import app.adapter.StringHolder;
import app.adapter.TitleAdapter;
import app.adapter.TitleItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import me.drakeet.multitype.MultiTypeAdapter;
import recycler.ScrollListener;

/**
 * Both search objects and both grids are created in onCreate, and the search objects are released
 * in onDestroy. The listener fields further down are assigned when the instance is constructed, so
 * they are already non-null when onCreate registers them.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private View noDataLayout;
    private EditText searchInput;
    private TextView cancelText;
    private ImageView backIcon;
    /**
     * The suggestion grid and the hot list grid take turns on screen with noDataLayout. Each code
     * path sets all three visibilities, so at most one is left visible.
     */
    public RecyclerView suggestionRecyclerView;
    public MultiTypeAdapter suggestionAdapter;
    public RecyclerView poiRecyclerView;
    public MultiTypeAdapter poiAdapter;
    private SuggestionSearch suggestionSearch;
    private PoiSearch poiSearch;
    private PrefsStore prefs;

    /**
     * Used both as the column count and as the full-row span. Returning it from getSpanSize makes
     * an item fill a whole row.
     */
    private static final int GRID_SPAN_COUNT = 2;
    private int dataMode = 1;//1 表示显示热门家乡数据
    private AlertDialog.Builder dialogBuilder;

    /**
     * suggestionItems backs suggestionAdapter, and its span lookup indexes into it. Both callbacks
     * clear and refill it rather than replacing it, so the adapter keeps the same list object.
     */
    @Keep
    public List<Object> suggestionItems = new ArrayList<>();
    /**
     * poiItems backs poiAdapter. The hot list span lookup and removeLoadingFooter read it by
     * position, so it must stay in step with what the adapter last received.
     */
    @Keep
    public List<Object> poiItems = new ArrayList<>();

    /**
     * Filled from the trimmed input only on the "国外" path, just before sendRequest(38); fetchData
     * reads it when handling id 38.
     */
    private String keyword = "";

    //搜索范围：国内 / 国外
    private String region = "国内";

    /**
     * Tapping this layout flips region between "国内" and "国外" and relabels selectsText to match.
     */
    private LinearLayout searchLeftLayout;
    private TextView selectsText;

    /**
     * Views are bound first because the search setup below uses searchInput. The hot list may also
     * be filled during initViews, before any search object exists.
     */
    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The activity registers itself with the application object so it can be tracked with the
        // app's other activities.
        ZZApplication.getInstance().addActivity(this);

        initViews();

        // Status bar set to opaque white to match this screen's header.
        StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF);
        StatusBarUtil.setDarkMode(this, true);

        prefs = new PrefsStore(this);
        // Both SDK search objects are created here and released in onDestroy. Only
        // suggestionSearch is asked for results in this class.
        suggestionSearch = SuggestionSearch.newInstance();// 建议查询初始化
        poiSearch = PoiSearch.newInstance();// POI搜索初始化
        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);// 检索查询结果监听器
        suggestionSearch.setOnGetSuggestionResultListener(suggestionListener);// 在线建议查询结果监听器

        // Focus is requested at startup so typing can begin without tapping the field first.
        searchInput.requestFocus();//请求焦点
        searchInput.findFocus();//获取焦点
        searchInput.setHint("搜索地点查看街景");
        // The watcher fires after every edit, so each keystroke starts a new search. Replies can
        // therefore come back out of order, and whichever arrives last fills the grid.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // "国内" asks the suggestion search; "国外" sends request 38 with the typed keyword.
                if ("国内".equals(region)) {
                    //获取搜索文本数据
                    String inputVal = searchInput.getText().toString().trim();
                    // No city is given and citylimit(false) is set, so suggestions are not limited
                    // to one city. An empty trimmed text is still sent; when nothing comes back,
                    // the listener's cleared branch decides what is shown.
                    suggestionSearch.requestSuggestion(new SuggestionSearchOption()
                            .city("").location(new LatLng(0, 0)).citylimit(false)
                            .keyword(inputVal));
                } else {
                    // keyword has to be stored before sendRequest, because fetchData reads the
                    // field rather than taking the text as an argument.
                    keyword = searchInput.getText().toString().trim();
                    sendRequest(38);
                }
            }
        });

    }

    /**
     * Binds the views, wires the click handlers and sets up both grids. It then either fills the
     * hot list or hides it, depending on ZZApplication.logActivityOrder.
     */
    private void initViews() {
        selectsText = findViewById(R.id.selects_text);
        searchLeftLayout = findViewById(R.id.ll_search_left);
        // Toggling the region does not run a new search. The next edit takes the other branch in
        // afterTextChanged.
        searchLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("国内".equals(region)) {
                    selectsText.setText("国外");
                    region = "国外";
                } else {
                    selectsText.setText("国内");
                    region = "国内";
                }
                // The choice is copied into the static ZZApplication.region, so other code can
                // read it after this screen is gone.
                ZZApplication.region = region;
            }
        });
        backIcon = findViewById(R.id.back_iv);
        backIcon.setOnClickListener(this);
        cancelText = findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(this);
        searchInput = findViewById(R.id.et_search);
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        noDataLayout = findViewById(R.id.layout_no_data);
        suggestionRecyclerView = findViewById(R.id.recycler_view);
        suggestionRecyclerView.setHasFixedSize(true);
        suggestionAdapter = new MultiTypeAdapter();
        suggestionAdapter.register(SuggestionResult.SuggestionInfo.class, new SearchAdapter());
        // Every suggestion spans both columns, so the two-column grid shows one suggestion per
        // row.
        GridLayoutManager layoutManager = new RecyclerViewNoBugGridLayoutManager(this, GRID_SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = suggestionItems.get(position);
                return GRID_SPAN_COUNT;
            }
        });
        suggestionRecyclerView.setLayoutManager(layoutManager);
        suggestionRecyclerView.addItemDecoration(new SpaceItemDecoration(this));
        suggestionRecyclerView.setAdapter(suggestionAdapter);


        poiRecyclerView = findViewById(R.id.recycler_view_laojia);
        poiRecyclerView.setHasFixedSize(true);
        poiAdapter = new MultiTypeAdapter();
        poiAdapter.register(TitleItem.class, new TitleAdapter());
        poiAdapter.register(StringHolder.class, new ContentAdapter());
        poiAdapter.register(RegionInfo.class, new ScenicCardAdapter());
        poiAdapter.register(LoadingModel.class, new LoadingAdapter());
        poiAdapter.register(LoadingEndModel.class, new LoadingEndAdapter());
        // Hot list layout: the title, loading and end footers and StringHolder rows span both
        // columns. Each RegionInfo card takes one column. For example, with a title and 22 cards,
        // the grid shows one title row and then 11 rows of two cards.
        GridLayoutManager hotLayoutManager = new RecyclerViewNoBugGridLayoutManager(this, GRID_SPAN_COUNT);
        hotLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = poiItems.get(position);
                // Any type not named here falls through to span 1. A new full-width item type has
                // to be added to this check.
                if (item instanceof LoadingModel
                        || item instanceof LoadingEndModel
                        || item instanceof TitleItem
                        || item instanceof StringHolder) {
                    return GRID_SPAN_COUNT;
                } else {
                    return 1;
                }
            }
        });
        poiRecyclerView.setLayoutManager(hotLayoutManager);
        poiRecyclerView.addItemDecoration(new SpaceItemDecoration(this));
        poiRecyclerView.setAdapter(poiAdapter);
        // Each scroll event calls onLoadMore. onLoadMore swaps a trailing loading footer for the
        // end footer, so repeated scrolls after the first change nothing.
        poiRecyclerView.addOnScrollListener(new ScrollListener() {
            @Override
            public void onScrolled() {
                SearchActivity.this.onLoadMore();
            }
        });

        // Start state: hot list visible, suggestions and no-data view hidden.
        noDataLayout.setVisibility(View.GONE);
        suggestionRecyclerView.setVisibility(View.GONE);
        poiRecyclerView.setVisibility(View.VISIBLE);

        // Only when this flag is set does the hot list get data. dataMode is set to 1 first
        // because loadHotPoiData only builds the list in that mode.
        if (ZZApplication.logActivityOrder) {
            dataMode = 1;
            loadHotPoiData();
        } else {
            // With the flag off, poiItems stays empty. When the text is cleared, the suggestion
            // listener keeps this grid hidden because it checks poiItems.isEmpty().
            poiRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Each call builds and shows a new dialog with the given message. The positive button has an
     * empty handler, so tapping it just closes the dialog.
     */
    private void showTipDialog(String msg) {
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setIcon(R.drawable.ic_logo_round);
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage(msg);
        dialogBuilder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialogBuilder.show();
    }

    /**
     * Clicks from backIcon and cancelText arrive here. Back finishes the activity; the cancel text
     * shows an address-format tip instead of clearing the search.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                this.finish();
                break;
            case R.id.tv_cancel:
                showTipDialog("如果搜索关键字，搜索不到想要查询的地点，可以试试输入完整的地址形式如：xxx省xxx市xxx县（区）xxx镇xxx村");
                break;
            default:
                break;
        }
    }

    /**
     * Called from the scroll listener on every scroll event, not only when the end of the list is
     * reached.
     */
    public void onLoadMore() {
        removeLoadingFooter();
    }

    /**
     * The size check (> 1) keeps a list holding only the title row from being touched. The footer
     * is replaced only when the last item is a LoadingModel, and the end footer put in its place
     * fails that check, so the swap happens at most once.
     */
    public void removeLoadingFooter() {
        if (poiItems.size() > 1) {
            Object item = poiItems.get(poiItems.size() - 1);
            if (item instanceof LoadingModel) {
                poiItems.remove(poiItems.size() - 1);
                LoadingEndModel endModel = new LoadingEndModel();
                poiItems.add(endModel);
                poiAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads "vipState" from prefs. A missing or empty value counts as "0". Only "0" returns false;
     * any other stored value, such as "1", returns true.
     */
    public boolean isVip() {
        String vipState = prefs.getString("vipState", "");
        if (TextUtils.isEmpty(vipState)) {
            vipState = "0";
        }
        if ("0".equals(vipState)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the hot list from the embedded JSON array: a title row followed by one RegionInfo
     * card per picked index. A JSON error is caught and printed, so the list may stay cleared or
     * hold only some cards.
     */
    public void loadHotPoiData() {
        try {
            String hotJson = "[\n" +
                    "{\n" +
                    "\"id\":1,\n" +
                    "\"title\":\"用户01的老家\",\n" +
                    "\"lng\":\"113.375525\",\n" +
                    "\"lat\":\"34.535767\",\n" +
                    "\"address\":\"示例省示例市示例路1号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/01.png\"\n" +
                    "},\n" +
                    "{\n" +
                    "\"id\":2,\n" +
                    "\"title\":\"用户02的老家\",\n" +
                    "\"lng\":\"103.494102\",\n" +
                    "\"lat\":\"36.40823\",\n" +
                    "\"address\":\"示例省示例市示例路2号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/02.png\"\n" +
                    "},\n" +
                    "{\n" +
                    "\"id\":3,\n" +
                    "\"title\":\"用户03的老家\",\n" +
                    "\"lng\":\"114.063313\",\n" +
                    "\"lat\":\"35.389566\",\n" +
                    "\"address\":\"示例省示例市示例路3号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/03.png\"\n" +
                    "},\n" +
                    "{\n" +
                    "\"id\":4,\n" +
                    "\"title\":\"用户04的老家\",\n" +
                    "\"lng\":\"113.851541\",\n" +
                    "\"lat\":\"34.023355\",\n" +
                    "\"address\":\"示例省示例市示例路4号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/04.png\"\n" +
                    "},\n" +
                    "{\n" +
                    "\"id\":5,\n" +
                    "\"title\":\"用户05的老家\",\n" +
                    "\"lng\":\"112.427203\",\n" +
                    "\"lat\":\"34.660778\",\n" +
                    "\"address\":\"示例省示例市示例路5号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/05.png\"\n" +
                    "},\n" +
                    "{\n" +
                    "\"id\":6,\n" +
                    "\"title\":\"用户06的老家\",\n" +
                    "\"lng\":\"116.858154\",\n" +
                    "\"lat\":\"39.947557\",\n" +
                    "\"address\":\"示例省示例市示例路6号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/06.png\"\n" +
                    "},\n" +
                    "{\n" +
                    "\"id\":7,\n" +
                    "\"title\":\"用户07的老家\",\n" +
                    "\"lng\":\"115.780016\",\n" +
                    "\"lat\":\"32.955917\",\n" +
                    "\"address\":\"示例省示例市示例路7号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/07.png\"\n" +
                    "},\n" +
                    "\n" +
                    "{\n" +
                    "\"id\":8,\n" +
                    "\"title\":\"用户08的老家\",\n" +
                    "\"lng\":\"113.806658\",\n" +
                    "\"lat\":\"35.455812\",\n" +
                    "\"address\":\"示例省示例市示例路8号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/08.png\"\n" +
                    "},\n" +
                    "\n" +
                    "\n" +
                    "{\n" +
                    "\"id\":9,\n" +
                    "\"title\":\"用户09的老家\",\n" +
                    "\"lng\":\"126.557916\",\n" +
                    "\"lat\":\"43.909305\",\n" +
                    "\"address\":\"示例省示例市示例路9号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/09.png\"\n" +
                    "},\n" +
                    "{\n" +
                    "\"id\":10,\n" +
                    "\"title\":\"用户10的老家\",\n" +
                    "\"lng\":\"114.544208\",\n" +
                    "\"lat\":\"35.586323\",\n" +
                    "\"address\":\"示例省示例市示例路10号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/10.png\"\n" +
                    "},\n" +
                    "{\n" +
                    "\"id\":11,\n" +
                    "\"title\":\"用户11的老家\",\n" +
                    "\"lng\":\"123.926413\",\n" +
                    "\"lat\":\"47.27797\",\n" +
                    "\"address\":\"示例省示例市示例路11号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/11.png\"\n" +
                    "},\n" +
                    "\n" +
                    "\n" +
                    "{\n" +
                    "\"id\":12,\n" +
                    "\"title\":\"用户12的老家\",\n" +
                    "\"lng\":\"115.490484\",\n" +
                    "\"lat\":\"35.301991\",\n" +
                    "\"address\":\"示例省示例市示例路12号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/12.png\"\n" +
                    "},\n" +
                    "\n" +
                    "\n" +
                    "{\n" +
                    "\"id\":13,\n" +
                    "\"title\":\"用户13的老家\",\n" +
                    "\"lng\":\"114.366887\",\n" +
                    "\"lat\":\"35.939735\",\n" +
                    "\"address\":\"示例省示例市示例路13号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/13.png\"\n" +
                    "},\n" +
                    "\n" +
                    "{\n" +
                    "\"id\":14,\n" +
                    "\"title\":\"用户14的老家\",\n" +
                    "\"lng\":\"108.166879\",\n" +
                    "\"lat\":\"22.610526\",\n" +
                    "\"address\":\"示例省示例市示例路14号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/14.png\"\n" +
                    "},\n" +
                    "{\n" +
                    "\"id\":15,\n" +
                    "\"title\":\"用户15的老家\",\n" +
                    "\"lng\":\"112.685878\",\n" +
                    "\"lat\":\"38.067456\",\n" +
                    "\"address\":\"示例省示例市示例路15号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/15.png\"\n" +
                    "},\n" +
                    "{\n" +
                    "\"id\":16,\n" +
                    "\"title\":\"用户16的老家\",\n" +
                    "\"lng\":\"126.980696\",\n" +
                    "\"lat\":\"46.654928\",\n" +
                    "\"address\":\"示例省示例市示例路16号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/16.png\"\n" +
                    "},\n" +
                    "{\n" +
                    "\"id\":17,\n" +
                    "\"title\":\"用户17的老家\",\n" +
                    "\"lng\":\"113.073418\",\n" +
                    "\"lat\":\"35.167912\",\n" +
                    "\"address\":\"示例省示例市示例路17号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/17.png\"\n" +
                    "},\n" +
                    "{\n" +
                    "\"id\":18,\n" +
                    "\"title\":\"用户18的老家\",\n" +
                    "\"lng\":\"114.541529\",\n" +
                    "\"lat\":\"36.650712\",\n" +
                    "\"address\":\"示例省示例市示例路18号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/18.png\"\n" +
                    "},\n" +
                    "{\n" +
                    "\"id\":19,\n" +
                    "\"title\":\"用户19的老家\",\n" +
                    "\"lng\":\"102.498799\",\n" +
                    "\"lat\":\"25.23531\",\n" +
                    "\"address\":\"示例省示例市示例路19号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/19.png\"\n" +
                    "},\n" +
                    "{\n" +
                    "\"id\":20,\n" +
                    "\"title\":\"用户20的老家\",\n" +
                    "\"lng\":\"114.043824\",\n" +
                    "\"lat\":\"33.559683\",\n" +
                    "\"address\":\"示例省示例市示例路20号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/20.png\"\n" +
                    "},\n" +
                    "{\n" +
                    "\"id\":21,\n" +
                    "\"title\":\"用户21的老家\",\n" +
                    "\"lng\":\"103.301934\",\n" +
                    "\"lat\":\"24.825194\",\n" +
                    "\"address\":\"示例省示例市示例路21号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/21.png\"\n" +
                    "},\n" +
                    "\n" +
                    "\n" +
                    "{\n" +
                    "\"id\":22,\n" +
                    "\"title\":\"用户22的老家\",\n" +
                    "\"lng\":\"109.033596\",\n" +
                    "\"lat\":\"32.701196\",\n" +
                    "\"address\":\"示例省示例市示例路22号\",\n" +
                    "\"url\":\"https://cdn.example/hometown/22.png\"\n" +
                    "}\n" +
                    "]";
            // Each entry carries id, title, lng, lat, address and url; getInt and getString below
            // require every one of them.
            JSONArray jsonArray = new JSONArray(hotJson);
            // AppUtils.pickDistinctRandoms receives the entry count. The indices it returns decide
            // which entries appear and in what order, and each one must be less than
            // jsonArray.length().
            List<Integer> randomIndex = AppUtils.pickDistinctRandoms(jsonArray.length());

            // In any mode other than 1, the parsed data is discarded and poiItems is left
            // unchanged.
            if (dataMode == 1) {
                poiItems.clear();
                TitleItem hotTitle = new TitleItem();
                hotTitle.setTitle("热门家乡街景");
                poiItems.add(hotTitle);
                // Cards are added in the order of randomIndex, not by id.
                for (int i = 0; i < randomIndex.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(randomIndex.get(i));
                    int id = jsonObject.getInt("id");
                    String title = jsonObject.getString("title");
                    String lng = jsonObject.getString("lng");
                    String lat = jsonObject.getString("lat");
                    String address = jsonObject.getString("address");
                    String url = jsonObject.getString("url");
                    // The JSON fields go into RegionInfo fields with other names: address into
                    // type, url into remark, lat into area, lng into city, title into code and id
                    // into count. ScenicCardAdapter has to read them back through the same fields.
                    RegionInfo hotPlace = new RegionInfo();
                    hotPlace.setType(address);
                    hotPlace.setRemark(url);
                    hotPlace.setArea(lat);
                    hotPlace.setCity(lng);
                    hotPlace.setCode(title);
                    hotPlace.setCount(id);
                    poiItems.add(hotPlace);
                }
                // setItems is given the same poiItems object that the span lookup reads, so
                // positions agree between the two.
                poiAdapter.setItems(poiItems);
                poiAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles request ids for the base activity's request flow. Only id 38 returns a result,
     * produced by UserApi.suggestPlace with the stored keyword; any other id returns null.
     */
    @Override
    public Object fetchData(int reqId, String data) throws HttpException, UnsupportedEncodingException {
        Object result = null;
        switch (reqId) {
            // Id 38 has to match the case in onSuccess, or the reply is dropped.
            case 38:// 地点检索请求
                result = UserApi.suggestPlace(keyword);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void onSuccess(int requestKey, Object obj) {
        // The progress dialog is closed before anything else, so a null or unparsable reply never
        // leaves it showing. onFailure does the same.
        LoadingDialog.dismissProgress();
        // A null reply returns right away without changing any view. A non-null reply is cast to
        // String, so fetchData must return a String for id 38.
        String result = null;
        if (obj != null) {
            result = (String) obj;
        } else {
            return;
        }
        switch (requestKey) {
            case 38:
                try {
                    // The reply must be an object with a "result" array. Otherwise an exception is
                    // caught and printed, and the grid is left as it was.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    // The list is cleared before parsing. Every field below but business, cityid and
                    // tag is required, so if one is missing mid-array, getString throws and the
                    // earlier entries stay in the list without the adapter being refreshed.
                    suggestionItems.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject subObject = jsonArray.getJSONObject(i);
                        String name = subObject.getString("name");
                        String uid = subObject.getString("uid");
                        String city = subObject.getString("city");
                        String district = subObject.getString("district");
                        String business = subObject.optString("business");
                        String cityid = subObject.optString("cityid");
                        String tag = subObject.optString("tag");
                        String address = subObject.getString("address");
                        // location is required and must hold numeric lat and lng. The point is
                        // built as LatLng(lat, lng), latitude first.
                        JSONObject location = subObject.getJSONObject("location");
                        double lat = location.getDouble("lat");
                        double lng = location.getDouble("lng");
                        SuggestionResult.SuggestionInfo suggestionInfo =
                                new SuggestionResult.SuggestionInfo();
                        suggestionInfo.key = name;
                        // Only the SuggestionInfo fields set here are filled. business and cityid
                        // are read but not stored on the item.
                        suggestionInfo.pt = new LatLng(lat, lng);
                        suggestionInfo.address = address;
                        suggestionInfo.city = city;
                        suggestionInfo.district = district;
                        suggestionInfo.uid = uid;
                        suggestionInfo.tag = tag;
                        suggestionItems.add(suggestionInfo);
                    }
                    // Like the SDK listener below, this shows the suggestion grid in place of the
                    // hot list grid.
                    poiRecyclerView.setVisibility(View.GONE);
                    suggestionRecyclerView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    suggestionAdapter.setItems(suggestionItems);
                    suggestionAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the progress dialog is closed. The views and lists keep whatever the last successful
     * reply left.
     */
    @Override
    public void onFailure(int reqId, int errorCode, Object msg) {
        LoadingDialog.dismissProgress();
    }

    /**
     * 在线建议查询结果监听器
     */
    public OnGetSuggestionResultListener suggestionListener = new OnGetSuggestionResultListener() {
        // The SDK calls this with the result of requestSuggestion from afterTextChanged. Only the
        // "国内" region leads here.
        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            // A non-empty result replaces the hot list with suggestions. An empty or null result
            // hides the suggestions and shows the no-data view, or, once the text is cleared, the
            // hot list if it was filled.
            if (suggestionResult.getAllSuggestions() != null && suggestionResult.getAllSuggestions().size() > 0) {
                poiRecyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                suggestionRecyclerView.setVisibility(View.VISIBLE);
                suggestionItems.clear();
                suggestionItems.addAll(suggestionResult.getAllSuggestions());
                suggestionAdapter.setItems(suggestionItems);
                suggestionAdapter.notifyDataSetChanged();
            } else {
                // cleared is true when the trimmed input is empty. Text made only of spaces counts
                // as cleared.
                boolean cleared = searchInput.getText().toString().trim().isEmpty();
                suggestionRecyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(cleared ? View.GONE : View.VISIBLE);
                // The hot list comes back only if the text is cleared and poiItems was filled.
                // Otherwise the slot is left to the no-data view, or left empty.
                poiRecyclerView.setVisibility(cleared && !poiItems.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    };

    /**
     * Both SDK search objects are released before super.onDestroy. They must not be used after
     * this point.
     */
    @Override
    public void onDestroy() {
        poiSearch.destroy();
        suggestionSearch.destroy();
        super.onDestroy();
    }

    /**
     * POI搜索结果监听器
     */
    public OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {

        // All four callbacks are empty, so any POI search result that arrives is ignored.
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
        }

    };

    /**
     * Makes the field focusable in touch mode, focuses it and asks the window to keep the soft
     * keyboard visible.
     */
    public void focusSearchInput() {
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE is a window setting, so it stays in effect for this
        // activity after the call.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
