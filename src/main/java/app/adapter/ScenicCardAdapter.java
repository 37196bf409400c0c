/*
 * Shows each RegionInfo as a card and puts login and VIP checks in front of a tap. Binding loads
 * the image from getRemark() with Glide, uses getCode() as the title and getType() as the address
 * text, and clears the count. A tap with a stored token and phone opens SearchDetailActivity with
 * lat/lon extras parsed from getArea() and getCity() when isVip() holds, and VipPayActivity when
 * it does not. If either credential is empty, the tap opens LoginMainActivity.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsStore;
import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.activity.LoginMainActivity;
import com.ls2021.jiejing3d.activity.SearchDetailActivity;
import com.ls2021.jiejing3d.activity.VipPayActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import me.drakeet.multitype.ItemViewBinder;

public class ScenicCardAdapter extends ItemViewBinder<RegionInfo, ScenicCardAdapter.ScenicCardHolder> {
    private Context context;
    /**
     * Replaced on every bind and read later by both the click handler and isVip(), so both see the
     * store from the most recent bind.
     */
    private PrefsStore session;

    @Override
    public void onBindViewHolder(@NonNull ScenicCardHolder holder, @NonNull final RegionInfo item) {
        final Context context = holder.itemView.getContext();
        this.context = context;
        session = new PrefsStore(context);

        Glide.with(context.getApplicationContext()).load(item.getRemark()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.imageView);
        holder.titleView.setText(item.getCode());
        holder.addressView.setText(item.getType());

        // Cleared on every bind so a recycled holder never keeps text from a previous card.
        holder.countView.setText("");

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = session.getString("tokenid", "");
                String phone = session.getString("userPhone", "");
                if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone)) {
                    //判断是否是VIP
                    if(isVip()) {
                        // getArea() and getCity() must hold decimal numbers. Double.valueOf throws
                        // NumberFormatException on other text and NullPointerException on null,
                        // which ends the tap. putDouble unboxes the results.
                        Double lat =Double.valueOf(item.getArea());
                        Double lon = Double.valueOf(item.getCity());

                        Bundle bundle = new Bundle();
                        bundle.putDouble("lat", lat);
                        bundle.putDouble("lon", lon);
                        Intent intent = new Intent(context, SearchDetailActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, VipPayActivity.class);
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    @NonNull
    @Override
    public ScenicCardHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_laojia, parent, false);
        return new ScenicCardHolder(itemView);
    }

    /**
     * An empty vipState is treated as "0". Only "0" means not VIP, so "1", "2" or any other
     * non-empty text returns true. This must be called after a bind has set session.
     */
    public boolean isVip() {
        String userVipState = session.getString("vipState","");
        if(TextUtils.isEmpty(userVipState)){
            userVipState = "0";
        }

        return !"0".equals(userVipState);
    }

    public class ScenicCardHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView  titleView;
        private TextView  addressView;
        private TextView  countView;

        public ScenicCardHolder(View itemView) {
            super(itemView);

            imageView   = itemView.findViewById(R.id.iv_image);
            titleView   = itemView.findViewById(R.id.tv_title);
            addressView = itemView.findViewById(R.id.tv_address);
            countView   = itemView.findViewById(R.id.tv_count);
        }
    }
}
