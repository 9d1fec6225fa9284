package com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffRational;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffSRational;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.SharedStream;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.rendering.BasePathRenderer;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.lang.LongConverter;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.lang.MathHelper;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.conversion.BitConverter;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.conversion.ArrayConverter;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.encoding.TextEncoding;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
* Defines reader of TIFF stream.
*/
public class TiffStreamReader extends BasePathRenderer {
    /**
     * This is set only by the stream constructor. Array readers leave it null, and reads choose
     * their source by whether data is null.
     */
    private StreamContainer container;

    private final byte[] data;
    private int startIndex;
    /**
     * For array readers this is the byte count after startIndex. For stream readers it is the
     * stream length captured at construction, so later growth of the stream is not seen.
     */
    private final long dataLength;
    /**
     * When true, a negative requested byte count throws. When false, the array readers return null
     * instead.
     */
    private boolean throwExceptions = true;

    private static final String countKey = "count";
    private static final String negativeCountMessage = "Total bytes count is negative. ";

    /**
    * Initializes a new instance of the {@link TiffStreamReader} class.
    *
    * @param data        Input byte array.
    */
    public TiffStreamReader(byte[] data)
    {
        // The null test keeps data.length from failing here, so a null array reaches the main
        // constructor's ArgumentNullException.
        this(data, 0, data != null ? data.length : 0);
    }

    /**
    * Initializes a new instance of the {@link TiffStreamReader} class.
    *
    * @param data        Input byte array.
    * @param startIndex  Relative position within the data where to start reading.
    */
    public TiffStreamReader(byte[] data, int startIndex)
    {
        this(data, startIndex, data != null ? data.length - startIndex : 0);
    }

    /**
    * Initializes a new instance of the {@link TiffStreamReader} class.
    *
    * @param data        Input byte array.
    * @param startIndex  Relative position within the data where to start reading.
    * @param dataLength  Length of data in byte array after start position.
    */
    public TiffStreamReader(byte[] data, int startIndex, int dataLength)
    {
        if (data == null)
            throw new ArgumentNullException("data");

        if (startIndex < 0)
            throw new ArgumentOutOfRangeException("startIndex", "The start index should be positive number.");

        // A start index equal to the array length is accepted only with dataLength 0, which gives
        // an empty reader. For example, a 10-byte array with startIndex 10 and dataLength 0
        // passes.
        if (startIndex >= data.length && dataLength > 0)
            throw new ArgumentOutOfRangeException("startIndex", "The start index should be less than the byte array data length.");

        if (dataLength < 0)
            throw new ArgumentOutOfRangeException("dataLength", "The data length should be positive number.");

        // For a 10-byte array with startIndex 4, a dataLength of 6 is accepted and 7 is rejected.
        if (startIndex + dataLength > data.length)
            throw new ArgumentOutOfRangeException("dataLength", "The data length is out of byte array bounds.");

        this.data = data;
        this.startIndex = startIndex;
        this.dataLength = (long) dataLength;
    }

    /**
     * The stream is not checked for null, so a null stream fails at getLength.
     */
    public TiffStreamReader(StreamContainer stream)
    {
        this.container = stream;

        data = null;
        dataLength = stream.getLength();
    }

    /**
    * Gets the total number of bytes contained in a stream.
    *
    * @return
    */
    public long getLength()
    {
        return dataLength;
    }

    /**
    * Gets or sets a value indicating whether read exceptions should be thrown.
    * If true, array read methods like {readDoubleArray() , readUIntArray() , etc.} throw instead of
    * returning null, if the requested byte count is negative.
    *
    * @return
    */
    public boolean getThrowExceptions()
    {
        return throwExceptions;
    }
    public void setThrowExceptions(boolean value)
    {
        throwExceptions = value;
    }

