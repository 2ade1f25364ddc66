package loader;

/** The loader that hands the model itself on as its data (Glide's UnitModelLoader). */
public final class FallbackModel implements LoaderProvider {
  public static final FallbackModel INSTANCE = new FallbackModel();
}
