package com.belvovio.signature.internal.c.a.pd.internal.binaryio2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.CssLongParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.EmptyArrays;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ByteConverters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.SafeStream;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.IntRational;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.LongRational;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/**
 * Reads little-endian values from a byte array or an image stream.
 */
public class StreamReader2 {
    private static final String PARAM_COUNT = "count";

    private static final String NEGATIVE_COUNT_MESSAGE = "Total bytes count is negative. ";

    /**
     * Exactly one source is used. When data is null, the stream path is taken.
     */
    private ImageStream stream;
    private final byte[] data;
    /**
     * Start of the readable window inside data. Positions given to the read methods are relative
     * to it.
     */
    private int offset;
    /**
     * Fixed at construction. For a stream it is the stream length at that moment.
     */
    private final long length;
    private boolean throwOnInvalid = true;

    /**
     * Initializes a new instance of the {@link StreamReader2} class
     * using the specified byte array data.
     *
     * @param data The byte array data to be decoded.
     */
    public StreamReader2(byte[] data) {
        // A null array gets length 0 here, so the delegated constructor reports
        // ArgumentNullException instead of failing on data.length.
        this(data, 0, data != null ? data.length : 0);
    }

    /**
     * Initializes a new instance of the {@link StreamReader2} class
     * using the specified byte array data and start index of decoded byte array data.
     *
     * @param data       The byte array data to be decoded.
     * @param startIndex The start index of decoded byte array data.
     */
    public StreamReader2(byte[] data, int startIndex) {
        // The null check is repeated for the same reason: the three-argument constructor then
        // throws ArgumentNullException.
        this(data, startIndex, data != null ? data.length - startIndex : 0);
    }

    /**
     * Initializes a new instance of the {@link StreamReader2} class
     * using the specified byte array data, start index and data length of byte array data to be decoded.
     *
     * @param data       The byte array data to be decoded.
     * @param startIndex The start index of decoded byte array data.
     * @param dataLength The data length of byte array data to be decoded.
     */
    public StreamReader2(byte[] data, int startIndex, int dataLength) {
        if (data == null) {
            throw new ArgumentNullException("data");
        }

        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex", "The start index should be positive number.");
        }
        // A start index at or past the end is allowed only with a zero length. For example,
        // startIndex 10 on a 10-byte array with dataLength 0 gives an empty window.
        if (startIndex >= data.length && dataLength > 0) {
            throw new ArgumentOutOfRangeException("startIndex", "The start index should be less than the byte array data length.");
        }
        if (dataLength < 0) {
            throw new ArgumentOutOfRangeException("dataLength", "The data length should be positive number.");
        }
        // The window must end inside the array. For example, startIndex 4 with dataLength 7 on a
        // 10-byte array is rejected.
        if (startIndex + dataLength > data.length) {
            throw new ArgumentOutOfRangeException("dataLength", "The data length is out of byte array bounds.");
        }

