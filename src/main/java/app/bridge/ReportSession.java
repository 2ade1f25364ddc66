package app.bridge;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

/** The volley request queue the statistics and the online config send their requests through. */
public class ReportSession extends RequestQueue {
  public ReportSession(Cache cache, Network network) {
    super(cache, network);
  }
}
