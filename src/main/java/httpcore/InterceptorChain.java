/*
 * A RequestInterceptor reads the request from it, hands a request onward with proceed, and sees
 * the connection.
 */
package httpcore;

import java.io.IOException;

import okhttp3.Connection;
import okhttp3.Request;
import okhttp3.Response;

/** The three-method Interceptor.Chain of okhttp 3.0-3.3. */
public interface InterceptorChain {
    Request request();

    Response proceed(Request request) throws IOException;

    Connection connection();
}
