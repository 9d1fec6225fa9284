/*
 * Reads and writes a record body of a float, a start index, a count value, an end index and a
 * range of points, held in a Stop header. readHeader checks the index range against the record
 * size, then reads the points with the scaled or the plain codec, chosen by the active flag.
 * writeRecord always writes a start of 0 and the entries' length as the end, so a record read with
 * a nonzero start is written back starting from zero.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Stop;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.binary.PointCodec2;
import com.belvovio.signature.internal.binary.ScaledPointCodec;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class TypedArrayOperation extends RecordHandler {
    @Override
    public boolean readHeader(BaseRecord2[] recordRef, DataReader reader, EmfRenderContext emfRenderContext) {
        Stop header = new Stop(recordRef[0]);
        header.setWeight(reader.readFloat());
        int from = reader.readInt();
        // This int lies between the two indices and goes to the header's count; it plays no part
        // in the range check.
        header.setCount(reader.readInt());
        int to = reader.readInt();
        // Requires 0 <= from <= to <= size; with size 30, from 2 and to 10 pass, while from 5 and
        // to 3 throw.
        if (from < 0 || to < from || to > recordRef[0].getSize()) {
            throw new IllegalArgumentException("Invalid point range: " + from + ".." + to);
        }
        if (header.isActive()) {
            header.setEntries(ScaledPointCodec.readScaledPointsRange(from, to, reader));
        } else {
            header.setEntries(PointCodec2.readPointsRange(from, to, reader));
        }
        recordRef[0] = header;
        return true;
    }

    @Override
    public void writeRecord(BaseRecord2 record, BinaryWriter writer, EmfCounter counter) {
        Stop header = TypeUtils.cast(record, Stop.class);
        writer.writeFloat(header.getWeight());
        // The start index is fixed at 0 here, matching the 0 offset passed to writeScaledPointsAt
        // below.
        writer.writeInt(0);
        writer.writeInt(header.getCount());
        writer.writeInt(header.getEntries().length);
        if (header.isActive()) {
            ScaledPointCodec.writeScaledPointsAt(header.getEntries(), 0, writer);
        } else {
            PointCodec2.writePoints(header.getEntries(), writer);
        }
    }
}
