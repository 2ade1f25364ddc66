package app.transcode;

import engine.Resource;

import load.Options;

/**
 * 将 {@link Resource} 转换为另一个 {@link Resource} 的接口。
 */
public interface ResourceTranscoder {
  /**
   * 转码 {@link Resource} 的方法。
   *
   * @param toTranscode 要转码的 {@link Resource}。
   * @param options 转码选项
   *
   * @return 转码结果
   */
  Resource transcode(Resource toTranscode, Options options);
}
