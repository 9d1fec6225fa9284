/*
 * Reads runs of primitive values out of a fixed-length byte window, which is either a slice of a
 * byte array or a whole SubStream. Each typed reader multiplies its element count by the element
 * size and fetches the bytes through readBytes. readBytes checks or clamps the count and hands off
 * to readBytesInto, which copies from the array or from the stream. The bytes are then decoded by
 * a protected convertTo* hook that subclasses can override to change how bytes become values. The
 * throwOnInvalidCount flag decides whether a bad count throws or is quietly shortened.
 */
package com.belvovio.signature.internal.c.a.s.internal.binary;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.pixels2.SharedStream;
import com.belvovio.signature.internal.imaging.tiff.IntRational;
import com.belvovio.signature.internal.imaging.tiff.LongRational;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.ms.System.BlockCopy;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Int64Utils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class ByteBufferReader
{
    /**
     * Set only by the SubStream constructor; while it is in use, data stays null and every read
     * goes through the stream.
     */
    private SubStream source;
    /**
     * Set only by the array constructor; readBytesInto and createSubStream test it against null to
     * choose between the array path and the stream path.
     */
    private byte[] data;
    /**
     * Index in data that corresponds to reader position 0; the stream constructor leaves it at 0,
     * and the stream path seeks by position alone.
     */
    private int offset;
    /**
     * Number of readable bytes counted from position 0; every read is bounded against it.
     */
    private final long length;
    /**
     * True by default in both constructors; when false, bad counts are clamped, or a typed reader
     * returns null for a negative byte total.
     */
    private boolean throwOnInvalidCount;
    
    public ByteBufferReader(final byte[] data, final int offset, final int length) {
        this.throwOnInvalidCount = true;
        if (data == null) {
            throw new ArgumentNullException("data");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("startIndex", "The start index should be positive number.");
        }
        // An empty window may start exactly at the array's end: a 4-byte array with offset 4 and
        // length 0 passes, while offset 4 with length 1 is rejected here.
        if (offset >= data.length && length > 0) {
            throw new ArgumentOutOfRangeException("startIndex", "The start index should be less than the byte array data length.");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException("dataLength", "The data length should be positive number.");
        }
        // Example: a 10-byte array with offset 6 and length 5 ends at 11, which is past 10, so it
        // is rejected.
        if (offset + length > data.length) {
            throw new ArgumentOutOfRangeException("dataLength", "The data length is out of byte array bounds.");
        }
        this.data = data;
        this.offset = offset;
        this.length = length;
    }
    
    public ByteBufferReader(final SubStream source) {
        this.throwOnInvalidCount = true;
        this.source = source;
        // The length is read only once, so this reader's bounds do not follow any later change in
        // the stream's size.
        this.length = source.getLength();
    }
    
    public final long getLength() {
        return this.length;
    }
    
    public final void setThrowOnInvalidCount(final boolean throwOnInvalidCount) {
        this.throwOnInvalidCount = throwOnInvalidCount;
    }
    
    /**
     * Copies up to count bytes, starting at reader position, into array at arrayOffset, and
     * returns how many bytes were copied. A read that runs past length is shortened instead of
     * rejected.
     */
    public final long readBytesInto(final byte[] array, final int arrayOffset, final long position, final long count) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        // This bound uses the requested count, not the clamped one, so the destination must fit
        // the full request even when fewer bytes will be copied.
        if (count + arrayOffset > SystemArray.wrap(array).getLongLength()) {
            throw new ArgumentOutOfRangeException("count", "The number of bytes to retrieve exceeds the array bounds.");
        }
        if (position < 0L) {
            throw new ArgumentOutOfRangeException("position", "Incorrect position specified. Must be positive number.");
        }
        final long actualPosition = position + this.offset;
        // clamp the count so that reading stops at the end of the data
        final long actualCount = MathUtil.max(0L, count - MathUtil.max(0L, position + count - this.length));
        if (this.data != null) {
            // Locking on the array makes concurrent copies by readers that share the same array
            // run one at a time.
            synchronized (this.data) {
                if (actualCount > 0L) {
                    // Position 0 maps to data[offset], so a reader built with offset 6 reads
                    // data[6] first.
                    System.arraycopy(this.data, (int)actualPosition, array, arrayOffset, (int)actualCount);
                }
            }
        }
        else {
            // The stream is shared, so its current position is saved, the read is done under the
            // lock on source.get(), and then the saved position is put back.
            synchronized (this.source.get()) {
                final long initialPosition = this.source.getPosition();
                this.source.seek(position, 0);
                // On this path, a short read throws instead of returning a smaller count.
                if (this.source.read(array, arrayOffset, (int)actualCount) != actualCount) {
                    throw new ArgumentOutOfRangeException("count", StringHelper.concat(new String[] { "Cannot read ", Int64Utils.format(actualCount), " bytes from stream." }));
                }
                this.source.setPosition(initialPosition);
            }
        }
        return actualCount;
    }
    
    /**
     * Returns a new array holding the bytes at position; the count is checked against what remains
     * after position.
     */
    public final byte[] readBytes(final long position, final long count) {
        // Example: with length 100 and position 90, 10 bytes are available; a negative position is
        // counted as 0 here, and readBytesInto then rejects it.
        final long available = Math.max(0L, this.length - Math.max(0L, position));
        long size = count;
        if (count < 0L || count > available) {
            if (this.throwOnInvalidCount) {
                throw new ArgumentOutOfRangeException("count", StringHelper.concat(new String[] { "Cannot read ", Int64Utils.format(count), " bytes, only ", Int64Utils.format(available), " bytes are available." }));
            }
            // With throwing off, a count of 20 against 10 available yields 10 bytes, and a
            // negative count yields an empty array.
            size = Math.max(0L, Math.min(count, available));
        }
        final byte[] bytes = new byte[(int)size];
        this.readBytesInto(bytes, 0, position, size);
        return bytes;
    }
    
    /**
     * The pattern here is shared by every array reader below: byte total = count × element size. A
     * negative total throws, or returns null when throwing is off. Otherwise the bytes are read
     * and passed to a convertTo* hook.
     */
    public final double[] readDoubles(final long position, final long count) {
        double[] result = null;
        final long correctedCount = count * 8L;
        if (correctedCount < 0L) {
            if (this.throwOnInvalidCount) {
                throw new ArgumentOutOfRangeException("count", StringHelper.concat(new String[] { "Total bytes count is negative. ", Int64Utils.format(count), "x8=", Int64Utils.format(correctedCount) }));
            }
        }
        else {
            // With throwing off, the bytes may come back shorter than requested, and the
            // conversion keeps only whole elements.
            final byte[] bytes = this.readBytes(position, correctedCount);
            if (bytes != null) {
                result = this.convertToDoubles(bytes);
            }
        }
        return result;
    }
    
    public final float[] readFloats(final long position, final long count) {
        float[] result = null;
        final long correctedCount = count * 4L;
        if (correctedCount < 0L) {
            if (this.throwOnInvalidCount) {
                throw new ArgumentOutOfRangeException("count", StringHelper.concat(new String[] { "Total bytes count is negative. ", Int64Utils.format(count), "x4=", Int64Utils.format(correctedCount) }));
            }
        }
        else {
            final byte[] bytes = this.readBytes(position, correctedCount);
            if (bytes != null) {
                result = this.convertToFloats(bytes);
            }
        }
        return result;
    }
    
    /**
     * Each point takes 8 bytes, read as two unsigned 32-bit values by convertToLongs; they are
     * passed to LongRational in order, first as the first argument and second as the second.
     */
    public final LongRational[] readLongPoints(final long position, final long count) {
        LongRational[] result = null;
        final long correctedCount = count * 8L;
        if (correctedCount < 0L) {
            if (this.throwOnInvalidCount) {
                throw new ArgumentOutOfRangeException("count", StringHelper.concat(new String[] { "Total bytes count is negative. ", Int64Utils.format(count), "x8=", Int64Utils.format(correctedCount) }));
            }
        }
        else {
            final byte[] bytes = this.readBytes(position, correctedCount);
            if (bytes != null) {
                final long[] baseResult = this.convertToLongs(bytes);
                // Example: with throwing off, asking for 3 points when only 20 bytes remain gives
                // 5 values, so only 2 points are built and the odd value is dropped.
                final int points = (int)Math.min(count, baseResult.length / 2);
                result = new LongRational[points];
                for (int i = 0; i < points; ++i) {
                    result[i] = new LongRational(baseResult[i * 2], baseResult[i * 2 + 1]);
                }
            }
        }
        return result;
    }
    
    /**
     * Same layout as readLongPoints, but each pair is decoded as two 32-bit ints through
     * convertToInts and passed to IntRational.
     */
    public final IntRational[] readIntPoints(final long position, final long count) {
        IntRational[] result = null;
        final long correctedCount = count * 8L;
        if (correctedCount < 0L) {
            if (this.throwOnInvalidCount) {
                throw new ArgumentOutOfRangeException("count", StringHelper.concat(new String[] { "Total bytes count is negative. ", Int64Utils.format(count), "x8=", Int64Utils.format(correctedCount) }));
            }
        }
        else {
            final byte[] bytes = this.readBytes(position, correctedCount);
            if (bytes != null) {
                final int[] baseResult = this.convertToInts(bytes);
                final int points = (int)Math.min(count, baseResult.length / 2);
                result = new IntRational[points];
                for (int i = 0; i < points; ++i) {
                    result[i] = new IntRational(baseResult[i * 2], baseResult[i * 2 + 1]);
                }
            }
        }
        return result;
    }
    
    /**
     * Reads through readBytes, so its checks and clamping apply; the bytes are then copied with
     * BlockCopy into a second new array, which is returned.
     */
    public final byte[] readLargeBytes(final long position, final long count) {
        byte[] result = null;
        final byte[] buffer = this.readBytes(position, count);
        if (buffer != null) {
            final long total = buffer.length;
            result = new byte[(int)total];
            if (total <= 2147483647L) {
                BlockCopy.copyBytes(buffer, 0, result, 0, (int)total);
            }
            else {
                BlockCopy.copyBytes(buffer, 0, result, 0, Integer.MAX_VALUE);
                final long toCopy = total - 2147483647L;
                long offset = 2147483647L;
                long i = 0L;
                while ((i & 0xFFFFFFFFL) < toCopy) {
                    result[(int)offset] = buffer[(int)offset];
                    ++offset;
                    ++i;
                }
            }
        }
        return result;
    }
    
    public final int[] readInts(final long position, final long count) {
        int[] result = null;
        final long correctedCount = count * 4L;
        if (correctedCount < 0L) {
            if (this.throwOnInvalidCount) {
                throw new ArgumentOutOfRangeException("count", StringHelper.concat(new String[] { "Total bytes count is negative. ", Int64Utils.format(count), "x4=", Int64Utils.format(correctedCount) }));
            }
        }
        else {
            final byte[] bytes = this.readBytes(position, correctedCount);
            if (bytes != null) {
                result = this.convertToInts(bytes);
            }
        }
        return result;
    }
    
    public final short[] readShorts(final long position, final long count) {
        short[] result = null;
        final long correctedCount = count * 2L;
        if (correctedCount < 0L) {
            if (this.throwOnInvalidCount) {
                throw new ArgumentOutOfRangeException("count", StringHelper.concat(new String[] { "Total bytes count is negative. ", Int64Utils.format(count), "x2=", Int64Utils.format(correctedCount) }));
            }
        }
        else {
            final byte[] bytes = this.readBytes(position, correctedCount);
            if (bytes != null) {
                result = this.convertToShorts(bytes);
            }
        }
        return result;
    }
    
    /**
     * Reads one 4-byte unsigned value through readLongs; it returns 0 when fewer than 4 bytes
     * remain and throwing is off.
     */
    public final long readLong(final long position) {
        final long[] shorts = this.readLongs(position, 1L);
        return (shorts == null || shorts.length != 1) ? 0L : shorts[0];
    }
    
    /**
     * Elements are 4 bytes wide here; each unsigned 32-bit value is widened into a long by
     * convertToLongs.
     */
    public final long[] readLongs(final long position, final long count) {
        long[] result = null;
        final long correctedCount = count * 4L;
        if (correctedCount < 0L) {
            if (this.throwOnInvalidCount) {
                throw new ArgumentOutOfRangeException("count", StringHelper.concat(new String[] { "Total bytes count is negative. ", Int64Utils.format(count), "x4=", Int64Utils.format(correctedCount) }));
            }
        }
        else {
            final byte[] bytes = this.readBytes(position, correctedCount);
            if (bytes != null) {
                result = this.convertToLongs(bytes);
            }
        }
        return result;
    }
    
    /**
     * Reads one 2-byte unsigned value through readUnsignedShorts, giving a result from 0 to 65535;
     * it returns 0 when fewer than 2 bytes remain and throwing is off.
     */
    public final int readInt(final long position) {
        final int[] shorts = this.readUnsignedShorts(position, 1L);
        return (shorts == null || shorts.length != 1) ? 0 : shorts[0];
    }
    
    public final int[] readUnsignedShorts(final long position, final long count) {
        int[] result = null;
        final long correctedCount = count * 2L;
        if (correctedCount < 0L) {
            if (this.throwOnInvalidCount) {
                throw new ArgumentOutOfRangeException("count", StringHelper.concat(new String[] { "Total bytes count is negative. ", Int64Utils.format(count), "x2=", Int64Utils.format(correctedCount) }));
            }
        }
        else {
            final byte[] bytes = this.readBytes(position, correctedCount);
            if (bytes != null) {
                result = this.convertToUnsignedShorts(bytes);
            }
        }
        return result;
    }
    
    /**
     * Builds a SubStream that starts at position. The array path wraps the rest of the slice in a
     * MemoryStream2; the stream path seeks the source and wraps its base stream. Unlike
     * readBytesInto, the stream path does not put the source's position back.
     */
    public final SubStream createSubStream(final long position) {
        SubStream result;
        synchronized (SharedStream.syncRootOf((this.source == null) ? null : this.source.getBaseStream())) {
            if (this.data != null) {
                // Example: with length 50, offset 6 and position 20, the new stream covers 30
                // bytes starting at data[26].
                final int newDataLength = (int)(this.length - position);
                final MemoryStream2 ms = new MemoryStream2(this.data, this.offset + (int)position, newDataLength);
                result = new SubStream(ms, true);
            }
            else {
                this.source.seek(position, 0);
                result = new SubStream(this.source.getBaseStream());
            }
        }
        return result;
    }
    
    /**
     * Hook for the typed readers; this base version decodes the bytes through BlockCopy, and
     * DirectBufferReader replaces it.
     */
    protected double[] convertToDoubles(final byte[] buffer) {
        final double[] res = new double[buffer.length / 8];
        BlockCopy.bytesToDoubles(buffer, 0, res, 0, buffer.length);
        return res;
    }
    
    protected float[] convertToFloats(final byte[] buffer) {
        final float[] res = new float[buffer.length / 4];
        BlockCopy.bytesToFloats(buffer, 0, res, 0, buffer.length);
        return res;
    }
    
    protected int[] convertToInts(final byte[] buffer) {
        final int[] res = new int[buffer.length / 4];
        BlockCopy.bytesToInts(buffer, 0, res, 0, buffer.length);
        return res;
    }
    
    protected short[] convertToShorts(final byte[] buffer) {
        final short[] res = new short[buffer.length / 2];
        BlockCopy.bytesToShorts(buffer, 0, res, 0, buffer.length);
        return res;
    }
    
    /**
     * Reads 4 bytes per element as an unsigned 32-bit value, so every result lies between 0 and
     * 4294967295; leftover bytes at the end are ignored.
     */
    protected long[] convertToLongs(final byte[] buffer) {
        final long[] res = new long[buffer.length / 4];
        for (int i = 0; i < res.length; ++i) {
            res[i] = ByteConverter.readUInt32(buffer, i * 4);
        }
        return res;
    }
    
    /**
     * Two bytes per element give values from 0 to 65535 stored in ints; an odd last byte is
     * ignored.
     */
    protected int[] convertToUnsignedShorts(final byte[] buffer) {
        final int[] res = new int[buffer.length / 2];
        for (int i = 0; i < buffer.length / 2; ++i) {
            res[i] = ByteConverter.readUInt16(buffer, i * 2);
        }
        return res;
    }
}
