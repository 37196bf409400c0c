/*
 * Lets the user enter a phone number and send a care request for it. A click stores the trimmed
 * number, shows a loading dialog and starts request ADD_CARE. fetchData answers that id with the
 * network call, and onSuccess reads the JSON reply. Code "200" toasts and closes the screen, any
 * other code toasts the server's message, and onFailure only closes the dialog.
 */
package com.ls2021.jiejing3d.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.util.network.http.HttpException;

import org.json.JSONObject;

import app.guide.LoadingDialog;

/**
 * Asks another user, by phone number, for leave to see their location (addCareUserApply).
 */
public class PeopleAddActivity extends BaseActivity implements View.OnClickListener {
    private static final int ADD_CARE = 1;
    private EditText phoneEdit;
    /**
     * Read on each click, before sendRequest, so fetchData sends the number as it stood when the
     * button was pressed.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_add);
        ZZApplication.getInstance().addActivity(this);
        phoneEdit = findViewById(R.id.et_phone);
        findViewById(R.id.btn_add).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        phone = phoneEdit.getText().toString().trim();
        LoadingDialog.showProgress(this, getString(R.string.text_load));
        sendRequest(ADD_CARE);
    }

    @Override
    public Object fetchData(int requestId, String arg) throws HttpException {
        // Any other request id yields null, and the remark argument always goes out empty.
        return requestId == ADD_CARE ? UserApi.addCareUserApply("", phone) : null;
    }

    @Override
    public void onSuccess(int requestId, Object data) {
        // The dialog is closed first, so it also goes away when the reply below fails to parse.
        LoadingDialog.dismissProgress();
        try {
            // A reply that is not a String or not JSON throws here; it is only printed, and the
            // screen stays open.
            JSONObject object = new JSONObject((String) data);
            if ("200".equals(object.optString("code"))) {
                Toast.makeText(this, "申请已发送", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int requestId, int code, Object data) {
        LoadingDialog.dismissProgress();
    }
}
