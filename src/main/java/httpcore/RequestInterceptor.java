package httpcore;

import java.io.IOException;

import okhttp3.Response;

/** An application interceptor on the three-method chain of okhttp 3.0-3.3. */
public interface RequestInterceptor {
    Response intercept(InterceptorChain chain) throws IOException;
}
