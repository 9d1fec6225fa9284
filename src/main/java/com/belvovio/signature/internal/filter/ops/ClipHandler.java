/*
 * Reads and writes a Selection payload made of an int value, an entry count and then that many
 * points. isFlagB picks the codec: scaled points when it is set and plain points otherwise. write
 * applies the same test, so both directions agree on how the points are encoded. read puts the
 * typed record in place of the generic one in records[0].
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.binary.PointCodec2;
import com.belvovio.signature.internal.binary.ScaledPointCodec;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Selection;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class ClipHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] records, DataReader dataReader, EmfRenderContext renderContext) {
        Selection r = new Selection(records[0]);
        r.setValue(dataReader.readInt());
        // Before it sizes the point array, the raw count is passed to
        // CountedArrayOperation.checkedCount along with the original record.
        int entryCount = CountedArrayOperation.checkedCount(dataReader.readInt(), records[0]);
        if (r.isFlagB())
            r.setEntries(ScaledPointCodec.readScaledPoints(entryCount, dataReader));
        else
            r.setEntries(PointCodec2.readPoints(entryCount, dataReader));
        records[0] = r;
        return true;
    }

    @Override
    public void write(BaseRecord2 record, BinaryWriter binaryWriter, EmfCounter emfCounter) {
        Selection r = TypeUtils.cast(record, Selection.class);
        binaryWriter.writeInt(r.getValue());
        // The count is taken from the entries array itself, so it matches the number of points the
        // codec writes next.
        binaryWriter.writeInt(r.getEntries().length);
        if (r.isFlagB())
            ScaledPointCodec.writeScaledPoints(r.getEntries(), binaryWriter);
        else
            PointCodec2.writePoints(r.getEntries(), binaryWriter);
    }
}
