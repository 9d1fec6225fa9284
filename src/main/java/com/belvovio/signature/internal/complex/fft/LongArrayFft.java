/*
 * Runs an FFT over a plain Complex array whose entries are filled from a 64-bit long buffer; the
 * transform comes from FftBase.
 */
package com.belvovio.signature.internal.complex.fft;

import com.belvovio.signature.internal.buffer2.ILongBuffer;
import com.belvovio.signature.internal.engine.core.imaging.internal.arrays.LongArray;
import com.belvovio.signature.internal.engine.core.imaging.internal.array.MathHelper;

public class LongArrayFft extends FftBase implements LongBufferAccess
{

    public LongArrayFft(Complex[] data) {
        super(data);
    }

    @Override
    public final void load(ILongBuffer buffer, int start)
    {
        // Loads min(buffer length - start - 1, data.length) values into the existing Complex
        // objects through copyTo. Later slots keep their earlier contents.
        int length = MathHelper.min(buffer.getLength() - start - 1, data.length);
        Complex[] d = data;

        // Reads the backing long[] directly when the buffer is a LongArray. Otherwise it calls
        // getLong for each element.
        if (buffer instanceof LongArray) {
            long[] longs = (long[]) buffer.getArray();
            for (int i = 0; i < length; i++) {
                BufferValue.of(longs[i + start]).copyTo(d[i]);
            }
        }
        else
            for (int i = 0; i < length; i++)
                BufferValue.of(buffer.getLong(i + start)).copyTo(d[i]);

    }

}
