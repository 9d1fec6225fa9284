/*
 * Decodes and encodes an ItemRecordA, made of a rectangle header, an int count and that many
 * points. matchAll reads these into the typed record and replaces the generic record in slot 0 of
 * the caller's array. process writes header, count and points in that same order, which is what
 * lets matchAll read its own output back.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.PointIo;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ItemRecordA;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class MarkerBlockCodec extends ResultHandler
{
    @Override
    public boolean matchAll(final BaseRecord[] array, final DataReader dataReader, final EmfRenderContext emfPlusRenderContext) {
        final ItemRecordA itemRecordA = new ItemRecordA(array[0]);
        itemRecordA.writeHeader(RectangleIO.readRectangle(dataReader));
        // The count read here is handed straight to the point reader, so points must follow it
        // immediately.
        itemRecordA.setItems(PointIo.readPoints(dataReader.readInt(), dataReader));
        array[0] = itemRecordA;
        return true;
    }
    
    @Override
    public void process(final BaseRecord obj, final BinaryWriter binaryWriter, final EmfCounter emfPlusCounterHolder) {
        final ItemRecordA itemRecordA = TypeUtils.cast(obj, ItemRecordA.class);
        RectangleIO.writeRectangle(binaryWriter, itemRecordA.getHeader());
        // The length of the stored array is the count, e.g. 6 points write 6 and then those 6
        // points.
        binaryWriter.writeInt(itemRecordA.getItems().length);
        PointIo.writePoints(binaryWriter, itemRecordA.getItems());
    }
}
