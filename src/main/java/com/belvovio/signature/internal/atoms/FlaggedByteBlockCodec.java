/*
 * Reads and writes an EmbeddedImageRecord: rectangle header, one int count, that many points via
 * ShortPointIo, then a byte block of the same count. matchAll places the decoded record in slot 0
 * of the caller's array. process writes the parts back in read order. The static readBytes is also
 * called by ExtendedBlockCodec for its byte block.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.binary.records.ShortPointIo;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.EmbeddedImageRecord;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class FlaggedByteBlockCodec extends ResultHandler
{
    @Override
    public boolean matchAll(final BaseRecord[] array, final DataReader dataReader, final EmfRenderContext emfPlusRenderContext) {
        final EmbeddedImageRecord embeddedImageRecord = new EmbeddedImageRecord(array[0]);
        embeddedImageRecord.writeHeader(RectangleIO.readRectangle(dataReader));
        // Shared by the point list and the byte block, e.g. n = 3 reads 3 points and then 3 bytes.
        final int n = dataReader.readInt();
        embeddedImageRecord.setItems(ShortPointIo.readShortPoints(n, dataReader));
        embeddedImageRecord.setData(readBytes(n, dataReader));
        array[0] = embeddedImageRecord;
        return true;
    }
    
    /**
     * Reads exactly n bytes from the reader; this is the byte-block step both image codecs call.
     */
    public static byte[] readBytes(final int n, final DataReader dataReader) {
        return dataReader.readBytes(n);
    }
    
    @Override
    public void process(final BaseRecord obj, final BinaryWriter binaryWriter, final EmfCounter emfPlusCounterHolder) {
        // A plain cast, so a record of any other type raises ClassCastException here.
        final EmbeddedImageRecord embeddedImageRecord = (EmbeddedImageRecord)obj;
        RectangleIO.writeRectangle(binaryWriter, embeddedImageRecord.getHeader());
        binaryWriter.writeInt(embeddedImageRecord.getItems().length);
        ShortPointIo.writeShortPoints(binaryWriter, embeddedImageRecord.getItems());
        // Written without its own length; the reader sizes it from the point count written above.
        binaryWriter.writeBytes(embeddedImageRecord.getData());
    }
}
