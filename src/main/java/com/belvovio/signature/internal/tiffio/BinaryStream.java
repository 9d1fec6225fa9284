/*
 * Reads and writes typed binary values (bytes, 16- and 32-bit integers, floats, doubles and
 * numerator/denominator pairs) over a bounded stream, converting between raw bytes and typed
 * arrays. Most typed reads turn an element count into a byte count and pull that many bytes
 * through readBytes(long), which gathers data in chunks via readAvailable. The protected decode
 * helpers then convert those bytes. The strict flag decides whether a short read throws or yields
 * null, and the single-value readers turn that null into zero. The pair readers bypass that path
 * and return null on a short read whatever the flag. Writers encode values into a buffer sized per
 * element and hand it to the inherited writeBytes.
 */
package com.belvovio.signature.internal.tiffio;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.ArrayUtils;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.core.api.imaging.internal.ccitt.BasePathRenderer;
import com.belvovio.signature.internal.c.a.i.internal.errors2.IndexRangeException;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.RationalInt;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.RationalLong;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Arrays;

/**
 * Relies on the inherited readBytes(byte[]) returning how many bytes it filled, and on the
 * inherited writeBytes(byte[]) for all output.
 */
public class BinaryStream extends BoundedStream {
    /**
     * Upper bound on each single read and on the first buffer in readAvailable, so small requests
     * allocate only the size they ask for.
     */
    private static final int READ_CHUNK_SIZE = 81920;

    // When set, a short read throws instead of returning null.
    private boolean strict = true;

    public BinaryStream(Stream stream) {
        super(stream);
    }

    public BinaryStream(Stream stream, boolean leaveOpen) {
        super(stream, leaveOpen);
    }

    public boolean isStrict() {
        return strict;
    }

    public void setStrict(boolean value) {
        strict = value;
    }

    // The count is treated as an unsigned 32-bit value.
    public byte[] readBytes(long count) {
        // Kept only for the exception report. The length check below compares against the masked
        // count, so a count of -1L is taken as 4294967295.
        int bytesCount = (int) (count & 0xffffffffL);
        byte[] bytes = readAvailable(count & 0xffffffffL);
        int bytesRead = bytes.length;
        // Any shortfall, including a stream that ends early, counts as failure: partial data is
        // discarded and never returned.
        if (bytesRead != (count & 0xffffffffL)) {
            if (strict) {
                throw new IndexRangeException("Cannot read " + count + " bytes from stream.", bytesCount,
                        bytesRead);
            }
            bytes = null;
        }
        return bytes;
    }

