/*
 * Reads and writes an ItemRecordB, whose body is a rectangle header, an int count and that many
 * points in the ShortPointIo format. matchAll builds the typed record from the generic one in slot
 * 0 and puts it back in that slot. process writes header, count and points in the order matchAll
 * reads them.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.binary.records.ShortPointIo;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ItemRecordB;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class NumericBlockCodec extends ResultHandler
{
    @Override
    public boolean matchAll(final BaseRecord[] array, final DataReader dataReader, final EmfRenderContext emfPlusRenderContext) {
        final ItemRecordB itemRecordB = new ItemRecordB(array[0]);
        itemRecordB.writeHeader(RectangleIO.readRectangle(dataReader));
        // The count is read inline and used at once as the point total, so no field may sit
        // between it and the points.
        itemRecordB.setItems(ShortPointIo.readShortPoints(dataReader.readInt(), dataReader));
        array[0] = itemRecordB;
        return true;
    }
    
    @Override
    public void process(final BaseRecord obj, final BinaryWriter binaryWriter, final EmfCounter emfPlusCounterHolder) {
        final ItemRecordB itemRecordB = TypeUtils.cast(obj, ItemRecordB.class);
        RectangleIO.writeRectangle(binaryWriter, itemRecordB.getHeader());
        // The count is the length of the stored array, so 4 points write 4 and then 4 points
        // through ShortPointIo.
        binaryWriter.writeInt(itemRecordB.getItems().length);
        ShortPointIo.writeShortPoints(binaryWriter, itemRecordB.getItems());
    }
}
