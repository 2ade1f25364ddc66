package transport;

import java.io.IOException;

import httpcore.ClientSettings;

import net.jalvovia.ConnectionLease;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import okio.Sink;

import pool.PooledConnection;

/**
 * One exchange of ProtocolHandler's follow-up loop (okhttp 3.x HttpEngine): the request goes out
 * on the client's okhttp 4.12 instance, and the connection it used is noted in the lease.
 */
public final class CallAttempt {
    public final ClientSettings client;
    public final Request request;
    public final ConnectionLease lease;
    private final Response priorResponse;
    public Response response;
    /** okhttp 4.12 writes request bodies itself, so no sink of this attempt is ever held. */
    public Sink requestSink;
    private Call call;

    public CallAttempt(ClientSettings client, Request request, ConnectionLease lease, Response priorResponse) {
        this.client = client;
        this.request = request;
        this.lease = lease != null ? lease : new ConnectionLease();
        this.priorResponse = priorResponse;
    }

    public void prepare() {
        call = client.network.newBuilder().addNetworkInterceptor(chain -> {
            synchronized (lease) {
                lease.connection = new PooledConnection(chain.connection().route());
            }
            return chain.proceed(chain.request());
        }).build().newCall(request);
    }

    /** Runs the exchange; the response that led here is attached without its body. */
    public void execute() throws IOException {
        Response received = call.execute();
        response = priorResponse == null ? received
                : received.newBuilder().priorResponse(priorResponse.newBuilder().body(null).build()).build();
    }

    /** okhttp 4.12 has already retried every route left after a failure, so there is no next attempt. */
    public CallAttempt recover(IOException e) {
        return null;
    }

    /** Ends this attempt: its response body is closed and the lease handed on. */
    public ConnectionLease currentLease() {
        if (response != null) {
            response.close();
        }
        return lease;
    }

    /** True when url has this attempt's host, port and scheme, so its connection can serve it. */
    public boolean canReuseFor(HttpUrl url) {
        HttpUrl own = request.url();
        return own.host().equals(url.host()) && own.port() == url.port() && own.scheme().equals(url.scheme());
    }
}
