/*
 * Shows a list of care requests followed by an add row, and lets the user accept or revoke each
 * request. The code passed to sendRequest is the same code that fetchData and onSuccess switch on:
 * 33 loads the list, 34 accepts and 35 revokes. Before sending 34 or 35, the row listener writes
 * selectedId and selectedAction, and fetchData reads them, so these two fields carry the tapped
 * row from the tap to the request. A successful accept or revoke sends 33 again, which reloads the
 * list.
 */
package app.scenic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.guide.LoadingDialog;
import app.guide.SpaceItemDecoration;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.util.network.http.HttpException;
import com.ls2021.jiejing3d.widgets.RecyclerViewNoBugGridLayoutManager;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.CareAddAdapter;
import app.adapter.CareAddModel;
import app.adapter.LoadingAdapter;
import app.adapter.LoadingEndAdapter;
import app.adapter.LoadingEndModel;
import app.adapter.LoadingModel;
import app.adapter.MessageCenterAdapter;
import app.adapter.MessageItem;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 消息列表fragment
 */
@SuppressLint("ValidFragment")
public class MessageListFragment extends BaseFragment{

	public RecyclerView recyclerView;
	public MultiTypeAdapter adapter;
	
	private static final int DEFAULT_TYPE = 1;
	
	private View noDataView;

	@VisibleForTesting
	public List<Object> items = new ArrayList<>();
	
	/**
	 * Stores the given type as a string under the "type" argument key, so newInstance(2) stores
	 * "2".
	 */
	public static Fragment newInstance(int type){
		Fragment fragment = new MessageListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", String.valueOf(type));
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Every data load is a reload of the request list through code 33.
	 */
	@Override
	public void loadData() {
		loadCareApplies();
	}

	/**
	 * Request code 33 always asks for list "1" with "0" and ignores url; 34 and 35 send the tapped
	 * item's accept or revoke. Other codes return null, and onSuccess skips null responses.
	 */
	@Override
	public Object fetchData(int what,String url) throws HttpException {
		switch (what) {
		case 33:
			return UserApi.getCareUserApply("1","0");
		case 34:
		case 35:
			return UserApi.addCareUserAgree(selectedId,selectedAction);
		default:
			break;
		}
		return null;
	}

	@Override
	public void onSuccess(int what, Object response) {
		// The progress dialog opened by a tap is closed here for every reply code, before the
		// response is checked.
		LoadingDialog.dismissProgress();
		if(response!=null){
			switch (what) {
			case 33:
				// Reply 33 must be a JSON string whose "code" is compared as text and whose "data"
				// is an array of row objects.
				String json = (String) response;
				try {
					JSONObject root = new JSONObject(json);
					String code = root.getString("code");
					// items is the list the span lookup reads by position. It is emptied before
					// the code check, so a non-"200" reply leaves it empty; the adapter is told
					// after the parse, whatever its outcome.
					items.clear();
					if("200".equals(code)){
						JSONArray rows = root.getJSONArray("data");
						for (int i = 0; i < rows.length(); i++) {
							// A missing key or a non-numeric id throws into the catch below, which
							// only logs. Rows parsed before the failure stay in items.
							JSONObject row = rows.getJSONObject(i);
							MessageItem messageItem = new MessageItem();
							String id = row.getString("id");
							String createUserPhone = row.getString("createUserPhone");
							String relationUserPhone = row.getString("relationUserPhone");
							String createTime = row.getString("createTime");
							String remarks = row.getString("remarks");
							String userState = row.getString("userState");
							// The row id is kept in the item's type so the listener can send it
							// back: id "42" becomes type 42 and later selectedId "42".
							messageItem.setType(Integer.parseInt(id));
							messageItem.setTime(createTime);
							messageItem.setPhone(createUserPhone);
							messageItem.setName(relationUserPhone);
							messageItem.setStatus(userState);
							messageItem.setTime(createTime);
							messageItem.setContent(remarks);
							items.add(messageItem);
						}
						// The add row follows the requests, so it shows when there are none too.
						items.add(new CareAddModel());
						// Once the add row is appended the list holds at least one entry, so the
						// adapter receives the list and the no-data view is hidden.
						if(items.size()>0){
							adapter.setItems(items);
							adapter.notifyDataSetChanged();
							noDataView.setVisibility(View.GONE);
						}else{
							noDataView.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
				break;
			case 34:
			case 35:
				try {
					// A "200" reply shows the toast for its own code and reloads the list. Any
					// other code does nothing, and a parse error is only logged; in both cases the
					// dialog was already closed above.
					if ("200".equals(new JSONObject((String) response).getString("code"))) {
						Toast.makeText(getActivity(), what == 34 ? "授权成功" : "取消授权成功", Toast.LENGTH_SHORT).show();
						loadCareApplies();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A failed request of any code closes the progress dialog and changes nothing else.
	 */
	@Override
	public void onFailure(int what, int code, Object message) {
		LoadingDialog.dismissProgress();
	}

	/**
	 * The last tapped item's id and action ("2" accepts, "1" revokes), read by fetchData for 34 and 35.
	 */
	private String selectedId,selectedAction;

	/**
	 * One MultiTypeAdapter holds a binder per row class, so each entry in items is drawn by the
	 * binder registered for its class. The tap listener set here is the only writer of selectedId
	 * and selectedAction.
	 */
	@Override
	public void initViews() {
		noDataView = findView(R.id.ll_no_data_show);
		recyclerView = findView(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
		adapter = new MultiTypeAdapter();
		MessageCenterAdapter messageAdapter = new MessageCenterAdapter();
		adapter.register(MessageItem.class, messageAdapter);
		adapter.register(LoadingModel.class, new LoadingAdapter());
		adapter.register(LoadingEndModel.class, new LoadingEndAdapter());
		adapter.register(CareAddModel.class, new CareAddAdapter());
		messageAdapter.setListener(new MessageCenterAdapter.AuthorizeListener() {
			@Override
			public void onAccept(MessageItem item) {
				// Both fields are set before sendRequest because fetchData reads them when it
				// builds request 34.
				selectedId = String.valueOf(item.getType());
				selectedAction = "2";
				LoadingDialog.showProgress(getActivity(), "请稍后..");
				sendRequest(34);
			}

			@Override
			public void onRevoke(MessageItem item) {
				selectedId = String.valueOf(item.getType());
				selectedAction = "1";
				LoadingDialog.showProgress(getActivity(), "请稍后..");
				sendRequest(35);
			}
		});
		

		// One span makes a single-column grid. The lookup returns 1 for every class, so each row
		// fills the width.
		GridLayoutManager layoutManager = new RecyclerViewNoBugGridLayoutManager(getActivity(), 1);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				if(items.get(position) instanceof LoadingModel){
					return 1;
				}
				if (items.get(position) instanceof LoadingEndModel) {
					return 1;
				}
				return 1;
			}
		});
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new SpaceItemDecoration(getActivity()));
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new recycler.ScrollListener() {
			@Override
			public void onScrolled() {
			
			}
		});
	}

	/**
	 * Sends request 33. It serves both the first load and the reload after an accept or revoke.
	 */
	public void loadCareApplies() {
		sendRequest(33);
	}

	@Override
	public int getLayoutId() {
		return R.layout.message_multi;
	}
}
