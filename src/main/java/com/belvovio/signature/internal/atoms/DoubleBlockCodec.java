/*
 * Handles a FillRecord whose body is a rectangle header, an int count and that many points in the
 * format read by ShortPointIo. matchAll decodes into a new FillRecord and replaces slot 0 of the
 * caller's array with it. process writes the fields back in the same order. The layout matches the
 * other point-list codecs here except for the point reader and writer used.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.binary.records.ShortPointIo;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.FillRecord;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class DoubleBlockCodec extends ResultHandler
{
    @Override
    public boolean matchAll(final BaseRecord[] array, final DataReader dataReader, final EmfRenderContext emfPlusRenderContext) {
        final FillRecord fillRecordA = new FillRecord(array[0]);
        fillRecordA.writeHeader(RectangleIO.readRectangle(dataReader));
        // The count is read inline and passed straight to the point reader, so the point data must
        // follow the count with nothing in between.
        fillRecordA.setItems(ShortPointIo.readShortPoints(dataReader.readInt(), dataReader));
        array[0] = fillRecordA;
        return true;
    }
    
    @Override
    public void process(final BaseRecord obj, final BinaryWriter binaryWriter, final EmfCounter emfPlusCounterHolder) {
        final FillRecord fillRecordA = TypeUtils.cast(obj, FillRecord.class);
        RectangleIO.writeRectangle(binaryWriter, fillRecordA.getHeader());
        // A record holding 2 points writes 2, then 2 points from ShortPointIo.
        binaryWriter.writeInt(fillRecordA.getItems().length);
        ShortPointIo.writeShortPoints(binaryWriter, fillRecordA.getItems());
    }
}
