package app.io;

/** Shared character buffers. */
public final class CharBuffers {
  /** The empty buffer, shared instead of allocating new empty arrays. */
  public static final char[] emptyChars = new char[0];

  private CharBuffers() {
  }
}
