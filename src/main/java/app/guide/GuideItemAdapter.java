/*
 * Shows NamedItem entries as item_guide_comment rows, each with the entry's drawable id as its
 * icon and its name as text. The list is held by reference and read on each bind.
 */
package app.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ls2021.jiejing3d.R;

import java.util.ArrayList;

import app.adapter.NamedItem;

/**
 * One strip of user comments: each NamedItem is an icon (a drawable id) and a caption.
 */
public class GuideItemAdapter extends RecyclerView.Adapter<GuideItemAdapter.ItemHolder> {
    private final ArrayList<NamedItem> items;

    public GuideItemAdapter(ArrayList<NamedItem> items) {
        this.items = items;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_comment, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        NamedItem item = items.get(position);
        // The value is used directly as a drawable resource id, so it must name one in the app's
        // resources.
        holder.iconView.setImageResource(item.getIconResId());
        holder.textView.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView textView;

        public ItemHolder(View itemView) {
            super(itemView);
            // Found once when the holder is made, so rebinding a recycled row only sets its
            // content.
            iconView = itemView.findViewById(R.id.iv_icon);
            textView = itemView.findViewById(R.id.tv_text);
        }
    }
}
