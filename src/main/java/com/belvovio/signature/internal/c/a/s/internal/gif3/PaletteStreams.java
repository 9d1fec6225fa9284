/*
 * Static helpers for GIF-style colour tables and data sub-blocks, each working from the stream's
 * current position with no shared state. readPalette and writePalette convert between packed
 * 3-byte RGB entries and an int palette. readBytes reads an exact byte count. writeDataBlocks and
 * readBlockData write and read chunks of at most 255 bytes, each preceded by its length, with a
 * zero byte ending the chain.
 */
package com.belvovio.signature.internal.c.a.s.internal.gif3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.arrays2.ArrayFactory;
import com.belvovio.signature.internal.c.a.s.internal.errors4.CommentParseException;
import com.belvovio.signature.internal.imaging.ColorConverter;
import com.belvovio.signature.internal.imaging.ColorPalette2;
import com.belvovio.signature.internal.imaging.SubStream;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class PaletteStreams
{

    public static IndexMap readPalette(SubStream subStream, int palSize)
    {
        if (subStream == null)
        {
            throw new ArgumentNullException("stream");
        }
        // A zero or negative palette size is rejected before any read.
        if (palSize <= 0)
        {
            throw new NotSupportedException("palSize");
        }
        // Three bytes per entry, so 256 entries need 768 bytes.
        int palDataSize = 3 * palSize;
        int[] palData = ArrayFactory.newIntArray(palSize);
        byte[] buffer = new byte[palDataSize];
        // A single read must return every palette byte; a short read throws rather than retrying.
        int read = subStream.read(buffer);
        if (palDataSize != read)
        {
            throw new CommentParseException(
                    "Cannot load palette. Not enough bytes to read from the stream.");
        }

        for (int i = 0; i < palSize; i++)
        {
            // Each byte is masked so values of 128 and above are read as unsigned channel values.
            palData[i] = ColorConverter.toArgb(ColorConverter.fromRgb((buffer[(3 * i)] & 255), (buffer[(3 * i + 1)] & 255),
                       (buffer[(3 * i + 2)] & 255)));
        }

        return new ColorPalette2(palData);
    }

    public static void writePalette(SubStream subStream, IndexMap palette)
    {
        if (subStream == null)
            throw new ArgumentNullException("stream");
        if (palette == null)
            throw new ArgumentNullException("palette");

        // Alpha is dropped: each entry writes bits 16-23, 8-15 and 0-7 as R, G, B, so 0xFF102030
        // becomes 0x10 0x20 0x30.
        int[] palData = palette.toArray();
        byte[] buffer = new byte[palData.length * 3];
        int offset = 0;
        for (int i = 0; i < palData.length; i++)
        {
            int pixel = palData[i];
            byte r = (byte) ((pixel >> 16) & 0xFF);
            byte g = (byte) ((pixel >> 8) & 0xFF);
            byte b = (byte) ((pixel) & 0xFF);

            buffer[offset++] = r;
            buffer[offset++] = g;
            buffer[offset++] = b;
        }

        subStream.write(buffer);
    }

    /**
     * One read call must fill all numBytes; fewer bytes throws a CommentParseException.
     */
    public static byte[] readBytes(SubStream streamContainer, int numBytes)
    {
        if (streamContainer == null)
            throw new ArgumentNullException("streamContainer");

        byte[] b = new byte[numBytes];
        if (streamContainer.read(b) != numBytes)
        {
            throw new CommentParseException(
                    "Cannot load data. There is not enough bytes to read from stream.");
        }
        return b;
    }

    /**
     * Data is cut into chunks of up to 255 bytes, each preceded by its length, then a zero byte
     * ends it: 600 bytes give 255, 255 and 90. Null data writes only the terminator.
     */
    public static void writeDataBlocks(byte[] data, Stream2 outputStream)
    {
        if (data != null)
        {
            for (int i = 0; i < SystemArray.wrap(data).getLength(); i += 255)
            {
                int toEncode = MathUtil.min(255, SystemArray.wrap(data).getLength()
                        - i);
                outputStream.writeByte((byte) toEncode);
                outputStream.write(data, i, toEncode);
            }
        }
        // write 0 byte marking the end of data
        outputStream.writeByte((byte) 0);
    }

    public static byte[] readDataBlocks(SubStream container)
    {
        return readBlockData(container.getBaseStream());
    }

    /**
     * Makes two passes: the first sums the sub-block lengths by skipping over their payloads, the
     * second rewinds and copies them into one array.
     */
    public static byte[] readBlockData(Stream2 subStream)
    {
        long initalPosition = subStream.getPosition();
        int dataSize = 0;
        int currSize = subStream.readByte();
        // first pass: sum up the sizes of all sub-blocks
        while (currSize != 0)
        {
            dataSize += currSize;
            // Origin 1 seeks relative to the current position, skipping this sub-block's payload.
            subStream.seek(currSize, 1);

            currSize = subStream.readByte();

            // If the stream ends inside the chain, a one-byte array holding zero is returned
            // instead of throwing.
            if (currSize == -1)
            {
                return new byte[]{0};
            }
        }

        byte[] data = new byte[dataSize];
        subStream.seek(initalPosition, 0);

        // Each pass reads one length byte and then that many payload bytes, and i advances by that
        // length.
        for (int i = 0; i < dataSize; i += currSize)
        {
            currSize = subStream.readByte();
            if (subStream.read(data, i, currSize) != currSize)
            {
                throw new CommentParseException(
                        "Cannot load application data. There is not enough bytes to read from stream.");
            }
        }
        // Consumes the zero terminator so the stream ends just past the block chain.
        subStream.readByte();

        return data;
    }
}
