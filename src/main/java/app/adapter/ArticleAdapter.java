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

import d.h0_2;
import f4.d_2;
import qb.e_2;
import x4.c_2;

/**
 * Shows nearby items using the city category row layout and opens each one's URL in JQWebActivity.
 */
public class ArticleAdapter extends e_2<NearbyItem, ArticleAdapter.ArticleHolder> {
    private boolean enabled = true;
    private boolean selected = false;
    private Context context;
    private String link,name;

    @Override
    public void d(@h0_2 ArticleHolder holder, @h0_2 NearbyItem data) {
        Context context = holder.itemView.getContext();
        this.context = context;
        // Uses the application context so loading does not hold on to the activity.
        d_2.D(context.getApplicationContext()).r(data.getImageUrl())
                .U(c_2.m()).z(holder.getImageView());

        holder.getTitleView().setText(data.getName());

        // Only the image starts the web page; the title row is not clickable.
        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These strings are built but never used; only the raw url and name go into the
                // intent.
                String url = "url-->"+data.getUrl();
                String names = "name-->"+data.getName();
                Intent intent = new Intent(context, JQWebActivity.class);
                intent.putExtra("name",data.getName());
                // Passes the URL unchanged; a null URL is still put in the intent.
                intent.putExtra("url",data.getUrl());
                context.startActivity(intent);
            }
        });
    }

    @h0_2
    @Override
    public ArticleHolder f(@h0_2 LayoutInflater inflater, @h0_2 ViewGroup parent) {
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
