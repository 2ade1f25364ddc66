package bytes;

import engine.Resource;

/** Glide's byte array resource, as an {@link engine.Resource}. */
public final class BytesResource extends com.bumptech.glide.load.resource.bytes.BytesResource
    implements Resource<byte[]> {
  public BytesResource(byte[] bytes) {
    super(bytes);
  }
}
