package com.belvovio.signature.internal.gif;

import com.belvovio.signature.internal.c.a.b.internal.util.IntArrays;
import com.belvovio.signature.internal.exceptions.ImageException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.external.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ArgbColorPalette;
import com.belvovio.signature.internal.external.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorUtils;
import com.belvovio.signature.internal.external.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;

public class ImageStreamUtils
{
    /**
     * Each palette entry is stored as three bytes: red, green, blue.
     */
    private static final int BYTES_PER_COLOR = 3;

    /**
     * Reads the palette.
     *
     * @param stream      the stream container.
     * @param palSize     the palette size.
     * @return palette     the color palette.
     */
    public static IndexedPalette readPalette(OffsetStream stream, int palSize)
    {
        if (stream == null)
        {
            throw new ArgumentNullException2("stream");
        }

        // A size of zero or less is rejected before anything is read.
        if (palSize <= 0)
        {
            throw new NotSupportedException2("palSize");
        }

        // Example: 256 entries need 768 bytes.
        int byteCount = BYTES_PER_COLOR * palSize;
        int[] colorPalette = IntArrays.newIntArray(palSize);
        byte[] colorBytes = new byte[byteCount];
        int readCount = stream.readBytes(colorBytes);
        // A short read means the stream ended inside the palette.
        if (byteCount != readCount)
        {
            throw new ImageException2("Cannot load palette. Not enough bytes to read from the stream.");
        }

        for (int i = 0; i < palSize; i++)
        {
            int r = colorBytes[BYTES_PER_COLOR * i] & 0xFF;
            int g = colorBytes[BYTES_PER_COLOR * i + 1] & 0xFF;
            int b = colorBytes[BYTES_PER_COLOR * i + 2] & 0xFF;
            int alpha = ColorUtils.fromRgb(r, g, b);
            colorPalette[i] = ColorUtils.toArgb(alpha);
        }
        return new ArgbColorPalette(colorPalette);
    }

    /**
     * Writes the palette.
     * @param stream the stream container.
     * @param palette the palette.
     */
    public static void writePalette(OffsetStream stream, IndexedPalette palette)
    {
        if (stream == null)
        {
            throw new ArgumentNullException2("stream");
        }

        if (palette == null)
        {
            throw new ArgumentNullException2("palette");
        }

        // Only the low 24 bits of each entry are written. The top byte is dropped, so a palette
        // read back does not keep it.
        int[] colorPalette = palette.getIndices();
        // Output is exactly three bytes per entry, matching the layout readPalette expects.
        byte[] colorBytes = new byte[colorPalette.length * BYTES_PER_COLOR];
        int index = 0;
        for (int i = 0; i < colorPalette.length; i++)
        {
            int rgb = colorPalette[i];

            //red
            colorBytes[index++] = (byte) ((rgb >> 16) & 0xff);

            //green
            colorBytes[index++] = (byte) ((rgb >> 8) & 0xff);

            //blue
            colorBytes[index++] = (byte) (rgb & 0xff);
        }
        stream.writeBytes(colorBytes);
    }

    /**
     * Reads the bytes.
     * @param streamContainer the stream container.
     * @param byteCount the byte count
     * @return the bytes
     */
    public static byte[] readBytes(OffsetStream streamContainer, int byteCount)
    {
        if (streamContainer == null)
        {
            throw new ArgumentNullException2("streamContainer");
        }

        // A negative byteCount fails here with NegativeArraySizeException.
        byte[] bytes = new byte[byteCount];
        // Partial reads are not retried; any shortfall throws.
        if (streamContainer.readBytes(bytes) != byteCount)
        {
            throw new ImageException2("Cannot load data. There is not enough bytes to read from stream.");
        }
        return bytes;
    }

    /**
     * Writes the blocks to stream.
     * @param block the block
     * @param stream the stream
     */
    public static void writeBlocksToStream(byte[] block, OffsetStream stream)
    {
        writeBlocks(block, stream.getBaseStream());
    }

    /**
     * Writes the bytes to the specified stream as length-prefixed sub-blocks of at most 255 bytes,
     * followed by a zero terminator.
     *
     * @param block The byte array from which bytes will be copied.
     * @param stream The stream.
     */
    public static void writeBlocks(byte[] block, AsyncStream stream)
    {
        // A null or empty block writes only the terminator.
        if (block != null)
        {
            // Example: 600 bytes are written as sub-blocks of 255, 255 and 90 bytes, each after
            // its length byte, then a 0. That is 604 bytes in total.
            for (int i = 0; i < DotNetArray.wrap(block).getLongLength(); i += 255)
            {
                int blockLength = MathUtil.min(255, DotNetArray.wrap(block).getLongLength() - i);
                stream.writeByte((byte) blockLength);
                stream.write(block, i, blockLength);
            }
        }
        // The zero length byte ends the sequence; readBlocks stops on it.
        stream.writeByte((byte) 0x00);
    }

    /**
     * Reads the blocks from stream.
     * @param stream the stream
     * @return the byte[]
     */
    public static byte[] readBlocksFromStream(OffsetStream stream)
    {
        return readBlocks(stream.getBaseStream());
    }

    /**
     * Reads the length-prefixed sub-blocks up to the zero terminator.
     *
     * @param stream The data stream.
     *
     * @return The concatenated block data.
     */
    public static byte[] readBlocks(AsyncStream stream)
    {
        // Works in two passes. The first skips through the sub-blocks to add up their sizes. The
        // second rewinds here and copies the data into an array of exactly that size.
        final long position = stream.getPosition();
        int blockSize = stream.readByte();
        int totalSize = 0;
        //read stream
        while (blockSize != 0)
        {
            totalSize += blockSize;
            stream.seek(blockSize, 1);
            blockSize = stream.readByte();
            //if stream is eof
            if (blockSize == -1)
            {
                // If the stream ends before the terminator, a one-byte array holding zero is
                // returned instead of an exception being thrown.
                return new byte[] {0};
            }
        }

        final byte[] bytes = new byte[totalSize];
        //rewind to the saved position
        stream.seek(position, 0);

        for (int i = 0; i < totalSize; )
        {
            blockSize = stream.readByte();
            // The sizes were counted in the first pass, so a short read here means the stream gave
            // fewer bytes than its length prefixes promised.
            if(stream.read(bytes, i, blockSize) != blockSize)
            {
                throw new ImageException2("Cannot load application data. There is not enough bytes to read from stream.");
            }

            i += blockSize;
        }
        //plus skip terminator
        stream.readByte();

        return bytes;
    }
}
