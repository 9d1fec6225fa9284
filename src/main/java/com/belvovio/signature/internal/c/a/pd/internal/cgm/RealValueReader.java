/*
 * Reads one real number from the stream in the encoding chosen by the render state's floating
 * point precision code, using the numbering in FloatingPointPrecision.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class RealValueReader
        extends CgmParameter
{
    private double value;

    public RealValueReader(Stream stream, RenderState renderState)
    {
        super(stream, renderState);
    }

    @Override
    public void read()
    {
        // Codes 2 and 3 read fixed point of 32 and 64 bits, and codes 0 and 1 read floating point
        // of 32 and 64 bits; any other code reads nothing and leaves value unchanged, which is 0.0
        // on a new instance.
        if (2 == renderState.getFloatingPointPrecision()) {
            value = BinaryReader.readFixedPoint(stream, 32);
        }
        else if (3 == renderState.getFloatingPointPrecision()) {
            value = BinaryReader.readFixedPoint(stream, 64);
        }
        else if (0 == renderState.getFloatingPointPrecision()) {
            value = BinaryReader.readFloatingPoint(stream, 32);
        }
        else if (1 == renderState.getFloatingPointPrecision()) {
            value = BinaryReader.readFloatingPoint(stream, 64);
        }
    }

    @Override
    public int getSize()
    {
        // The size is not reported; callers must not ask this reader for it.
        throw new NotSupportedException3();
    }

    public double getValue()
    {
        return value;
    }
}
