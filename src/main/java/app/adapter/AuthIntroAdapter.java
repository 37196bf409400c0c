/*
 * Binds a PlaceholderItem, which carries no data, to the activity_auth_intro layout so the intro
 * appears as one row of a MultiType list. Binding only attaches a click listener to the row's root
 * view, which the holder treats as a RelativeLayout.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

import com.ls2021.jiejing3d.R;

public class AuthIntroAdapter extends ItemViewBinder<PlaceholderItem, AuthIntroAdapter.AuthIntroHolder> {

    @Override
    public void onBindViewHolder(@NonNull AuthIntroHolder holder, @NonNull final PlaceholderItem item) {
        // The cast needs the root of activity_auth_intro to be a RelativeLayout. Any other root
        // type throws ClassCastException at bind time.
        RelativeLayout titleView = (RelativeLayout) holder.itemView;

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @NonNull
    @Override
    public AuthIntroHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.activity_auth_intro, parent, false);
        return new AuthIntroHolder(itemView);
    }

    public static class AuthIntroHolder extends RecyclerView.ViewHolder {
        public AuthIntroHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
