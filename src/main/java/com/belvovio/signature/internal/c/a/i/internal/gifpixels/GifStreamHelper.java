/*
 * Reads and writes the raw GIF pieces that the block loaders share: RGB color tables, fixed-length
 * byte runs, and chains of length-prefixed data sub-blocks closed by a zero byte. The methods work
 * from the stream's current position and move it past what they read or write. The StreamContainer
 * overloads of the sub-block methods pass on the stream from its a() accessor, so both forms
 * follow the same rules.
 */
package com.belvovio.signature.internal.c.a.i.internal.gifpixels;

import com.belvovio.signature.internal.c.a.i.ColorPalette;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.GifImageException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public final class GifStreamHelper {
    /**
     * Zero length byte that closes a sub-block chain; readSubBlocks also returns it alone when the
     * chain runs off the end of the stream.
     */
    private static final byte terminator = 0;
    /**
     * Each palette entry is stored as three bytes, red, green and blue, with no alpha.
     */
    private static final int bytesPerColor = 3;

    /**
     * Builds an opaque ARGB palette of palSize entries from 3 * palSize bytes; a zero or negative
     * size is refused before anything is read.
     */
    public static IColorPalette readPalette(StreamContainer stream, int palSize) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        if (palSize <= 0) {
            throw new NotSupportedException("palSize");
        }

        final int palDataLen = bytesPerColor * palSize;
        final byte[] palData = new byte[palDataLen];
        // A short read is an error only while bytes remain; at end of stream the unread entries
        // stay zero and come out as opaque black.
        if (palDataLen != stream.read(palData)){
            if (stream.getPosition() < stream.getLength()) {
                throw new GifImageException("Failed to load palette. Unexpected end of file.");
            }
        }

        // create color palette
        int[] entries = new int[palSize];
        // Every entry gets full alpha, because the GIF table carries none.
        int a = (int) 0xFF000000;
        for (int i = 0; i < palSize; i++) {
            // Addition binds tighter than &, so this is (256 + byte) & 0xFF, which is the byte
            // read as 0..255; for example, byte -56 gives 200.
            final int r = 256 + palData[bytesPerColor * i] & 0xFF;
            final int g = 256 + palData[(bytesPerColor * i) + 1] & 0xFF;
            final int b = 256 + palData[(bytesPerColor * i) + 2] & 0xFF;

            // Packs the entry as 0xAARRGGBB; for example, r 200, g 16 and b 0 give 0xFFC81000.
            entries[i] = a | r << 16 | g << 8 | b;
        }
        
        return new ColorPalette(entries);
    }

    /**
     * Writes 3 bytes per entry in entry order and drops alpha; the table has as many entries as
     * the palette, with no padding to a power of two.
     */
    public static void writePalette(StreamContainer stream, IColorPalette palette) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        if (palette == null) {
            throw new ArgumentNullException("palette");
        }

        final int[] entries = palette.getArgb32Entries();
        final byte[] palData = new byte[bytesPerColor * entries.length];

        //write palette to data array
        // Alpha chanel skipped
        int i = 0;
        for (int argb : entries) {
            final byte r = (byte) ((argb >> 16) & 0xFF);
            final byte g = (byte) ((argb >> 8) & 0xFF);
            final byte b = (byte) (argb & 0xFF);

            palData[i++] = r;
            palData[i++] = g;
            palData[i++] = b;
        }

        stream.write(palData);
    }

    /**
     * Reads exactly len bytes or throws; unlike readPalette it never accepts a short read, so
     * header loaders get either a full buffer or an exception.
     */
    public static byte[] readBytes(StreamContainer streamContainer, int len) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        final byte[] data = new byte[len];
        if (streamContainer.read(data) != len) {
            throw new GifImageException("Cannot load data. There is not enough bytes to read from stream.");
        }

        return data;
    }

    public static void writeSubBlocks(byte[] blockData, StreamContainer blockDataStreamContainer) {
        writeSubBlocks(blockData, blockDataStreamContainer.a());
    }

    /**
     * Splits blockData into sub-blocks of at most 255 bytes, each preceded by its length byte,
     * then writes the zero terminator; for example, 600 bytes become 255, 255 and 90 followed by
     * 0. Null or empty data writes only the terminator.
     */
    public static void writeSubBlocks(byte[] blockData, Stream blockDataStream) {
        if (blockData != null) {
            int blockPosition = 0;
            while (blockPosition < blockData.length) {
                // 255 is the largest length that one byte can hold.
                final int blockSize = MathUtils.min(255, blockData.length - blockPosition);
                blockDataStream.writeByte((byte) blockSize);
                blockDataStream.write(blockData, blockPosition, blockSize);
                blockPosition += blockSize;
            }
        }

        blockDataStream.writeByte(terminator);
    }

    public static byte[] readSubBlocks(StreamContainer streamContainer) {
        return readSubBlocks(streamContainer.a());
    }

    /**
     * Reads a sub-block chain in two passes: the first walks the length bytes and seeks over each
     * payload to total the size, the second seeks back and reads the payloads into one array of
     * exactly that size. For example, lengths 3, 2, 0 give a 5-byte array and leave the stream
     * after the 0.
     */
    public static byte[] readSubBlocks(Stream blocksStream) {
        long readPosition = blocksStream.getPosition();
        int blockLength = blocksStream.readByte();

        int readBlockLen = 0;
        // seek stream to find out the block length for creation of destination data array
        while (blockLength != 0) {
            readBlockLen += blockLength;
            // origin 1: relative to the current position
            blocksStream.seek(blockLength, 1);
            blockLength = blocksStream.readByte();
            // If the stream ends before a zero length is found, a one-byte array holding the
            // terminator is returned in place of the data, and the stream stays where the walk
            // stopped.
            if (blockLength == -1) {
                return new byte[] { terminator };
            }
        }

        final byte[] data = new byte[readBlockLen];
        int readIndex = 0;
        // origin 0: relative to the stream start
        blocksStream.seek(readPosition, 0);
        while (readIndex < data.length) {
            blockLength = blocksStream.readByte();
            // A short read of any payload throws.
            if (blocksStream.read(data, readIndex, blockLength) != blockLength) {
                throw new GifImageException(
                        "Cannot load application data. There is not enough bytes to read from stream.");
            }

            readIndex += blockLength;
        }

        // block must have terminator at the end
        if (blocksStream.readByte() != terminator) {
            throw new GifImageException(
                    "Cannot load application data. The block terminator is expected after a sequence of data sub-blocks.");
        }

        return data;
    }

    private GifStreamHelper() {
    }
}
