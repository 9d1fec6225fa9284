/*
 * Reads and writes a Style payload made of an int count, a float ratio, an entry count and then
 * the points. The stored count and the entry count are separate values: only the entry count sizes
 * the point array, and on write it is taken from the array length. isFlag11 is tested before
 * isFlag14, so compressed points win when both are set, scaled points follow when only isFlag14
 * holds, and plain points are the fallback. write uses the same order of tests, so both directions
 * agree.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.binary.CompressedPointCodec;
import com.belvovio.signature.internal.binary.PointCodec2;
import com.belvovio.signature.internal.binary.ScaledPointCodec;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Style;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class ScaledPathHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] records, DataReader dataReader, EmfRenderContext renderContext) {
        Style r = new Style(records[0]);
        // This count stays on the record and is written back unchanged. It does not decide how
        // many points follow.
        r.setCount(dataReader.readInt());
        r.setRatio(dataReader.readFloat());
        // This second count is not stored; it only sizes the point array read next.
        int entryCount = dataReader.readInt();
        if (r.isFlag11())
            r.setEntries(CompressedPointCodec.readCompressedPoints(entryCount, dataReader));
        else if (r.isFlag14())
            r.setEntries(ScaledPointCodec.readScaledPoints(entryCount, dataReader));
        else
            r.setEntries(PointCodec2.readPoints(entryCount, dataReader));
        records[0] = r;
        return true;
    }

    @Override
    public void write(BaseRecord2 record, BinaryWriter binaryWriter, EmfCounter emfCounter) {
        Style r = TypeUtils.cast(record, Style.class);
        binaryWriter.writeInt(r.getCount());
        binaryWriter.writeFloat(r.getRatio());
        // Written from the entries array length, so it matches the number of points written just
        // after.
        binaryWriter.writeInt(r.getEntries().length);
        if (r.isFlag11())
            CompressedPointCodec.writeCompressedPoints(r.getEntries(), binaryWriter);
        else if (r.isFlag14())
            ScaledPointCodec.writeScaledPoints(r.getEntries(), binaryWriter);
        else
            PointCodec2.writePoints(r.getEntries(), binaryWriter);
    }
}
