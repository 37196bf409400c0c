/*
 * Binds ScenicCategory items into a card of an image and a title for a MultiType list:
 * onCreateViewHolder inflates item_city_category once per holder, and onBindViewHolder fills it on
 * each bind. Tapping the image, not the whole card, opens JQWebActivity with the item's name and
 * URL as extras. The holder caches its two views when it is created, so binding does no view
 * lookups.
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

public class CityCategoryAdapter2 extends ItemViewBinder<ScenicCategory, CityCategoryAdapter2.CityCategoryHolder> {
    /**
     * Overwritten with the latest bound item's context on every bind; the click handler captures
     * the local context from its own bind instead.
     */
    private Context context;
    private String categoryCode;
    private String categoryTitle;
    private boolean selected = false;
    private boolean enabled = true;

    @Override
    public void onBindViewHolder(@NonNull CityCategoryHolder holder, @NonNull ScenicCategory item) {
        final Context context = holder.itemView.getContext();
        this.context = context;
        // The application context is given to Glide, so the request is not tied to the hosting
        // screen's lifecycle; the cross-fade animates the image in once it has loaded.
        Glide.with(context.getApplicationContext())
                .load(item.getPicimage())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(CityCategoryHolder.getImageView(holder));
        CityCategoryHolder.getTitleView(holder).setText(item.getName());
        // A new listener replaces the old one on each bind, so a recycled holder always opens the
        // item it currently shows.
        CityCategoryHolder.getImageView(holder).setOnClickListener(new View.OnClickListener() {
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
    public CityCategoryHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(
                R.layout.item_city_category,
                parent, false
        );
        return new CityCategoryAdapter2.CityCategoryHolder(root);
    }


    public static class CityCategoryHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;

        /**
         * The image and title views are looked up once here, by the ids iv_image and tv_title in
         * item_city_category; if either is missing, its field is null and binding fails on it.
         */
        public CityCategoryHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        /**
         * The static accessors just return the views the constructor cached.
         */
        public static ImageView getImageView(CityCategoryHolder holder) {
            return holder.imageView;
        }

        public static TextView getTitleView(CityCategoryHolder holder) {
            return holder.titleView;
        }
    }
}
