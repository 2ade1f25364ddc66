package app.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one server setting: the system property "app.server" (for example http://127.0.0.1:8600).
 * When it is set, every server URL the app builds (statistics, user info, online config, ad
 * platform, game control) goes to that scheme, host and port instead, with its path and query
 * kept. When it is unset, the URLs stay as the code builds them. The request queue of the
 * statistics and online config (DeviceInfoKt.createRequestQueue) and the JSON client of
 * HttpManager (ClientWrapper) both send through it.
 */
public final class ServerSetting {
    public static final String PROPERTY = "app.server";

    private ServerSetting() {
    }

    /** The URL pointed at the configured server, or the URL itself when the setting is unset. */
    public static String rewrite(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int host = url.indexOf("://");
        if (host < 0) {
            return url;
        }
        int path = host + 3;
        while (path < url.length() && "/?#".indexOf(url.charAt(path)) < 0) {
            path++;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(path);
    }

    /** okhttp interceptor form of {@link #rewrite(String)}. */
    public static Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        String target = rewrite(url);
        if (!target.equals(url)) {
            request = request.newBuilder().url(target).build();
        }
        return chain.proceed(request);
    }
}
