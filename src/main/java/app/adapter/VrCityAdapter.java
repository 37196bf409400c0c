/*
 * Binds ContactInfo entries to a city card showing a rounded image, a name and a heat count. The
 * card reads the item's fields as follows: the address is shown as the city name and sent as the
 * "name" extra, the remark follows the "热度:" label, and the phone value is the image URL given to
 * Glide. The name is passed as the "id" extra when a tap opens VRListActivity.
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
import com.ls2021.jiejing3d.activity.VRListActivity;
import com.ls2021.jiejing3d.widgets.RoundImageView;

import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import me.drakeet.multitype.ItemViewBinder;
import app.util.PrefsStore;

public class VrCityAdapter extends ItemViewBinder<ContactInfo, VrCityAdapter.VrCityHolder> {
    private PrefsStore dataSource;
    private Listener listener;

    public Listener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(@NonNull VrCityHolder holder, @NonNull ContactInfo contactInfo) {
        final Context context = holder.itemView.getContext();
        holder.cityNameView.setText(contactInfo.getAddress());
        // String concatenation prints "null" after the label if the remark is null.
        holder.fireView.setText("热度:" + contactInfo.getRemark());
        Glide.with(context)
                .load(contactInfo.getPhone())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.cityImageView);
        // A new click listener on each bind keeps a recycled card pointing at the contact it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VRListActivity.class);
                intent.putExtra("id", contactInfo.getName());
                intent.putExtra("name", contactInfo.getAddress());
                context.startActivity(intent);
            }
        });
    }

    @Override
    @NonNull
    public VrCityHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(
                R.layout.item_vr_city_v12,
                parent, false);
        return new VrCityHolder(root);
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * As an inner class, each holder keeps a reference to its adapter; the three views are looked
     * up once in the constructor, by ids from item_vr_city_v12.
     */
    public class VrCityHolder extends RecyclerView.ViewHolder {
        public RoundImageView cityImageView;
        public TextView cityNameView;
        public TextView fireView;

        public VrCityHolder(View itemView) {
            super(itemView);
            cityImageView = itemView.findViewById(R.id.city_img);
            cityNameView = itemView.findViewById(R.id.city_name);
            fireView = itemView.findViewById(R.id.fire_number);
        }
    }

    public interface Listener {
    }
}
