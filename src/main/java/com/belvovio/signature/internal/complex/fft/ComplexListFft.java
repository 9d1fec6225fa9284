/*
 * Runs an FFT over an IComplexArray source that is filled from a 32-bit integer buffer; the
 * transform comes from FftListBase.
 */
package com.belvovio.signature.internal.complex.fft;

import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.c.a.i.internal.arraywrappers.IntArrayWrapper;
import com.belvovio.signature.internal.engine.core.imaging.internal.arrays.IComplexArray;

public class ComplexListFft extends FftListBase implements IntBufferAccess
{

    public ComplexListFft(IComplexArray<Complex> dataSource) {
        super(dataSource);
        // Starts in forward mode, so scale normalises after each transform until setForward(false)
        // is called.
        setForward(true);
    }

    @Override
    public final void load(ArgbStore buffer, int start)
    {
        // Uses the same count as the array loaders, min(buffer length - start - 1, array length).
        // Each value is written through setObject.
        int length = Math.min(buffer.getLength() - start - 1, values.getLength());
        IComplexArray d = values;

        if (buffer instanceof IntArrayWrapper)
        {
            int[] ints = (int[])buffer.getArray();
            for (int i  = 0; i < length; i++) {
                d.setObject(i, BufferValue.of(ints[i + start]));
            }
        } else
        for (int i = 0; i < length; i++)
            d.setObject(i, BufferValue.of(buffer.getInt(i + start)));
    }

}
