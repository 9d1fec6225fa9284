/*
 * Reads and writes a ShapeListRecord payload made of an int count, an item count and then that
 * many rectangles. isOpen selects the scaled or the plain rectangle codec for both read and write.
 * read puts the typed record in place of the generic one in records[0].
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.binary.RectCodec2;
import com.belvovio.signature.internal.binary.ScaledRectCodec;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.ShapeListRecord;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class TextureHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] records, DataReader dataReader, EmfRenderContext renderContext) {
        ShapeListRecord r = new ShapeListRecord(records[0]);
        // This count is stored on the record and written back as is, separate from the number of
        // items.
        r.setCount(dataReader.readInt());
        // Only this value sizes the rectangle array. It is not stored, because write takes it
        // again from the items array.
        int entryCount = dataReader.readInt();
        if (r.isOpen())
            r.setItems(ScaledRectCodec.readScaledRects(entryCount, dataReader));
        else
            r.setItems(RectCodec2.readRects(entryCount, dataReader));
        records[0] = r;
        return true;
    }

    @Override
    public void write(BaseRecord2 record, BinaryWriter binaryWriter, EmfCounter emfCounter) {
        ShapeListRecord r = TypeUtils.cast(record, ShapeListRecord.class);
        binaryWriter.writeInt(r.getCount());
        // Using the array length keeps the item count matched to the rectangles written after it.
        binaryWriter.writeInt(r.getItems().length);
        if (r.isOpen())
            ScaledRectCodec.writeScaledRects(r.getItems(), binaryWriter);
        else
            RectCodec2.writeRects(r.getItems(), binaryWriter);
    }
}