    /**
    * Tries to read {@code count} of byte to the output {@code buffer} stating from offset.
    *
    * @param buffer
    * @param offset
    * @param position
    * @param count
    * @return
    */
    public long readBytes(byte[] buffer, int offset, long position, long count)
    {
        if (buffer == null) {
            throw new ArgumentNullException("array");
        }

        // The caller's buffer must hold the full requested count, even when fewer bytes are copied
        // because the read runs past dataLength.
        if ((count + offset) > buffer.length) {
            throw new ArgumentOutOfRangeException(countKey, "The number of bytes to retrieve exceeds the array bounds.");
        }

        if (position < 0) {
            throw new ArgumentOutOfRangeException("position", "Incorrect position specified. Must be positive number.");
        }

        // Stream readers never set startIndex, so it stays 0 and subPosition equals position for
        // them.
        long subPosition = (long) startIndex + position;
        // This clamps the count to the bytes left before dataLength, and the result is never
        // negative. With dataLength 100, position 96 and count 8, the overrun is 4 and subCount is
        // 4. At position 120 the overrun is 28, and max(0, 8 - 28) gives 0.
        long subCount = MathHelper.max(0L, count - MathHelper.max(0L, (position + count) - dataLength));

        if (data != null)
        {
            System.arraycopy(data, (int)subPosition, buffer, offset, (int)subCount);
        }
        else
        {
            // The container's sync root is held so that seek, read and restore happen as one step
            // for all users of the stream.
            synchronized (container.getSyncRoot())
            {
                // The stream position is saved here and restored after the read, so reads through
                // this reader leave the shared stream where other users left it. A short read
                // throws before the restore, which leaves the stream wherever the read stopped.
                long backPosition = container.getPosition();
                if (backPosition != position) {
                    container.seek(position, 0);
                }

                if (container.read(buffer, offset, (int)subCount) != subCount) {
                    throw new ArgumentOutOfRangeException(countKey, StringFormatter.concat(new String[]{"Cannot read ", LongConverter.toString(subCount), " bytes from stream."}));
                }

                container.setPosition(backPosition);
            }
        }

        // This returns the number of bytes actually copied. It is less than count near the end,
        // and 0 at or past dataLength.
        return subCount;
    }

    /**
    * Reads byte array from data or stream.
    *
    * @param position  Start read position.
    * @param count     Number of bytes to read.
    * @return
    */
    public byte[] readBytes(long position, long count)
    {
        // The count is checked against the bytes left after position, so this overload throws
        // rather than returning a short array, unlike the clamping four-argument overload. With
        // dataLength 100 and position 96, available is 4 and a count of 8 throws. Positions past
        // the end give an available count of 0.
        long available = MathHelper.max(0L, dataLength - position);
        if (count > available) {
            throw new ArgumentOutOfRangeException(countKey, StringFormatter.concat(new String[]{"Cannot read ", LongConverter.toString(count), " bytes, only ", LongConverter.toString(available), " bytes available."}));
        }

        // The typed readers reject negative byte counts before calling here. A negative count
        // passed directly makes this allocation throw NegativeArraySizeException.
        byte[] tempBuffer = new byte[(int)count];
        readBytes(tempBuffer, 0, position, count);
        return tempBuffer;
    }

    /**
    * Reads single double value from data or stream by the specified position.
    *
    * @param position
    * @return
    */
    public double readDouble(long position)
    {
        // This yields 0 instead of failing when the array read gives null or not exactly one
        // element. Reads past the end still throw from readBytes. The other single-value readers
        // follow the same pattern.
        double[] tempBuffer = readDoubleArray(position, 1);
        double value = 0;
        if ((tempBuffer != null) && (tempBuffer.length == 1))
            value = tempBuffer[0];

        return value;
    }

    /**
    * Reads double array from data or stream. Returns null if error occurs.
    *
    * @param position  Start read position.
    * @param count     Number of items to read.
    * @return
    */
    public double[] readDoubleArray(long position, long count)
    {
        double[] result = null;

        // A negative totalBytes comes from a negative count or a long overflow; for example, count
        // -1 gives -8. It then throws or yields null depending on throwExceptions. Every typed
        // array reader below applies this same rule with its own element size.
        long totalBytes = count * 8;
        if (totalBytes < 0)
        {
            if (throwExceptions)
                throw new ArgumentOutOfRangeException(countKey, StringFormatter.concat(new String[]{negativeCountMessage, LongConverter.toString(count), "x8=", LongConverter.toString(totalBytes)}));
        }
        else
        {
            byte[] tempBuffer = readBytes(position, totalBytes);
            if (tempBuffer != null)
                result = processReadDataDouble(tempBuffer);
        }

        return result;
    }

