/*
 * Reads and writes a record holding a width, a height and a byte payload. The payload may arrive
 * over several calls. Between calls a partly filled FixedBuffer is parked in the render context's
 * data-block map, keyed by the context's current state, until the buffer reports it is complete.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.c.a.a.g.kt.FixedBuffer;
import com.belvovio.signature.internal.vendor.core.drawing.graphics.collections.IndexedMap;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.BitmapRecord;
import com.belvovio.signature.internal.vendor.core.drawing.system.io.Stream;

public final class ByteArrayCodec {
    public static BitmapRecord readBitmapRecord(BitmapRecord bitmapRecord, int i, int i2, DataReader dataReader, EmfRenderContext emfRenderContext) {
        BitmapRecord bitmapRecord2;
        int i3;
        IndexedMap dataBlocks = emfRenderContext.getDataBlocks();
        FixedBuffer fixedBuffer;
        // A null record marks the first chunk: width and height take 8 bytes of it, so this chunk
        // carries i - 8 payload bytes and the buffer is sized i2 - 8. For example, i = 100 and i2
        // = 1000 reads 92 bytes into a 992-byte buffer. A later call instead picks up the parked
        // buffer for the same state.
        if (bitmapRecord == null) {
            bitmapRecord2 = new BitmapRecord();
            bitmapRecord2.setWidth(dataReader.readInt());
            bitmapRecord2.setHeight(dataReader.readInt());
            i3 = i - 8;
            fixedBuffer = new FixedBuffer(i2 - 8);
        } else {
            bitmapRecord2 = bitmapRecord;
            i3 = i;
            fixedBuffer = (FixedBuffer) dataBlocks.get(emfRenderContext.getState());
        }
        Stream baseStream = dataReader.getBaseStream();
        long position2 = baseStream.getPosition();
        // When feedTo reports the buffer full, the bytes go onto the record and the map entry is
        // dropped. Otherwise the buffer is stored again so the next chunk can continue filling it.
        if (fixedBuffer.feedTo(i3, dataReader)) {
            storeBytes(bitmapRecord2, fixedBuffer.getData());
            dataBlocks.remove(emfRenderContext.getState());
        } else {
            dataBlocks.put(emfRenderContext.getState(), fixedBuffer);
        }
        // The position is taken after the header, so the stream must have moved exactly i3 bytes.
        // Any difference, more or fewer, throws.
        if (i3 + position2 == baseStream.getPosition()) {
            return bitmapRecord2;
        }
        throw new UnsupportedFormatException("Read more bytes than the object size.");
    }

    public static void writeBitmapRecord(BitmapRecord bitmapRecord, BinaryWriter biWriter, EmfCounter emfCounter) {
        biWriter.writeInt(bitmapRecord.getWidth());
        biWriter.writeInt(bitmapRecord.getHeight());
        byte[] bytes = bitmapRecord.getBytes();
        biWriter.writeBytes(bytes, 0, bytes.length);
    }

    private static void storeBytes(BitmapRecord bitmapRecord, byte[] bArr) {
        bitmapRecord.setBytes(bArr);
    }
}
