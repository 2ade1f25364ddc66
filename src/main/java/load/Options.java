package load;

/** The options a transcoder receives (Glide's load Options); the transcoders here read none. */
public final class Options {
}
