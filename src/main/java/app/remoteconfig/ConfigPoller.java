/*
 * Polls the remote config endpoint as a task on a single-thread scheduled executor. Each run
 * fetches and decrypts the parameters through ConfigStore.fetchParams, then passes the text to
 * ConfigStore.handleResponse. On success the current executor is shut down and a fresh poller on a
 * new executor waits 30 minutes before fetching again. On failure the same executor reruns this
 * task about 5 seconds after each run ends, until failCount reaches 10 and the same 30-minute
 * restart is used.
 */
package app.remoteconfig;

import app.bridge.ReportSession;

import com.unity3d.player.GameApplication;

import thread.OnlineConfigThreadFactory;

import java.util.HashMap;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ConfigPoller extends TimerTask {
    public final ScheduledExecutorService executor;
    public final ConfigStore configStore;
    public final HashMap params;
    public final GameApplication application;
    public final ReportSession httpClient;
    /**
     * Consecutive failed runs of this instance; reset to 0 on success and on reaching 10.
     */
    public int failCount;
    public ConfigPoller(ConfigStore manager, ScheduledExecutorService service, GameApplication appInstance, ReportSession clientInstance, HashMap mapParams) {
        configStore = manager;
        application = appInstance;
        executor = service;
        httpClient = clientInstance;
        params = mapParams;
    }

    public final void scheduleRetry() {
        ++failCount;
        // Example: the tenth straight failure resets the count and hands off to a new executor
        // whose first run comes 1,800,000 ms (30 minutes) later.
        if (failCount >= 10) {
            failCount = 0;
            ExecutorService service = executor;
            if (service != null) {
                // Shutting down cancels the periodic task on the old executor, so only the new
                // poller keeps running.
                service.shutdown();
            }
            // restart polling after a 30-minute pause
            ScheduledExecutorService next = Executors.newScheduledThreadPool(1, new OnlineConfigThreadFactory());
            next.scheduleWithFixedDelay(new ConfigPoller(configStore, next, application, httpClient, params),
                    1800000L, 5000L, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public final void run() {
        GameApplication application = this.application;
        ReportSession httpClient = this.httpClient;
        HashMap params = this.params;
        ConfigStore configStore = this.configStore;
        try {
            String code = ConfigStore.fetchParams(configStore, httpClient, params);
            String status = ConfigStore.handleResponse(configStore, application, code);
            // Only the exact status 0000 counts as success; -1 or anything else falls through to
            // scheduleRetry.
            if ("0000".equals(status)) {
                failCount = 0;
                ExecutorService service = executor;
                if (service != null) {
                    service.shutdown();
                }
                // next fetch after a 30-minute pause
                ScheduledExecutorService next = Executors.newScheduledThreadPool(1, new OnlineConfigThreadFactory());
                next.scheduleWithFixedDelay(new ConfigPoller(configStore, next, application, httpClient, params),
                        1800000L, 5000L, TimeUnit.MILLISECONDS);
                return;
            }
            scheduleRetry();
        } catch (InterruptedException ex) {
            scheduleRetry();
            // Restores the interrupt flag, which catching the exception cleared.
            Thread.currentThread().interrupt();
        } catch (ExecutionException | TimeoutException ignored) {
            scheduleRetry();
        } catch (Exception ignored) {
            // Other exceptions shut the executor down without scheduling a successor, so this
            // chain of pollers ends.
            ExecutorService svc = executor;
            if (svc != null) {
                svc.shutdown();
            }
        } catch (Throwable throwable) {
            throw throwable;
        }
    }
}
