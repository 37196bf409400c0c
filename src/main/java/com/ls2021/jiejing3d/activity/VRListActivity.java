/*
 * Shows a paged, single-column list of VR scenic entries for the destination whose id and name
 * arrive in the launch intent. Pull-to-refresh calls loadData(false) and load-more calls
 * loadData(true). loadData sets the page fields and sends request 36, which fetchData builds from
 * destinationId, page and pageSize. onSuccess turns each entry of data.list into a DestinationItem
 * in the shared items list and notifies the adapter. onFailure moves page back and ends the
 * refresh and load-more indicators.
 */
package com.ls2021.jiejing3d.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.util.network.http.HttpException;
import com.ls2021.jiejing3d.widgets.RecyclerViewNoBugGridLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import me.drakeet.multitype.MultiTypeAdapter;

import app.util.StatusBarUtil;

import app.adapter.ContactInfo;
import app.adapter.DestinationItem;
import app.adapter.LoadingAdapter;
import app.adapter.LoadingEndAdapter;
import app.adapter.LoadingEndModel;
import app.adapter.LoadingModel;
import app.adapter.PopularDestinationAdapter;
import app.adapter.TitleItem;

import app.guide.SpaceItemDecoration;

public class VRListActivity extends BaseActivity implements View.OnClickListener {

	public RecyclerView recyclerView;
	public MultiTypeAdapter adapter;
	@VisibleForTesting
	public List<Object> items = new ArrayList<>();

	private SmartRefreshLayout refreshLayout;
	/**
	 * Pages start at 1; pageSize is set to 10 on every load.
	 */
	private int page = 1;
	private int pageSize = 10;
	private ImageView backView;
	private TextView titleView;
	private String destinationId;
	private String destinationName;

	@Override
	public Object fetchData(int id, String tag) throws HttpException {
		switch (id) {
			case 36:
				// The page and size are read from the fields that loadData set just before
				// sendRequest.
				return UserApi.getScenic(destinationId, "" + page, "" + pageSize);
			default:
				break;
		}
		return null;
	}

	/**
	 * true moves on to the next page; false resets to page 1. The counter changes before the
	 * request and onFailure rolls it back if the request fails.
	 */
	public void loadData(boolean nextPage) {
		if (nextPage) {
			page++;
			pageSize = 10;
		} else {
			page = 1;
			pageSize = 10;
		}
		// Turns load-more back on after an empty page put it in the no-more-data state.
		refreshLayout.resetNoMoreData();
		sendRequest(36);
	}

	@Override
	public void onSuccess(int id, Object result) {
		if (result == null) {
			return;
		} else {
			if (id == 36) {
				String resultStr = (String) result;
				try {
					JSONObject jsonObject = new JSONObject(resultStr);
					// getString turns a numeric code into its text, so both 200 and "200" match.
					String code = jsonObject.getString("code");
					// Page 1 clears the list only once the code is 200, so a refresh that returns
					// another code keeps the list shown.
					if ("200".equals(code)) {
						if (page == 1) {
							items.clear();
						}
						// A missing data object or list throws and is only logged in the catch.
						JSONObject data = jsonObject.getJSONObject("data");
						JSONArray jsonArray = data.getJSONArray("list");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject entry = jsonArray.getJSONObject(i);

							DestinationItem destinationItem = new DestinationItem();
							// A key missing from an entry reads as "", so the whole page is listed.
							String article_id = entry.optString("id");
							String type = entry.optString("mid");

							String title = entry.optString("title");
							String summary = entry.optString("sub_title");
							String coverImage = entry.optString("image");
							String route = entry.optString("url");

							destinationItem.setId(article_id);
							destinationItem.setRegion(type);
							destinationItem.setTitle(title);
							destinationItem.setDetail(summary);
							destinationItem.setImageUrl(coverImage);
							destinationItem.setUrl(route);
							items.add(destinationItem);
						}
						// An empty page means the end of the list; load-more stays off until the
						// next loadData resets it.
						if (jsonArray.length() == 0) {
							refreshLayout.finishLoadMoreWithNoMoreData();
						} else {
							refreshLayout.finishLoadMore();
							refreshLayout.finishRefresh();
						}
						// The adapter gets the same items list, so it sees what was just added.
						adapter.setItems(items);
						adapter.notifyDataSetChanged();
					} else {
						// Any other code is handled as a failure, which also moves the page
						// counter back.
						onFailure(id, 0, jsonObject);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onFailure(int id, int code, Object extra) {
		// The page that failed is asked for again by the next load.
		if (page > 1) {
			// Example: load-more moves page from 2 to 3; if that fails, page goes back to 2, so
			// the next load-more asks for 3 again. Page 1 never drops to 0.
			page--;
		}
		// Passing false ends both indicators as failed.
		refreshLayout.finishRefresh(false);
		refreshLayout.finishLoadMore(false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
			finish();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popular_destination);
		ZZApplication.getInstance().addActivity(VRListActivity.this);
		StatusBarUtil.setStatusBarColor(this, Color.WHITE);
		StatusBarUtil.setDarkMode(this, true);

		destinationId = getIntent().getStringExtra("id");
		destinationName = getIntent().getStringExtra("name");

		backView = findViewById(R.id.back_iv);
		titleView = findViewById(R.id.mTvTitle);
		// String concatenation turns a missing name into the text "null" in the title.
		titleView.setText(destinationName + "VR全景");
		backView.setOnClickListener(this);

		recyclerView = findViewById(R.id.mRecyclerView);
		recyclerView.setHasFixedSize(true);

		adapter = new MultiTypeAdapter();
		adapter.register(DestinationItem.class, new PopularDestinationAdapter());
		adapter.register(LoadingModel.class, new LoadingAdapter());
		adapter.register(LoadingEndModel.class, new LoadingEndAdapter());

		// One span makes the grid a single column.
		GridLayoutManager gridLayoutManager = new RecyclerViewNoBugGridLayoutManager(this, 1);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Every branch returns 1, so each item fills the one column whatever its type.
				Object item = items.get(position);
				if (item instanceof LoadingModel || item instanceof LoadingEndModel || item instanceof ContactInfo) {
					return 1;
				} else if (item instanceof TitleItem) {
					return 1;
				} else {
					return 1;
				}
			}
		});
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.addItemDecoration(new SpaceItemDecoration(this));
		recyclerView.setAdapter(adapter);

		refreshLayout = findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				loadData(false);
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				loadData(true);
			}
		});
		// The first load asks for page 1.
		loadData(false);
	}
}
