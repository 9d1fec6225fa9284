/*
 * Reads a coordinate pair as two consecutive RealValue items from the shared stream and converts
 * them to a FloatPoint. getSize and sizeOf report the pair's byte size from the render state
 * alone.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class PointReader
        extends CgmParameter
{
    /**
     * Both fields are null until read runs.
     */
    private RealValue first;
    private RealValue second;

    public PointReader(Stream stream, RenderState renderState)
    {
        super(stream, renderState);
    }

    private PointReader(Stream stream, RenderState renderState, boolean load)
    {
        super(stream, renderState, load);
    }

    @Override
    public void read()
    {
        // first is built before second, so it takes the earlier of the two values in the stream.
        first = new RealValue(stream, renderState);
        second = new RealValue(stream, renderState);
    }

    @Override
    public int getSize()
    {
        // Twice the size of one real value; a 4-byte real gives 8.
        return RealValue.sizeOf(renderState) * 2;
    }

    public static int sizeOf(RenderState renderState)
    {
        // Builds a throwaway instance with no stream and the false flag, only so that getSize can
        // be called without a stream.
        return new PointReader(null, renderState, false).getSize();
    }

    public RealValue getFirst()
    {
        return first;
    }

    public RealValue getSecond()
    {
        return second;
    }

    public FloatPoint toPoint()
    {
        // Each coordinate is cast to float.
        return new FloatPoint(((float) this.getFirst().getValue()), ((float) this.getSecond().getValue()));
    }
}
