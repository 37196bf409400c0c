/*
 * Manages a logged-in user's emergency contacts and hands their numbers to the SMS app. Contacts
 * are loaded from the server with request 23 on every resume, added with request 22 from a
 * phone-entry dialog, and deleted with request 24 from a confirm dialog opened by a row's delete
 * icon. After a successful add or delete the whole list is fetched again rather than edited
 * locally. Results arrive in onSuccess, which parses the JSON, refills contacts and refreshes
 * ContactAdapter. The add and send buttons first require a stored token and phone and a VIP state
 * other than "0".
 */
package com.ls2021.jiejing3d.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.util.network.http.HttpException;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.DetailInfo;
import app.guide.LoadingDialog;
import app.util.AppUtils;
import app.util.DisplayUtils;
import app.util.PrefsStore;
import app.util.StatusBarUtil;

/**
 * 短信发送类
 */
public class EmergencyActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Source of "tokenid", "userPhone" and "vipState"; it is created in onCreate, which onClick
     * and onResume rely on.
     */
    private PrefsStore prefs;
    /**
     * Holds the last number accepted in the add dialog. fetchData(22) reads this field, so it
     * must be set before sendRequest(22).
     */
    private String phone;
    /**
     * Set by a row's delete icon just before the delete dialog opens. fetchData(24) sends it as
     * a decimal string.
     */
    private int deleteId;

    private ImageView backButton;
    private TextView titleView;
    private TextView addButton;
    private ListView listView;
    private TextView sendButton;
    private TextView emptyView;

    /**
     * Holds whichever add or delete dialog was built last; each show method replaces it, and the
     * button listeners dismiss it through this field.
     */
    private Dialog dialog;
    /**
     * Backing list for ContactAdapter; each DetailInfo carries the server id in status and the
     * contact number in imageUrl, as filled in onSuccess case 23, the only place that changes it.
     */
    private List<DetailInfo> contacts = new ArrayList<>();
    private ContactAdapter adapter;

    /**
     * With CLEAR_TOP and SINGLE_TOP, an instance already in the task has the activities above it
     * closed and is reused instead of a second copy being stacked.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, EmergencyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);
        ZZApplication.getInstance().addActivity(this);

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main_bg));
        StatusBarUtil.setDarkMode(this, true);

        prefs = new PrefsStore(this);

       // The list is bound to the adapter before any data exists; rows appear once onSuccess case
       // 23 calls notifyDataSetChanged.
       listView = findViewById(R.id.mList);
        adapter = new ContactAdapter();
        listView.setAdapter(adapter);

        emptyView = findViewById(R.id.tv_empty);

        titleView = findViewById(R.id.tv_title);
        titleView.setText("一键求助");

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        addButton = findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);
        sendButton = findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
    }

    /**
     * Shows one row per entry in the activity's contacts list, with the number and a delete icon;
     * it reads that list directly, so changes show only after notifyDataSetChanged.
     */
    public class ContactAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids do not stay with a contact across
            // refreshes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            inflater = LayoutInflater.from(EmergencyActivity.this);
            ViewHolder holder;
            // A row is inflated and its views cached in a ViewHolder tag only when convertView is
            // null; recycled rows reuse the cached views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_emergency_contact, null);
                holder.phoneView = convertView.findViewById(R.id.tv_phone);
                holder.deleteView = convertView.findViewById(R.id.iv_delete);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // imageUrl holds the contact's phone number here.
            holder.phoneView.setText(contacts.get(position).getImageUrl());

            // A new listener is set on every bind, so a recycled row deletes the contact at its
            // current position, not the one it first showed.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // status holds the contact's server id, as stored by onSuccess case 23.
                    deleteId = contacts.get(position).getStatus();
                    showDeleteDialog();
                }
            });

            return convertView;
        }

        public class ViewHolder {
            private TextView phoneView;
            private ImageView deleteView;

            private ViewHolder() {}
        }
    }

    /**
     * Builds a full-width dialog for entering a number; it is not cancelable, so it closes only
     * through confirm after validation or through cancel.
     */
    private void showAddDialog() {
        dialog = new Dialog(this, R.style.dialog_default_style);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView= inflater.inflate(R.layout.dialog_common_edit, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setContentView(contentView);
        dialog.getWindow().setWindowAnimations(R.style.AppBaseTheme);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // DisplayUtils.init runs before getScreenWidth, and the container width is forced to the
        // full screen width so the dialog spans the display.
        ConstraintLayout container = dialog.findViewById(R.id.container);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        DisplayUtils.init(this);
        layoutParams.width = DisplayUtils.getScreenWidth();
        container.setLayoutParams(layoutParams);

        TextView title = dialog.findViewById(R.id.tv_title);
        title.setText("添加紧急联系人");

        TextView contentEdit = dialog.findViewById(R.id.et_content);
        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);

        // The user's own number is read once when the dialog opens and is compared on confirm to
        // stop the user adding themselves.
        String userPhone = prefs.getString("userPhone", "");

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: empty, then format via AppUtils.isValidPhone, then self.
                // Each failure shows a toast and returns with the dialog still open so the input
                // can be corrected, though the trimmed value stays in phone.
                phone = contentEdit.getText().toString().trim();
                if(TextUtils.isEmpty(EmergencyActivity.this.phone)) {
                    Toast.makeText(EmergencyActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else if(!AppUtils.isValidPhone(EmergencyActivity.this.phone)) {
                    Toast.makeText(EmergencyActivity.this, "请填写有效的手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else if(EmergencyActivity.this.phone.equals(userPhone)) {
                    Toast.makeText(EmergencyActivity.this, "不可以添加自己为紧急联系人", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The loading dialog shown here is hidden again in onSuccess or onFailure.
                dialog.dismiss();
                LoadingDialog.showProgressCancelable(EmergencyActivity.this, getString(R.string.text_load), false);
                sendRequest(22);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Same window setup as showAddDialog but with a message-only layout; confirming sends request
     * 24 for the deleteId chosen by the row.
     */
    private void showDeleteDialog() {
        dialog = new Dialog(this, R.style.dialog_default_style);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView= inflater.inflate(R.layout.dialog_common2, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.setContentView(contentView);
        dialog.getWindow().setWindowAnimations(R.style.AppBaseTheme);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        ConstraintLayout container = dialog.findViewById(R.id.container);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        DisplayUtils.init(this);
        layoutParams.width = DisplayUtils.getScreenWidth();
        container.setLayoutParams(layoutParams);

        TextView title = dialog.findViewById(R.id.tv_message1);
        title.setText("确认删除该紧急联系人吗？");

        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LoadingDialog.showProgressCancelable(EmergencyActivity.this, getString(R.string.text_load), false);
                sendRequest(24);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Maps each request code to its API call. An unknown code returns null, which onSuccess
     * ignores.
     */
    @Override
    public Object fetchData(int cmd, String arg) throws HttpException {
        switch (cmd) {
            case 22:
                return UserApi.addUrgentUser(phone);
            case 23:
                return UserApi.getUrgentUserList();
            case 24:
                return UserApi.deleteUrgentUser("" + deleteId);
            default:
                return null;
        }
    }

    /**
     * A failure only hides the loading indicator; no message is shown and contacts stays as it
     * was.
     */
    @Override
    public void onFailure(int cmd, int statusCode, Object response) {
        LoadingDialog.dismissProgress();
    }

    @Override
    public void onSuccess(int cmd, Object response) {
        // The indicator is hidden before the null check, so a null response cannot leave it
        // showing.
        LoadingDialog.dismissProgress();
        if (response == null) {
            return;
        }

        switch (cmd) {
            case 22:
                try {
                    // The response is treated as a JSON string; success is the string "200" in
                    // "code", and anything else shows the server's "message". A cast or parse
                    // error is only logged, so no toast appears.
                    String result = (String) response;
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("200")) {
                        // On success the list is reloaded with request 23 instead of adding the
                        // number locally, so each row gets its server id.
                        sendRequest(23);

                        Toast.makeText(EmergencyActivity.this, "添加紧急联系人成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EmergencyActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 23:
                try {
                    String result = (String) response;
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("200")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // The list is cleared only after a 200 response with a data array. A field
                        // missing from an entry reads as 0 or "", so the whole list is refilled and
                        // the refresh below always runs.
                        contacts.clear();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            // Server fields go into DetailInfo slots: id to status, userCode to
                            // total, urgentPhone to imageUrl, createTime to createdAt, and
                            // reserve1 to reserve3 to name, address and description.
                            int id = object.optInt("id");
                            int userCode = object.optInt("userCode");
                            String urgentPhone = object.optString("urgentPhone");
                            Long createTime = object.optLong("createTime");
                            String reserve1 = object.optString("reserve1");
                            String reserve2 = object.optString("reserve2");
                            String reserve3 = object.optString("reserve3");

                            DetailInfo modelInfo = new DetailInfo();
                            modelInfo.setStatus(id);
                            modelInfo.setTotal(userCode);
                            modelInfo.setImageUrl(urgentPhone);
                            modelInfo.setCreatedAt(createTime);
                            modelInfo.setName(reserve1);
                            modelInfo.setAddress(reserve2);
                            modelInfo.setDescription(reserve3);
                            contacts.add(modelInfo);
                        }
                        adapter.notifyDataSetChanged();
                        // The empty view shows when the server returns an empty array, for example
                        // after the last contact is deleted.
                        if(contacts.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(EmergencyActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 24:
                try {
                    String result = (String) response;
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("200")) {
                        // As in case 22, a successful delete triggers a full reload rather than a
                        // local removal.
                        sendRequest(23);

                        Toast.makeText(EmergencyActivity.this, "删除紧急联系人成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EmergencyActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Login and VIP state are read fresh on each click; a missing or empty "vipState" counts
        // as "0", and only "0" blocks add and send with the VIP dialog.
        String tokenId = prefs.getString("tokenid", "");
        String userPhone = prefs.getString("userPhone", "");
        String mIsVip = prefs.getString("vipState", "0");
        mIsVip = TextUtils.isEmpty(mIsVip) ? "0" : mIsVip;

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                // Without both a token and a phone the user is sent to LoginMainActivity; once
                // both are stored, onResume loads the list on return.
                if(TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
                    Intent loginIntent = new Intent(EmergencyActivity.this, LoginMainActivity.class);
                    startActivity(loginIntent);
                    return;
                }

                if ("0".equals(mIsVip)) {
                    AppUtils appUtils=new AppUtils();
                    appUtils.showVipDialog(this);
                    return;
                } else {
                    showAddDialog();
                }
                break;
            case R.id.tv_send:
                if(TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
                    Intent loginIntent = new Intent(EmergencyActivity.this, LoginMainActivity.class);
                    startActivity(loginIntent);
                    return;
                }

                if ("0".equals(mIsVip)) {
                    AppUtils appUtils=new AppUtils();
                    appUtils.showVipDialog(this);
                    return;
                } else if(contacts.size() == 0) {
                    AppUtils appUtils=new AppUtils();
                    appUtils.showToast("还没有紧急联系人，请先添加紧急联系人", this);
                    return;
                }

                // Numbers are joined with ";" and the last separator is cut off, e.g. numbers 111
                // and 222 give "111;222;" and then "111;222", so the URI becomes "smsto:111;222".
                StringBuffer tels = new StringBuffer();
                for(DetailInfo contact : contacts) {
                    tels.append(contact.getImageUrl());
                    tels.append(";");
                }
                String sms = tels.toString().length() > 0 ? tels.toString().substring(0, tels.toString().length() - 1) : "";

                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + sms));
                // The body uses the stored user phone and puts ZZApplication.emptyText where the
                // location goes; "sms_body" is the extra the SMS app reads as the pre-filled text.
                String content="我是" + prefs.getString("userPhone", "")
                        + ",我遇到了紧急情况，快来帮我，我的位置" + ZZApplication.emptyText
                        + "。(您被我设置为紧急联系人，因此会收到该信息。)";
                intent.putExtra("sms_body",content );
                // ACTION_SENDTO only opens the SMS composer; the user sends the message from
                // there.
                startActivity(intent);
                break;
        }
    }

    /**
     * The list is fetched on every resume, including the first one after onCreate, but only while
     * logged in; otherwise it stays as it was.
     */
    @Override
    public void onResume() {
        super.onResume();

        String tokenId = prefs.getString("tokenid", "");
        String userPhone = prefs.getString("userPhone", "");
        if(!TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(userPhone)) {
            sendRequest(23);
        }
    }
}
