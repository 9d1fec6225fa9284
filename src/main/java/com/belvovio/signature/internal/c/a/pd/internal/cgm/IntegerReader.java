/*
 * Reads one integer of a given bit width from the stream through BinaryReader.readBits and keeps
 * it for getValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class IntegerReader
        extends CgmParameter
{
    private int value;
    private int bitCount;

    public IntegerReader(Stream stream, RenderState renderState)
    {
        super(stream, renderState);
        bitCount = renderState.getBitCount();
    }

    public IntegerReader(Stream stream, RenderState renderState, int bitCount)
    {
        super(stream, renderState, false);

        this.bitCount = bitCount;
        // Reads at once, using the width passed in rather than the render state's width.
        readInt((bitCount));
    }

    @Override
    public void read()
    {
        // Uses the render state's bit count at call time, not the stored bitCount, so the two can
        // differ if the state changed after construction.
        readInt(renderState.getBitCount());
    }

    private void readInt(int bits)
    {
        value = BinaryReader.readBits(stream, bits);
    }

    @Override
    public int getSize()
    {
        // Integer division: 16 bits gives 2 bytes, and 12 bits gives 1.
        return bitCount / Byte.SIZE;
    }

    public int getValue()

    {
        return value;
    }
}
