package app.identifier;

/**
 * onSuccess also fires when the connection drops or dies, as IdentifierServiceConnection shows.
 */
public interface IdentifierCallback {

    void onSuccess();

    void onConnected(IdentifierServiceConnection connection);

    void onFailure(Exception exception);

    /** The connection is gone (disconnected or died); implementers reach it through onSuccess. */
    void onDisconnected();


}
