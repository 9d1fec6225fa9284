/*
 * Stores a fixed number of PixOrCopy entries in one IntBuffer taken from a BufferAllocator, two
 * ints per entry. The first int packs mode into bits 16..23 and length into the low 16 bits, and
 * the second holds the value. getPixel unpacks an entry into a BoundPixel that keeps the buffer
 * and index, so a later setValue writes through; setPixel packs an entry back. The generic
 * getItem/setItem accessors cast and forward to these, and disposal releases the buffer.
 */
package com.belvovio.signature.internal.c.a.i.internal.lossless;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.c.a.i.internal.buffers.IntStore;
import com.belvovio.signature.internal.c.a.i.internal.collections.ComplexArray;
import com.belvovio.signature.internal.c.a.i.internal.memory.BufferAllocator;
import com.belvovio.signature.internal.c.a.i.internal.array.IntPixelMarker;

// Each entry takes two ints: mode and length packed together, then the value.
public class FontBuffer extends DisposableObject implements ComplexArray {
   private final long length;
   private final IntBuffer buffer;

   public FontBuffer(long length, BufferAllocator allocator) {
      this.length = length;
      // The buffer holds two ints per entry, so 10 entries allocate 20 ints; entry i lives at
      // slots 2i and 2i+1.
      this.buffer = allocator.allocate(length * 2L);
   }

   @Override
   public final int getCount() {
      // Narrows the long length to int, so lengths above Integer.MAX_VALUE do not survive the
      // cast.
      return (int)this.length;
   }

   @Override
   public final long getLength() {
      return this.length;
   }

   public final PixOrCopy getPixel(int index) {
      // The offset is computed in int arithmetic, unlike the long overload.
      int packed = this.buffer.get(index * 2);
      int value = this.buffer.get(index * 2 + 1);
      // Unpacking example: packed 0x0003012C gives mode 3 and length 300. Bits 24..31 are ignored,
      // and lengths of 0x8000 and above come back negative after the short cast.
      return new FontBuffer.BoundPixel((byte)(packed >> 16 & 255), (short)(packed & '\uffff'), value, this.buffer, (long)index);
   }

   public final void setPixel(int index, PixOrCopy value) {
      // Mode is masked to 8 bits and length to 16 bits before packing, so higher bits are dropped.
      // Mode 2 with length 300 packs to 0x0002012C.
      this.buffer.set(index * 2, (value.getMode() & 255) << 16 | value.getLength() & '\uffff');
      this.buffer.set(index * 2 + 1, value.getValue());
   }

   public final PixOrCopy getPixel(long index) {
      // Reads the same two slots as the int overload, but through createParams and at long
      // offsets.
      int packed = this.buffer.createParams(index * 2L);
      int value = this.buffer.createParams(index * 2L + 1L);
      return new FontBuffer.BoundPixel((byte)(packed >> 16 & 255), (short)(packed & '\uffff'), value, this.buffer, index);
   }

   public final void setPixel(long index, PixOrCopy value) {
      this.buffer.set(index * 2L, (value.getMode() & 255) << 16 | value.getLength() & '\uffff');
      this.buffer.set(index * 2L + 1L, value.getValue());
   }

   @Override
   public boolean isReadOnly() {
      return false;
   }

   @Override
   public Object unwrap() {
      return this;
   }

   @Override
   public IntPixelMarker getOwner() {
      return null;
   }

   public static void copyPixels(FontBuffer sourceBuffer, long sourceIndex, FontBuffer destinationBuffer, long destinationIndex, long length) {
      // All arguments count entries, so offsets and length are doubled to move both ints of every
      // entry.
      IntBuffer.copy(sourceBuffer.buffer, sourceIndex * 2L, destinationBuffer.buffer, destinationIndex * 2L, length * 2L);
   }

   @Override
   protected void releaseManagedResources() {
      // The owned buffer is disposed before the base class runs its own release.
      this.buffer.dispose();
      super.releaseManagedResources();
   }

   @Override
   public void setItem(long index, Object value) {
      // Throws ClassCastException when value is not a PixOrCopy.
      this.setPixel(index, (PixOrCopy)value);
   }

   @Override
   public void setItem(int index, Object value) {
      this.setPixel(index, (PixOrCopy)value);
   }

   @Override
   public Object getItem(long index) {
      return this.getPixel(index);
   }

   @Override
   public Object getItem(int index) {
      return this.getPixel(index);
   }

   // Writes value changes back into the owning buffer.
   private static class BoundPixel extends PixOrCopy {
      /**
       * Kept so setValue can reach the entry's slots; no other override here touches the store, so
       * only value changes reach the buffer.
       */
      private final IntStore store;
      private final long index;

      public BoundPixel(byte mode, short length, int value, IntStore store, long index) {
         super(mode, length, value);
         this.store = store;
         this.index = index;
      }

      @Override
      public int getValue() {
         return super.getValue();
      }

      @Override
      public void setValue(int value) {
         super.setValue(value);
         // Writes to the odd slot of the entry, which is where getPixel read the value from.
         this.store.set(this.index * 2L + 1L, value);
      }
   }
}
