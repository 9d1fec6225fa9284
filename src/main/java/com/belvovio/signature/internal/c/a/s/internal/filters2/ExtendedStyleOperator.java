/*
 * Parses an image-drawing record that maps a source rectangle onto a list of points: an unsigned
 * attributes id, a source unit, the source rectangle, then a point count and the points. Fields
 * are read in this fixed order from the stream. The count is checked against the record's data
 * size, and the point encoding is chosen from the record's relative and compressed flags.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.emfplus.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.reader.FourIntReader;
import com.belvovio.signature.internal.metafile.records7.DrawImagePointsRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class ExtendedStyleOperator extends RecordHandler
{
    @Override
    public boolean readRecordBody(RecordBase3[] emrRecord, Stream s)
    {
        DrawImagePointsRecord record = new DrawImagePointsRecord(emrRecord[0]);
        BinaryReader reader = new BinaryReader(s);
        record.setImageAttributesId(reader.readUInt32());
        record.setSrcUnit(reader.readInt32());
        RectangleF2 rect = (RectangleF2)new FourIntReader().read(reader);
        record.setSrcRect((RectangleF2)rect);
        record.setCount(reader.readUInt32());
        // The count is rejected when negative or larger than the record's data size, before any
        // point is read.
        if (record.getCount() < 0 || record.getCount() > record.getDataSize())
        {
            throw new ArgumentException("Invalid point count");
        }
        // Relative is tested before compressed, so it wins when both flags are set; with neither,
        // the points are read as floats.
        if (record.isRelative())
        {
            record.setPointData(RecordArrayReader.readRelativePoints(record.getCount(), reader));
        }
        else if (record.isCompressed())
        {
            record.setPointData(RecordArrayReader.readCompressedPoints(record.getCount(), reader));
        }
        else
        {
            record.setPointData(RecordArrayReader.readFloatPoints(record.getCount(), reader));
        }
        emrRecord[0] = record;
        return true;
    }
}
