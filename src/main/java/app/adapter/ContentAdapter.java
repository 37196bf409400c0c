/*
 * Shows each StringHolder as a single text row from item_content, writing the holder's value into
 * title_tv on every bind. A ContentListener can be stored with setCallback and read back with
 * getCallback. The holder looks up the text view once at creation, so binding only has to set the
 * text.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsStore;

import com.ls2021.jiejing3d.R;

import androidx.annotation.NonNull;

import me.drakeet.multitype.ItemViewBinder;

public class ContentAdapter extends ItemViewBinder<StringHolder, ContentAdapter.ContentHolder> {

    private ContentListener callback;
    private PrefsStore prefs;
    public ContentListener getCallback() {
        return callback;
    }

    @Override
    public void onBindViewHolder(@NonNull ContentHolder holder, @NonNull StringHolder data) {
        // Setting the text on every bind is what replaces a recycled row's previous value.
        holder.getTitleView().setText(data.getValue());
    }

    @NonNull
    @Override
    public ContentHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_content, parent, false);
        return new ContentHolder(view);
    }

    public class ContentHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public ContentHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }

        public TextView getTitleView() {
            return titleView;
        }
    }

    public void setCallback(ContentListener callback) {
        this.callback = callback;
    }

    public interface ContentListener {
    }
}
