/*
 * Binds DestinationItem entries to a card of a rounded image and a title in a MultiType list. Each
 * bind hides the grade label, shows the item's title and loads its image URL with Glide. Tapping
 * anywhere on the card opens VRWebActivity with the item's URL and a "type" extra of "url". Only
 * the title, image URL and link URL of the item are read.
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
import com.ls2021.jiejing3d.activity.VRWebActivity;
import com.ls2021.jiejing3d.widgets.RoundImageView;

import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import me.drakeet.multitype.ItemViewBinder;
import app.util.PrefsStore;

public class PopularDestinationAdapter extends ItemViewBinder<DestinationItem, PopularDestinationAdapter.PopularDestinationHolder> {
    private PrefsStore dataSource;
    private Listener listener;

    /**
     * Returns whatever setListener stored, or null if it was never called.
     */
    public Listener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(@NonNull PopularDestinationHolder holder, @NonNull DestinationItem item) {
        final Context context = holder.itemView.getContext();

        // The grade view is hidden on every bind, so it stays gone in recycled holders as well.
        holder.gradeView.setVisibility(View.GONE);
        holder.cityNameView.setText(item.getTitle());
        // Glide is keyed to the item view's context, so the load follows that screen's lifecycle;
        // the cross-fade animates the image in.
        Glide.with(context)
                .load(item.getImageUrl())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.picView);
        // The listener is replaced on each bind, so a recycled card opens the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VRWebActivity.class);
                intent.putExtra("url", item.getUrl());
                intent.putExtra("type", "url");
                context.startActivity(intent);
            }
        });
    }

    @Override
    @NonNull
    public PopularDestinationHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(
                R.layout.item_popular_destination,
                parent, false);
        return new PopularDestinationHolder(root);
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * As an inner, non-static class, each holder keeps a reference to the adapter instance that
     * created it; its views are looked up once in the constructor.
     */
    public class PopularDestinationHolder extends RecyclerView.ViewHolder {
        public RoundImageView picView;
        public TextView gradeView;
        public TextView cityNameView;

        public PopularDestinationHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.pic_iv);
            gradeView = itemView.findViewById(R.id.scenic_grade_name_tv);
            cityNameView = itemView.findViewById(R.id.city_name_tv);
        }
    }

    /**
     * Interface with no methods; setListener and getListener only store it and return it.
     */
    public interface Listener {
    }
}
