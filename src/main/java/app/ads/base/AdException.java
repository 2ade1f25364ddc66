/*
 * Unchecked ad exception; its four constructors just forward message and cause to
 * RuntimeException.
 */
package app.ads.base;

public class AdException extends RuntimeException {
    public AdException() { super(); }
    public AdException(String msg) { super(msg); }
    public AdException(String msg, Throwable cause) { super(msg, cause); }
    public AdException(Throwable cause) { super(cause); }
}
