/*
 * Holds, in final fields, a data class and a transcode class together with the transcoder that
 * converts between them, for TranscoderRegistry lookups.
 */
package app.transcode;

/**
 * 保存数据类、转码类及二者之间使用的转码器。
 */
public final class TranscoderEntry {
  public final Class dataClass;
  public final Class transcodeClass;
  public final ResourceTranscoder transcoder;

  public TranscoderEntry(Class dataClass, Class transcodeClass, ResourceTranscoder transcoder) {
    this.dataClass = dataClass;
    this.transcodeClass = transcodeClass;
    this.transcoder = transcoder;
  }
}
