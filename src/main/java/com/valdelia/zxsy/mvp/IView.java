/*
 * Receives messages sent to the view; only handleMessage must be implemented, while showMessage
 * and showLoading do nothing unless overridden.
 */
package com.valdelia.zxsy.mvp;

import android.support.annotation.NonNull;

public interface IView {



    /**
     * 处理发送给视图的消息
     */
    void handleMessage(@NonNull Message msg);

    /**
     * 显示提示信号
     */
    default void showMessage(@NonNull String message){

    }

    /**
     * 有网络请求时显示加载进度条
     */
    default void showLoading(boolean isLoading, int action){

    }

}
