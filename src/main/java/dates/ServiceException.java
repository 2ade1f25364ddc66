package dates;

import java.io.IOException;

/**
 * Thrown by StatReporter.report when the statistics server gives no accepted answer. The uploaders
 * keep the batch and send it again later.
 */
public class ServiceException extends IOException {
    public ServiceException(String message) {
        super(message);
    }
}
