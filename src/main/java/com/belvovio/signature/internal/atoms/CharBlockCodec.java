/*
 * Reads and writes a rectangle header followed by an int-prefixed point list, stored in a
 * ClipRecord. matchAll swaps the decoded ClipRecord into slot 0 of the shared array in place of
 * the generic record. process emits the header, count and points in the order matchAll reads them,
 * which keeps a record unchanged across a read and write.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.PointIo;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ClipRecord;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class CharBlockCodec extends ResultHandler
{
    @Override
    public boolean matchAll(final BaseRecord[] array, final DataReader dataReader, final EmfRenderContext emfPlusRenderContext) {
        final ClipRecord clipRecordA = new ClipRecord(array[0]);
        // The header must be consumed first: the count read on the next line sits directly after
        // it.
        clipRecordA.writeHeader(RectangleIO.readRectangle(dataReader));
        clipRecordA.setItems(PointIo.readPoints(dataReader.readInt(), dataReader));
        array[0] = clipRecordA;
        return true;
    }
    
    @Override
    public void process(final BaseRecord obj, final BinaryWriter binaryWriter, final EmfCounter emfPlusCounterHolder) {
        final ClipRecord clipRecordA = TypeUtils.cast(obj, ClipRecord.class);
        RectangleIO.writeRectangle(binaryWriter, clipRecordA.getHeader());
        // Writing the array length keeps count and points in step, e.g. 5 items write 5 and then 5
        // points.
        binaryWriter.writeInt(clipRecordA.getItems().length);
        PointIo.writePoints(binaryWriter, clipRecordA.getItems());
    }
}
