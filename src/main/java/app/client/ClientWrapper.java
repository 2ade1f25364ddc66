package app.client;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The okhttp client of the JSON HTTP role of HttpManager, built from the given builder.
 */
public final class ClientWrapper {
    public final OkHttpClient client;

    public ClientWrapper(OkHttpClient.Builder builder) {
        // Requests go through the server setting (app.net.ServerSetting).
        this.client = builder.addInterceptor(app.net.ServerSetting::intercept).build();
    }

    public Call newCall(Request request) {
        return client.newCall(request);
    }
}
