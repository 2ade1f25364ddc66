/*
 * Holds a ByteBuffer and a Long as an immutable pair that compares by value. Equality and hashing
 * both come from the two components, so pairs can be used as map keys or set entries.
 */
package app.core.bytes;

import java.nio.ByteBuffer;

public final class BufferLongPair {
   public final ByteBuffer buffer;
   public final Long id;

   public BufferLongPair(ByteBuffer buffer, Long id) {
      this.buffer = buffer;
      this.id = id;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (this == other) {
         result = true;
      } else {
         // The check uses the exact class rather than instanceof, so an object of any other class
         // never equals a pair.
         if (other != null && BufferLongPair.class == other.getClass()) {
            BufferLongPair pair = (BufferLongPair)other;
            result = this.buffer.equals(pair.buffer) && this.id.equals(pair.id);
         } else {
            result = false;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // The result for buffer hash 1 and id hash 2 is (1 + 31) * 31 + 2 = 994. ByteBuffer's hash
      // depends on its remaining bytes, so moving the position or writing to the buffer changes
      // the hash of a stored pair.
      int bufferHash = (this.buffer.hashCode() + 31) * 31;
      return this.id.hashCode() + bufferHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("first = ");
      builder.append(this.buffer);
      builder.append(" , second = ");
      builder.append(this.id);
      return builder.toString();
   }
}
