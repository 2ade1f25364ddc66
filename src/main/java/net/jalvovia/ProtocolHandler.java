/*
 * Serves three roles chosen by the constructor and recorded in kind, with payload, source and
 * remaining reused differently by each. Kind 0 reads compressed header blocks: a LimitedSource
 * limits how many compressed bytes the inflater may draw, and readHeaders decodes name/value pairs
 * from the inflated buffer. Kind 1 holds a status line, built by parseStatusLine and rendered by
 * toString. Kind 2 is one link of an interceptor chain. proceed hands the request to the
 * interceptor at its index along with the next link; past the last interceptor it runs the call,
 * retries recoverable failures and follows redirects and timeouts, at most 20 follow-ups.
 */
package net.jalvovia;

import httpcore.NetCall;

import httpcore.ClientSettings;
import okhttp3.Route;
import okhttp3.HttpUrl;
import httpcore.InterceptorChain;
import httpcore.RequestInterceptor;
import okhttp3.RequestBody;
import okhttp3.internal.http.HttpMethod;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.zip.Inflater;

import okhttp3.Connection;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSource;
import okio.ByteString;
import okio.InflaterSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import okhttp3.internal.http2.Header;

import pool.PooledConnection;

import statistics.DataHandle;

import transport.CallAttempt;
import transport.RouteFailure;
import transport.UnrepeatableSink;

public final class ProtocolHandler implements InterceptorChain {
    /**
     * Holds the InflaterSource for kind 0, the Protocol for kind 1 and the Request for kind 2.
     */
    public final Object payload;
    /**
     * The compressed-byte budget counted down by LimitedSource for kind 0, the status code for
     * kind 1 and the interceptor index for kind 2.
     */
    public int remaining;
    /**
     * Holds the buffered inflated stream for kind 0, the status message for kind 1 and the NetCall
     * for kind 2.
     */
    public final Object source;
    public final int kind;

    /**
     * Chain order: raw source, then a LimitedSource budgeted by remaining, then a
     * DictionaryInflater, then a buffer. remaining starts at 0, so readHeaders must raise it
     * before anything can be read.
     */
    public ProtocolHandler(BufferedSource source) {
        this.kind = 0;
        LimitedSource limitedSource = new LimitedSource(this, source,0);
        Inflater inflater = new DictionaryInflater();

        this.payload = new InflaterSource(limitedSource, inflater);
        this.source = Okio.buffer((Source)this.payload);
    }

    /**
     * index is the position of the interceptor this link will run next.
     */
    public ProtocolHandler(NetCall call, int index, Request request) {
        this.kind = 2;
        this.source = call;
        this.remaining = index;
        this.payload = request;
    }

    public ProtocolHandler(Protocol protocol, int code, String message) {
        this.kind = 1;
        this.payload = protocol;
        this.remaining = code;
        this.source = message;
    }

