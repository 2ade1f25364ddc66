/*
 * Acts both as a transcoder and as a loader factory around one Resources object. transcode wraps a
 * non-null resource in a ResourceWrapper with those Resources and returns null for null input.
 * buildLoadProvider chooses by mode: mode 1 builds a ResourcesLoaderProvider over the registry's
 * Uri-to-ParcelFileDescriptor loader, and any other mode uses FallbackModel.INSTANCE.
 */
package app.transcode;

import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import drawable.ResourceWrapper;

import engine.Resource;

import load.Options;

import loader.FallbackModel;
import loader.LoaderFactory;
import loader.LoaderProvider;
import loader.LoaderRegistry;
import loader.ResourcesLoaderProvider;

public final class ResourcesLoaderFactory implements ResourceTranscoder, LoaderFactory {

  public final int mode;
  public final Resources resources;

  public ResourcesLoaderFactory(Resources res, int mode) {
    this.mode=mode;
    this.resources = res;
  }

  @Override
  public Resource transcode(Resource toTranscode, Options options) {
    if (toTranscode == null) {
      return null;
    }
    return new ResourceWrapper(resources, toTranscode);
  }

  @Override 
  public LoaderProvider buildLoadProvider(LoaderRegistry registry) {
    switch (mode) {
      default:
        return new ResourcesLoaderProvider(resources, FallbackModel.INSTANCE);
      case 1:
        LoaderProvider uriFileLoadProvider = registry.build(Uri.class, ParcelFileDescriptor.class);
        return new ResourcesLoaderProvider(resources, uriFileLoadProvider);
    }
  }
}
