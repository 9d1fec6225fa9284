/*
 * Reads and writes an EMF+ bitmap object: five 32-bit header fields (width, height, stride, pixel
 * format, type) followed by pixel data or a compressed image. On read, the header is parsed only
 * when no bitmap object is passed in. The payload bytes build up in a BoundedBuffer kept in the
 * read context's partial-object table under the context's object id, until BoundedBuffer.fillFrom
 * reports it full. The full buffer goes to BitmapDataReader for type 0 or to CompressedImageCodec
 * for type 1.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.EmfException;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.consts.EmfPlusBitmapDataType;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBaseBitmapData;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBitmap;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusCompressedImage;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.context.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.context.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.buffers.BoundedBuffer;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public final class BitmapCodec {
    /**
     * obj is null for the first record of a bitmap and is the object already started for a later
     * record. size is the number of bytes of this record to consume, and chunkSize sizes a new
     * buffer. A later record needs a non-null context whose partial table holds the buffer for its
     * object id.
     */
    public static EmfPlusBitmap readBitmap(EmfPlusBitmap obj, int size, int chunkSize, BinaryReader reader, EmfReadContext context) {
        boolean isLastChunk = false;
        IntKeyDictionary partialsObjects = context != null ? context.getPartialObjects() : null;
        EmfPlusBitmap result;
        BoundedBuffer buffer;
        int dataSize;
        // A bitmap may span several records; unfinished buffers are kept in the context by object id.
        if (obj == null) {
            result = new EmfPlusBitmap();
            result.setWidth(reader.readInt32());
            result.setHeight(reader.readInt32());
            result.setStride(reader.readInt32());
            result.setPixelFormat(reader.readInt32());
            result.setType(reader.readInt32());
            // The 20 header bytes just read are not payload, so both counts drop by 5 * 4; e.g.
            // size 120 and chunkSize 1020 leave 100 bytes to read now into a 1000-byte buffer.
            chunkSize -= 5 * 4;
            size -= 5 * 4;
            dataSize = size;
            buffer = new BoundedBuffer(chunkSize);
        } else {
            result = obj;
            dataSize = size;
            if (context == null) {
                throw new ArgumentNullException("context");
            }

            if (partialsObjects == null) {
                throw new ArgumentNullException("partialsObjects");
            }

            buffer = (BoundedBuffer) partialsObjects.getValue(context.getObjectId());
            // A continuation record marks the bitmap as ending here, so a decoded buffer is then
            // removed from the partial table.
            isLastChunk = true;
        }

        // The start position lets the check below confirm that exactly dataSize bytes were
        // consumed from this record.
        long startReaderPos = reader.getBaseStream().getPosition();
        // fillFrom appends up to dataSize bytes and returns true once the buffer is full; only
        // then is the payload decoded.
        if (buffer.fillFrom(dataSize, reader)) {
            EmfPlusBaseBitmapData bitmapData;
            switch (result.getType()) {
                case 0:
                    bitmapData = (new BitmapDataReader(result)).readBitmapData(new MemoryStream(buffer.getData()));
                    break;
                case 1:
                    bitmapData = CompressedImageCodec.readCompressedImage(buffer.getData());
                    break;
                default:
                    throw new EmfException(StringFormatter.join(new String[]{"Unknown bitmap data type: ", EmfPlusBitmapDataType.getName(EmfPlusBitmapDataType.class, result.getType())}));
            }

            result.setBitmapData(bitmapData);
            if (isLastChunk) {
                partialsObjects.remove(context.getObjectId());
            }
        } else if (partialsObjects != null) {
            partialsObjects.setValue(context.getObjectId(), buffer);
        }

        // Any difference between the bytes consumed and dataSize throws, whether the decoders read
        // more or less.
        if (startReaderPos + dataSize != reader.getBaseStream().getPosition()) {
            throw new EmfException("Read bytes count is greater than the record size.");
        } else {
            return result;
        }
    }

    /**
     * Writes the five header fields in read order. For type 0 no pixel bytes are written here; the
     * context state is set to 2 instead. For type 1 the bitmap data must be an
     * EmfPlusCompressedImage, or the cast fails.
     */
    public static void writeBitmap(EmfPlusBitmap obj, BinaryWriter writer, EmfWriteContext context) {
        writer.writeInt32(obj.getWidth());
        writer.writeInt32(obj.getHeight());
        writer.writeInt32(obj.getStride());
        writer.writeInt32(obj.getPixelFormat());
        writer.writeInt32(obj.getType());
        switch (obj.getType()) {
            case 0:
                context.state = 2;
                break;
            case 1:
                CompressedImageCodec.writeCompressedImage((EmfPlusCompressedImage) obj.getBitmapData(), writer);
                break;
            default:
                throw new EmfException(StringFormatter.join(new String[]{"Unknown bitmap data type: ", EmfPlusBitmapDataType.getName(EmfPlusBitmapDataType.class, obj.getType())}));
        }

    }

    private BitmapCodec() {
    }
}
