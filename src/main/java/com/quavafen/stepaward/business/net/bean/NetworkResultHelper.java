/*
 * The callback pair used by ServerRequest; exactly one method is called, on the main thread.
 */
package com.quavafen.stepaward.business.net.bean;

import com.quavafen.stepaward.business.net.CommonServerError;

public interface NetworkResultHelper<T> {
    void onSuccess(T value);

    void onFail(CommonServerError errorBean);
}
