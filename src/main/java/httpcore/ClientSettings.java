package httpcore;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Client settings of okhttp 3.x's OkHttpClient kind, as ProtocolHandler reads them. Each exchange
 * goes out on network, an okhttp 4.12 client that follows no redirects itself: ProtocolHandler's
 * loop decides on follow-ups.
 */
public final class ClientSettings {
    public final List<RequestInterceptor> interceptors = new ArrayList<>();
    public boolean followRedirects = true;
    public boolean followSslRedirects = true;
    public final OkHttpClient network = new OkHttpClient.Builder()
            .followRedirects(false).followSslRedirects(false).build();
}
