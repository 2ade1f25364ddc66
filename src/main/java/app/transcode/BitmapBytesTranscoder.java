/*
 * Compresses a Bitmap resource into a BytesResource, by default as JPEG at quality 100. The source
 * resource is recycled right after its bytes are written, so callers must not use it afterwards.
 */
package app.transcode;

import android.graphics.Bitmap;

import bytes.BytesResource;

import android.graphics.Bitmap.CompressFormat;
import engine.Resource;

import java.io.ByteArrayOutputStream;

import load.Options;

/**
 * 将 {@link Bitmap} 资源按给定格式和质量压缩为字节数组资源的转码器。
 */
public final class BitmapBytesTranscoder implements ResourceTranscoder {
  /**
   * format is typed Comparable, but transcode casts it to CompressFormat, so only CompressFormat
   * values work here.
   */
  public final Comparable format;
  public final int quality;

  public BitmapBytesTranscoder() {
    format = Bitmap.CompressFormat.JPEG;
    quality = 100;
  }

  public BitmapBytesTranscoder(CompressFormat format, int quality) {
    this.format = format;
    this.quality = quality;
  }

  @Override
  public Resource transcode(Resource toTranscode, Options options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    ((Bitmap) toTranscode.get()).compress((Bitmap.CompressFormat) format, quality, os);
    toTranscode.recycle();
    return new BytesResource(os.toByteArray());
  }
}
