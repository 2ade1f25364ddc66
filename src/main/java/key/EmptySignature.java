package key;

import java.security.MessageDigest;

import load.Key;

/**
 * A key that adds nothing to the digest and therefore always produces the same result.
 */
public final class EmptySignature implements Key {

  /**
   * Single shared instance. With no equals override, only this same object compares equal to it.
   */
  public static final EmptySignature INSTANCE = new EmptySignature();

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
