/*
 * Shows the care requests of list "2" and lets the user accept or revoke each one, using request
 * codes that sendRequest, fetchData and onSuccess share: 33 loads, 34 accepts, 35 revokes. A tap
 * stores the row id and action in selectedId and selectedAction before sending, and fetchData
 * reads them. Replies parse into MessageItem rows held in items, which the span lookup also reads.
 * Unlike MessageListFragment, it adds no trailing add row and shows the server's message when an
 * accept or revoke is refused.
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

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.util.network.http.HttpException;
import com.ls2021.jiejing3d.widgets.RecyclerViewNoBugGridLayoutManager;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.LoadingAdapter;
import app.adapter.LoadingEndAdapter;
import app.adapter.LoadingEndModel;
import app.adapter.LoadingModel;
import app.adapter.MessageCenterAdapter;
import app.adapter.MessageItem;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 消息-授权列表fragment
 */
@SuppressLint("ValidFragment")
public class TabFragmentFactory extends BaseFragment {

	public RecyclerView recyclerView;
	public MultiTypeAdapter adapter;
	
	private static final int DEFAULT_TYPE = 1;
	
	private View noDataView;
	/**
	 * Kept as a field so its tap listener can be attached after the adapter is registered.
	 */
	private MessageCenterAdapter approvalAdapter;

	@VisibleForTesting
	public List<Object> items = new ArrayList<>();
	
	/**
	 * Stores the type as a string under the "type" argument, so newInstance(1) stores "1".
	 */
	public static Fragment newInstance(int type){
		Fragment fragment = new TabFragmentFactory();
		Bundle bundle = new Bundle();
		bundle.putString("type", String.valueOf(type));
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void loadData() {
		loadCareApplies();
	}

	@Override
	public Object fetchData(int what, String url) throws HttpException {
		switch (what) {
		case 33:
			// Only the list query differs between codes. 34 and 35 send the same call and differ
			// only in the action the tap stored.
			return UserApi.getCareUserApply("2","0");
		case 34:
			return UserApi.addCareUserAgree(selectedId,selectedAction);
		case 35:
			return UserApi.addCareUserAgree(selectedId,selectedAction);
		default:
			break;
		}
		return null;
	}

	@Override
	public void onSuccess(int what, Object response) {
		if(response!=null){
			switch (what) {
			case 33:
				// The dialog is closed before parsing, so a malformed list reply still closes it.
				LoadingDialog.dismissProgress();
				String json = (String) response;
				try {
					JSONObject root = new JSONObject(json);
					String code = root.getString("code");
					// Cleared before the code check, so a non-"200" reply leaves the list empty
					// while the no-data view keeps its previous visibility.
					items.clear();
					if("200".equals(code)){
						JSONArray rows = root.getJSONArray("data");
						for (int i = 0; i < rows.length(); i++) {
							JSONObject row = rows.getJSONObject(i);
							MessageItem item = new MessageItem();
							// A missing key or a non-numeric id throws into the catch, which only
							// logs. Rows added before that stay in items.
							String id = row.getString("id");
							String createUserPhone = row.getString("createUserPhone");
							String relationUserPhone = row.getString("relationUserPhone");
							String createTime = row.getString("createTime");
							String remarks = row.getString("remarks");
							String userState = row.getString("userState");
							// The row id is stored as the item's type and sent back on a tap: id
							// "7" becomes type 7 and then selectedId "7".
							item.setType(Integer.parseInt(id));
							item.setTime(createTime);
							item.setPhone(createUserPhone);
							item.setName(relationUserPhone);
							item.setStatus(userState);
							item.setTime(createTime);
							item.setContent(remarks);
							items.add(item);
						}
						// With no extra row appended, an empty data array leaves size zero, so the
						// no-data view is shown instead of the list being handed to the adapter.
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
				try {
					JSONObject root = new JSONObject((String) response);
					String code = root.getString("code");
					if ("200".equals(code)) {
						Toast.makeText(getActivity(), "授权成功", Toast.LENGTH_SHORT).show();
						// Reloads the list so the changed state shows. The progress dialog is
						// dismissed by that reload; any other reply dismisses it here.
						loadCareApplies();
					} else {
						LoadingDialog.dismissProgress();
						// optString gives an empty string when the reply has no "message", so the
						// toast can show blank text.
						Toast.makeText(getActivity(), root.optString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A reply that isn't JSON or lacks "code" ends up here and still closes the
					// dialog.
					LoadingDialog.dismissProgress();
					e.printStackTrace();
				}
				break;
			case 35:
				try {
					JSONObject root = new JSONObject((String) response);
					String code = root.getString("code");
					if ("200".equals(code)) {
						Toast.makeText(getActivity(), "取消授权成功", Toast.LENGTH_SHORT).show();
						loadCareApplies();
					} else {
						LoadingDialog.dismissProgress();
						Toast.makeText(getActivity(), root.optString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					LoadingDialog.dismissProgress();
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFailure(int what, int code, Object message) {
		LoadingDialog.dismissProgress();
	}

    /**
     * Row id and action of the last tap ("2" accepts, "1" revokes). Only the listener writes them,
     * and fetchData reads them for 34 and 35.
     */
    private String selectedId,selectedAction;
	@Override
	public void initViews() {
		noDataView = findView(R.id.ll_no_data_show);
		recyclerView = findView(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
		adapter = new MultiTypeAdapter();
		approvalAdapter = new MessageCenterAdapter();
		adapter.register(MessageItem.class, approvalAdapter);
		adapter.register(LoadingModel.class, new LoadingAdapter());
		adapter.register(LoadingEndModel.class, new LoadingEndAdapter());
		
		// Each tap opens the progress dialog before sending, and the reply and failure paths above
		// close it.
		approvalAdapter.setListener(new MessageCenterAdapter.AuthorizeListener() {

			@Override
			public void onAccept(MessageItem item) {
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
		GridLayoutManager layoutManager = new RecyclerViewNoBugGridLayoutManager(getActivity(), 1);
		// Every class maps to one span in the single-column grid, so each row takes the full
		// width.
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
		// No spacing decoration is added here, unlike the other message list.
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new recycler.ScrollListener() {
			@Override
			public void onScrolled() {
			
			}
		});
	}
	
	/**
	 * Reloads list "2". It serves both the first load and the reload after a successful accept or
	 * revoke.
	 */
	public void loadCareApplies() {
		sendRequest(33);
	}
	

	@Override
	public int getLayoutId() {
		return R.layout.message_multi;
	}
}
