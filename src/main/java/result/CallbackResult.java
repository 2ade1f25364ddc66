package result;

/**
 * A user-center result: a data string (a message or JSON) and a code.
 */
public class CallbackResult {

    public final String data;

    public final int code;

    public CallbackResult(String data, int code) {
        this.data = data;
        this.code = code;
    }
}
