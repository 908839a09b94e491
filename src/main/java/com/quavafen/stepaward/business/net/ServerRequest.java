/*
 * Sends one JSON POST per call on a fresh thread, with the stored access token in a header, and
 * then unwraps the reply envelope. A code of 0 passes the data field through the caller's parser
 * to onSuccess. Any other code, or any exception along the way, becomes a CommonServerError for
 * onFail. Exactly one callback runs, and it always runs on the main thread.
 */
package com.quavafen.stepaward.business.net;

import android.os.Handler;
import android.os.Looper;

import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import unnamed.AccountHelper;

/**
 * Posts JSON on a background thread; the answer {code, msg, data} is handed on on the main thread.
 */
public class ServerRequest {

    /**
     * A shared main-looper handler; every result is posted through it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void post(String path, JSONObject body, Function<Object, T> parser, NetworkResultHelper<T> helper) {
        new Thread(() -> {
            Runnable result;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(ServerUrlBuilder.buildUrl(path)).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("token", AccountHelper.getAccessToken());
                try (OutputStream out = connection.getOutputStream()) {
                    // A null body is sent as an empty JSON object.
                    out.write((body == null ? "{}" : body.toString()).getBytes(StandardCharsets.UTF_8));
                }
                JSONObject envelope;
                // HttpURLConnection throws here for error statuses, which ends in the catch below
                // with code -1.
                try (InputStream in = connection.getInputStream()) {
                    envelope = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                int code = envelope.getInt("code");
                if (code == 0) {
                    // The parser runs on the worker thread, and an exception it throws is also
                    // reported as code -1. When data is absent, opt returns null, so the parser
                    // then receives null.
                    T data = parser.apply(envelope.opt("data"));
                    result = () -> helper.onSuccess(data);
                } else {
                    CommonServerError error = new CommonServerError(code, envelope.optString("msg"));
                    result = () -> helper.onFail(error);
                }
            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text null.
                CommonServerError error = new CommonServerError(-1, String.valueOf(e.getMessage()));
                result = () -> helper.onFail(error);
            }
            MAIN.post(result);
        }).start();
    }
}
