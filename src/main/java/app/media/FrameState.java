package app.media;

import java.nio.ByteBuffer;

/** The state the drawables of one animated image share (Glide's GifState): its frame loader. */
public final class FrameState {
  public final FrameLoader loader;

  public FrameState(FrameLoader loader) {
    this.loader = loader;
  }

  /** Loads the frames through its decoder (Glide's GifFrameLoader). */
  public static final class FrameLoader {
    public final FrameDecoder decoder;

    public FrameLoader(FrameDecoder decoder) {
      this.decoder = decoder;
    }
  }

  /** Decodes frames out of the encoded image bytes (Glide's GifDecoder). */
  public static final class FrameDecoder {
    public final ByteBuffer data;

    public FrameDecoder(ByteBuffer data) {
      this.data = data;
    }
  }
}
