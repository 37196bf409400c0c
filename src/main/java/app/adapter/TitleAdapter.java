/*
 * Draws each TitleItem as a text row. item_title is inflated once per holder, and each bind only
 * writes the item's title into title_tv, so a null title shows an empty view.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

import app.util.PrefsStore;
import com.ls2021.jiejing3d.R;

public class TitleAdapter extends ItemViewBinder<TitleItem, TitleAdapter.TitleHolder> {
    private PrefsStore session;
    private TitleListener listener;

    /**
     * Binding sets only the text, so a recycled holder shows exactly the current item's title;
     * nothing else in the row depends on the item.
     */
    @Override
    public void onBindViewHolder(@NonNull final TitleHolder holder, @NonNull final TitleItem item) {
        //标题
        holder.titleView.setText(item.getTitle());
    }

    @NonNull
    @Override
    public TitleHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_title, parent, false);
        return new TitleHolder(itemView);
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public TitleHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title_tv);
        }
    }

    public void setListener(TitleListener listener) {
        this.listener = listener;
    }
    public TitleListener getListener() {
        return listener;
    }


    public interface TitleListener {
    }
}
