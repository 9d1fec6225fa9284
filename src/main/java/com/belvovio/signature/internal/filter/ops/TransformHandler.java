/*
 * Reads and writes a Stroke2 payload made of an int value followed by one rectangle, which is
 * copied into the record's matrix. isVisible picks the scaled or the plain rectangle codec, and
 * write uses the same test after emitting the value. read puts the typed record in place of the
 * generic one in records[0].
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.binary.RectCodec2;
import com.belvovio.signature.internal.binary.ScaledRectCodec;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Stroke2;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class TransformHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] records, DataReader dataReader, EmfRenderContext renderContext) {
        Stroke2 r = new Stroke2(records[0]);
        r.setValue(dataReader.readInt());
        // The flag comes from the record built from records[0], so the codec is known before the
        // rectangle bytes are read.
        if (r.isVisible())
            r.copyMatrixTo(ScaledRectCodec.readScaledRect(dataReader));
        else
            r.copyMatrixTo(RectCodec2.readRect(dataReader));
        records[0] = r;
        return true;
    }

    @Override
    public void write(BaseRecord2 record, BinaryWriter binaryWriter, EmfCounter emfCounter) {
        // The cast expects the Stroke2 that read produced.
        Stroke2 r = TypeUtils.cast(record, Stroke2.class);
        binaryWriter.writeInt(r.getValue());
        if (r.isVisible())
            ScaledRectCodec.writeScaledRect(r.getMatrix(), binaryWriter);
        else
            RectCodec2.writeRect(r.getMatrix(), binaryWriter);
    }
}
