/*
 * Requests and results travel as LoadRequest and LoadResult events on the default EventBus, and
 * each presenter registered there receives both kinds. postRequest and postUrlRequest post a
 * request; handleRequest checks connectivity, calls fetchData, maps the outcome to a result code
 * and posts a LoadResult; handleResult routes that code to onSuccess or onFailure. getInstance
 * keeps one shared presenter, built with the context of its first caller.
 */
package net.rentarex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ls2021.jiejing3d.util.network.http.HttpException;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import logging.Logger;

/**
 * Runs ResponseCallback.fetchData off the main thread through EventBus and delivers the outcome on the
 * main thread.
 */
public class ScenicPresenter {
    public static final int UNKNOWN_ERROR_CODE = -999;//未知错误
    public static final int HTTP_ERROR_CODE = -200;//请求错误
    public static final int SUCCESS_CODE = 200;//请求成功
    public static final int NO_NETWORK_CODE = -400;//无网络
    private final String TAG = ScenicPresenter.class.getSimpleName();
    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile ScenicPresenter instance;
    //上下文
    private Context context;

    public ScenicPresenter(Context context) {
        this.context = context;
        // Registering at construction lets the handlers below receive events at once; unregister
        // reverses it.
        EventBus.getDefault().register(this);
    }

    public static ScenicPresenter getInstance(Context context) {
        if (instance == null) {
            synchronized (ScenicPresenter.class) {
                if (instance == null) {
                    instance = new ScenicPresenter(context);
                }
            }
        }
        return instance;
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 是否联网，不需要网络时直接返回true
     */
    public boolean isNetworkAvailable(Context context, boolean networkRequired) {
        // A null context or networkRequired false counts as connected without any check.
        if (networkRequired && context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no active network.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 接收请求的方法，在后台线程中执行请求
     */
    @Subscribe(threadMode = ThreadMode.Async)
    public void handleRequest(LoadRequest request) {
        LoadResult result = new LoadResult(request.getRequestId(), request.isNetworkRequired(), request.getCallback());
        Logger.log("xxx", "---request3---" + result.toString());
        try {
            if (!isNetworkAvailable(context, request.isNetworkRequired())) {
                result.setResultCode(ScenicPresenter.NO_NETWORK_CODE);   //无网络
            } else {
                // The url is null for requests made without one, such as through requestById.
                result.setData(request.getCallback().fetchData(request.getRequestId(), request.getUrl()));//请求
                result.setResultCode(ScenicPresenter.SUCCESS_CODE);//请求成功
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setData(e);
            if (e instanceof HttpException) {
                result.setResultCode(ScenicPresenter.HTTP_ERROR_CODE);//请求错误
            } else {
                result.setResultCode(ScenicPresenter.UNKNOWN_ERROR_CODE);    //未知错误
            }
        }
        //发送请求结果
        EventBus.getDefault().post(result);
    }

    /**
     * 接收请求结果的方法，在主线程中执行
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handleResult(LoadResult result) throws HttpException {
        // A result code outside the four constants, such as the default 0, reaches no case and no
        // callback runs.
        switch (result.getResultCode()) {
            case ScenicPresenter.SUCCESS_CODE:
                result.getCallback().onSuccess(result.getRequestId(), result.getData());
                break;
            case ScenicPresenter.NO_NETWORK_CODE:    //无网络
            case ScenicPresenter.UNKNOWN_ERROR_CODE: //未知错误
            case ScenicPresenter.HTTP_ERROR_CODE:    //请求错误
                result.getCallback().onFailure(result.getRequestId(), result.getResultCode(), result.getData());
                break;
        }
    }

    /**
     * 发送请求
     */
    public void requestById(int requestId, ResponseCallback callback) {
        // Always requires network, so a disconnected device gets NO_NETWORK_CODE.
        postRequest(requestId, true, callback);
    }

    /**
     * 发送请求
     */
    public void postRequest(int requestId, boolean networkRequired, ResponseCallback callback) {
        // Ids of 0 or below are dropped without posting, so no callback ever runs for them.
        if (requestId > 0) {
            EventBus.getDefault().post(new LoadRequest(requestId, networkRequired, callback));
        }
    }

    /**
     * 自定义URl发送请求
     */
    public void postUrlRequest(String url, int requestId, ResponseCallback callback) {
        if (requestId > 0) {
            // networkRequired is always false here, so the connectivity check is skipped.
            EventBus.getDefault().post(new LoadRequest(url, requestId, false, callback));
        }
    }


}
