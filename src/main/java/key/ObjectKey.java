package key;

import util.ArgumentChecks;

import java.security.MessageDigest;

import load.Key;

/**
 * A {@link load.Key} that wraps an object, uses its {@link Object#toString()} for the digest
 * and its {@link Object#equals(Object)} and {@link Object#hashCode()} for identity.
 */
public final class ObjectKey implements Key {
  public final Object key;

  public ObjectKey(Object key) {
    // Null is rejected here so toString, equals and hashCode below never dereference null.
    ArgumentChecks.checkNotNull(key, "Argument must not be null");
    this.key = key;
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    // The digest depends only on toString, so keys that differ by equals can still produce the
    // same digest.
    messageDigest.update(key.toString().getBytes(CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{object=" + key + '}';
  }
}
