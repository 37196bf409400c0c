/*
 * Renders each ScenicSpot as a category tile. Glide loads its picimage URL with a cross-fade into
 * the image view, and its shortname becomes the caption. Tapping the image opens
 * CityGNJQCategoryListActivity with the spot's id as the "type" extra and its shortname as the
 * "typeName" extra, so that screen knows which category to list.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.activity.CityGNJQCategoryListActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import me.drakeet.multitype.ItemViewBinder;

public class CityCategoryAdapter extends ItemViewBinder<ScenicSpot, CityCategoryAdapter.CityCategoryHolder> {
    private boolean visible = true;
    private boolean loading = false;
    private Context context;
    private String  categoryType;
    private String  categoryName;
    
    @Override
    public void onBindViewHolder(@NonNull CityCategoryHolder holder, @NonNull final ScenicSpot item) {
        final Context context = holder.itemView.getContext();
        // The context is also stored in a field. The click handler below captures the final local
        // instead, which shadows this field.
        this.context = context;

        // Loading through the application context ties the Glide request to the app rather than to
        // this row's activity. The cross-fade smooths the swap when a recycled image view gets a
        // new picture.
        Glide.with(context.getApplicationContext()).load(item.getPicimage()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.imageView);
        holder.titleView.setText(item.getShortname());

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These values are read from the item captured when this row was bound, so each
                // tile opens its own category. A recycled holder gets a fresh listener for its new
                // spot on rebind.
                String categoryType = item.getId();
                String categoryName = item.getShortname();

                Intent intent = new Intent(context, CityGNJQCategoryListActivity.class);
                intent.putExtra("type", categoryType);
                intent.putExtra("typeName", categoryName);
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public CityCategoryHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_city_category, parent, false);
        return new CityCategoryHolder(itemView);
    }

    public class CityCategoryHolder extends RecyclerView.ViewHolder {
        private ImageView   imageView;
        private TextView    titleView;

        public CityCategoryHolder(View itemView) {
            super(itemView);

            imageView   = itemView.findViewById(R.id.iv_image);
            titleView   = itemView.findViewById(R.id.tv_title);
        }
    }
}
