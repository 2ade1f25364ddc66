/*
 * LoaderFactory that builds a LoaderImpl from the registry's providers for File and Uri models of
 * a given class, plus a Context.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.lang.ref.WeakReference;

import app.ads.flow.Ad;
import app.ads.model.AdOptional;
import app.loader.api.LoaderFactory;
import app.loader.api.LoaderProvider;
import app.loader.api.LoaderRegistry;
import app.loader.impl.LoaderImpl;

public abstract class WeakLoaderFactory implements LoaderFactory {
    public final Object context;

    public final Object factory;

    public WeakLoaderFactory(Ad view, AdOptional coroutineContext) {
        // Keeps the Ad only through a WeakReference, with the AdOptional stored as factory.
        context = new WeakReference<>(view);
        factory = coroutineContext;
    }

    public WeakLoaderFactory(Context context, Class coroutineContext) {
        this.context = context;
        factory = coroutineContext;
    }
    @Override
    public LoaderProvider buildLoader(LoaderRegistry registry) {
        // buildLoader casts factory to Class and context to Context, the types set by the Context
        // and Class constructor.
        Class modelClass = (Class) factory;
        @SuppressWarnings("unchecked") LoaderProvider fileProvider =
                registry.getProvider(File.class, modelClass);
        @SuppressWarnings("unchecked") LoaderProvider streamProvider =
                registry.getProvider(Uri.class, modelClass);
        // The File provider and the Uri provider go to LoaderImpl in that order, together with the
        // model class.
        return new LoaderImpl(((Context) context), fileProvider, streamProvider, modelClass);
    }
}
