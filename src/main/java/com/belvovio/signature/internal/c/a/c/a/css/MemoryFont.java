/*
 * Font source backed by an in-memory byte array. Each createElement call wraps the same array in a
 * new ByteStream, and the source counts as ready whenever the array is not null.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.rendering.core.drawing.system.base.StringBuilderUtil;
import com.belvovio.signature.internal.rendering.core.drawing.system.base.io.BinaryStream;
import com.belvovio.signature.internal.rendering.core.drawing.system.base.io.ByteStream;

public class MemoryFont extends ElementProvider {
   /**
    * Stored as given and returned by getData as is, so changes made through either reference show
    * through.
    */
   private final byte[] data;

   public byte[] getData() {
      return this.data;
   }

   public MemoryFont(byte[] data) {
      this.data = data;
   }

   @Override
   public BinaryStream createElement() throws Exception {
      return new ByteStream(this.getData());
   }

   @Override
   public boolean isReady() {
      return this.getData() != null;
   }

   @Override
   public String toString() {
      return "MemoryFont[" + StringBuilderUtil.describe(this.data) + "]";
   }
}
