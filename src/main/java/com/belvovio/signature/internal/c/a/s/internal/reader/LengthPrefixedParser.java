/*
 * Parses a pen object whose byte length is fixed by the caller. It reads a type and the pen data,
 * then hands the bytes still left over from that length to the brush reader.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.BrushData2;
import com.belvovio.signature.internal.emfplus.PenData;
import com.belvovio.signature.internal.emfplus.PenObject;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;
import com.belvovio.signature.internal.io4.BinaryReader;

public class LengthPrefixedParser extends RecordReader
{
    /**
     * Total bytes for the whole pen object, counted from the start of read.
     */
    private final int size;

    public LengthPrefixedParser(final int size)
    {
        this.size = size;
    }

    @Override
    public SizedObject read(final BinaryReader reader)
    {
        final PenObject res = new PenObject();
        // Taken before the type fields are read, so those fields also count against size.
        final long startPos = reader.getBaseStream().getPosition();

        res.setType(RecordArrayReader.readIntValue(reader));
        res.setType(reader.readInt32());

        final GradientRecordReader gradientRecordReader = new GradientRecordReader();
        res.setPenData((PenData) gradientRecordReader.read(reader));
        // Example: with size 100 and 60 bytes consumed so far, the brush reader is given 40.
        final int remaining = this.size - (int) (reader.getBaseStream().getPosition() - startPos);
        final BrushRecordReader brushRecordReader = new BrushRecordReader(remaining);
        res.setBrushObject((BrushData2) brushRecordReader.read(reader));
        return res;
    }
}
