/*
 * Lists map search suggestions, each showing its key as the name and its address below. Tapping a
 * row opens SearchDetailActivity with the suggestion's latitude and longitude as the "lat" and
 * "lon" extras when a token and phone are stored. If either is empty, the tap opens
 * LoginMainActivity. A suggestion with no point does nothing on tap, even for a logged-in user.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsStore;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.activity.LoginMainActivity;
import com.ls2021.jiejing3d.activity.SearchDetailActivity;

import me.drakeet.multitype.ItemViewBinder;

public class SearchAdapter extends ItemViewBinder<SuggestionResult.SuggestionInfo, SearchAdapter.SearchHolder> {
    /**
     * Replaced on every bind. The click handler and isVip() read this field, so they use the store
     * from the most recent bind, and isVip() needs at least one bind first.
     */
    private PrefsStore session;
    private SearchListener listener;

    @Override
    public void onBindViewHolder(@NonNull SearchHolder holder, @NonNull final SuggestionResult.SuggestionInfo item) {
        final Context context = holder.itemView.getContext();
        session = new PrefsStore(context);

        holder.nameView.setText(item.getKey());
        holder.addressView.setText(item.getAddress());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = session.getString("tokenid", "");
                String phone = session.getString("userPhone", "");
                if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone)) {
                    // Without a point there are no coordinates to pass, so the tap is ignored
                    // rather than opening the detail screen with missing values.
                    if(item.getPt() != null) {
                        double lat = item.getPt().latitude;
                        double lon = item.getPt().longitude;

                        Bundle bundle = new Bundle();
                        bundle.putDouble("lat", lat);
                        bundle.putDouble("lon", lon);

                        Intent intent = new Intent(context, SearchDetailActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    @NonNull
    @Override
    public SearchHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_search, parent, false);
        return new SearchHolder(itemView);
    }

    public class SearchHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView addressView;

        public SearchHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.name_tv);
            addressView = itemView.findViewById(R.id.address_tv);
        }
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }
    public SearchListener getListener() {
        return listener;
    }

    public interface SearchListener {
    }

    /**
     * Same rule as ScenicCardAdapter: an empty vipState becomes "0", and any value other than "0"
     * counts as VIP, so "1" gives true.
     */
    public boolean isVip() {
        String result        = session.getString("vipState","");
        String userVipState  = TextUtils.isEmpty(result) ? "0" : result;
        boolean isVip        = !"0".equals(userVipState);
        return isVip;
    }
}
