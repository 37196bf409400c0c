package net.rentarex;

import com.ls2021.jiejing3d.util.network.http.HttpException;

import java.io.UnsupportedEncodingException;

/**
 * fetchData runs on an EventBus background thread, while onSuccess and onFailure run on the main
 * thread. An HttpException from fetchData yields HTTP_ERROR_CODE and any other exception yields
 * UNKNOWN_ERROR_CODE; onFailure receives the exception, or null for NO_NETWORK_CODE.
 */
public interface ResponseCallback {
    /**
     * 请求新数据
     *
     * @param requestId 请求的id
     * @param url       请求的地址
     * @return 请求结果
     */
    public Object fetchData(int requestId, String url)
            throws HttpException, UnsupportedEncodingException;

    /**
     * 请求成功后的业务逻辑回调
     *
     * @param requestId 请求的id
     * @param data      接口返回值
     */
    public void onSuccess(int requestId, Object data) throws HttpException;

    /**
     * 请求失败后的业务逻辑回调
     *
     * @param requestId  请求的id
     * @param resultCode 请求状态
     * @param e          失败时携带的数据
     */
    public void onFailure(int requestId, int resultCode, Object e);

}
