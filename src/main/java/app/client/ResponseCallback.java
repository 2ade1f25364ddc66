package app.client;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * okhttp's Callback for receivers that only need the exception when a call fails.
 */
public interface ResponseCallback extends Callback {
    void onFailure(IOException e);

    @Override
    default void onFailure(Call call, IOException e) {
        onFailure(e);
    }
}
