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

import d.h0_2;
import f4.d_2;
import qb.e_2;
import x4.c_2;

/**
 *  城市分类
 */
public class CityCategoryAdapter3 extends e_2<ScenicSpot2, CityCategoryAdapter3.CategoryHolder> {
    private boolean enabled = true;
    private boolean selected = false;
    private Context context;
    private String typeCode,typeName;

    @Override
    public void d(@h0_2 CategoryHolder holder, @h0_2 ScenicSpot2 data) {
        Context context = holder.itemView.getContext();
        // Keeps the last bound row's context in the field; the click handler uses the local one
        // instead.
        this.context = context;
        // Loads through the application context so the request is not tied to the hosting
        // activity.
        d_2.D(context.getApplicationContext()).r(data.getPicimage())
                .U(c_2.m())
                .z(holder.getImageView());
        holder.getTitleView().setText(data.getShortname());

        // Only the image is clickable; tapping the title does nothing.
        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = data.getShortname();
                String type = data.getId();
                Intent intent = new Intent(context, CityGWJQCategoryListActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("typeName",name);
                // The context comes from the item view, usually an activity, so no NEW_TASK flag
                // is added.
                context.startActivity(intent);
            }
        });

    }

    @h0_2
    @Override
    public CategoryHolder f(@h0_2 LayoutInflater inflater, @h0_2 ViewGroup parent) {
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
