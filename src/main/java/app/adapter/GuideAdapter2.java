/*
 * Binds ContactInfo2 entries to item_guide_sight rows, each showing the entry's title and an image
 * Glide loads from the entry's detail value. The list is kept by reference and read on every bind;
 * nothing replaces it.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ls2021.jiejing3d.R;

import java.util.ArrayList;

/**
 * The sights of the VIP prompt dialog: each ContactInfo2 shows its title and, from detail, its
 * thumbnail.
 */
public class GuideAdapter2 extends RecyclerView.Adapter<GuideAdapter2.SightHolder> {
    /**
     * This is the caller's list itself. Later changes to it show only after the adapter is
     * notified.
     */
    private final ArrayList<ContactInfo2> items;

    public GuideAdapter2(ArrayList<ContactInfo2> items) {
        this.items = items;
    }

    @Override
    public SightHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_sight, parent, false);
        return new SightHolder(view);
    }

    @Override
    public void onBindViewHolder(SightHolder holder, int position) {
        ContactInfo2 item = items.get(position);
        holder.titleView.setText(item.getTitle());
        // Glide ties the load to the row's context. Loading into the same ImageView again on a
        // rebind replaces that view's earlier request.
        Glide.with(holder.itemView.getContext()).load(item.getDetail()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SightHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView titleView;

        public SightHolder(View itemView) {
            super(itemView);
            // Views are found once per holder, so binding a recycled row does not search the
            // layout again.
            imageView = itemView.findViewById(R.id.iv_image);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
