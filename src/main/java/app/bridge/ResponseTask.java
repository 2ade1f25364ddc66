package app.bridge;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Hands one response to its request on the thread it runs on (volley's delivery: a cancelled
 * request gets nothing, else the result or the error; then the optional runnable runs).
 */
public final class ResponseTask implements Runnable {
  public final Request request;
  public final Response response;
  public final Runnable runnable;

  public ResponseTask(Request request, Response response, Runnable runnable) {
    this.request = request;
    this.response = response;
    this.runnable = runnable;
  }

  @Override
  public void run() {
    new ExecutorDelivery(Runnable::run).postResponse(request, response, runnable);
  }
}
