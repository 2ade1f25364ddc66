package messaging;

import com.blankj.utilcode.util.MessengerUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The in-process subscribers of the messenger server (DataHandler type 4), by key.
 */
public final class SubscriberRegistry {
    public static final Map<String, MessengerUtils.MessageCallback> subscribers = new ConcurrentHashMap<>();

    private SubscriberRegistry() {
    }
}