    /**
     * Negative ints are rejected here instead of being reinterpreted as large unsigned values by
     * the long overload.
     */
    public byte[] readBytes(int count) {
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Expected a positive count value.");
        }
        return readBytes(count & 0xffffffffL);
    }

    /**
     * Returns however many bytes the stream yields, up to count and capped at Integer.MAX_VALUE,
     * possibly fewer. For 200000 bytes: chunks of 81920, 81920 and 36160; the buffer grows 81920
     * -> 163840 -> 200000 and is returned untrimmed. A count of 0 returns an empty array without
     * touching the stream.
     */
    private byte[] readAvailable(long count) {
        long limit = Math.min(count, Integer.MAX_VALUE);
        byte[] buffer = new byte[(int) Math.min(limit, READ_CHUNK_SIZE)];
        int total = 0;
        while (total < limit) {
            // Fresh chunk per pass, never larger than the bytes still wanted, so the stream is
            // never asked to read past the limit.
            byte[] chunk = new byte[(int) Math.min(limit - total, READ_CHUNK_SIZE)];
            int read = readBytes(chunk);
            // Zero or negative means no more data, so what has been gathered so far is returned.
            if (read <= 0) {
                break;
            }
            // Growth doubles the buffer but is clamped to the limit, so the final size never
            // exceeds what was requested.
            if ((long) total + read > buffer.length) {
                long newLength = Math.min(limit, Math.max((long) buffer.length * 2, (long) total + read));
                buffer = Arrays.copyOf(buffer, (int) newLength);
            }
            System.arraycopy(chunk, 0, buffer, total, read);
            total += read;
            // A partial chunk is taken as the end of available data, and the loop stops without
            // asking the stream again.
            if (read < chunk.length) {
                break;
            }
        }
        // Trimmed only when fewer bytes arrived than the buffer holds.
        return total == buffer.length ? buffer : Arrays.copyOf(buffer, total);
    }

    /**
     * Returns 0.0 only when strict is off and the read came up short; in strict mode readBytes
     * throws first. A real 0.0 value cannot be told apart from a failed read here.
     */
    public double readDouble() {
        double[] values = readDoubles(1);
        double result = 0.0;
        if (values != null && values.length == 1) {
            result = values[0];
        }
        return result;
    }

    public double[] readDoubles(int count) {
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Expected a positive number.");
        }
        return readDoubles(count & 0xffffffffL);
    }

    public double[] readDoubles(long count) {
        // Eight bytes per value, so a count of 3 requests 24 bytes. The product is masked back
        // into the unsigned 32-bit range passed to readBytes.
        byte[] bytes = readBytes((count & 0xffffffffL) * 8L & 0xffffffffL);
        double[] result = null;
        if (bytes != null) {
            result = decodeDoubles(bytes);
        }
        return result;
    }

    public float readFloat() {
        float[] values = readFloats(1);
        float result = 0.0f;
        if (values != null && values.length == 1) {
            result = values[0];
        }
        return result;
    }

    public float[] readFloats(int count) {
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Expected a positive number.");
        }
        return readFloats(count & 0xffffffffL);
    }

    public float[] readFloats(long count) {
        // Four bytes per float, so a count of 5 requests 20 bytes.
        byte[] bytes = readBytes((count & 0xffffffffL) * 4L & 0xffffffffL);
        float[] result = null;
        if (bytes != null) {
            result = decodeFloats(bytes);
        }
        return result;
    }

    /**
     * Reads exactly one 8-byte record and ignores the strict flag: fewer than 8 bytes gives null.
     * Both halves decode as unsigned 32-bit values, so four 0xFF bytes give 4294967295 rather than
     * -1.
     */
    public RationalLong readLongPair() {
        RationalLong result = null;
        byte[] recordBuffer = new byte[8];
        if (readBytes(recordBuffer) == 8) {
            long[] longs = decodeLongs(recordBuffer);
            result = new RationalLong(longs[0], longs[1]);
        }
        return result;
    }

    /**
     * Same 8-byte layout as readLongPair, but both halves are signed, so four 0xFF bytes give -1.
     */
    public RationalInt readIntPair() {
        RationalInt result = null;
        byte[] recordBuffer = new byte[8];
        if (readBytes(recordBuffer) == 8) {
            int[] ints = decodeInts(recordBuffer);
            result = new RationalInt(ints[0], ints[1]);
        }
        return result;
    }

    public RationalLong[] readLongPairs(long count) {
        RationalLong[] result = null;
        // The product is not masked, so the length check compares against the true byte count.
        // Because readAvailable stops at Integer.MAX_VALUE, a larger request gives null.
        long byteCount = (count & 0xffffffffL) * 8L;
        byte[] recordBuffer = readAvailable(byteCount);
        // A short read yields null whatever the strict flag says. Values 2i and 2i+1 form pair i,
        // so a count of 3 reads 24 bytes, six values and pairs (0,1), (2,3), (4,5).
        if (recordBuffer.length == byteCount) {
            long[] longs = decodeLongs(recordBuffer);
            result = new RationalLong[(int) (count & 0xffffffffL)];
            for (int i = 0; i < (count & 0xffffffffL); i++) {
                result[i] = new RationalLong(longs[i * 2], longs[i * 2 + 1]);
            }
        }
        return result;
    }

    public RationalLong[] readLongPairs(int count) {
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Expected a positive number.");
        }
        return readLongPairs(count & 0xffffffffL);
    }

    public RationalInt[] readIntPairs(int count) {
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Expected a positive number.");
        }
        return readIntPairs(count & 0xffffffffL);
    }

    public RationalInt[] readIntPairs(long count) {
        RationalInt[] result = null;
        // Same record layout as readLongPairs, with signed 32-bit halves.
        long byteCount = (count & 0xffffffffL) * 8L;
        byte[] recordBuffer = readAvailable(byteCount);
        if (recordBuffer.length == byteCount) {
            int[] ints = decodeInts(recordBuffer);
            result = new RationalInt[(int) (count & 0xffffffffL)];
            for (int i = 0; i < (count & 0xffffffffL); i++) {
                result[i] = new RationalInt(ints[i * 2], ints[i * 2 + 1]);
            }
        }
        return result;
    }

    /**
     * Goes through readByteArray, so it pays for one extra copy compared with readSingleByte. It
     * still returns 0 on a non-strict short read.
     */
    public byte readByte3() {
        byte[] values = readByteArray(1);
        byte result = 0;
        if (values != null && values.length == 1) {
            result = values[0];
        }
        return result;
    }

    /**
     * readBytes already guarantees the length on success. The result is a separate array of
     * exactly count bytes copied from it.
     */
    public byte[] readByteArray(long count) {
        byte[] result = null;
        byte[] bytes = readBytes(count);
        if (bytes != null) {
            result = new byte[(int) (count & 0xffffffffL)];
            if ((count & 0xffffffffL) <= 2147483647L) {
                System.arraycopy(bytes, 0, result, 0, (int) (count & 0xffffffffL));
            } else {
                System.arraycopy(bytes, 0, result, 0, Integer.MAX_VALUE);
                int remained = (int) ((count & 0xffffffffL) - 2147483647L & 0xffffffffL);
                for (int i = 2147483647, c = 0; (c & 0xffffffffL) < (remained & 0xffffffffL);
                        c += 1, i += 1) {
                    result[i] = bytes[i];
                }
            }
        }
        return result;
    }

    public byte[] readByteArray(int count) {
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Expected a positive number.");
        }
        return readByteArray(count & 0xffffffffL);
    }

    /**
     * Returns 0 when a non-strict read came up short, the same fallback as the other single-value
     * readers.
     */
    public int readInt() {
        int[] values = readInts(1);
        int result = 0;
        if (values != null && values.length == 1) {
            result = values[0];
        }
        return result;
    }

    public int[] readInts(int count) {
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Expected a positive number.");
        }
        return readInts(count & 0xffffffffL);
    }

    public int[] readInts(long count) {
        // Four bytes per value, decoded as signed 32-bit integers by decodeInts.
        byte[] bytes = readBytes((count & 0xffffffffL) * 4L & 0xffffffffL);
        int[] result = null;
        if (bytes != null) {
            result = decodeInts(bytes);
        }
        return result;
    }

    public short readShort() {
        short[] values = readShorts(1);
        short result = 0;
        if (values != null && values.length == 1) {
            result = values[0];
        }
        return result;
    }

    public short[] readShorts(int count) {
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Expected a positive number.");
        }
        return readShorts(count & 0xffffffffL);
    }

    public short[] readShorts(long count) {
        short[] result = null;
        // Two bytes per value, decoded as signed shorts, so 0xFFFF gives -1.
        byte[] bytes = readBytes((count & 0xffffffffL) * 2L & 0xffffffffL);
        if (bytes != null) {
            result = decodeShorts(bytes);
        }
        return result;
    }

    /**
     * Reads straight through readBytes(long), so a short read obeys the strict flag like the array
     * readers do.
     */
    public byte readSingleByte() {
        byte[] values = readBytes(1);
        byte result = 0;
        if (values != null && values.length == 1) {
            result = values[0];
        }
        return result;
    }

    public long readLong() {
        long[] values = readLongs(1);
        long result = 0;
        if (values != null && values.length == 1) {
            result = values[0];
        }
        return result;
    }

    public long[] readLongs(int count) {
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Expected a positive number.");
        }
        return readLongs(count & 0xffffffffL);
    }

    // Each value is stored as an unsigned 32-bit integer.
    public long[] readLongs(long count) {
        long[] result = null;
        // A count of 2 consumes 8 bytes and yields two longs, each in 0..4294967295.
        byte[] bytes = readBytes((count & 0xffffffffL) * 4L & 0xffffffffL);
        if (bytes != null) {
            result = decodeLongs(bytes);
        }
        return result;
    }

    public int readShortAsInt() {
        int[] values = readShortsAsInts(1);
        int result = 0;
        if (values != null && values.length == 1) {
            result = values[0];
        }
        return result;
    }

    public int[] readShortsAsInts(int count) {
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Expected a positive number.");
        }
        return readShortsAsInts(count & 0xffffffffL);
    }

    // Each value is stored as an unsigned 16-bit integer.
    public int[] readShortsAsInts(long count) {
        int[] result = null;
        // Unlike readShorts, two 0xFF bytes give 65535 here instead of -1, which is why the
        // results are widened to int.
        byte[] bytes = readBytes((count & 0xffffffffL) * 2L & 0xffffffffL);
        if (bytes != null) {
            result = decodeShortsAsInts(bytes);
        }
        return result;
    }

    public void writeDouble(double value) {
        double[] doubles = new double[] { value };
        writeDoubles(doubles);
    }

    public void writeDoubles(double[] values) {
        // The per-element byte size comes from a shared table at index 12. encodeDoubles fills 8
        // bytes per value, so the entry must be at least 8.
        byte[] buffer = new byte[values.length * BasePathRenderer.getElementSizes()[12]];
        encodeDoubles(values, buffer);
        writeBytes(buffer);
    }

    public void writeFloat(float value) {
        float[] floats = new float[] { value };
        writeFloats(floats);
    }

    public void writeFloats(float[] values) {
        // Fixed four bytes per float, matching the copy length in encodeFloats.
        byte[] buffer = new byte[values.length * 4];
        encodeFloats(values, buffer);
        writeBytes(buffer);
    }

    public void writeLongPair(RationalLong value) {
        RationalLong[] values = new RationalLong[] { value };
        writeLongPairs(values);
    }

    /**
     * Each pair is written as two 4-byte writes, numerator then denominator, the layout
     * readLongPair expects. Bits above the low 32 are dropped by encodeLongs. A null element
     * throws NullPointerException before anything for that pair is written.
     */
    public void writeLongPairs(RationalLong[] values) {
        for (int i = 0; i < values.length; i++) {
            RationalLong value = values[i];
            byte[] buffer1 = new byte[4];
            encodeLongs(new long[] { value.getNumerator() }, buffer1);
            byte[] buffer2 = new byte[4];
            encodeLongs(new long[] { value.getDenominator() }, buffer2);
            writeBytes(buffer1);
            writeBytes(buffer2);
        }
    }

    public void writeIntPair(RationalInt value) {
        RationalInt[] values = new RationalInt[] { value };
        writeIntPairs(values);
    }

    /**
     * Same 8-byte-per-pair layout as writeLongPairs, with signed 32-bit halves that round-trip
     * through readIntPair.
     */
    public void writeIntPairs(RationalInt[] values) {
        for (int i = 0; i < values.length; i++) {
            RationalInt value = values[i];
            byte[] buffer1 = new byte[4];
            encodeInts(new int[] { value.getNumerator() }, buffer1);
            byte[] buffer2 = new byte[4];
            encodeInts(new int[] { value.getDenominator() }, buffer2);
            writeBytes(buffer1);
            writeBytes(buffer2);
        }
    }

    /**
     * Wraps the byte in a one-element array; identical in effect to writeSingleByte.
     */
    public void writeByte5(byte value) {
        byte[] bytes = new byte[] { value };
        writeBytes(bytes);
    }

    /**
     * Delegates unchanged to the inherited writeBytes.
     */
    public void writeBytes2(byte[] bytes) {
        writeBytes(bytes);
    }

    public void writeInts(int[] values) {
        // Element size comes from table index 9. encodeInts copies 4 bytes per value, so the entry
        // must be at least 4.
        byte[] buffer = new byte[values.length
                * BasePathRenderer.getElementSizes()[9]];
        encodeInts(values, buffer);
        writeBytes(buffer);
    }

    public void writeShort(short value) {
        short[] shorts = new short[] { value };
        writeShorts(shorts);
    }

    public void writeShorts(short[] values) {
        // Element size comes from table index 8. encodeShorts copies 2 bytes per value.
        byte[] buffer = new byte[values.length
                * BasePathRenderer.getElementSizes()[8]];
        encodeShorts(values, buffer);
        writeBytes(buffer);
    }

    public void writeInt(int value) {
        int[] ints = new int[] { value };
        writeInts(ints);
    }

    public void writeSingleByte(byte value) {
        byte[] bytes = new byte[] { value };
        writeBytes(bytes);
    }

    public void writeLong(long value) {
        long[] longs = new long[] { value };
        writeLongs(longs);
    }

    public void writeLongs(long[] values) {
        // Element size comes from table index 4. encodeLongs fills 4 bytes per value, so a smaller
        // entry overruns the buffer.
        byte[] buffer = new byte[values.length
                * BasePathRenderer.getElementSizes()[4]];
        encodeLongs(values, buffer);
        writeBytes(buffer);
    }

    public void writeShortAsInt(int value) {
        int[] values = new int[] { value };
        writeIntsAsShorts(values);
    }

    public void writeIntsAsShorts(int[] values) {
        // Element size comes from table index 3. encodeShortsFromInts fills 2 bytes per value, so
        // 70000 is written as 4464 (70000 - 65536).
        byte[] buffer = new byte[values.length
                * BasePathRenderer.getElementSizes()[3]];
        encodeShortsFromInts(values, buffer);
        writeBytes(buffer);
    }

    /**
     * The copy length is given in bytes; the readers always pass a multiple of 8, so every double
     * is filled completely.
     */
    protected double[] decodeDoubles(byte[] buffer) {
        double[] result = new double[buffer.length / 8];
        ArrayUtils.copy(BaseArray.wrapArray(buffer), 0, BaseArray.wrapArray(result), 0, buffer.length);
        return result;
    }

    /**
     * Callers pass a multiple of 4 bytes, one float per 4 bytes.
     */
    protected float[] decodeFloats(byte[] buffer) {
        float[] result = new float[buffer.length / 4];
        ArrayUtils.copy(BaseArray.wrapArray(buffer), 0, BaseArray.wrapArray(result), 0, buffer.length);
        return result;
    }

    /**
     * Used both by readInts and the int pair readers; each 4 bytes become one signed int.
     */
    protected int[] decodeInts(byte[] buffer) {
        int[] result = new int[buffer.length / 4];
        ArrayUtils.copy(BaseArray.wrapArray(buffer), 0, BaseArray.wrapArray(result), 0, buffer.length);
        return result;
    }

    /**
     * Each 2 bytes become one signed short; no widening happens here.
     */
    protected short[] decodeShorts(byte[] buffer) {
        short[] result = new short[buffer.length / 2];
        ArrayUtils.copy(BaseArray.wrapArray(buffer), 0, BaseArray.wrapArray(result), 0, buffer.length);
        return result;
    }

    /**
     * Decodes value by value with toUInt32 into long so that the full unsigned range fits. Any
     * trailing bytes short of four are ignored.
     */
    protected long[] decodeLongs(byte[] buffer) {
        long[] result = new long[buffer.length / 4];
        for (int i = 0; i < result.length; i++) {
            result[i] = BitConverter2.toUInt32(buffer, i * 4);
        }
        return result;
    }

    /**
     * The loop bound matches the result length, so an odd trailing byte is ignored.
     */
    protected int[] decodeShortsAsInts(byte[] buffer) {
        int[] result = new int[buffer.length / 2];
        for (int i = 0; i < buffer.length / 2; i++) {
            result[i] = BitConverter2.toUInt16(buffer, i * 2);
        }
        return result;
    }

    /**
     * The buffer must hold at least 4 bytes per int; the copy length is in bytes.
     */
    protected void encodeInts(int[] ints, byte[] buffer) {
        ArrayUtils.copy(
                BaseArray.wrapArray(ints), 0, BaseArray.wrapArray(buffer), 0, ints.length * 4);
    }

    /**
     * Lays each pair out in an 8-byte slot: the first four bytes of the numerator at offset i*8,
     * the first four of the denominator at i*8+4. The buffer must hold 8 bytes per pair.
     */
    protected void encodeLongPairs(RationalLong[] values, byte[] buffer) {
        for (int i = 0; i < values.length; i++) {
            byte[] numerator = BitConverter2.getBytes(values[i].getNumerator());
            byte[] denominator = BitConverter2.getBytes(values[i].getDenominator());
            ArrayUtils.copy(BaseArray.wrapArray(numerator), 0, BaseArray.wrapArray(buffer),
                    i * 8, 4);
            ArrayUtils.copy(BaseArray.wrapArray(denominator), 0, BaseArray.wrapArray(buffer),
                    i * 8 + 4, 4);
        }
    }

    // Only the low four bytes of each value are written.
    protected void encodeLongs(long[] longs, byte[] buffer) {
        // Writes value i at offset 4*i, so the buffer needs at least 4 bytes per value or the
        // assignment throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < longs.length; i++) {
            byte[] longLocalBuffer = BitConverter2.getBytes(longs[i]);
            buffer[4 * i + 0] = longLocalBuffer[0];
            buffer[4 * i + 1] = longLocalBuffer[1];
            buffer[4 * i + 2] = longLocalBuffer[2];
            buffer[4 * i + 3] = longLocalBuffer[3];
        }
    }

    /**
     * Two bytes per short; the buffer must be at least that large.
     */
    protected void encodeShorts(short[] shorts, byte[] buffer) {
        ArrayUtils.copy(
                BaseArray.wrapArray(shorts), 0, BaseArray.wrapArray(buffer), 0, shorts.length * 2);
    }

    // Only the low two bytes of each value are written.
    protected void encodeShortsFromInts(int[] values, byte[] buffer) {
        // Writes value i at offset 2*i, so the buffer needs 2 bytes per value.
        for (int i = 0; i < values.length; i++) {
            byte[] intLocalBuffer = BitConverter2.getBytes(values[i]);
            buffer[i * 2 + 0] = intLocalBuffer[0];
            buffer[i * 2 + 1] = intLocalBuffer[1];
        }
    }

    /**
     * Copies 4 bytes per float into the buffer sized by writeFloats.
     */
    protected void encodeFloats(float[] floats, byte[] buffer) {
        ArrayUtils.copy(
                BaseArray.wrapArray(floats), 0, BaseArray.wrapArray(buffer), 0, floats.length * 4);
    }

    /**
     * Copies 8 bytes per double, so the buffer from writeDoubles must hold at least that many.
     */
    protected void encodeDoubles(double[] doubles, byte[] buffer) {
        ArrayUtils.copy(
                BaseArray.wrapArray(doubles), 0, BaseArray.wrapArray(buffer), 0, doubles.length * 8);
    }
}