    /**
     * Accepts "HTTP/1.x CODE[ MESSAGE]" with x of 0 or 1, or "ICY CODE[ MESSAGE]", which is
     * treated as HTTP/1.0; anything else throws ProtocolException. Example: "HTTP/1.1 200 OK" has
     * a space at index 8 and '1' at index 7, so the code is read from 9 to 12 as 200 and the
     * message from 13 as "OK".
     */
    public static ProtocolHandler parseStatusLine(String statusLine) throws ProtocolException {
        String message;
        Protocol protocol;
        int codeStart;
        boolean http1 = statusLine.startsWith("HTTP/1.");
        protocol = Protocol.HTTP_1_0;
        if (http1) {
            // Index 8 must be the space after the version, which needs at least 9 characters.
            if (statusLine.length() < 9 || statusLine.charAt(8) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
            // Character arithmetic turns '0' and '1' into 0 and 1; any other character, including
            // a non-digit, is rejected below.
            int minorVersion = statusLine.charAt(7) - '0';
            codeStart = 9;
            if (minorVersion == 0) {

            } else if (minorVersion == 1) {
                protocol = Protocol.HTTP_1_1;
            } else {
                throw new ProtocolException("Unexpected status line: ".concat(statusLine));
            }
        } else if (!statusLine.startsWith("ICY ")) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        } else {
            codeStart = 4;
        }
        // Three code characters must follow the prefix, so "ICY 20", 6 characters against the 7
        // needed, fails.
        if (statusLine.length() < codeStart + 3) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
        try {
            int code = Integer.parseInt(statusLine.substring(codeStart, codeStart + 3));
            // "HTTP/1.0 404" gives an empty message, while text after the code must follow a
            // space, so "HTTP/1.1 200OK" is rejected.
            if (statusLine.length() > codeStart + 3) {
                if (statusLine.charAt(codeStart + 3) != ' ') {
                    throw new ProtocolException("Unexpected status line: ".concat(statusLine));
                }
                message = statusLine.substring(codeStart + 4);
            } else {
                message = "";
            }
            return new ProtocolHandler(protocol, code, message);
        } catch (NumberFormatException e) {
            throw new ProtocolException("Unexpected status line: ".concat(statusLine));
        }
    }

