/*
 * Binds SearchItem results to a one-line row that shows the item's name; tapping the row opens
 * JQWebActivity with the item's name and URL as extras. The row is inflated from item_search, and
 * its single text view is cached in the holder.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.activity.JQWebActivity;

import androidx.annotation.NonNull;
import me.drakeet.multitype.ItemViewBinder;

public class SearchAdapter2 extends ItemViewBinder<SearchItem, SearchAdapter2.SearchHolder> {
    private Context context;
    private String dataSource;
    private String itemListener;
    private boolean selected = false;
    private boolean enabled = true;

    @Override
    public void onBindViewHolder(@NonNull SearchHolder holder, @NonNull SearchItem item) {
        final Context context = holder.itemView.getContext();
        // Stores the context of the most recent bind; the click handler uses the local context
        // captured in its own bind instead.
        this.context = context;
        SearchHolder.getNameView(holder).setText(item.getName());
        // Each bind installs a new listener, so a recycled row opens the result it currently
        // displays.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JQWebActivity.class);
                intent.putExtra("name", item.getName());
                intent.putExtra("url", item.getUrl());
                context.startActivity(intent);
            }
        });
    }


    @Override
    @NonNull
    public SearchHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(
                R.layout.item_search,
                parent, false
        );
        return new SearchAdapter2.SearchHolder(root);
    }


    public static class SearchHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        /**
         * name_tv is looked up once per holder; if item_search lacks it, binding fails when it
         * sets the text.
         */
        public SearchHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_tv);
        }

        public static TextView getNameView(SearchHolder holder) {
            return holder.nameView;
        }
    }
}
