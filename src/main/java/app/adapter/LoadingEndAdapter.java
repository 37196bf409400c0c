/*
 * Draws each LoadingEndModel item with the item_loading_end layout as a static row. The holder
 * keeps no view references and binding is empty, so the row's content comes only from the layout
 * and looks the same for every such item.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

import com.ls2021.jiejing3d.R;

public class LoadingEndAdapter extends ItemViewBinder<LoadingEndModel, LoadingEndAdapter.LoadingEndHolder> {
    public class LoadingEndHolder extends RecyclerView.ViewHolder {
        public LoadingEndHolder(View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public LoadingEndHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_loading_end, parent, false);
        return new LoadingEndHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull LoadingEndHolder holder, @NonNull LoadingEndModel item) {

    }
}
