/*
 * Reads and writes a Path2 payload made of an entry count followed by that many points in one of
 * three encodings. The record's flags pick the codec, and isVisible is tested before isEnabled. So
 * compressed points win when both are set, scaled points are used when only isEnabled holds, and
 * plain points are used otherwise. write runs the same tests in the same order, so a written
 * record is decoded with the codec that wrote it.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.binary.CompressedPointCodec;
import com.belvovio.signature.internal.binary.PointCodec2;
import com.belvovio.signature.internal.binary.ScaledPointCodec;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Path2;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class PathSegmentHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] records, DataReader dataReader, EmfRenderContext renderContext) {
        Path2 r = new Path2(records[0]);
        // The count is read before the flags are tested, because every one of the three encodings
        // is preceded by it.
        int entryCount = dataReader.readInt();
        if (r.isVisible())
            r.setEntries(CompressedPointCodec.readCompressedPoints(entryCount, dataReader));
        else if (r.isEnabled())
            r.setEntries(ScaledPointCodec.readScaledPoints(entryCount, dataReader));
        else
            r.setEntries(PointCodec2.readPoints(entryCount, dataReader));
        // records[0] now holds the typed Path2 for the caller.
        records[0] = r;
        return true;
    }

    @Override
    public void write(BaseRecord2 record, BinaryWriter binaryWriter, EmfCounter emfCounter) {
        Path2 r = TypeUtils.cast(record, Path2.class);
        // The count written is the length of the current entries array, so it stays correct if the
        // entries were replaced after reading.
        binaryWriter.writeInt(r.getEntries().length);
        if (r.isVisible())
            CompressedPointCodec.writeCompressedPoints(r.getEntries(), binaryWriter);
        else if (r.isEnabled())
            ScaledPointCodec.writeScaledPoints(r.getEntries(), binaryWriter);
        else
            PointCodec2.writePoints(r.getEntries(), binaryWriter);
    }
}
