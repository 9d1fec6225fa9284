/*
 * Reads and writes a Ranges payload made of a count followed by that many rectangles, which are
 * kept as the record's matrices. isEnabled picks the scaled or the plain rectangle codec in both
 * directions. read puts the typed record in place of the generic one in records[0].
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.binary.RectCodec2;
import com.belvovio.signature.internal.binary.ScaledRectCodec;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Ranges;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class SpriteHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] records, DataReader dataReader, EmfRenderContext renderContext) {
        Ranges r = new Ranges(records[0]);
        // The count comes first and sizes the rectangle array handed to whichever codec the flag
        // selects.
        int matrixCount = dataReader.readInt();
        if (r.isEnabled())
            r.setMatrices(ScaledRectCodec.readScaledRects(matrixCount, dataReader));
        else
            r.setMatrices(RectCodec2.readRects(matrixCount, dataReader));
        records[0] = r;
        return true;
    }

    @Override
    public void write(BaseRecord2 record, BinaryWriter binaryWriter, EmfCounter emfCounter) {
        Ranges r = TypeUtils.cast(record, Ranges.class);
        // Because the count is the array length, it always agrees with the number of rectangles
        // that follow.
        binaryWriter.writeInt(r.getMatrices().length);
        if (r.isEnabled())
            ScaledRectCodec.writeScaledRects(r.getMatrices(), binaryWriter);
        else
            RectCodec2.writeRects(r.getMatrices(), binaryWriter);
    }
}
