/*
 * Immutable pair of an int code and a message string, passed to ReadFinishListener.
 */
package app.reader;

public final class ReadResult {

    public final int code;

    public final String message;

    public ReadResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

}
