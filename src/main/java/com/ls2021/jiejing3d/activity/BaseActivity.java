package com.ls2021.jiejing3d.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ls2021.jiejing3d.util.network.http.HttpException;

import java.io.UnsupportedEncodingException;

import api.ApiClient;
import net.rentarex.ResponseCallback;
import net.rentarex.ScenicPresenter;

/**
 * Base of the screens. sendRequest(id) runs fetchData(id, null) off the main thread, then exactly
 * one of onSuccess or onFailure on it; hooks a screen does not override do nothing.
 */
public class BaseActivity extends AppCompatActivity implements ResponseCallback {

    public ApiClient UserApi;
    public ScenicPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One client per screen, built with this activity as its context. The fetchData overrides
        // call it.
        UserApi = new ApiClient(this);
        // Taken with the application context, not this activity.
        presenter = ScenicPresenter.getInstance(getApplicationContext());
    }

    /**
     * requestId picks which branch of fetchData runs, and the same id comes back in onSuccess or
     * onFailure.
     */
    public void sendRequest(int requestId) {
        presenter.requestById(requestId, this);
    }

    @Override
    public Object fetchData(int requestId, String arg) throws HttpException, UnsupportedEncodingException {
        return null;
    }

    @Override
    public void onSuccess(int requestId, Object data) {
    }

    @Override
    public void onFailure(int requestId, int code, Object data) {
    }
}
