package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ls2021.jiejing3d.R;

/**
 * Footer row showing a progress indicator while more items load.
 */
public class LoadingAdapter extends qb.e_2<LoadingModel, LoadingAdapter.LoadingHolder> {
    @NonNull
    @Override
    public LoadingHolder f(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_loading, parent, false);
        return new LoadingHolder(itemView);
    }

    /**
     * Nothing to bind; the progress bar runs as laid out.
     */
    @Override
    public void d(@NonNull LoadingHolder holder, @NonNull LoadingModel item) {

    }

    public class LoadingHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public LoadingHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progress_footer);
        }
    }
}
