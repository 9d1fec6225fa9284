package com.belvovio.signature.internal.c.a.a.g.gif;

import com.belvovio.signature.internal.c.a.a.g.arrays.ArrayUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.vendor.libs.core.graphics.encoding.EncoderStateException;
import com.belvovio.signature.internal.shared.imaging.core.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shared.imaging.core.graphics.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging.Palette;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class GifIo {
    /**
     * Reads color palette from stream
     *
     * @param stream      Container stream
     * @param paletteSize Size of palette
     * @return Palette that loaded successfully
     */
    public static PixelSource readPalette(final SubStream stream, final int paletteSize) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        if (paletteSize <= 0) {
            throw new NotSupportedException3("palSize");
        }
        // Each entry takes 3 bytes, red, green and blue, so 256 colors need 768 bytes.
        final int byteCount = 3 * paletteSize;
        // read palette values
        int[] palvalues = ArrayUtils.newIntArray(paletteSize);
        byte[] buf = new byte[byteCount];
        // A short read throws, so a truncated palette is never returned.
        if (byteCount != stream.readFully(buf)) {
            throw new EncoderStateException("Cannot load palette. Not enough bytes to read from the stream.");
        }
        for (int i = 0; i < paletteSize; i++) {
            palvalues[i] = ColorHelper
                    .toArgb(ColorHelper.toColor(buf[3 * i] & 255, buf[3 * i + 1] & 255, buf[3 * i + 2] & 255));
        }

        return new Palette(palvalues);
    }

    /**
     * Writes the palette into stream
     *
     * @param stream  Stream to write in
     * @param palette Palette to write
     */
    public static void writePalette(final SubStream stream, final PixelSource palette) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        if (palette == null) {
            throw new ArgumentNullException2("palette");
        }
        int[] colors = palette.getColors();
        byte[] gifPal = new byte[colors.length * 3];

        int index = 0;
        for (int i = 0; i < colors.length; i++) {
            int color = colors[i];
            // Alpha is dropped. The output is exactly 3 bytes per color, with no padding to a
            // power of two.
            byte red = (byte) ((color >> 16) & 0xff);
            byte green = (byte) ((color >> 8) & 0xff);
            byte blue = (byte) (color & 0xff);

            gifPal[index++] = red;
            gifPal[index++] = green;
            gifPal[index++] = blue;
        }

        stream.write(gifPal);
    }

    /**
     * Reads the byte array that has exact length
     *
     * @param streamContainer Data container
     * @param count           Size of data
     * @return Readed bytes
     */
    public static byte[] readBytes(final SubStream streamContainer, final int count) {
        if (streamContainer == null) {
            throw new ArgumentNullException2("streamContainer");
        }

        // A negative count throws NegativeArraySizeException before anything is read.
        byte[] array = new byte[count];
        if (streamContainer.readFully(array) != count) {
            throw new EncoderStateException("Cannot load data. There is not enough bytes to read from stream.");
        }
        return array;
    }

    /**
     * Writes data ensuring blocks size in output
     *
     * @param data   Record to write
     * @param stream Output
     */
    public static void writeSubBlocks(byte[] data, ColorSpace2 stream) {
        // Data is split into sub-blocks of at most 255 bytes, each preceded by its length. For
        // example, 600 bytes become blocks of 255, 255 and 90 followed by the zero terminator.
        // Null data writes only the terminator.
        if (data != null) {
            for (int i = 0; i < data.length;) {
                int blockLength = MathHelper.min(255, data.length - i);
                stream.writeByte((byte) blockLength);
                stream.write(data, i, blockLength);
                i += blockLength;
            }
        }

        // Terminator
        stream.writeByte((byte) 0);
    }

    /**
     * Reads data blocks of extension into byte array.
     *
     * @param localReader Pointing to place of extensions blocks are
     * @return Collected bytes
     */
    public static byte[] readSubBlocks(SubStream localReader) {
        // Works on the base stream, so positions refer to the base stream rather than the
        // sub-stream.
        return readSubBlocksFromStream(localReader.getBaseStream());
    }

    public static byte[] readSubBlocksFromStream(ColorSpace2 localReader) {
        // Two passes: the first skips through the blocks to sum their lengths, and the second
        // seeks back and copies them into one array.
        long pos = localReader.getPosition();
        int blockLength = localReader.readByte();
        int total = 0;
        while (blockLength != 0) {
            // length is the byte value, so don't even bother to read
            // can read directly
            total += blockLength;
            // A relative seek skips this block's payload.
            localReader.seek(blockLength, 1);
            blockLength = localReader.readByte();
            // Reaching the end of the stream during the first pass returns a single zero byte
            // rather than an empty array.
            if (blockLength == -1) {
                return new byte[] { 0 };
            }
        }

        byte[] data = new byte[total];
        // Absolute seek back to the first length byte for the copying pass.
        localReader.seek(pos, 0);

        int offset = 0;

        int loadCount;
        while (offset < total) {
            blockLength = localReader.readByte();
            loadCount = localReader.read(data, offset, blockLength);
            // A short read of any block throws.
            if (loadCount != blockLength) {
                throw new EncoderStateException("Cannot load application data. There is not enough bytes to read from stream.");
            }

            offset += blockLength;
        }

        // The terminator is consumed so the stream ends up positioned just after the sub-block
        // chain.
        localReader.readByte(); // null-terminator
        return data;
    }
}