    @Override
    public Response proceed(Request request) throws IOException {
        NetCall call = (NetCall) this.source;

        int index = this.remaining;
        // While interceptors remain, this link touches no network. Each interceptor gets a chain
        // one index further and may call proceed on it, so the code below runs only at the end of
        // the chain.
        if (index < call.client.interceptors.size()) {
            ProtocolHandler next = new ProtocolHandler(call, index + 1, request);
            RequestInterceptor interceptor = call.client.interceptors.get(index);
            Response response = interceptor.intercept(next);
            // A null response is turned into an exception naming the interceptor instead of being
            // passed back up the chain.
            if (response == null) {
                throw new NullPointerException("application interceptor " + interceptor + " returned null");
            }
            return response;
        }

        // Body headers come from the body itself. A known length sets Content-Length and drops
        // Transfer-Encoding; a length of -1 means unknown, so the body is sent chunked and
        // Content-Length is removed.
        if (request.body() != null) {
            DataHandle builder = new DataHandle(request);
            RequestBody body = request.body();
            MediaType type = body.contentType();
            if (type != null) {
                builder.addHeader("Content-Type", type.toString());
            }

            long contentLength = body.contentLength();
            if (contentLength != -1) {
                builder.addHeader("Content-Length", Long.toString(contentLength));
                builder.removeHeader("Transfer-Encoding");
            } else {
                builder.addHeader("Transfer-Encoding", "chunked");
                builder.removeHeader("Content-Length");
            }

            request = builder.buildRequest();
        }

        // The first attempt starts with no lease and no prior response.
        call.current = new CallAttempt(call.client, request, null, null);

        int followUpCount = 0;
        ConnectionLease lease;
        while (true) {
            // Retry while the failure is recoverable; release the connection when it is not.
            boolean releaseOnFailure = true;
            try {
                call.current.prepare();
                call.current.execute();
                releaseOnFailure = false;
            } catch (RouteFailure failure) {
                // recover returns either a new attempt to retry or null, and null lets the
                // failure's last exception propagate.
                CallAttempt next = call.current.recover(failure.lastException);
                if (next == null) {
                    throw failure.lastException;
                }
                releaseOnFailure = false;
                call.current = next;
                continue;
            } catch (IOException e) {
                CallAttempt next = call.current.recover(e);
                if (next == null) {
                    throw e;
                }
                releaseOnFailure = false;
                call.current = next;
                continue;
            } finally {
                // The flag is still true only when recovery returned null or an unchecked
                // exception escaped, so the lease is released on exactly the paths that leave the
                // method.
                if (releaseOnFailure) {
                    call.current.currentLease().release(false, true, false);
                }
            }

            CallAttempt attempt = call.current;
            Response response = attempt.response;
            // A successful execute must leave a response; without one the method throws
            // IllegalStateException.
            if (response == null) {
                throw new IllegalStateException();
            }

            ConnectionLease attemptLease = attempt.lease;
            PooledConnection connection;
            // The connection is read under the lease's lock, and the route is null when no
            // connection is held.
            synchronized (attemptLease) {
                connection = attemptLease.connection;
            }
            Route route;
            if (connection != null) {
                route = connection.route;
            } else {
                route = null;
            }

            int code = attempt.response.code();
            Request followUp = attempt.request;
            String method = followUp.method();
            ClientSettings client = attempt.client;

            // Work out the follow-up request for redirects, auth challenges and timeouts.
            resolved:
            {
                // Breaking out of this block sets followUp to null, meaning no follow-up; breaking
                // out of resolved keeps the followUp chosen so far.
                none:
                {
                    // 307 and 308 go to redirect handling only for GET and HEAD, while 300 to 303
                    // go there for any method.
                    if (code != 307 && code != 308) {
                        // 401 and 407 give no follow-up here; 407 also requires the route's proxy
                        // to be HTTP.
                        if (code == 401) {
                            break none;
                        }
                        if (code == 407) {
                            Proxy proxy;
                            if (route != null) {
                                proxy = route.proxy();
                            } else {
                                proxy = null;
                            }
                            if (proxy.type() != Proxy.Type.HTTP) {
                                throw new ProtocolException(
                                        "Received HTTP_PROXY_AUTH (407) code while not using proxy"
                                );
                            }
                            break none;
                        }
                        // 408 keeps the original request as the follow-up, so the same request is
                        // sent again, unless its body can't be sent a second time.
                        if (code == 408) {
                            Sink sink = attempt.requestSink;
                            if (sink != null) {
                                boolean unrepeatable = sink instanceof UnrepeatableSink;
                                if (unrepeatable) {
                                    break none;
                                }
                            }
                            break resolved;
                        }
                        // Any remaining code outside 300 to 303, such as 200 or 500, ends without
                        // a follow-up.
                        switch (code) {
                            case 300:
                            case 301:
                            case 302:
                            case 303:
                                break;
                            default:
                                break none;
                        }
                    } else if (!method.equals("GET") && !method.equals("HEAD")) {
                        break none;
                    }

                    // A redirect needs followRedirects and a Location header. The location is
                    // resolved against the current URL, so a relative "/next" keeps the host and
                    // scheme.
                    if (client.followRedirects) {
                        String location = attempt.response.header("Location");
                        if (location != null) {
                            HttpUrl url = followUp.url();
                            HttpUrl.Builder urlBuilder = url.newBuilder(location);
                            if (urlBuilder == null) {
                                urlBuilder = null;
                            }
                            HttpUrl target;
                            if (urlBuilder != null) {
                                target = urlBuilder.build();
                            } else {
                                target = null;
                            }
                            // A change of scheme, such as https to http, is followed only when
                            // followSslRedirects is set.
                            if (target != null && (target.scheme().equals(url.scheme()) || client.followSslRedirects)) {
                                DataHandle redirect = new DataHandle(followUp);
                                // Methods that may carry a body are rewritten: PROPFIND keeps its
                                // method and the others become GET, and all lose the body and its
                                // three headers. GET and HEAD are untouched, so 307 and 308 keep
                                // their method.
                                if (HttpMethod.permitsRequestBody(method)) {
                                    if (!method.equals("PROPFIND")) {
                                        redirect.setMethod("GET", null);
                                    } else {
                                        redirect.setMethod(method, null);
                                    }
                                    redirect.removeHeader("Transfer-Encoding");
                                    redirect.removeHeader("Content-Length");
                                    redirect.removeHeader("Content-Type");
                                }
                                // Authorization is dropped when canReuseFor reports false for the
                                // redirect target.
                                if (!attempt.canReuseFor(target)) {
                                    redirect.removeHeader("Authorization");
                                }
                                redirect.url = target;
                                followUp = redirect.buildRequest();
                                break resolved;
                            }
                        }
                    }
                }
                followUp = null;
            }

            if (followUp == null) {
                call.current.lease.release(false, true, false);
                return response;
            }

            lease = call.current.currentLease();
            // The count rises before the check, so 20 follow-ups go ahead and the 21st breaks out
            // to the throw below, with the lease taken just above still held.
            if (++followUpCount > 20) {
                break;
            }
            // When the follow-up URL fails canReuseFor, the lease is released and null is passed
            // on instead; otherwise the same lease goes to the next attempt.
            if (!call.current.canReuseFor(followUp.url())) {
                lease.release(false, true, false);
                lease = null;
            }
            // The response just received is passed into the new attempt as its prior response.
            call.current = new CallAttempt(
                    call.client,
                    followUp, lease,
                    response
            );
        }
        // Reached only from the follow-up limit; the lease is released before the exception is
        // thrown.
        lease.release(false, true, false);
        throw new ProtocolException(StringFormat.withPrefix(followUpCount, "Too many follow-up requests: "));
    }

