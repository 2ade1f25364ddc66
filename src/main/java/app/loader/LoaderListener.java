package app.loader;

import android.content.res.AssetManager;

import com.bumptech.glide.load.data.DataFetcher;

/** Makes the fetcher that reads one asset (image loading). */
public interface LoaderListener {
  DataFetcher createFetcher(AssetManager assets, String path);
}
