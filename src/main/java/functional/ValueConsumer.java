package functional;

/**
 * Takes the value an AdOptional holds (see AdOptional.ifPresent).
 */
public interface ValueConsumer {
    void accept(Object value);
}