    @Override
    public Request request() {
        // Returns a Request only for kind 2 links, whose payload holds it.
        return (Request) this.payload;
    }

    @Override
    public Connection connection() {
        // Always null, so interceptors see no connection through this chain.
        return null;
    }

    /**
     * Reads a header block: a pair count, then for each pair a length-prefixed name (lowercased)
     * and value. byteCount is added to the compressed byte budget first.
     */
    public ArrayList readHeaders(int byteCount) throws IOException {
        // byteCount adds to the compressed budget that LimitedSource counts down as the inflater
        // pulls input.
        this.remaining += byteCount;
        BufferedSource bufferedSource =  ((BufferedSource)source);
        int pairCount = bufferedSource.readInt();
        if (pairCount >= 0) {
            // Counts above 1024 are rejected before the list is allocated, so a large count never
            // sizes the ArrayList.
            if (pairCount > 1024) {
                throw new IOException(StringFormat.withPrefix(pairCount, "numberOfPairs > 1024: "));
            }
            ArrayList headers = new ArrayList(pairCount);
            for (int index = 0; index < pairCount; index++) {
                // Each length is an int read just before its bytes; only names are lowercased, and
                // values are kept as read.
                ByteString name = bufferedSource.readByteString(
                        bufferedSource.readInt()).toAsciiLowercase();
                ByteString value = bufferedSource.readByteString(
                        bufferedSource.readInt());
                if (name.size() != 0) {
                    headers.add(new Header(name, value));
                } else {
                    throw new IOException("name.size == 0");
                }
            }
            // Leftover budget means compressed input not yet used. refill feeds it to the
            // inflater, and any budget still left means the block held more bytes than its pairs
            // used. Example: with a budget of 40 and 34 used by the pairs, refill must take the
            // last 6.
            if (this.remaining > 0) {
                ((InflaterSource)this.payload).refill();
                if (this.remaining != 0) {
                    throw new IOException("compressedLimit > 0: " + this.remaining);
                }
            }
            return headers;
        }
        // Reached only for a negative pair count.
        throw new IOException(StringFormat.withPrefix(pairCount, "numberOfPairs < 0: "));
    }

    @Override
    public String toString() {
        // Only kind 1 has its own form, rebuilding the status line. Any protocol other than
        // HTTP_1_0 prints as HTTP/1.1, so an ICY line parsed as HTTP/1.0 prints as "HTTP/1.0 200
        // OK".
        switch (kind) {
            case 1: {
                StringBuilder sb = new StringBuilder();
                Protocol protocol = (Protocol)this.payload;
                sb.append(protocol == Protocol.HTTP_1_0 ? "HTTP/1.0" : "HTTP/1.1");
                sb.append(' ');
                sb.append(this.remaining);
                String message = (String) this.source;
                if (message != null) {
                    sb.append(' ');
                    sb.append(message);
                }
                return sb.toString();
            }
            default:
                return super.toString();
        }
    }
}
