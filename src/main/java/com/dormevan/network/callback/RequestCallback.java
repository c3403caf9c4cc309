package com.dormevan.network.callback;

/**
 * description :  请求结果回调
 */
public interface RequestCallback {

    /**
     * 开始请求
     */
    void onStart();

    /**
     * 请求结束
     */
    void onFinish();

    /**
     * 请求成功
     */
    void onSuccess(String result);


    /**
     * 请求错误
     */
    void onError(Throwable e);
}
