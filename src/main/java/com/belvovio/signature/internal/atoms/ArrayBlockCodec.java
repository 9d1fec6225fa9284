/*
 * Decodes and encodes one record layout: a rectangle header, then an int count, then that many
 * points, held in an ItemRecordG. matchAll builds the typed record from the generic one in slot 0
 * of the caller's array and puts it back in that slot. process writes the same fields in the same
 * order, so any change to one method must be made to the other.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.PointIo;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ItemRecordG;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class ArrayBlockCodec extends ResultHandler
{
    @Override
    public boolean matchAll(final BaseRecord[] array, final DataReader dataReader, final EmfRenderContext emfPlusRenderContext) {
        // Built from the generic record already in slot 0, which it replaces once the body is
        // read.
        final ItemRecordG recordF = new ItemRecordG(array[0]);
        recordF.writeHeader(RectangleIO.readRectangle(dataReader));
        recordF.setItems(PointIo.readPoints(dataReader.readInt(), dataReader));
        array[0] = recordF;
        return true;
    }
    
    @Override
    public void process(final BaseRecord obj, final BinaryWriter binaryWriter, final EmfCounter emfPlusCounterHolder) {
        final ItemRecordG recordF = TypeUtils.cast(obj, ItemRecordG.class);
        RectangleIO.writeRectangle(binaryWriter, recordF.getHeader());
        // The count comes from the array itself, so 3 stored points write 3 here and then exactly
        // 3 points.
        binaryWriter.writeInt(recordF.getItems().length);
        PointIo.writePoints(binaryWriter, recordF.getItems());
    }
}
