/*
 * Renders each PaymentPlan as a VIP price card and reports taps to a PaySelectListener. On bind it
 * fills in the price and a second figure at twice the price. It then adds either a per-day line or
 * a fixed lifetime line, chosen by title, followed by the title itself. Last, it picks the
 * highlighted or plain background from the plan's selected flag. The adapter never changes the
 * selection itself, so whoever handles onSelect must update the plans and rebind for the highlight
 * to move.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PriceFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.ls2021.jiejing3d.R;

import androidx.annotation.NonNull;

import me.drakeet.multitype.ItemViewBinder;

public class PayItemAdapter extends ItemViewBinder<PaymentPlan, PayItemAdapter.PayHolder> {
    private PaySelectListener listener;

    public PaySelectListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(@NonNull PayHolder holder, @NonNull PaymentPlan data) {
        Context context = holder.itemView.getContext();
        holder.getPayValueView().setText(PriceFormatter.format(context, String.valueOf(data.getPrice())));
        // The second figure is the price times two in int arithmetic, done before formatting: a
        // price of 30 gives "60".
        holder.getValueDesc2View().setText(PriceFormatter.format(context, String.valueOf(data.getPrice() * 2)));
        // Two fixed title strings, compared after trimming, mark plans that have no day-based
        // price; getTitle() must be non-null at this point.
        if ("永久会员".equals(data.getTitle().trim()) || "终身会员".equals(data.getTitle().trim())) {
            holder.getValueDesc1View().setText("终身永久使用");
        } else {
            // The per-day cost is price divided by days, rounded half-up to two places: a price of
            // 30 over 31 days is 0.9677, passed on as "0.97". On this branch days must be
            // non-zero, or divide throws ArithmeticException.
            BigDecimal perDay = BigDecimal.valueOf(data.getPrice()).divide(BigDecimal.valueOf(data.getDays()), 2, RoundingMode.HALF_UP);
            holder.getValueDesc1View().setText("仅需" + PriceFormatter.format(context,perDay.toPlainString()) + "元/天");
        }
        holder.getPayTitleView().setText(data.getTitle());
        if (data.selected) {
            holder.getPayLayout().setBackgroundResource(R.drawable.shape_vip_payment_selected);
        } else {
            holder.getPayLayout().setBackgroundResource(R.drawable.shape_vip_payment);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setListener must be called before any card is tapped, because this handler calls
                // the listener directly.
                listener.onSelect(data);
            }
        });
    }

    @NonNull
    @Override
    public PayHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_vip_payment, parent, false);
        return new PayHolder(view);
    }

    public class PayHolder extends RecyclerView.ViewHolder {
        private TextView payValueView;
        private TextView valueDesc1View;
        private TextView payTitleView;
        private TextView valueDesc2View;
        private ConstraintLayout payLayout;

        public PayHolder(View itemView) {
            super(itemView);
            payValueView = itemView.findViewById(R.id.tv_pay_value);
            valueDesc1View = itemView.findViewById(R.id.tv_value_desc1);
            payTitleView = itemView.findViewById(R.id.tv_pay_title);
            valueDesc2View = itemView.findViewById(R.id.tv_value_desc2);
            payLayout = itemView.findViewById(R.id.cs_pay);
        }

        public TextView getPayValueView() {
            return payValueView;
        }

        public TextView getValueDesc2View() {
            return valueDesc2View;
        }

        public TextView getValueDesc1View() {
            return valueDesc1View;
        }

        public TextView getPayTitleView() {
            return payTitleView;
        }

        public ConstraintLayout getPayLayout() {
            return payLayout;
        }
    }

    public void setListener(PaySelectListener listener) {
        this.listener = listener;
    }

    public interface PaySelectListener {
        public void onSelect(PaymentPlan plan);
    }
}
