package com.telbero.android.lib.controller;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the data requests of the web views over HTTP and hands the answers back to them.
 */
public final class DataRequestController {

    public String tag = getClass().getSimpleName();

    /**
     * Sends a GET request, or a POST request if a body is given.
     *
     * @param requestId   "webViewId:serial" of the asking web view
     * @param url         the URL
     * @param body        the body, or null
     * @param contentType the content type of the body
     */
    public void sendDataRequest(final String requestId, String url, String body, String contentType) {
        Request.Builder request;
        try {
            request = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            respond(requestId, 0, "invalid url: " + url, null);
            return;
        }
        if (body != null) {
            request.post(RequestBody.create(MediaType.parse(contentType != null ? contentType : "text/plain"), body));
        }
        TelberoApp.httpClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.warn(tag, "Data request " + requestId + " failed: " + e);
                respond(requestId, 0, e.toString(), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    respond(requestId, response.code(), response.isSuccessful() ? null : response.message(), response.body().string());
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private static void respond(final String requestId, final int status, final String message, final String data) {
        final SGActivityAbstract activity = TelberoApp.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> activity.controllers.pageRenderer.dispatchEventData(requestId, status, message, data));
        }
    }
}