    /**
    * Reads single float value from data stream.
    *
    * @param position
    * @return
    */
    public float readFloat(long position)
    {
        float[] tempBuffer = readFloatArray(position, 1);
        float value = 0;
        if ((tempBuffer != null) && (tempBuffer.length == 1))
            value = tempBuffer[0];

        return value;
    }

    /**
    * Reads float array from data stream.
    *
    * @param position  Start read position.
    * @param count     Number of items to read.
    * @return
    */
    public float[] readFloatArray(long position, long count)
    {
        float[] result = null;

        long totalBytes = count * 4;
        if (totalBytes < 0)
        {
            if (throwExceptions)
                throw new ArgumentOutOfRangeException(countKey, StringFormatter.concat(new String[]{negativeCountMessage, LongConverter.toString(count), "x4=", LongConverter.toString(totalBytes)}));
        }
        else
        {
            byte[] tempBuffer = readBytes(position, totalBytes);
            if (tempBuffer != null)
                result = processReadDataFloat(tempBuffer);
        }

        return result;
    }

    /**
    * Reads single rational value from data stream.
    *
    * @param position
    * @return
    */
    public TiffRational readRational(long position)
    {
        // Unlike the numeric readers, a failed single rational read yields null rather than a zero
        // value.
        TiffRational[] tempBuffer = readRationalArray(position, 1);
        TiffRational result = null;
        if ((tempBuffer != null) && (tempBuffer.length == 1))
            result = tempBuffer[0];

        return result;
    }

    /**
    * Reads single signed rational value from data stream.
    *
    * @param position
    * @return
    */
    public TiffSRational readSRational(long position)
    {
        TiffSRational[] tempBuffer = readSRationalArray(position, 1);
        TiffSRational result = null;
        if ((tempBuffer != null) && (tempBuffer.length == 1))
            result = tempBuffer[0];

        return result;
    }

    /**
    * Reads rational array from data stream.
    *
    * @param position  Start read position.
    * @param count     Number of items to read.
    * @return
    */
    public TiffRational[] readRationalArray(long position, long count)
    {
        TiffRational[] result = null;

        long totalBytes = count * 8;
        if (totalBytes < 0)
        {
            if (throwExceptions)
                throw new ArgumentOutOfRangeException(countKey, StringFormatter.concat(new String[]{negativeCountMessage, LongConverter.toString(count), "x8=", LongConverter.toString(totalBytes)}));
        }
        else
        {
            byte[] tempBuffer = readBytes(position, totalBytes);
            if (tempBuffer != null)
            {
                // Each rational is two unsigned 32-bit values, numerator then denominator. So
                // count items take count * 8 bytes and 2 * count longs. For count 2, 16 bytes
                // become [n0, d0, n1, d1].
                long[] intArray = processReadDataUInt(tempBuffer);

                result = new TiffRational[(int)count];
                for (int i = 0; i < count; i++)
                    result[i] = new TiffRational(intArray[2 * i], intArray[2 * i + 1]);
            }
        }

        return result;
    }

    /**
    * Reads signed rational array from data stream.
    *
    * @param position  Start read position.
    * @param count     Number of items to read.
    * @return
    */
    public TiffSRational[] readSRationalArray(long position, long count)
    {
        TiffSRational[] result = null;

        long totalBytes = count * 8;
        if (totalBytes < 0)
        {
            if (throwExceptions)
                throw new ArgumentOutOfRangeException(countKey, StringFormatter.concat(new String[]{negativeCountMessage, LongConverter.toString(count), "x8=", LongConverter.toString(totalBytes)}));
        }
        else
        {
            byte[] tempBuffer = readBytes(position, totalBytes);
            if (tempBuffer != null)
            {
                // Signed rationals use the same layout but read the halves as signed 32-bit ints.
                int[] intArray = processReadDataInt(tempBuffer);

                result = new TiffSRational[(int)count];
                for (int i = 0; i < count; i++)
                    result[i] = new TiffSRational(intArray[2 * i], intArray[2 * i + 1]);
            }
        }

        return result;
    }

    /**
    * Reads single signed byte value from data stream.
    *
    * @param position
    * @return
    */
    public byte readSByte(long position)
    {
        byte[] tempBuffer = readSByteArray(position, 1);
        byte value = 0;
        if ((tempBuffer != null) && (tempBuffer.length == 1))
            value = (byte)tempBuffer[0];

        return value;
    }

