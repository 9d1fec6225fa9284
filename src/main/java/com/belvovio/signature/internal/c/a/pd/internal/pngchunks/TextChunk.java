/*
 * Reads a PNG text chunk: the data is read whole, split at the first zero byte into a keyword and
 * a text value, and both parts are decoded with the default encoding helper.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pngchunks;

import com.belvovio.signature.internal.c.a.pd.internal.png2.BigEndianStream;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.io.ByteArrayOutputStream;

class TextChunk extends Chunk {

    @Override
    public int getChunkType() {
        return 1950701684;//0x74455874; // tEXt
    }

    @Override
    protected com.belvovio.signature.internal.c.a.pd.internal.png.Chunk parse(final BigEndianStream sourceStream) {
        com.belvovio.signature.internal.c.a.pd.internal.png.TextChunk item = new com.belvovio.signature.internal.c.a.pd.internal.png.TextChunk();
        // Unlike the palette reader, a short read is not checked here, so data may hold fewer
        // bytes than the chunk length.
        byte[] data = readData(sourceStream, this.getLength());

        // keyword ends at the first zero byte
        int i = 0;
        while (i < data.length) {
            if (TypeConverter.toUnsigned(Byte.valueOf(data[i]), 6) == 0) {
                break;
            }

            i++;
        }

        // The keyword is every byte before the separator: for the data "Title", zero, "Hello", i
        // stops at 5 and the keyword is bytes 0 to 4.
        item.setKeyword(EncodingHelper.getDefault().decode(data, 0, i));
        // The text starts after the separator byte and runs to the end: in the same example it
        // starts at 6 and has 11 - 5 - 1 = 5 bytes.
        item.setText(EncodingHelper.getDefault().decode(data, i + 1, data.length - i - 1));

        return item;
    }

    /**
     * Same piecewise read as the palette reader: at most 8192 bytes per call, stopping early at
     * the end of the stream.
     */
    private static byte[] readData(final BigEndianStream sourceStream, int length) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] block = new byte[Math.max(0, Math.min(length, 8192))];
        int remaining = length;
        while (remaining > 0) {
            int count = sourceStream.read(block, 0, Math.min(remaining, block.length));
            if (count <= 0) {
                break;
            }

            buffer.write(block, 0, count);
            remaining -= count;
        }

        return buffer.toByteArray();
    }
}
