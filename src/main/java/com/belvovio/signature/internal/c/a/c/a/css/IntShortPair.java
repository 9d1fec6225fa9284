/*
 * Immutable pair that is written as two 16-bit fields, first unsigned and then signed, in that
 * order.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

public class IntShortPair {
   public final int first;
   public final short second;

   public IntShortPair(int first, short second) {
      this.first = first;
      this.second = second;
   }

   public void write(ByteWriter writer) throws Exception {
      writer.writeUint16(this.first);
      writer.writeInt16(this.second);
   }
}
