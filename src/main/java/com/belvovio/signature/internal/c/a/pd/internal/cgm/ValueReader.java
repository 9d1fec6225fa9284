/*
 * Reads one real value in the constructor, choosing the reader by mode, and exposes it through
 * getValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class ValueReader
        extends CgmParameter
{
    private double value;
    private int mode;

    public ValueReader(Stream stream, RenderState renderState, int mode)
    {
        super(stream, renderState, false);
        this.mode = mode;

        read();
    }

    @Override
    public void read()
    {
        // Mode 0 reads through RealValue; every other mode reads through RealValueReader, whose
        // read picks the encoding from the precision code.
        if (mode == 0) {
            value = ((double) new RealValue(stream, renderState).getValue());
        }
        else {
            value = new RealValueReader(stream, renderState).getValue();
        }
    }

    @Override
    public int getSize()
    {
        // The size is not reported, as with RealValueReader.
        throw new NotSupportedException3();
    }

    public double getValue()
    {
        return value;
    }
}
