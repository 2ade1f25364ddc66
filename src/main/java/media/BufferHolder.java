package media;

import app.media.DrawableStateHolder;
import app.media.DrawableWrapper;

/** An animated image drawable whose encoded bytes are in state.loader.decoder.data. */
public class BufferHolder extends DrawableWrapper {
  public BufferHolder(DrawableStateHolder holder) {
    super(holder);
  }
}
