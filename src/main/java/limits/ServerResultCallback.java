package limits;

/**
 * Receives a server reply, or null when the request failed.
 */
public interface ServerResultCallback {
    void onResult(Object result);
}
