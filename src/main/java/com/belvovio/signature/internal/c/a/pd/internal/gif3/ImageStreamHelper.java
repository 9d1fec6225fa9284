/*
 * Converts between stream bytes and two structures: colour palettes stored as RGB triples, and
 * data split into length-prefixed sub-blocks of at most 255 bytes that end with a zero-length
 * block. Reads check byte counts and throw ImageDataException on short data. The BoundedStream
 * overloads of the sub-block methods work directly on the wrapper's base stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gif3;

import com.belvovio.signature.internal.c.a.pd.internal.colors.Palette;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageDataException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ArrayUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;

public class ImageStreamHelper {

    /// The number of bytes per color
    private static final int BYTES_PER_COLOR = 3;

    /// Reads the colors palette from the stream.
    /// The palette size should be greater than 0.
    public static Palette readPalette(BoundedStream stream, int palSize) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        if (palSize <= 0) {
            throw new NotSupportedException("palSize");
        }

        // Each entry takes three bytes, so for example palSize 256 needs 768 bytes.
        int size = BYTES_PER_COLOR * palSize;
        int[] entries = ArrayUtil.createIntArray(palSize);
        byte[] colors = new byte[size];

        // All bytes must arrive from one readBytes call, and a short read aborts the palette
        // rather than padding it.
        if (size != stream.readBytes(colors)) {
            throw new ImageDataException("Cannot load palette. Not enough bytes to read from the stream.");
        }

        // Entry i takes bytes 3i, 3i+1 and 3i+2 as red, green and blue. The & 0xff turns signed
        // bytes into 0..255, so byte -1 becomes 255.
        for (int i = 0; i < palSize; i++) {
            entries[i] = RasterUtils.toArgbInt(
                    RasterUtils.colorFromRgb((colors[BYTES_PER_COLOR * i] & 0xff),
                            (colors[(BYTES_PER_COLOR * i) + 1] & 0xff),
                            (colors[(BYTES_PER_COLOR * i) + 2] & 0xff))
            );
        }

        return new ColorPalette2(entries);
    }

    /// Writes the palette to the stream as RGB triples.
    public static void writePalette(BoundedStream stream, Palette palette) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        if (palette == null) {
            throw new ArgumentNullException("palette");
        }

        int[] colors = palette.getEntries();
        byte[] data = new byte[3 * colors.length];
        int idx = 0;
        for (int i = 0; i < colors.length; i++) {
            int argb = colors[i];
            // Red is bits 16-23, green bits 8-15 and blue bits 0-7. Bits 24-31 are dropped, so
            // 0xFF102030 is written as 0x10, 0x20, 0x30.
            byte r = (byte) ((argb >> 16) & 0xff);
            byte g = (byte) ((argb >> 8) & 0xff);
            byte b = (byte) ((argb) & 0xff);
            data[idx++] = r;
            data[idx++] = g;
            data[idx++] = b;
        }
        stream.writeBytes(data);
    }


    public static byte[] readBytes(BoundedStream streamContainer, int count) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        byte[] bytes = new byte[count];
        // The count must be met by a single readBytes call.
        if (streamContainer.readBytes(bytes) != count) {
            throw new ImageDataException("Cannot load data. There is not enough bytes to read from stream.");
        }

        return bytes;
    }

    /// Write bytes to stream in sub-blocks format
    public static void writeSubBlocks(byte[] bytes, BoundedStream stream) {
        // Writes to the base stream, bypassing the BoundedStream wrapper itself.
        writeSubBlocks(bytes, stream.getBaseStream());
    }


    public static void writeSubBlocks(byte[] bytes, Stream stream) {
        if (bytes != null) {
            // For example, 600 bytes become blocks of 255, 255 and 90, each preceded by its length
            // byte, then the terminator.
            int dataPos = 0;
            while (dataPos < ArrayHelper.wrap(bytes).getLength()) {
                int subChunkSize = MathHelper.min(255, ArrayHelper.wrap(bytes).getLength() - dataPos);
                stream.writeByte((byte) subChunkSize);
                stream.write(bytes, dataPos, subChunkSize);
                dataPos = dataPos + subChunkSize;
            }
        }

        // The zero terminator is written even for null or empty input, which then produces a lone
        // 0 byte.
        stream.writeByte((byte) 0);
    }

    /// Reads bytes from stream in sub-blocks format.
    public static byte[] readSubBlocks(BoundedStream stream) {
        return readSubBlocks(stream.getBaseStream());
    }


    /**
     * Works in two passes. First it walks the length bytes, seeking past each block to total the
     * size. Then it seeks back to the start and copies the payloads into one array, so the stream
     * must support seeking.
     */
    public static byte[] readSubBlocks(Stream stream) {
        byte[] data;
        long offset = stream.getPosition();
        int sizeOfSubBlock = stream.readByte();
        int size = 0;
        while (sizeOfSubBlock != 0) {
            size += sizeOfSubBlock;
            // seek relative to the current position
            stream.seek(sizeOfSubBlock, 1);
            sizeOfSubBlock = stream.readByte();
            // If the stream ends before a zero length byte, the method returns the one-byte array
            // {0} and leaves the stream where the scan stopped.
            if (sizeOfSubBlock == -1) {
                // Sub-blocks are not complete (the last block should be a termination zero-length block).
                return new byte[]{0};
            }
        }

        // For blocks 3, 2, 0 the size is 5, and the result joins both payloads.
        data = new byte[size];
        // seek from the beginning of the stream
        stream.seek(offset, 0);
        int pos = 0;
        while (pos < size) {
            sizeOfSubBlock = stream.readByte();
            if (stream.read(data, pos, sizeOfSubBlock) != sizeOfSubBlock) {
                throw new ImageDataException("Cannot load application data. There is not enough bytes to read from stream.");
            }

            pos += sizeOfSubBlock;
        }

        // Consumes the zero terminator so the stream ends up just past the sub-block sequence.
        stream.readByte();

        return data;
    }

}
