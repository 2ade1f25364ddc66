package app.transcode;

import encoder.EncoderEntry;

import java.util.ArrayList;

import load.Encoder;

/**
 * Holds registered entries and looks up transcoders and encoders for given classes.
 */
public final class TranscoderRegistry {
  public final ArrayList entries;

  public TranscoderRegistry(int kind) {
    // every kind of registry starts with an empty entry list
    switch (kind) {
      case 1:
        entries = new ArrayList<>();
        return;
      case 2:
        entries = new ArrayList<>();
        return;
      default:
        entries = new ArrayList<>();
        return;
    }
  }

  /**
   * Looks for a single transcoder for the given pair of classes.
   *
   * <p> If the data class can already be assigned to the transcode class,
   * a no-op transcoder is returned. </p>
   *
   * @param dataClass    The class that will be transcoded from.
   * @param transcodeClass The class that will be transcoded to.
   * @throws IllegalArgumentException If no transcoder is available to convert from {@code dataClass} to {@code transcodeClass}.
   */
  public synchronized ResourceTranscoder getTranscoder(
      Class dataClass, Class transcodeClass) {
    // Checked before any entry, so an assignable pair always gets the pass-through, even when an
    // entry for it exists.
    if (transcodeClass.isAssignableFrom(dataClass)) {
      return PassThroughTranscoder.INSTANCE;
    }
    // The first match in registration order wins; an entry matches when it accepts a supertype of
    // dataClass and yields a subtype of transcodeClass.
    for (TranscoderEntry entry : (ArrayList<TranscoderEntry>) entries) {
      if (entry.dataClass.isAssignableFrom(dataClass)
          && transcodeClass.isAssignableFrom(entry.transcodeClass)) {
        return entry.transcoder;
      }
    }
    throw new IllegalArgumentException(
        "No transcoder registered to transcode from " + dataClass + " to " + transcodeClass);
  }

  /**
   * Reads every entry as an EncoderEntry, so this only fits a registry filled with those; returns
   * null when nothing matches.
   */
  public synchronized Encoder getEncoder(Class dataClass) {
    int size = entries.size();
    for (int i = 0; i < size; i++) {
      EncoderEntry entry = (EncoderEntry) entries.get(i);
      if (entry.dataClass.isAssignableFrom(dataClass)) {
        return entry.encoder;
      }
    }
    return null;
  }

  public synchronized ArrayList findTranscodePaths(
      Class dataClass, Class transcodeClass) {
    final ArrayList result = new ArrayList<>();
    // An assignable pair gives a single-element list without consulting the entries.
    if (transcodeClass.isAssignableFrom(dataClass)) {
      result.add(transcodeClass);
      return result;
    }
    for (TranscoderEntry entry : (ArrayList<TranscoderEntry>) entries) {
      if (entry.dataClass.isAssignableFrom(dataClass)
          && transcodeClass.isAssignableFrom(entry.transcodeClass)) {
        // transcodeClass is added once per matching entry, so the list can hold duplicates; an
        // empty list means no path.
        result.add(transcodeClass);
      }
    }
    return result;
  }
}
