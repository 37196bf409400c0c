/*
 * Inflates the VIP payment footer layout for EmptyModel items. Binding changes nothing, so every
 * footer looks exactly as the layout defines it. When the holder is created, it only looks up
 * three DmRecyclerView children, list1 to list3.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.widgets.DmRecyclerView;

import androidx.annotation.NonNull;

import me.drakeet.multitype.ItemViewBinder;

public class FooterAdapter extends ItemViewBinder<EmptyModel, FooterAdapter.FooterHolder> {
    /**
     * Left empty: nothing here depends on the item, so a recycled footer needs no reset.
     */
    @Override
    public void onBindViewHolder(@NonNull FooterHolder holder, @NonNull EmptyModel data) {
    }

    @NonNull
    @Override
    public FooterHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_vip_pay_footer, parent, false);
        return new FooterHolder(view);
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        private DmRecyclerView firstList;
        private DmRecyclerView secondList;
        private DmRecyclerView thirdList;

        public FooterHolder(View itemView) {
            super(itemView);
            firstList = itemView.findViewById(R.id.list1);
            secondList = itemView.findViewById(R.id.list2);
            thirdList = itemView.findViewById(R.id.list3);
        }
    }
}
