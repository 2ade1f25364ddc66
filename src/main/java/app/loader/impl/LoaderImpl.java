package app.loader.impl;

import android.content.Context;

import app.loader.api.LoaderProvider;

/** Loads media-store Uris as files or streams for one data class (Glide's QMediaStoreUriLoader). */
public final class LoaderImpl implements LoaderProvider {
  public final Context context;
  public final LoaderProvider fileProvider;
  public final LoaderProvider streamProvider;
  public final Class dataClass;

  public LoaderImpl(Context context, LoaderProvider fileProvider, LoaderProvider streamProvider, Class dataClass) {
    this.context = context;
    this.fileProvider = fileProvider;
    this.streamProvider = streamProvider;
    this.dataClass = dataClass;
  }
}
