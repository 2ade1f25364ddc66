package engine;

/** A loaded image resource (Glide's Resource): get() gives the value, recycle() frees it. */
public interface Resource<Z> extends com.bumptech.glide.load.engine.Resource<Z> {
}
