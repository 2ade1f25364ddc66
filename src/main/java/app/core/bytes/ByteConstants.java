package app.core.bytes;

/**
 * Holds one eight-byte array; final fixes the reference, not its elements.
 */
public abstract class ByteConstants {
   // Placeholder: supply the real 8-byte key.
   public static final byte[] VIVO_KEY = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
}
