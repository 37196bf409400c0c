/*
 * Renders each MessageItem as a row asking whether the other party may view the user's location,
 * and forwards the user's choice to an AuthorizeListener. Binding picks which party to name, shows
 * the formatted time, and shows either the accept button or the revoke button depending on status.
 * Accept confirms first or not depending on the static ZZApplication.logActivityOrder flag; revoke
 * always asks for confirmation. The adapter changes no data itself; the listener performs the
 * grant or revoke.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

import app.util.DateUtil;
import app.util.PrefsStore;
import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;

public class MessageCenterAdapter extends ItemViewBinder<MessageItem, MessageCenterAdapter.MessageHolder> {
    private PrefsStore session;
    /**
     * Must be set through setListener before any button or dialog action fires. With a null
     * listener, the tap throws NullPointerException.
     */
    private AuthorizeListener listener;

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, @NonNull final MessageItem item) {
        final Context context = holder.itemView.getContext();
        session = new PrefsStore(context);

        // If the stored userPhone equals the item's name, the user is the name side and the row
        // shows item.getPhone(); otherwise it shows the name. Example: stored A, name A, phone B
        // shows B; stored A, name C shows C.
        String phone = session.getString("userPhone","");
        String otherParty;
        if(phone.equals(item.getName())) {
            otherParty = item.getPhone();
        } else {
            otherParty = item.getName();
        }

        //姓名
        holder.nameView.setText(otherParty);

        //内容
        String strTime = DateUtil.formatMillis(Long.parseLong(item.getTime()), null);
        // The time string is parsed with Long.parseLong and formatted by DateUtil.formatMillis. A
        // null or non-numeric time throws NumberFormatException during bind. The content view
        // shows this time, not item.getContent().
        holder.contentView.setText(strTime);
        // Visibility is set on every bind, in both directions, because holders are recycled.
        // Leaving a case unset would carry over the previous item's state.
        holder.noticeView.setVisibility(View.GONE);
        //按钮
        holder.acceptLayout.setVisibility(View.VISIBLE);
        // Only status "2" shows the revoke button; any other value, including null, shows accept.
        // The constant comes first so a null status does not throw.
        if("2".equals(item.getStatus())) {
            holder.unacceptView.setVisibility(View.VISIBLE);
            holder.acceptView.setVisibility(View.GONE);
        } else {
            holder.unacceptView.setVisibility(View.GONE);
            holder.acceptView.setVisibility(View.VISIBLE);
        }

        //接受
        holder.acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the static flag is true, the grant is forwarded at once with no dialog.
                // When it is false, the user must confirm first.
                boolean pay = ZZApplication.logActivityOrder;
                if(pay) {
                    getListener().onAccept(item);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setIcon(R.drawable.ic_logo_round);
                    builder.setMessage("授权同意对方查看您的位置？");

                    // The confirming choice is in the negative button slot and the close choice in
                    // the positive slot. Only the negative button calls onAccept; closing or
                    // cancelling the dialog forwards nothing.
                    builder.setNegativeButton("同意查看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getListener().onAccept(item);
                        }
                    });

                    builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });

                    builder.show();

                }
            }
        });

        //拒绝
        holder.unacceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setIcon(R.drawable.ic_logo_round);
                builder.setMessage("取消授权，对方将无法在查看您的位置，是否继续？");

                // Only this button forwards the revocation; the close button and dismissing the
                // dialog do nothing.
                builder.setNegativeButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getListener().onRevoke(item);
                    }
                });

                builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });

                builder.show();
            }
        });
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_message_center, parent, false);
        return new MessageHolder(itemView);
    }

    public class MessageHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView contentView;
        private TextView acceptView;
        private TextView unacceptView;
        private TextView noticeView;
        private LinearLayout acceptLayout;

        public MessageHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            contentView = itemView.findViewById(R.id.tv_content);
            acceptView = itemView.findViewById(R.id.tv_accept);
            unacceptView = itemView.findViewById(R.id.tv_unaccept);
            noticeView = itemView.findViewById(R.id.tv_notice);
            acceptLayout = itemView.findViewById(R.id.ll_accpet);
        }
    }

    public void setListener(AuthorizeListener listener) {
        this.listener = listener;
    }
    public AuthorizeListener getListener() {
        return listener;
    }

    /**
     * Each callback receives the bound item, so the caller can tell which request to accept or
     * revoke.
     */
    public interface AuthorizeListener {
        void onAccept(MessageItem item);
        void onRevoke(MessageItem item);
    }
}
