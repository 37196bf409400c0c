/*
 * Shows an add-button row for a CareAddModel and routes its taps. When the stored session has both
 * a token and a phone number, the tap opens PeopleAddActivity; otherwise it opens
 * LoginMainActivity. The session store is rebuilt from the row's context on every bind and read
 * again at tap time, so a login made after binding counts on the next tap.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

import app.util.PrefsStore;
import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.activity.LoginMainActivity;
import com.ls2021.jiejing3d.activity.PeopleAddActivity;

public class CareAddAdapter extends ItemViewBinder<CareAddModel, CareAddAdapter.CareAddHolder> {
    /**
     * Replaced on every bind. The click handler reads this field, not a local, so a tap uses the
     * store from the most recent bind.
     */
    private PrefsStore session;

    @Override
    public void onBindViewHolder(@NonNull CareAddHolder holder, @NonNull CareAddModel item) {
        final Context context = holder.itemView.getContext();

        session = new PrefsStore(context);

        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = session.getString("tokenid", "");
                String phone = session.getString("userPhone", "");
                // TextUtils.isEmpty treats null and "" the same way, so if either value is null or
                // empty the user counts as logged out. For example, a stored token with no phone
                // still opens the login screen.
                if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(context, PeopleAddActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    @NonNull
    @Override
    public CareAddHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_care_add, parent, false);
        return new CareAddHolder(itemView);
    }

    public class CareAddHolder extends RecyclerView.ViewHolder {
        private Button addButton;

        public CareAddHolder(View itemView) {
            super(itemView);

            addButton = itemView.findViewById(R.id.btn_add);
        }
    }
}
