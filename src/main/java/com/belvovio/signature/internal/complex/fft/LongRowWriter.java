/*
 * Copies a run of long values from an image-area buffer, starting at a given position, into the
 * complex array held by the base class, wrapping each one with BufferValue.of. The constructor
 * sets the forward flag before any copy is made.
 */
package com.belvovio.signature.internal.complex.fft;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.buffer2.ILongBuffer;
import com.belvovio.signature.internal.c.a.i.internal.collections.ComplexArray;
import com.belvovio.signature.internal.c.a.i.internal.collections.LongBuffer;

public class LongRowWriter extends FftListBase implements LongBufferAccess {
   public LongRowWriter(ComplexArray<Complex> values) {
      super(values);
      this.setForward(true);
   }

   @Override
   public final void copyRows(ILongBuffer imageAreaBuffer, int position) {
      // The count is the smaller of the values left after position, less one, and the array size;
      // for example buffer size 10, position 2 and 16 slots copy 7 values, indices 2 to 8, and a
      // position at or past size - 1 copies nothing.
      int viSize = MathUtils.min(imageAreaBuffer.size() - position - 1, this.values.size());
      ComplexArray<Complex> targetComplexArray = this.values;
      // A LongBuffer is read through its backing array; other buffers go through getValue with the
      // same indices and the same result.
      if (imageAreaBuffer instanceof LongBuffer) {
         // read straight from the backing array
         long[] lbuffer = (long[])imageAreaBuffer.getArray();

         for(int index = 0; index < viSize; ++index) {
            targetComplexArray.set(index, BufferValue.of(lbuffer[index + position]));
         }
      } else {
         for(int x = 0; x < viSize; ++x) {
            targetComplexArray.set(x, BufferValue.of(imageAreaBuffer.getValue(x + position)));
         }
      }

   }
}
