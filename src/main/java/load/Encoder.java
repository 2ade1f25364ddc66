package load;

/** Writes data of one class to a file (Glide's Encoder). */
public interface Encoder<T> extends com.bumptech.glide.load.Encoder<T> {
}
