/*
 * Hands an asynchronous result back as an int code with typed data.
 */
package com.solsavio.sdk.interfaces;

public interface ApiCallBack<T> {

    void onFinished(int code, T data);
}
