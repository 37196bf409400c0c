/*
 * Supplies a loading row: each LoadingModel item is drawn with the item_loading layout, and the
 * holder looks up its progress_footer bar. Binding does nothing because the row has no per-item
 * data; the layout alone carries the indicator.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

import com.ls2021.jiejing3d.R;

public class LoadingAdapter extends ItemViewBinder<LoadingModel, LoadingAdapter.LoadingHolder> {
    @NonNull
    @Override
    public LoadingHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_loading, parent, false);
        return new LoadingHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull LoadingHolder holder, @NonNull LoadingModel item) {

    }

    public class LoadingHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public LoadingHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progress_footer);
        }
    }
}
