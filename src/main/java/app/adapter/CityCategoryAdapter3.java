/*
 * Binds each ScenicSpot2 into the same item_city_category card used for nearby items. Its picimage
 * is loaded into the picture with Glide and a cross-fade, its shortname becomes the title, and
 * tapping the picture opens CityGWJQCategoryListActivity. The holder caches both views at
 * creation. Every bind overwrites the image, the text and the click handler, so a recycled card
 * never keeps an earlier spot's data.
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
import com.ls2021.jiejing3d.activity.CityGWJQCategoryListActivity;

import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import me.drakeet.multitype.ItemViewBinder;

/**
 *  城市分类
 */
public class CityCategoryAdapter3 extends ItemViewBinder<ScenicSpot2, CityCategoryAdapter3.CategoryHolder> {
    private boolean enabled = true;
    private boolean selected = false;
    private Context context;
    private String typeCode,typeName;

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, @NonNull ScenicSpot2 data) {
        Context context = holder.itemView.getContext();
        this.context = context;
        // Loading through the application context keeps the request independent of the lifecycle
        // of the screen that hosts the list.
        Glide.with(context.getApplicationContext()).load(data.getPicimage())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.getImageView());
        holder.getTitleView().setText(data.getShortname());

        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These values are read when the tap happens, from the spot captured at bind time.
                // The spot's id travels under the "type" key and its shortname under "typeName",
                // so the receiving screen has to use those key names.
                String name = data.getShortname();
                String type = data.getId();
                Intent intent = new Intent(context, CityGWJQCategoryListActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("typeName",name);
                context.startActivity(intent);
            }
        });

    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_city_category, parent, false);
        return new CategoryHolder(view);
    }

    /**
     * 城市
     */
    public class CategoryHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;

        public CategoryHolder(View itemView) {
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
