/*
 * Reads and writes a record body laid out as two ints, a plain rectangle, a point count and the
 * points. Only the point list has a choice of encoding: the visible flag selects the compressed
 * codec, otherwise the enabled flag selects the scaled codec, otherwise plain points are used.
 * writeRecord writes the fields in the same order that readHeader reads them, because nothing in
 * the body marks where a field starts.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Filter;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.binary.CompressedPointCodec;
import com.belvovio.signature.internal.binary.PointCodec2;
import com.belvovio.signature.internal.binary.RectCodec2;
import com.belvovio.signature.internal.binary.ScaledPointCodec;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class CountedArrayOperation extends RecordHandler {
    @Override
    public boolean readHeader(BaseRecord2[] recordRef, DataReader reader, EmfRenderContext emfRenderContext) {
        Filter header = new Filter(recordRef[0]);
        header.setFirstValue(reader.readInt());
        header.setSecondValue(reader.readInt());
        // The rectangle always uses the plain codec whatever the flags are; only the points vary.
        header.setMatrix(RectCodec2.readRect(reader));
        // The count sits after the rectangle, so the two ints and the rectangle must be read first
        // for the stream to stay aligned.
        int count = checkedCount(reader.readInt(), recordRef[0]);
        // Visible is tested before enabled, so with both set the compressed form is used, in
        // reading and writing alike.
        if (header.isVisible()) {
            header.setEntries(CompressedPointCodec.readCompressedPoints(count, reader));
        } else if (header.isEnabled()) {
            header.setEntries(ScaledPointCodec.readScaledPoints(count, reader));
        } else {
            header.setEntries(PointCodec2.readPoints(count, reader));
        }
        recordRef[0] = header;
        return true;
    }

    /**
     * Package-private, unlike the copies in the sibling handlers. It accepts counts from zero up
     * to the record size inclusive; a size of 100 allows 0 to 100, and anything else throws.
     */
    static int checkedCount(int count, BaseRecord2 record) {
        if (count < 0 || count > record.getSize()) {
            throw new IllegalArgumentException("Invalid point count: " + count);
        }
        return count;
    }

    @Override
    public void writeRecord(BaseRecord2 record, BinaryWriter writer, EmfCounter cacheCounter) {
        Filter header = TypeUtils.cast(record, Filter.class);
        writer.writeInt(header.getFirstValue());
        writer.writeInt(header.getSecondValue());
        RectCodec2.writeRect(header.getMatrix(), writer);
        // Writes the entries' length, so the count always agrees with the points written after it.
        writer.writeInt(header.getEntries().length);
        if (header.isVisible()) {
            CompressedPointCodec.writeCompressedPoints(header.getEntries(), writer);
        } else if (header.isEnabled()) {
            ScaledPointCodec.writeScaledPoints(header.getEntries(), writer);
        } else {
            PointCodec2.writePoints(header.getEntries(), writer);
        }
    }
}
