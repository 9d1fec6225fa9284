/*
 * Reads and writes an ImageRecord: rectangle header, one int count, that many points, then a byte
 * block. matchAll decodes into the typed record and stores it in slot 0 of the array. It borrows
 * FlaggedByteBlockCodec.readBytes for the trailing bytes. process writes the same four parts in
 * the same order.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.PointIo;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ImageRecord;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class ExtendedBlockCodec extends ResultHandler
{
    @Override
    public boolean matchAll(final BaseRecord[] array, final DataReader dataReader, final EmfRenderContext emfPlusRenderContext) {
        final ImageRecord imageRecordA = new ImageRecord(array[0]);
        imageRecordA.writeHeader(RectangleIO.readRectangle(dataReader));
        // One count sizes both parts: n = 4 reads 4 points and then 4 bytes.
        final int n = dataReader.readInt();
        imageRecordA.setItems(PointIo.readPoints(n, dataReader));
        imageRecordA.setData(FlaggedByteBlockCodec.readBytes(n, dataReader));
        array[0] = imageRecordA;
        return true;
    }
    
    @Override
    public void process(final BaseRecord obj, final BinaryWriter binaryWriter, final EmfCounter emfPlusCounterHolder) {
        final ImageRecord imageRecordA = TypeUtils.cast(obj, ImageRecord.class);
        RectangleIO.writeRectangle(binaryWriter, imageRecordA.getHeader());
        binaryWriter.writeInt(imageRecordA.getItems().length);
        PointIo.writePoints(binaryWriter, imageRecordA.getItems());
        // No byte count is written; the reader takes it from the point count, so a round trip
        // needs the data array to be as long as the point array.
        binaryWriter.writeBytes(imageRecordA.getData());
    }
}
