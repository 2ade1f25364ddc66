package dates;

import com.bumptech.glide.GlideUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks event names and event properties before they are stored.
 */
public final class EventValidator {
    // Starts with an English letter, then letters, digits and '_'; at most 50 characters.
    public static final Pattern namePattern = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]{0,49}$");

    private EventValidator() {
    }

    /**
     * Accepts String, Number, Boolean, Date and JSONArray values (JSON null too, the callers drop
     * it). Keys may start with "_", as the device fields do. Any other value type fails the check.
     */
    public static boolean checkProperties(JSONObject properties) {
        if (properties == null) {
            return true;
        }
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = properties.opt(key);
            if (value == null || value == JSONObject.NULL || value instanceof String || value instanceof Number
                    || value instanceof Boolean || value instanceof Date || value instanceof JSONArray) {
                continue;
            }
            GlideUtils.logWarning("NDStatistic.EventValidator", "Property value of key[" + key + "] is invalid: "
                    + value.getClass().getName() + ". Supported types are String, Number, Boolean, Date and JSONArray.");
            return false;
        }
        return true;
    }
}
