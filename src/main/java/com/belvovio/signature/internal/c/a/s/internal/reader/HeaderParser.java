/*
 * Reads a fixed sequence of brush attributes: three floats, an enabled flag, two unsigned values,
 * a count, two scale floats and two coordinate pairs. Each field is read in stream order, and the
 * final two pairs are read through separate PairValueReader instances.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.BrushAttributes;
import com.belvovio.signature.internal.emfplus.PointF2;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class HeaderParser extends RecordReader
{
    @Override
    public SizedObject read(final BinaryReader reader)
    {
        final BrushAttributes res = new BrushAttributes();
        res.setStartX(reader.readSingle());
        res.setStartY(reader.readSingle());
        res.setEndX(reader.readSingle());
        // Only a strictly positive value counts as enabled, so zero and negative values give
        // false.
        res.setEnabled(reader.readInt32() > 0);
        res.setTag(reader.readUInt32() & 0xffffffffl);
        res.setTimestamp(reader.readUInt32() & 0xffffffffl);
        // Unlike the tag and timestamp, the count is cast to int rather than masked.
        res.setCount((int) reader.readUInt32());
        res.setScaleX(reader.readSingle());
        res.setScaleY(reader.readSingle());

        final PairValueReader pairValueReader = new PairValueReader();
        // The fill pair comes before the stroke pair, so swapping these two reads would swap the
        // values.
        res.setFill((PointF2) pairValueReader.read(reader));

        final PairValueReader pairValueReader2 = new PairValueReader();
        res.setStroke((PointF2) pairValueReader2.read(reader));

        return res;
    }
}
