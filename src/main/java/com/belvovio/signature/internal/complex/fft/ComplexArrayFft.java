/*
 * Runs an FFT over a plain Complex array whose entries are filled from a 32-bit integer buffer;
 * the transform itself comes from FftBase.
 */
package com.belvovio.signature.internal.complex.fft;

import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.c.a.i.internal.arraywrappers.IntArrayWrapper;
import com.belvovio.signature.internal.engine.core.imaging.internal.array.MathHelper;

public class ComplexArrayFft extends FftBase implements IntBufferAccess
{
    public ComplexArrayFft(Complex[] data) {
        super(data);
    }

    @Override
    public final  void load(ArgbStore buffer, int start)
    {
        // Fills min(buffer length - start - 1, data.length) entries. For example, a buffer of 10
        // with start 2 and 8 slots fills 7 entries. Slots past that count keep their old values.
        int length = MathHelper.min(buffer.getLength() - start - 1, data.length);

        Complex[] d = data;

        // Reads the backing int[] directly when one is available. Otherwise it calls getInt for
        // each element.
        if (buffer instanceof IntArrayWrapper)
        {
            int[] ints = (int[])buffer.getArray();
            for (int i  = 0; i < length; i++) {
                BufferValue.of(ints[i + start]).copyTo(d[i]);
            }
        } else
        for (int i = 0; i < length; i++)
            BufferValue.of(buffer.getInt(i + start)).copyTo(d[i]);
    }

}
