/*
 * Reads and writes a ShadingData record laid out as a rectangle, a count, that many points via
 * ShortPointCodec, and then count raw bytes. read bounds the count against the record end computed
 * from the header size. When the count is negative or too large it returns false, leaving
 * blocks[0] untouched. The static readBytes helper is also called by PrefixedArrayCodec for its
 * trailing byte block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.imaging.internal.structio.ShortPointCodec;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ShadingData;

public class PrefixedBytesCodec extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context) {
        // end of the record; its start lies before the 8-byte header
        long recordEnd = reader.getStream().getPosition() - 8 + blocks[0].getSize();
        ShadingData block = new ShadingData(blocks[0]);
        block.setMatrix(RectangleIo.readRectangle(reader));
        int count = reader.readInt();
        // A bad count is rejected before any point is read. For example, with recordEnd 164 and
        // the reader at 130, a count of 34 passes and 35 returns false.
        if (count < 0 || count > recordEnd - reader.getStream().getPosition()) {
            return false;
        }
        block.setVectors(ShortPointCodec.readPoints(count, reader));
        block.setData(readBytes(count, reader));
        blocks[0] = block;
        return true;
    }

    /**
     * Static so that other handlers can read a trailing byte block without an instance; it passes
     * count straight to reader.readBytes.
     */
    public static byte[] readBytes(int count, DataReader reader) {
        return reader.readBytes(count);
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext context) {
        // This is a plain cast, so a block that is not a ShadingData throws ClassCastException
        // here.
        ShadingData record = (ShadingData)block;
        RectangleIo.writeRectangle(writer, record.getMatrix());
        writer.writeInt(record.getVectors().length);
        ShortPointCodec.writePoints(writer, record.getVectors());
        // No length precedes the data, because read takes the byte count from the point count
        // written above.
        writer.writeBytes(record.getData());
    }
}
