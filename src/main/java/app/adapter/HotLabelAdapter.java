/*
 * Renders each HotLabel as a text row from item_hot_label and makes the whole row open
 * VRListActivity for that label, passing its id and name as extras. The holder finds the text view
 * once. Every bind sets the text and replaces the click handler, so a recycled row always opens
 * the label it currently shows. A LabelListener can be stored and read back.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsStore;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.activity.VRListActivity;

import androidx.annotation.NonNull;
import me.drakeet.multitype.ItemViewBinder;

public class HotLabelAdapter extends ItemViewBinder<HotLabel, HotLabelAdapter.LabelHolder> {
    private PrefsStore prefs;
    private LabelListener listener;

    public LabelListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(@NonNull LabelHolder holder, @NonNull HotLabel data) {
        Context context = holder.itemView.getContext();
        holder.getLabelView().setText(data.getName());

        // The handler sits on itemView, so a tap anywhere on the row counts, unlike the
        // picture-only taps in the city card binders.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is started from the row's own context, captured at bind time.
                Intent intent = new Intent(context, VRListActivity.class);
                intent.putExtra("id",data.getId());
                intent.putExtra("name",data.getName());
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public LabelHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_hot_label, parent, false);
        return new LabelHolder(view);
    }

    public class LabelHolder extends RecyclerView.ViewHolder {
        private TextView labelView;

        public LabelHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.label_tv);
        }

        public TextView getLabelView() {
            return labelView;
        }
    }

    public void setListener(LabelListener listener) {
        this.listener = listener;
    }

    public interface LabelListener {
    }
}