    /**
    * Reads signed byte array from data stream.
    *
    * @param position
    * @param count
    * @return
    */
    public byte[] readSByteArray(long position, long count)
    {
        // Signed bytes need no conversion, so the raw bytes are returned under the same
        // availability check as readBytes.
        return readBytes(position, count);
    }

    /**
    * Reads single signed int value from data stream.
    *
    * @param position
    * @return
    */
    public int readSInt(long position)
    {
        int[] tempBuffer = readSIntArray(position, (long) 1);
        int value = 0;
        if ((tempBuffer != null) && (tempBuffer.length == 1))
            value = tempBuffer[0];

        return value;
    }

    /**
    * Reads signed int array from data stream.
    *
    * @param position  Start read position.
    * @param count     Number of items to read.
    * @return
    */
    public int[] readSIntArray(long position, long count)
    {
        int[] result = null;

        long totalBytes = count * 4;
        if (totalBytes < 0)
        {
            if (throwExceptions)
                throw new ArgumentOutOfRangeException(countKey, StringFormatter.concat(new String[]{negativeCountMessage, LongConverter.toString(count), "x4=", LongConverter.toString(totalBytes)}));
        }
        else
        {
            byte[] tempBuffer = readBytes(position, totalBytes);
            if (tempBuffer != null)
                result = processReadDataInt(tempBuffer);
        }

        return result;
    }

    /**
    * Reads signed short value from data stream.
    *
    * @param position
    * @return
    */
    public short readSShort(long position)
    {
        short[] tempBuffer = readSShortArray(position, 1);
        short value = 0;
        if ((tempBuffer != null) && (tempBuffer.length == 1))
            value = (short)tempBuffer[0];

        return value;
    }

    /**
    * Reads signed short array from data stream.
    *
    * @param position  Start read position.
    * @param count     Number of items to read.
    * @return
    */
    public short[] readSShortArray(long position, long count)
    {
        short[] result = null;

        long totalBytes = count * 2;
        if (totalBytes < 0)
        {
            if (throwExceptions)
                throw new ArgumentOutOfRangeException(countKey, StringFormatter.concat(new String[]{negativeCountMessage, LongConverter.toString(count), "x2=", LongConverter.toString(totalBytes)}));
        }
        else
        {
            byte[] tempBuffer = readBytes(position, totalBytes);
            if (tempBuffer != null)
                result = processReadDataShort(tempBuffer);
        }

        return result;
    }


    /**
    * Reads single 32 bit unsigned integer value from data stream.
    *
    * @param position
    * @return
    */
    public long readUInt(long position)
    {
        long[] tempBuffer = readUIntArray(position, 1);
        long value = 0;
        if ((tempBuffer != null) && (tempBuffer.length == 1))
            value = tempBuffer[0];

        return value;
    }

    /**
    * Reads 32 bit unsigned integer array from data stream.
    *
    * @param position  Start read position.
    * @param count     Number of items to read.
    * @return
    */
    public long[] readUIntArray(long position, long count)
    {
        long[] result = null;

        long totalBytes = count * 4;
        if (totalBytes < 0)
        {
        if (throwExceptions)
            throw new ArgumentOutOfRangeException(countKey, StringFormatter.concat(new String[]{negativeCountMessage, LongConverter.toString(count), "x4=", LongConverter.toString(totalBytes)}));
        }
        else
        {
        byte[] tempBuffer = readBytes(position, totalBytes);
        if (tempBuffer != null)
            result = processReadDataUInt(tempBuffer);
        }

        return result;
    }

    /**
    * Reads single 16 bit unsigned integer value from data stream.
    *
    * @param position
    * @return
    */
    public int readUShort(long position) {
        // An int holds the full unsigned 16-bit range, 0 to 65535.
        int[] tempBuffer = readUShortArray(position, 1);
        int value = 0;
        if ((tempBuffer != null) && (tempBuffer.length == 1)) {
            value = tempBuffer[0];
        }

        return value;
    }

