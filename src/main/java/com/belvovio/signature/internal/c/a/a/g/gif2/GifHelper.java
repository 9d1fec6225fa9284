/*
 * Converts GIF binary structures to and from stream data. Palettes are stored as packed RGB
 * triplets and read back as opaque ARGB ints. Variable-length data is stored as a chain of
 * sub-blocks: each chunk has a length byte of at most 255, and the chain ends with a zero byte.
 * writeSubBlocks produces this layout and readSubBlocks consumes it, so the two are inverses.
 */
package com.belvovio.signature.internal.c.a.a.g.gif2;

import com.belvovio.signature.internal.imaging.engine.core.formats.imaging2.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.formats.imaging2.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.drawing.text.ArgbPalette;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.exceptions.io.StreamReadException;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Some helper methods for GIF IO.
 */
public final class GifHelper {
    /**
     * Loads the palette with specified size.
     * @param stream The data stream.
     * @param palSize The palette size
     * @return The loaded palette.
     */
    public static Palette readPalette(StreamSlice stream, int palSize) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        // A zero or negative size is rejected before any bytes are read, so an empty palette can
        // never be loaded.
        if (palSize <= 0) {
            throw new NotSupportedException3("palSize");
        }

        // Each entry takes three bytes (red, green, blue), so 256 entries need 768 bytes.
        int len = 3 * palSize;

        int[] palette = new int[palSize];
        byte[] buffer = new byte[len];

        // A short read throws instead of returning a partial palette.
        if (len != stream.read(buffer)) {
            throw new StreamReadException("Cannot load palette. Not enough bytes to read from the stream.");
        }

        int pos = 0;
        // GIF colour tables carry no alpha, so every entry is forced opaque: the bytes 0x12, 0x34,
        // 0x56 become 0xFF123456.
        int alphaMask = 0xFF000000;
        for (int i = 0; i < palSize; i++) {
            palette[i] =
                    alphaMask |
                    ((buffer[pos++] & 0xFF) << 16) |
                    ((buffer[pos++] & 0xFF) << 8) |
                    (buffer[pos++] & 0xFF);
        }

        return new ArgbPalette(palette);
    }

    /**
     * Writes the palette to the data stream.
     * @param stream The data stream.
     * @param pal The palette.
     */
    public static void writePalette(StreamSlice stream, Palette pal) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        if (pal == null) {
            throw new ArgumentNullException2("palette");
        }

        int[] entries = pal.getArgb32Entries();
        byte[] bytes = new byte[entries.length * 3];

        int pos = 0;
        for (int i = 0; i < entries.length; i++) {
            int val = entries[i];
            // Alpha is dropped and only the low 24 bits are written, so readPalette returns each
            // colour as opaque.
            byte r = (byte)((val >> 16) & 0xFF);
            byte g = (byte)((val >> 8) & 0xFF);
            byte b = (byte)(val & 0xFF);
            bytes[pos++] = r;
            bytes[pos++] = g;
            bytes[pos++] = b;
        }

        stream.write(bytes);
    }

    public static byte[] readBytes(StreamSlice streamContainer, int count) {
        if (streamContainer == null) {
            throw new ArgumentNullException2("streamContainer");
        }

        byte[] data = new byte[count];
        // The caller gets exactly count bytes or an exception, never a shorter array.
        if (streamContainer.read(data) != count) {
            throw new StreamReadException("Cannot load data. There is not enough bytes to read from stream.");
        }

        return data;
    }

    public static void writeSubBlocks(byte[] subBlocks, ColorSpace2 stream) {
        if (subBlocks != null) {
            int pos = 0;
            while (pos < subBlocks.length) {
                // Data is cut into chunks of at most 255 bytes because the length must fit in one
                // byte: 600 bytes become chunks of 255, 255 and 90.
                int bytesToWrite = MathHelper.min(0xFF, subBlocks.length - pos);

                stream.writeByte((byte)bytesToWrite);
                stream.write(subBlocks, pos, bytesToWrite);

                pos += bytesToWrite;
            }
        }

        // The zero terminator is always written, so null or empty input yields a single zero byte.
        stream.writeByte((byte)0);
    }

    public static byte[] readSubBlocksFromStream(StreamSlice streamContainer) {
        return readSubBlocks(streamContainer.getBaseStream());
    }

    public static byte[] readSubBlocks(ColorSpace2 stream) {
        // The first pass only sums the chunk lengths; this start position is kept so the stream
        // can be rewound for the second pass.
        long start = stream.getPosition();

        // block size
        int blockSize = stream.readByte();
        int pos = 0;

        // Search the length of all sub-blocks.
        while (blockSize != 0) {
            pos += blockSize;
            stream.seek(blockSize, 1);

            blockSize = stream.readByte();
            // If the stream ends before the terminator, a one-element zero array is returned
            // instead of the data.
            if (blockSize == -1) {
                return new byte[] { 0 };
            }
        }

        // Go back to the start point.
        stream.seek(start, 0);

        // Reserve the memory for the data of all sub-blocks, without the length bytes and the block terminator.
        byte[] subBlocks = new byte[pos];

        pos = 0;
        // The second pass copies each chunk's payload back to back, skipping the length bytes.
        while (pos < subBlocks.length) {
            blockSize = stream.readByte();
            int bytesRead = stream.read(subBlocks, pos, blockSize);
            if (bytesRead != blockSize) {
                throw new StreamReadException("Cannot load application data. There is not enough bytes to read from stream.");
            }

            pos += blockSize;
        }

        // block terminator check
        blockSize = stream.readByte();
        // After exactly the summed payload has been copied, the next byte must be the zero
        // terminator.
        if (blockSize != 0) {
            throw new StreamReadException("Cannot load application data. The block terminator is expected after a sequence of data sub-blocks.");
        }

        return subBlocks;
    }
}
