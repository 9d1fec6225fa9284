/*
 * Reads and writes a bitmap record: five header ints (Path2), then a payload whose kind comes from
 * the header's end-Y field, where 0 means pixel rows and 1 means raw bytes. A read can be split
 * across several calls. When a header is passed in, the partly filled buffer is fetched from the
 * render context's data blocks under the context state. If the buffer is still incomplete, it is
 * stored there again until feedTo returns true. A filled buffer is decoded and set as the bitmap's
 * source. Writing emits the same header fields in the same order.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.c.a.a.g.records4.Bytes;

/**
 * Provides methods to work with bitmaps.
 */
public final class BitmapCodec
{
    /**
     * Reads a bitmap.
     * 
     * @param bitmap The optional bitmap header.
     * @param len The number of bytes to read.
     * @param size The size of the bitmap data.
     * @param reader The reader.
     * @param context The rendering context.
     * 
     * @return The bitmap.
     */
    public static com.belvovio.signature.internal.c.a.a.g.records4.Path2 readBitmap(com.belvovio.signature.internal.c.a.a.g.records4.Path2 bitmap, int len, int size, com.belvovio.signature.internal.io.DataReader reader, com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext context)
    {
        // This is set only when the header is read here. It decides between a fresh buffer and the
        // stored one, and whether the stored entry is removed afterwards.
        boolean inited = false;
        com.belvovio.signature.internal.core.lib.shared.graphics.containers.IndexedMap datas = context != null ? context.getDataBlocks() : null;
        // With no header supplied, the first 20 bytes hold the five header ints, so both len and
        // size drop by 20. For example, len 120 leaves 100 payload bytes.
        if (bitmap == null)
        {
            bitmap = new com.belvovio.signature.internal.c.a.a.g.records4.Path2();
            bitmap.setSegments(reader.readInt());
            bitmap.setStartX(reader.readInt());
            bitmap.setEndX(reader.readInt());
            bitmap.setStartY(reader.readInt());
            bitmap.setEndY(reader.readInt());
            len -= 20;
            size -= 20;
            inited = true;
        }
        else
        {
            inited = false;
        }

        // A continuation call needs a non-null context and a buffer stored under its state by an
        // earlier call.
        com.belvovio.signature.internal.c.a.a.g.kt.FixedBuffer data = inited ? new com.belvovio.signature.internal.c.a.a.g.kt.FixedBuffer(size) : (com.belvovio.signature.internal.c.a.a.g.kt.FixedBuffer)datas.get(context.getState());
        // The position is taken after the header, so the final check counts only the len payload
        // bytes.
        long opt = reader.getStream().getPosition();
        if (data.feedTo(len, reader))
        {
            com.belvovio.signature.internal.c.a.a.g.records4.ResourceRecord dac;
            switch (bitmap.getEndY())
            {
                case 0:
                    // Headers whose row count times row size exceeds the buffered bytes are
                    // rejected before PixelDataReader allocates its array.
                    if (!fitsPixelData(bitmap, data.getData().length))
                        throw new com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException("Bitmap dimensions exceed the object size.");
                    dac = new PixelDataReader(bitmap).readPixelData(new com.belvovio.signature.internal.io2.MemoryStream2(data.getData()));
                break;

                case 1:
                    dac = RawBytesIo.readRawBytes(data.getData());
                break;

                default:
                    throw new com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException(com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.concat(new String[]{"Unknown bitmap data type: ", com.belvovio.signature.internal.c.a.a.g.ku.BitmapDataType.getName(com.belvovio.signature.internal.c.a.a.g.ku.BitmapDataType.class, bitmap.getEndY())}));
            }

            bitmap.setSource(dac);
            // Once the payload is decoded, the partial buffer stored for this state is dropped.
            if (!inited)
            {
                datas.remove(context.getState());
            }
        }
        else
        {
            // The payload is still incomplete, so the buffer is kept for the next call under the
            // same context state.
            datas.put(context.getState(), data);
        }

        // The read fails on any mismatch between the bytes consumed and len, not only on
        // overreads.
        if (opt + len != reader.getStream().getPosition())
            throw new com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException("Readed more bytes than the object size.");

        return bitmap;
    }
    
    /**
     * Row size is extractHighByte(startY) times segments, divided by 8 and rounded down, and the
     * row count is startX. For example, 8, 10 and 4 give 10 bytes per row and need 40 available
     * bytes. Long arithmetic keeps the product from overflowing an int.
     */
    private static boolean fitsPixelData(com.belvovio.signature.internal.c.a.a.g.records4.Path2 bitmap, int available)
    {
        long rowBytes = (long)com.belvovio.signature.internal.c.a.a.g.ku.BitFields.extractHighByte(bitmap.getStartY()) * bitmap.getSegments() / 8;
        long rows = bitmap.getStartX();
        return rows >= 0 && rowBytes >= 0 && rows * rowBytes <= available;
    }

    /**
     * Writes a bitmap.
     * 
     * @param bitmap The bitmap.
     * @param writer The writer.
     * @param counter The counter.
     */
    public static void writeBitmap(com.belvovio.signature.internal.c.a.a.g.records4.Path2 bitmap, com.belvovio.signature.internal.io.BinaryWriter writer, com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter counter)
    {
        writer.writeInt(bitmap.getSegments());
        writer.writeInt(bitmap.getStartX());
        writer.writeInt(bitmap.getEndX());
        writer.writeInt(bitmap.getStartY());
        writer.writeInt(bitmap.getEndY());
        // Type 0 writes no pixel bytes here and sets the counter's count to 2. Type 1 writes the
        // source as raw bytes. Any other type is rejected, as on read.
        switch (bitmap.getEndY())
        {
            case 0:
                counter.count = 2;
            break;
            case 1:
                RawBytesIo.writeRawBytes((Bytes)bitmap.getSource(), writer);
            break;
            
            default:
                throw new com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException(com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.concat(new String[]{"Unknown bitmap data type: ", com.belvovio.signature.internal.c.a.a.g.ku.BitmapDataType.getName(com.belvovio.signature.internal.c.a.a.g.ku.BitmapDataType.class, bitmap.getEndY())}));
        }
        
    }
}