        this.data = data;
        this.offset = startIndex;
        this.length = dataLength;
    }

    /**
     * Stream-backed reader. offset stays 0, and positions are stream positions.
     */
    public StreamReader2(ImageStream stream) {
        this.stream = stream;
        this.data = null;
        this.length = stream.getLength();
    }

    /**
     * Gets the length of data that is available for reading.
     *
     * @return The length overall.
     */
    public long getLength() {
        return length;
    }

    /**
     * Gets the value indicating whether the reader throws when a requested element count gives a negative byte count.
     *
     * @return <c>true</c> if to throw on a negative byte count; otherwise, <c>false</c>.
     */
    public boolean isThrowOnInvalid() {
        return throwOnInvalid;
    }

    /**
     * Sets the value indicating whether the reader throws when a requested element count gives a negative byte count.
     *
     * @param value <c>true</c> if to throw on a negative byte count; otherwise, <c>false</c>.
     */
    public void setThrowOnInvalid(boolean value) {
        throwOnInvalid = value;
    }

    /**
     * Copies up to count bytes from position into buffer at offset and returns the number copied.
     * A request that runs past length is shortened, not rejected.
     */
    public long readInto(byte[] buffer, int offset, long position, long count) {
        if (buffer == null) {
            throw new ArgumentNullException("array");
        }

        if (count + offset > buffer.length) {
            throw new ArgumentOutOfRangeException(PARAM_COUNT, "The number of bytes to retrieve exceeds the array bounds.");
        }

        if (position < 0) {
            throw new ArgumentOutOfRangeException("position", "Incorrect position specified. Must be positive number.");
        }

        long param_startIdx = position + this.offset;
        // Clamps the count to what lies before length. For example, length 100, position 90 and
        // count 20 copy 20 - 10 = 10 bytes. A position at or past length copies 0 bytes.
        long param_count = MathUtils.max(0L, count - MathUtils.max(0L, position + count - this.length));

        if (this.data != null) {
            if (param_count > 0) {
                System.arraycopy(this.data, (int) param_startIdx, buffer, offset, (int) param_count);
            }
        } else {
            // Locks on the stream's sync root and puts back the caller's position after reading,
            // so other users of the shared stream see no change of position.
            synchronized (this.stream.getSyncRoot()) {
                long read = 0;
                long currentPosition = this.stream.getPosition();
                this.stream.seek(position, 0);
                // On the stream path a short read throws, unlike the silent clamp applied to the
                // requested count.
                if ((read = this.stream.read(buffer, offset, (int) param_count)) != param_count) {
                    throw new ArgumentOutOfRangeException(PARAM_COUNT,
                            StringUtils.concat(new String[]{"Cannot read ", CssLongParser.format(param_count), " bytes from stream."}));
                }

                this.stream.setPosition(currentPosition);
                return read;
            }
        }

        return param_count;
    }

    public byte[] readBytes(long position, long count) {
        // The count is checked against the whole length, not against length minus position.
        // readInto shortens reads that run past the end, so an array-backed reader leaves the
        // unread tail of the result as zero.
        if (count > this.length || count > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException(PARAM_COUNT,
                    StringUtils.concat(new String[]{"Cannot read ", CssLongParser.format(count),
                            " bytes, the data length is ", CssLongParser.format(this.length), "."}));
        }

        byte[] retval = new byte[(int) count];
        this.readInto(retval, 0, position, count);
        return retval;
    }

    /**
     * Single-value readers delegate to the array form with one element. A null result becomes
     * zero.
     */
    public double readDouble(long position) {
        double[] values = this.readDoubles(position, 1);
        return ((values != null) && (values.length == 1)) ? values[0] : 0.0;
    }

    public double[] readDoubles(long position, long length) {
        // Shifting by 3 gives 8 bytes per double. A negative length gives a negative byte count,
        // which either throws or returns null depending on throwOnInvalid.
        long count = length << 3;
        if (count < 0) {
            if (this.throwOnInvalid) {
                throw new ArgumentOutOfRangeException(PARAM_COUNT,
                        StringUtils.concat(new String[]{NEGATIVE_COUNT_MESSAGE,
                                CssLongParser.format(length), "x8=", CssLongParser.format(count)}));
            }

            return null;
        }

        byte[] array2 = this.readBytes(position, count);
        return (array2 != null) ? this.toDoubleArray(array2) : null;
    }

    public float readFloat(long position) {
        float[] values = this.readFloats(position, 1);
        return ((values != null) && (values.length == 1)) ? values[0] : 0;
    }

    public float[] readFloats(long position, long length) {
        long count = length << 2;
        if (count < 0) {
            if (this.throwOnInvalid) {
                throw new ArgumentOutOfRangeException(PARAM_COUNT,
                        StringUtils.concat(new String[]{NEGATIVE_COUNT_MESSAGE,
                                CssLongParser.format(length), "x4=", CssLongParser.format(count)}));
            }

            return null;
        }

        byte[] array2 = this.readBytes(position, count);
        return ((array2 != null) ? this.toFloatArray(array2) : null);
    }

    public LongRational readURational(long position) {
        LongRational[] values = this.readURationals(position, 1);
        // Returns null, not a zero rational, when the array read returns null.
        return ((values != null) && (values.length == 1)) ? values[0] : null;
    }

    public IntRational readSRational(long position) {
        IntRational[] values = this.readSRationals(position, 1);
        return ((values != null) && (values.length == 1)) ? values[0] : null;
    }

    public LongRational[] readURationals(long position, long length) {
        long count = length << 3;
        if (count < 0) {
            if (this.throwOnInvalid) {
                throw new ArgumentOutOfRangeException(PARAM_COUNT,
                        StringUtils.concat(new String[]{NEGATIVE_COUNT_MESSAGE,
                                CssLongParser.format(length), "x8=", CssLongParser.format(count)}));
            }

            return null;
        }

        byte[] array2 = this.readBytes(position, count);
        if (array2 == null) {
            return null;
        }

        long[] ints = this.toLongArray(array2);
        LongRational[] rationals = new LongRational[(int) length];
        for (int i = 0; i < length; i++) {
            rationals[i] = new LongRational(ints[i << 1], ints[(i << 1) + 1]);
        }

        return rationals;
    }

    public IntRational[] readSRationals(long position, long length) {
        // 8 bytes per signed rational: a 4-byte numerator followed by a 4-byte denominator.
        long count = length << 3;
        if (count < 0) {
            if (this.throwOnInvalid) {
                throw new ArgumentOutOfRangeException(PARAM_COUNT,
                        StringUtils.concat(new String[]{NEGATIVE_COUNT_MESSAGE,
                                CssLongParser.format(length), "x8=", CssLongParser.format(count)}));
            }

            return null;
        }

        byte[] array2 = this.readBytes(position, count);
        if (array2 == null) {
            return null;
        }

        int[] ints = this.toIntArray(array2);
        IntRational[] rationals = new IntRational[(int) length];
        // Element i is built from parts 2i and 2i+1, numerator first, so rational 3 uses parts 6
        // and 7.
        for (int i = 0; i < length; i++) {
            rationals[i] = new IntRational(ints[i << 1], ints[(i << 1) + 1]);
        }

        return rationals;
    }

    public byte readByte(long position) {
        byte[] values = this.readByteRange(position, 1);
        return ((values != null) && (values.length == 1)) ? values[0] : 0;
    }

    public byte[] readByteRange(long position, long length) {
        return this.readBytes(position, length);
    }

    public int readInt(long position) {
        int[] values = this.readInts(position, 1);
        return ((values != null) && (values.length == 1)) ? values[0] : 0;
    }

    public int[] readInts(long position, long length) {
        long count = length << 2;
        if (count < 0) {
            if (this.throwOnInvalid) {
                throw new ArgumentOutOfRangeException(PARAM_COUNT,
                        StringUtils.concat(new String[]{NEGATIVE_COUNT_MESSAGE,
                                CssLongParser.format(length), "x4=", CssLongParser.format(count)}));
            }

            return null;
        }

        byte[] array2 = this.readBytes(position, count);
        return ((array2 != null) ? this.toIntArray(array2) : null);
    }

    public short readShort(long position) {
        short[] values = this.readShorts(position, 1);
        return ((values != null) && (values.length == 1)) ? values[0] : 0;
    }

    public short[] readShorts(long position, long length) {
        long count = length << 1;
        if (count < 0) {
            if (this.throwOnInvalid) {
                throw new ArgumentOutOfRangeException(PARAM_COUNT,
                        StringUtils.concat(new String[]{NEGATIVE_COUNT_MESSAGE,
                                CssLongParser.format(length), "x2=", CssLongParser.format(count)}));
            }

            return null;
        }

        byte[] array2 = this.readBytes(position, count);
        return ((array2 != null) ? this.toShortArray(array2) : null);
    }

    public long readLong(long position) {
        long[] values = this.readLongs(position, 1);
        return ((values != null) && (values.length == 1)) ? values[0] : 0;
    }

    public long[] readLongs(long position, long length) {
        long count = length << 2;
        if (count < 0) {
            if (this.throwOnInvalid) {
                throw new ArgumentOutOfRangeException(PARAM_COUNT,
                        StringUtils.concat(new String[]{NEGATIVE_COUNT_MESSAGE,
                                CssLongParser.format(length), "x4=", CssLongParser.format(count)}));
            }

            return null;
        }

        byte[] array2 = this.readBytes(position, count);
        return ((array2 != null) ? this.toLongArray(array2) : null);
    }

    public int readUShort(long position) {
        int[] values = this.readUShorts(position, 1);
        return ((values != null) && (values.length == 1)) ? values[0] : 0;
    }

    public int[] readUShorts(long position, long length) {
        // 2 bytes per unsigned short. The results are widened to int.
        long count = length << 1;
        if (count < 0) {
            if (this.throwOnInvalid) {
                throw new ArgumentOutOfRangeException(PARAM_COUNT,
                        StringUtils.concat(new String[]{NEGATIVE_COUNT_MESSAGE,
                                CssLongParser.format(length), "x2=", CssLongParser.format(count)}));
            }

            return null;
        }

        byte[] array2 = this.readBytes(position, count);
        return ((array2 != null) ? this.toUShortArray(array2) : null);
    }

    /**
     * For an array-backed reader, the new stream wraps the window from offset to its end. For
     * example, length 100 and offset 30 give 70 bytes starting at data[this.offset + 30]. For a
     * stream-backed reader, the shared stream is moved to offset and its base stream is wrapped.
     */
    public ImageStream substream(long offset) {
        ImageStream imageStream;
        synchronized (SafeStream.syncRootOf(this.stream == null ? null : this.stream.getBaseStream())) {
            if (this.data != null) {
                int dataRead = (int) (this.length - offset);
                MemoryStream2 stream = new MemoryStream2(this.data, this.offset + (int) offset, dataRead);
                imageStream = new ImageStream(stream, true);
            } else {
                this.stream.seek(offset, 0);
                BaseStream stream = this.stream.getBaseStream();
                imageStream = new ImageStream(stream);
            }
        }

        return imageStream;
    }

    /**
     * Reads from startReadAt up to the end of the window.
     */
    public final String readRemainingString(long startReadAt) {
        return this.readString(startReadAt, this.length - startReadAt);
    }

    public final String readString(long startReadAt, long length) {
        byte[] tag = this.readBytes(startReadAt, length);
        // The bytes are decoded with the default encoding of Encoding2.
        return Encoding2.getDefault().decode(tag);
    }

    /**
     * Transforms the passed in byte array to array of 64-bit double values.
     *
     * @param buffer The source byte array to transform.
     * @return The transformed array of 64-bit double values.
     */
    protected double[] toDoubleArray(byte[] buffer) {
        return ByteConverters.LITTLE_ENDIAN.toDoubleArray(buffer);
    }

    /**
     * Transforms the passed in byte array to array of 32-bit float values.
     *
     * @param buffer The source byte array to transform.
     * @return The transformed array of 32-bit float values.
     */
    protected float[] toFloatArray(byte[] buffer) {
        return ByteConverters.LITTLE_ENDIAN.toFloatArray(buffer);
    }

    /**
     * Transforms the passed in byte array to array of 32-bit signed integers.
     *
     * @param buffer The source byte array to transform.
     * @return The transformed array of 32-bit signed integers.
     */
    protected int[] toIntArray(byte[] buffer) {
        return ByteConverters.LITTLE_ENDIAN.toIntArray(buffer);
    }

    /**
     * Transforms the passed in byte array to array of 16-bit signed integers.
     *
     * @param buffer The source byte array to transform.
     * @return The transformed array of 16-bit signed integers.
     */
    protected short[] toShortArray(byte[] buffer) {
        return ByteConverters.LITTLE_ENDIAN.toShortArray(buffer);
    }

    /**
     * Transforms the passed in byte array to array of long values.
     *
     * @param buffer The source byte array to transform.
     * @return The transformed array of long values.
     */
    protected long[] toLongArray(byte[] buffer) {
        // Unlike the int, short, float and double conversions, empty input here never reaches the
        // converter. The shared empty array is returned instead.
        if (buffer.length == 0) {
            return EmptyArrays.EMPTY_LONGS;
        }

        return ByteConverters.LITTLE_ENDIAN.toLongArray(buffer);
    }

    /**
     * Transforms the passed in byte array to array of 16-bit unsigned integers.
     *
     * @param buffer The source byte array to transform.
     * @return The transformed array of 16-bit unsigned integers.
     */
    protected int[] toUShortArray(byte[] buffer) {
        if (buffer.length == 0) {
            return EmptyArrays.EMPTY_INTS;
        }

        return ByteConverters.LITTLE_ENDIAN.toUShortArray(buffer);
    }
}
