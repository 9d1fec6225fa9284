/*
 * Reads and writes GIF color tables and chains of length-prefixed data sub-blocks over a
 * BoundedStream or its base Stream. Palettes travel as three bytes per color: readPalette turns
 * them into ARGB entries of a ColorPalette2, and writePalette writes only the low 24 bits of each
 * entry. writeSubBlocks cuts data into chunks of at most 255 bytes, each led by its length and
 * followed by a zero terminator. readSubBlocks makes two passes: it first measures the chain by
 * skipping payloads, then seeks back and copies it into one array. The BoundedStream overloads
 * simply forward to the base stream.
 */
package com.belvovio.signature.internal.gif2;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.core.api.imaging.internal.loading.DataLoadException;
import com.belvovio.signature.internal.core.api.imaging.internal.palettes.PaletteArrays;
import com.belvovio.signature.internal.core.api.imaging.internal.colors.RenderCallback;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.imaging.cache.ColorPalette2;
import com.belvovio.signature.internal.imaging.cache.PixelBufferHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Helper to read and write gif blocks.
 */
public class GifStreamHelper
{
    private static final int BYTES_PER_COLOR = 3;
    
    /**
     * Read current palette from the stream. The gif 
     * palette is consists of three bytes per color - red, green, blue.
     * See GCT (global and local color tables) of gif.
     * @param stream Stream to read RGB data from.
     * @param paletteSize Number of colors in the palette.
     * @return Color palette of image.
     */
    public static RenderCallback readPalette(BoundedStream stream, int paletteSize)
    {
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        if (paletteSize <= 0)
        {
            throw new NotSupportedException("palSize");
        }

        // For a 256-color table this is 768 bytes.
        int len = BYTES_PER_COLOR * paletteSize;
        int[] data = PaletteArrays.create(paletteSize);
        byte[] buffer = new byte[len];

        int offset = 0;
        // A short read throws rather than leaving trailing palette entries black.
        if (len != stream.readBytes(buffer))
        {
            throw new DataLoadException("Cannot load palette. Not enough bytes to read from the stream.");
        }

        // gif is saved in as rgb, but argb is assumed
        for (int i = 0; i < paletteSize; i++)
        {
            // Java evaluates arguments left to right, so the three offset++ calls take red, green,
            // then blue, advancing offset by three per entry; & 255 turns signed bytes into
            // 0..255.
            data[i] = PixelBufferHelper.fromArgb(PixelBufferHelper.rgbColor(buffer[offset++] & 255, buffer[offset++] & 255, buffer[offset++] & 255));
        }

        return new ColorPalette2(data);
    }

    public static void writePalette(BoundedStream stream, RenderCallback palette)
    {
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        if (palette == null)
        {
            throw new ArgumentNullException("palette");
        }

        int[] entries = palette.getEntries();
        // Each entry becomes three bytes; the top byte (alpha) is dropped.
        byte[] lPal = new byte[entries.length * BYTES_PER_COLOR];

        int offset = 0;
        for (int i = 0; i < entries.length; i++)
        {
            int col = entries[i];

            byte r = (byte)((col >> 16) & 255);
            byte g = (byte)((col >> 8) & 255);
            byte b = (byte)(col & 255);

            lPal[offset++] = r;
            lPal[offset++] = g;
            lPal[offset++] = b;
        }

        stream.writeBytes(lPal);
    }

    public static byte[] readBytes(BoundedStream streamContainer, int size)
    {
        if (streamContainer == null)
        {
            throw new ArgumentNullException("streamContainer");
        }

        byte[] data = new byte[size];
        // A short read throws, so callers get exactly size bytes or an exception.
        if (streamContainer.readBytes(data) != size)
        {
            throw new DataLoadException("Cannot load data. There is not enough bytes to read from stream.");
        }
        return data;
    }

    public static void writeSubBlocks(byte[] data, BoundedStream streamContainer)
    {
        writeSubBlocks(data, streamContainer.getBaseStream());
    }

    public static void writeSubBlocks(byte[] data, Stream stream)
    {
        if (data != null)
        {
            for (int index = 0, length = 0; index < data.length; index += length)
            {
                // For 600 bytes this writes chunks of 255, 255 and 90, each after its length byte.
                length = MathUtils.min(255, data.length - index);
                stream.writeByte((byte)length);
                stream.write(data, index, length);
            }
        }

        // This zero terminator is written even for null or empty data, giving a one-byte empty
        // chain.
        stream.writeByte((byte)0);
    }

    public static byte[] readSubBlocks(BoundedStream streamContainer)
    {
        return readSubBlocks(streamContainer.getBaseStream());
    }

    public static byte[] readSubBlocks(Stream stream)
    {
        // The start is saved so that the second pass can reread the same length bytes.
        long position = stream.getPosition();
        int length = stream.readByte();
        if (length == -1)
        {
            // At end of stream this returns a one-byte array holding zero, not an empty array.
            return new byte[] { (byte)0 };
        }

        int totalLength = 0;
        while (length != 0)
        {
            totalLength += length;
            // origin 1: relative to the current position
            stream.seek(length, 1);
            length = stream.readByte();
           
            if (length == -1)
            {
                return new byte[] { (byte)0 };
            }
        }

        byte[] dataBuffer = new byte[totalLength];
        // origin 0: from the beginning of the stream
        stream.seek(position, 0);

        for (int index = 0; index < totalLength; index += length)
        {
            length = stream.readByte();
            // Each length must be positive and fit in what is left of the buffer, and the read
            // must be full, otherwise the chain is rejected.
            if (length <= 0 || length > totalLength - index || stream.read(dataBuffer, index, length) != length)
            {
                throw new DataLoadException("Cannot load application data. There is not enough bytes to read from stream.");
            }
        }

        // move forward
        stream.readByte();

        return dataBuffer;
    }
}