    /**
    * Reads 16 bit unsigned integer array from data stream.
    *
    * @param position  Start read position.
    * @param count     Number of items to read.
    * @return
    */
    public int[] readUShortArray(long position, long count) {
        int[] result = null;

        long totalBytes = count * 2;
        if (totalBytes < 0) {
            if (throwExceptions) {
                throw new ArgumentOutOfRangeException(countKey, StringFormatter.concat(new String[]{negativeCountMessage, LongConverter.toString(count), "x2=", LongConverter.toString(totalBytes)}));
            }
        } else {
            byte[] tempBuffer = readBytes(position, totalBytes);
            if (tempBuffer != null) {
                result = processReadDataUShort(tempBuffer);
            }
        }

        return result;
    }

    /**
    * Reads single 64 bit signed integer value from data stream.
    *
    * @param position
    * @return
    */
    public final long readLong(long position) {
        long[] tempBuffer = readLongArray(position, 1);
        long value = 0;
        if (tempBuffer != null && tempBuffer.length == 1) {
            value = tempBuffer[0];
        }

        return value;
    }

    /**
    * Reads 64 bit signed integer array from data stream.
    *
    * @param position  Start read position.
    * @param count     Number of items to read.
    * @return
    */
    public final long[] readLongArray(long position, long count) {
        long[] result = null;

        long totalBytes = count * 8;
        if (totalBytes < 0) {
            if (throwExceptions) {
                throw new ArgumentOutOfRangeException(countKey, StringFormatter.concat(new String[]{negativeCountMessage, LongConverter.toString(count), "x8=", LongConverter.toString(totalBytes)}));
            }
        } else {
            byte[] tempBuffer = readBytes(position, totalBytes);
            if (tempBuffer != null) {
                result = processReadDataLong(tempBuffer);
            }
        }

        return result;
    }

    /**
    * Reads single 64 bit unsigned integer value from data stream.
    *
    * @param position
    * @return
    */
    public final long readULong(long position) {
        long[] tempBuffer = readULongArray(position, 1);
        long value = 0;
        if (tempBuffer != null && tempBuffer.length == 1) {
            value = tempBuffer[0];
        }

        return value;
    }

    /**
    * Reads 64 bit unsigned integer array from data stream.
    *
    * @param position  Start read position.
    * @param count     Number of items to read.
    * @return
    */
    public final long[] readULongArray(long position, long count) {
        long[] result = null;

        long totalBytes = count * 8;
        if (totalBytes < 0) {
            if (throwExceptions) {
                throw new ArgumentOutOfRangeException(countKey, StringFormatter.concat(new String[]{negativeCountMessage, LongConverter.toString(count), "x8=", LongConverter.toString(totalBytes)}));
            }
        } else {
            byte[] tempBuffer = readBytes(position, totalBytes);
            if (tempBuffer != null) {
                // Java has no unsigned 64-bit type, so values at or above 2^63 come back as
                // negative longs.
                result = processReadDataULong(tempBuffer);
            }
        }

        return result;
    }

    /**
    * Creates new instance of StreamContainer class using same stream and new position.
    *
    * @param position
    * @return
    */
    public StreamContainer toStreamContainer(long position) {
        StreamContainer result;

        // lock on the synchronization object of the underlying stream
        synchronized (SharedStream.syncRootOf(container == null ? null : container.getStream())) {
            // Array readers get a new memory stream over the bytes from startIndex + position to
            // the end. With dataLength 100 and position 30, the new stream holds 70 bytes.
            if (data != null) {
                // create memory stream around current byte array
                int newDataLength = (int)(dataLength - position);
                result = new StreamContainer(new MemoryStream(this.data, this.startIndex + (int)position, newDataLength), true);
            } else {
                // move the container to the new position
                container.seek(position, 0);

                // use base stream and new position
                result = new StreamContainer(container.getStream());
            }
        }

        return result;
    }


    /**
    * Reads string value from data stream.
    *
    * @param position  Start read position.
    * @param count     Number of items to read.
    * @return
    */
    public final String readString(long position, long count) {
        // The count is in bytes, not characters, and the bytes are decoded with the default text
        // encoding.
        byte[] bytes = this.readBytes(position, count);
        return TextEncoding.getDefault().getString(bytes);
    }

