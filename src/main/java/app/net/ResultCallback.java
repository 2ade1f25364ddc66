/*
 * Receives a parsed Result on success or an error message.
 */
package app.net;

import com.obvavo.core.net.Result;

public interface ResultCallback {
    void onSuccess(Result result);
    void onError(String msg);
}
