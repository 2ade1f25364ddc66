/*
 * Receives the outcome of an OkHttp call started by HttpManager's postJson, postForm or get, and
 * reports it to the ResultCallback kept in holder. A transport failure passes the exception
 * message to onError. A response body is parsed with the manager's Gson into the class in type,
 * tagged with the request's tag and passed to onSuccess. The three kind branches behave alike;
 * kind only records which request method built the callback.
 */
package app.net;

import app.client.ResponseCallback;
import app.ads.model.AdOptional;

import com.google.gson.Gson;
import com.obvavo.core.net.Result;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public final class JsonCallback implements ResponseCallback {
    /**
     * May wrap a null callback, in which case every branch reports nothing.
     */
    public final AdOptional holder;
    public final Class<?> type;
    public final int kind;
    /**
     * Its helper slot must hold a Gson, as the instance from getInstance does.
     */
    public final HttpManager manager;

    public JsonCallback(HttpManager manager, AdOptional holder, Class<?> type, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.holder = holder;
        this.type = type;

    }


    @Override
    public final void onFailure(IOException e) {
        // e.getMessage() may be null and is passed on as is.
        switch (kind) {
            case 0:
                ResultCallback formCallback = (ResultCallback) holder.value;
                if (formCallback != null) {
                    formCallback.onError(e.getMessage());
                }
                break;
            case 1:
                ResultCallback callback = (ResultCallback) holder.value;
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
                break;
            default:
                ResultCallback callback2 = (ResultCallback) holder.value;
                if (callback2 != null) {
                    callback2.onError(e.getMessage());
                }
                break;
        }

    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        switch (kind) {
            case 0:
                // The body is read in full before the callback is checked, so it is consumed even
                // when nobody is listening.
                String formBody = response.body().string();
                ResultCallback formCallback = (ResultCallback) holder.value;
                if (formCallback != null) {
                    try {
                        // HTTP status is not checked, so an error response body is parsed like a
                        // success. Any throwable here, whether from a class that is not a Result,
                        // JSON that yields null, or an exception thrown by onSuccess itself, is
                        // reported as a format error.
                        Result formResult = (Result) ((Gson) manager.helper).fromJson(formBody, type);
                        // The request's tag goes onto the
                        // result so the receiver can match it to its request.
                        formResult.setTag(call.request().tag());
                        formCallback.onSuccess(formResult);
                    } catch (Throwable t) {
                        formCallback.onError("format network json failed");
                    }
                }
                break;
            case 1:
                // Same steps as the kind 0 branch, used for JSON posts.
                String body = response.body().string();
                ResultCallback callback = (ResultCallback) holder.value;
                if (callback != null) {
                    try {
                        Result result = (Result) ((Gson) manager.helper).fromJson(body, type);
                        result.setTag(call.request().tag());
                        callback.onSuccess(result);
                    } catch (Throwable e) {
                        callback.onError("format network json failed");
                    }
                }
                break;
            default:
                // Same steps again, used for get requests.
                String body2 = response.body().string();
                ResultCallback callback2 = (ResultCallback) holder.value;
                if (callback2 != null) {
                    try {
                        Result result2 = (Result) ((Gson) manager.helper).fromJson(body2, type);
                        result2.setTag(call.request().tag());
                        callback2.onSuccess(result2);
                    } catch (Throwable e) {
                        callback2.onError("format network json failed");
                    }
                }
                break;
        }

    }
}
