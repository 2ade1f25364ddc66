package buffer;

/** The bytes of a buffer's backing array from offset up to limit. */
public final class ArrayWindow {
  public final Object data;
  public final int offset;
  public final int limit;

  public ArrayWindow(byte[] data, int offset, int limit) {
    this.data = data;
    this.offset = offset;
    this.limit = limit;
  }
}
