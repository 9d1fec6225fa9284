package com.belvovio.signature.internal.icc2;

import com.belvovio.signature.internal.core.ported.imaging.internal.fileio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * This type represents a helper class that wraps around another stream to read
 * the binary data in big endian order.
 *
 */
public class BigEndianReader 
{
    /// <summary>
    /// The wrapped binary reader.
    /// </summary>
    private final BinaryReader reader;

    /**
     * Initializes a new instance of the BigEndianReader class.
     *
     * @param stream A stream to wrap around.
     */
    public BigEndianReader(Stream stream)
    {
        // Always rewinds to 0, so offsets read from the profile are absolute stream positions.
        stream.setPosition(0);
        this.reader = new BinaryReader(stream);
    }

    /// <summary>
    /// Reads an 8-bit byte.
    /// </summary>
    public byte readByte()
    {
        return this.reader.readByte();
    }

    /// <summary>
    /// Reads an 16-bit unsigned integer in an integer converting it for the host byte order.
    /// </summary>
    public int readUInt16()
    {
        return swap16(this.reader.readUInt16());
    }

    /// <summary>
    /// Reads an 32-bit unsigned integer in a long converting it for the host byte order.
    /// </summary>
    public long readUInt32()
    {
        return swap32(this.reader.readUInt32());
    }

    /// <summary>
    /// Reads an 64-bit unsigned integer converting it for the host byte order.
    /// </summary>
    public long readUInt64()
    {
        return swap64(this.reader.readUInt64());
    }

    /// <summary>
    /// Reads a sequence of bytes from the current stream and advances the
    /// position within the stream by the number of bytes read.
    /// </summary>
    /// <param name="count">The count of bytes to read.</param>
    /// <returns>An array of bytes containing the read data.</returns>
    public byte[] readBytes(int count)
    {
        return this.reader.readBytes(count);
    }

    /**
     *  Reads a sequence of unsigned 8-bit bytes from the current stream,
     *  converts them in floats representing unsigned 8-bit fixed point
     *  values in the range [0;1] and advances the position within the
     *  stream by the number of bytes read.
     *
     * @param count The count of bytes to read.
     * @return An array of floats containing the read data.
     */
    public float[] readNormalizedBytes(int count)
    {
        // A negative count throws NegativeArraySizeException before anything is read; the same
        // holds for the other array readers.
        float[] result = new float[count];

        for (int i = 0; i < count; i++)
        {
            // The mask undoes byte sign extension: byte -1 becomes 255 and maps to 1.0f, and 128
            // maps to about 0.502.
            result[i] = (float)(0xFF & readByte()) / 255.0f;
        }

        return result;
    }

    /**
     * Reads a sequence of unsigned 16-bit integers from the current stream,
     * converts them in floats representing unsigned 16-bit fixed point
     * values in the range [0;1] and advances the position within the
     * stream by the number of bytes read.
     *
     * @param count The count of 16-bit unsigned integers to read.
     * @return An array of floats containing the read data.
     */
    public float[] readNormalizedUInt16s(int count)
    {
        float[] result = new float[count];

        for (int i = 0; i < count; i++)
        {
            // swap16 already yields 0 to 65535; 0x8000 maps to about 0.5000076.
            result[i] = (float)(0xFFFF & readUInt16()) / 65535.0f;
        }

        return result;
    }

    /**
     * Reads a sequence of signed 15.16 bit fixed point values, converts them
     * in floats and advances the
     * position within the stream by the number of bytes read.
     *
     * @param count The count of values to read.
     * @return An array of floats containing the read data.
     */
    public float[] readFixed32s(int count)
    {
        float[] result = new float[count];

        for (int i = 0; i < count; i++)
        {
            // The int cast restores the sign of the 15.16 value: 0xFFFF0000 gives -1.0f and
            // 0x00018000 gives 1.5f.
            result[i] = (float)((int)readUInt32()) / 65536.0f;
        }

        return result;
    }

    /**
     * Reads a sequence of uint32 values and advances the
     * position within the stream by the number of bytes read.
     *
     * @param count The count of values to read.
     * @return An array of longs containing the read data.
     */
    public long[] readUInt32s(int count)
    {
        long[] result = new long[count];

        for (int i = 0; i < count; i++)
        {
            result[i] = readUInt32();
        }

        return result;
    }

    /**
     * Aligns the position of the wrapped reader.
     */
    public void align()
    {
        this.reader.align();
    }

    /**
     * Swaps the order of the bytes of a (16-bit) short integer.
     *
     * @param source Provides the big endian integer.
     * @return The host endian integer.
     */
    private static int swap16(int source)
    {
        // The masks keep the result in 0 to 65535 even for a negative input; 0x1234 becomes
        // 0x3412.
        return ((0xFF & source) << 8) | ((0xFF00 & source) >> 8);
    }

    /**
     * Swaps the order of the bytes of a (32-bit) integer.
     *
     * @param source Provides the big endian integer.
     * @return The host endian integer.
     */
    private static long swap32(long source)
    {
        // Every term is masked, so the result is always in 0 to 0xFFFFFFFF and never negative;
        // 0x11223344 becomes 0x44332211.
        return ((source & 0xFF000000L) >> 24) | ((source & 0xFF0000L) >> 8) | ((source << 8) & 0xFF0000L) | ((0xFF & source) << 24);
    }

    /**
     * Swaps the order of the bytes of a 64-bit integer.
     *
     * @param source Provides the big endian integer.
     * @return The host endian integer.
     */
    private static long swap64(long source)
    {
        long result = 0;

        // The top byte uses >>> so sign extension cannot fill the upper bits; the other terms are
        // masked before shifting. The result is negative whenever the source's lowest byte is 0x80
        // or above.
        result = result | ((source & 0xFF00000000000000L) >>> 56);
        result = result | ((source & 0x00FF000000000000L) >> 40);
        result = result | ((source & 0x0000FF0000000000L) >> 24);
        result = result | ((source & 0x000000FF00000000L) >> 8);
        result = result | ((source & 0x00000000FF000000L) << 8);
        result = result | ((source & 0x0000000000FF0000L) << 24);
        result = result | ((source & 0x000000000000FF00L) << 40);
        result = result | ((source & 0x00000000000000FFL) << 56);
        return result;
    }

    public long getPosition()
    {
        return reader.getBaseStream().getPosition();
    }

    /**
     * Moves the underlying stream directly; readTag relies on this to jump to tag offsets.
     */
    public void setPosition(long value)
    {
        reader.getBaseStream().setPosition(value);
    }
}
