/*
 * Binds each NearbyItem into the item_city_category card. The item's image URL is loaded into the
 * picture with Glide and a cross-fade, and its name fills the title. Tapping the picture opens
 * JQWebActivity for that item. The holder finds both views once, when it is created.
 * onBindViewHolder then reuses them on every bind, so a recycled card gets its image, text and
 * click target replaced together.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.activity.JQWebActivity;

import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import me.drakeet.multitype.ItemViewBinder;

public class ArticleAdapter extends ItemViewBinder<NearbyItem, ArticleAdapter.ArticleHolder> {
    private boolean enabled = true;
    private boolean selected = false;
    private Context context;
    private String link,name;

    @Override
    public void onBindViewHolder(@NonNull ArticleHolder holder, @NonNull NearbyItem data) {
        Context context = holder.itemView.getContext();
        this.context = context;
        // Glide is given the application context, so the load is tied to the app's lifetime rather
        // than to the screen showing the list.
        Glide.with(context.getApplicationContext()).load(data.getImageUrl())
                .transition(DrawableTransitionOptions.withCrossFade()).into(holder.getImageView());

        holder.getTitleView().setText(data.getName());

        // A new listener is set on each bind and replaces the one from the card's previous item;
        // without it a recycled card would open the old item's page.
        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, JQWebActivity.class);
                intent.putExtra("name",data.getName());
                intent.putExtra("url",data.getUrl());
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public ArticleHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_city_category, parent, false);
        return new ArticleHolder(view);
    }

    /**
     * 城市
     */
    public class ArticleHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;

        public ArticleHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getTitleView() {
            return titleView;
        }

    }

}
