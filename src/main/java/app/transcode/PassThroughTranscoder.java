package app.transcode;

import buffer.ArrayWindow;

import bytes.BytesResource;

import engine.Resource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import load.Options;

import media.BufferHolder;

/** Type 0 passes the resource through unchanged; other types copy the held buffer into a byte resource. */
public final class PassThroughTranscoder implements ResourceTranscoder {
  /**
   * Shared type 0 instance, returned by TranscoderRegistry for pairs that need no conversion.
   */
  public static final PassThroughTranscoder INSTANCE = new PassThroughTranscoder(0);
  public final int type;
  public PassThroughTranscoder(int type) {
    super();
    this.type=type;
  }

  @Override
  public Resource transcode(Resource toTranscode, Options options) {
    switch (type) {
      case 0:
        return toTranscode;
      default:
        BufferHolder holder = (BufferHolder) toTranscode.get();
        ByteBuffer data = holder.state.loader.decoder.data.asReadOnlyBuffer();
        ArrayWindow window;
        if (!data.isReadOnly() && data.hasArray()) {
          window = new ArrayWindow(data.array(), data.arrayOffset(), data.limit());
        } else {
          window = null;
        }
        byte[] arr;
        if (window != null && window.offset == 0 && window.limit == ((byte[]) window.data).length) {
          // the backing array holds exactly the buffer's bytes, so it is used directly
          arr = data.array();
        } else {
          // Copies from position 0 up to limit whatever the source position is; the source
          // buffer's own position is left as it was.
          ByteBuffer copy = data.asReadOnlyBuffer();
          // Sized by limit, not capacity: a 4096-byte buffer with limit 1024 gives a 1024-byte
          // array.
          arr = new byte[copy.limit()];
          ((Buffer) copy).position(0);
          copy.get(arr);
        }
        return new BytesResource(arr);
    }
  }
}
