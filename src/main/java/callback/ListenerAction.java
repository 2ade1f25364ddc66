package callback;

import functional.ValueConsumer;

/** AdEventCallback's and AdErrorCallback's name for the consumer AdOptional.ifPresent takes. */
public interface ListenerAction extends ValueConsumer {
}
