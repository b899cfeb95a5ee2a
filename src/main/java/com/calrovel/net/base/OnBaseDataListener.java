/*
 * Callback pair that receives either parsed data or an error code and message.
 */
package com.calrovel.net.base;

public interface OnBaseDataListener<T> {
    void onNewData(T t);//获取最新的数据

    void onError(int code, String daoError);//获取数据错误
}
