package com.quavafen.stepaward.business.net.bean;

import com.quavafen.stepaward.business.net.CommonServerError;

/**
 * Result of a server request, delivered on the main thread.
 */
public interface NetworkResultHelper<T> {
    void onSuccess(T value);

    void onFail(CommonServerError errorBean);
}
