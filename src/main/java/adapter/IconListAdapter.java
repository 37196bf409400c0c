/*
 * Feeds a RecyclerView one image per drawable resource id in its list. setNewData swaps in a whole
 * new list and redraws every row.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ls2021.jiejing3d.R;

import java.util.List;

/**
 * The home map's icon strip: one image per drawable id.
 */
public class IconListAdapter extends RecyclerView.Adapter<IconListAdapter.IconHolder> {
    /**
     * This is the caller's own list, not a copy. Rows read it when they bind, so changes made to
     * it later show only after a notify call.
     */
    private List<Integer> data;

    public IconListAdapter(List<Integer> data) {
        this.data = data;
    }

    public void setNewData(List<Integer> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public IconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The root of
        // item_icon_list must be an ImageView, since onBindViewHolder casts itemView to one.
        return new IconHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull IconHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class IconHolder extends RecyclerView.ViewHolder {
        IconHolder(View itemView) {
            super(itemView);
        }
    }
}