    /**
    * Gets the order of bytes from stream according to TIFF specification.
    * Start reading position must be zero according to specification.
    *
    * @param stream
    * @return
    */
    public static int readByteOrder(StreamContainer stream)
    {
        // define buffer array
        byte[] tempBuffer = {0, 0};

        // lock the stream while reading
        synchronized (stream.getSyncRoot())
        {
            // The byte-order mark is the first two bytes of a TIFF file, so the seek is always to
            // 0. The stream is left after the bytes read and is not restored. The TIFF marks "II"
            // and "MM" repeat the same byte twice, so the UInt16 value does not depend on the
            // converter's byte order. Bytes the read does not fill stay 0.
            stream.seek(0L, 0);
            // read the order of bytes
            stream.read(tempBuffer);
        }

        // determine the byte order
        return BitConverter.DEFAULT.toUInt16(tempBuffer, 0);
    }

    /**
    * Reads single offset value from data stream.
    *
    * @param position
    * @return
    */
    public long readOffset(long position)
    {
        // The mask keeps only the low 32 bits, so offsets always fall in 0 to 4294967295.
        long value = readUInt(position);
        return value & 0xFFFFFFFFL;
    }

    /**
    * Reads unsigned short value from data stream.
    *
    * @param position
    * @return
    */
    public long readUShortUnsigned(long position)
    {
        // The mask keeps 0 to 65535 before the value is widened to long.
        return readUShort(position) & 0xFFFF;
    }

    /**
    * Reads 32 bit unsigned integer value from data stream.
    *
    * @param position
    * @return
    */
    public long readUInt32Value(long position)
    {
        return readUInt(position) & 0xFFFFFFFFL;
    }


    /**
    * Method used to execute some functionality on byte array, instead of direct assigning.
    *
    * @param data  The input byte array.
    * @return
    */
    protected double[] processReadDataDouble(byte[] data)
    {
        // These protected hooks are the single point where raw bytes become typed values. A
        // subclass can override them to change the conversion for every typed read.
        return ArrayConverter.DEFAULT.toDoubleArray(data);
    }

    /**
    * Method used to execute some functionality on byte array, instead of direct assigning.
    *
    * @param data  The input byte array.
    * @return
    */
    protected float[] processReadDataFloat(byte[] data)
    {
        return ArrayConverter.DEFAULT.toFloatArray(data);
    }

    /**
    * Method used to execute some functionality on byte array, instead of direct assigning.
    *
    * @param data  The input byte array.
    * @return
    */
    protected int[] processReadDataInt(byte[] data)
    {
        return ArrayConverter.DEFAULT.toInt32Array(data);
    }

    /**
    * Method used to execute some functionality on byte array, instead of direct assigning.
    *
    * @param data  The input byte array.
    * @return
    */
    protected short[] processReadDataShort(byte[] data)
    {
        return ArrayConverter.DEFAULT.toInt16Array(data);
    }

    /**
    * Method used to execute some functionality on byte array, instead of direct assigning
    * and must return 32-bit unsigned integer array.
    *
    * @param data
    * @return long  array.
    */
    protected long[] processReadDataUInt(byte[] data)
    {
        // Zero bytes short-circuit to a shared empty array, which is harmless because a
        // zero-length array has no elements to change. Count-0 reads end up here.
        if (data.length == 0) {
            return com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.util.EmptyArrays.LONG_ARRAY;
        }
        return ArrayConverter.DEFAULT.toUInt32Array(data);
    }

    /**
    * Method used to execute some functionality on byte array, instead of direct assigning
    * and must return 16-bit unsigned integer array.
    *
    * @param data
    * @return int  array.
    */
    protected int[] processReadDataUShort(byte[] data) {
        if (data.length == 0) {
            return com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.util.EmptyArrays.INT_ARRAY;
        }
        return ArrayConverter.DEFAULT.toUInt16Array(data);
    }

    /**
    * Method used to execute some functionality on byte array, instead of direct assigning.
    *
    * @param data  The input byte array.
    * @return
    */
    protected long[] processReadDataLong(byte[] data)
    {
        return ArrayConverter.DEFAULT.toInt64Array(data);
    }

    /**
    * Method used to execute some functionality on byte array, instead of direct assigning
    * and must return 64-bit unsigned integer array.
    *
    * @param data  The input byte array.
    * @return long  array.
    */
    protected long[] processReadDataULong(byte[] data)
    {
        return ArrayConverter.DEFAULT.toInt64Array(data);
    }
}
