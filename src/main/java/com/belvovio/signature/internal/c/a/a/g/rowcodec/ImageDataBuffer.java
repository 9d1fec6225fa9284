/*
 * Holds a byte array with an offset, a length and a flags value, plus a channel count that starts
 * at 4 and has no setter.
 */
package com.belvovio.signature.internal.c.a.a.g.rowcodec;

public class ImageDataBuffer {
   private byte[] data;

   public final byte[] getData() {
      return this.data;
   }

   public final void setData(byte[] value) {
      this.data = value;
   }

   private int offset;

   public final int getOffset() {
      return this.offset;
   }

   private int length;

   public final int getLength() {
      return this.length;
   }

   private int flags;
   private int channels = 4;

   public final int getChannels() {
      return this.channels;
   }

   public ImageDataBuffer(byte[] dataToUse, int size, int len, int flgs) {
      this.data = dataToUse;
      // The constructor's second argument becomes the offset.
      this.offset = size;
      this.length = len;
      this.flags = flgs;
   }
}
