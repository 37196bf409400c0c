/*
 * Shows the stored user name and phone in the VIP payment header, which is bound for EmptyModel2
 * items. The values are read from PrefsStore at bind time and not cached, so the header only
 * updates when the row is bound again.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsStore;

import com.ls2021.jiejing3d.R;

import androidx.annotation.NonNull;

import me.drakeet.multitype.ItemViewBinder;

public class HeaderAdapter extends ItemViewBinder<EmptyModel2, HeaderAdapter.HeaderHolder> {
    public PrefsStore prefs;


    @Override
    public void onBindViewHolder(@NonNull HeaderHolder holder, @NonNull EmptyModel2 data) {
        Context context = holder.itemView.getContext();

        // A new PrefsStore is created on each bind and stored in the public prefs field, replacing
        // the previous one. It is built here because it takes the row's context.
        prefs = new PrefsStore(context);
        holder.getNickView().setText(prefs.getString("userName", ""));
        holder.getVipHintView().setText(prefs.getString("userPhone", ""));
    }

    @NonNull
    @Override
    public HeaderHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_vip_pay_header, parent, false);
        return new HeaderHolder(view);
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nickView;
        private TextView vipHintView;

        public HeaderHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nickView = itemView.findViewById(R.id.tv_nick);
            vipHintView = itemView.findViewById(R.id.tv_vip_hint);
        }

        public TextView getNickView() {
            return nickView;
        }

        public TextView getVipHintView() {
            return vipHintView;
        }
    }
}
