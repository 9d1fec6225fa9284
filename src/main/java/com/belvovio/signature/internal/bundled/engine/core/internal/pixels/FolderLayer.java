/*
 * Converts primitive values to and from byte arrays. Integer types use big-endian order, with the
 * most significant byte at the lowest index, while float and double conversion is handed to
 * ByteOrderConverter. The to-bytes methods allocate a fresh array, and the write methods fill a
 * caller's array at an offset with no null or bounds check. The read methods reverse the layout
 * after rejecting a null array with ArgumentNullException and a window that does not fit with
 * ArgumentOutOfRangeException. No static state is kept, so calls are independent of one another.
 */
package com.belvovio.signature.internal.bundled.engine.core.internal.pixels;

import com.belvovio.signature.internal.bundled.engine.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.engine.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.bundled.engine.core.internal.conversion.binary.ByteOrderConverter;

public final class FolderLayer
{
    private static final String BYTES_PARAM = "bytes";
    private static final String OUT_OF_RANGE_MESSAGE = "The index falls outside the bytes array.";
    private static final String INDEX_PARAM = "index";
    
    private FolderLayer() {
        super();
    }
    
    /**
     * Allocates exactly four bytes and lets ByteOrderConverter fill them from offset 0, so the
     * byte order is whatever that converter uses.
     */
    public static byte[] floatToBytes(final float value) {
        final byte[] buffer = new byte[4];
        ByteOrderConverter.toBytes(value, buffer, 0);
        return buffer;
    }
    
    /**
     * Works like floatToBytes, but with an eight-byte buffer for the double.
     */
    public static byte[] doubleToBytes(final double value) {
        final byte[] buffer = new byte[8];
        ByteOrderConverter.toBytes(value, buffer, 0);
        return buffer;
    }
    
    /**
     * Each shift moves one byte of the value into the low eight bits and the cast keeps only
     * those, so 0x0102030405060708L yields {0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08}.
     */
    public static byte[] longToBytes(final long value) {
        final byte[] buf = new byte[8];
        buf[0] = (byte)(value >> 56 & 0xFFL);
        buf[1] = (byte)(value >> 48 & 0xFFL);
        buf[2] = (byte)(value >> 40 & 0xFFL);
        buf[3] = (byte)(value >> 32 & 0xFFL);
        buf[4] = (byte)(value >> 24 & 0xFFL);
        buf[5] = (byte)(value >> 16 & 0xFFL);
        buf[6] = (byte)(value >> 8 & 0xFFL);
        buf[7] = (byte)(value & 0xFFL);
        return buf;
    }
    
    /**
     * Produces the same eight big-endian bytes as longToBytes.
     */
    public static byte[] longToBytesCopy(final long value) {
        final byte[] buf = new byte[8];
        buf[0] = (byte)(value >> 56 & 0xFFL);
        buf[1] = (byte)(value >> 48 & 0xFFL);
        buf[2] = (byte)(value >> 40 & 0xFFL);
        buf[3] = (byte)(value >> 32 & 0xFFL);
        buf[4] = (byte)(value >> 24 & 0xFFL);
        buf[5] = (byte)(value >> 16 & 0xFFL);
        buf[6] = (byte)(value >> 8 & 0xFFL);
        buf[7] = (byte)(value & 0xFFL);
        return buf;
    }
    
    /**
     * Gives the big-endian four-byte form: 0x12345678 yields {0x12, 0x34, 0x56, 0x78}, and -1
     * yields four 0xFF bytes.
     */
    public static byte[] intToBytes(final int value) {
        final byte[] buf = new byte[4];
        buf[0] = (byte)(value >> 24 & 0xFF);
        buf[1] = (byte)(value >> 16 & 0xFF);
        buf[2] = (byte)(value >> 8 & 0xFF);
        buf[3] = (byte)(value & 0xFF);
        return buf;
    }
    
    /**
     * Keeps only the low 32 bits of the long, so 0x100000002L yields {0x00, 0x00, 0x00, 0x02}; the
     * upper half is dropped without error.
     */
    public static byte[] lowLongToBytes(final long value) {
        final byte[] buf = new byte[4];
        buf[0] = (byte)(value >> 24 & 0xFFL);
        buf[1] = (byte)(value >> 16 & 0xFFL);
        buf[2] = (byte)(value >> 8 & 0xFFL);
        buf[3] = (byte)(value & 0xFFL);
        return buf;
    }
    
    /**
     * The arithmetic shift carries the sign, but the byte cast keeps only the low eight bits, so
     * (short) -2 yields {0xFF, 0xFE}.
     */
    public static byte[] shortToBytes(final short value) {
        final byte[] buf = new byte[2];
        buf[0] = (byte)(value >> 8);
        buf[1] = (byte)value;
        return buf;
    }
    
    /**
     * Only the low 16 bits of the int are written, so 0x12345 yields {0x23, 0x45}.
     */
    public static byte[] intToShortBytes(final int value) {
        final byte[] buf = new byte[2];
        buf[0] = (byte)(value >> 8 & 0xFF);
        buf[1] = (byte)value;
        return buf;
    }
    
    /**
     * Writes the eight big-endian bytes into buf[pos] through buf[pos + 7], and the caller must
     * supply the room. If the array is too short, the bytes before the failing index are already
     * stored when the array access throws.
     */
    public static void writeLong(final long value, final byte[] buf, final int pos) {
        buf[pos] = (byte)(value >> 56 & 0xFFL);
        buf[pos + 1] = (byte)(value >> 48 & 0xFFL);
        buf[pos + 2] = (byte)(value >> 40 & 0xFFL);
        buf[pos + 3] = (byte)(value >> 32 & 0xFFL);
        buf[pos + 4] = (byte)(value >> 24 & 0xFFL);
        buf[pos + 5] = (byte)(value >> 16 & 0xFFL);
        buf[pos + 6] = (byte)(value >> 8 & 0xFFL);
        buf[pos + 7] = (byte)(value & 0xFFL);
    }
    
    /**
     * Stores the same bytes at the same positions as writeLong.
     */
    public static void writeLongCopy(final long value, final byte[] buf, final int pos) {
        buf[pos] = (byte)(value >> 56 & 0xFFL);
        buf[pos + 1] = (byte)(value >> 48 & 0xFFL);
        buf[pos + 2] = (byte)(value >> 40 & 0xFFL);
        buf[pos + 3] = (byte)(value >> 32 & 0xFFL);
        buf[pos + 4] = (byte)(value >> 24 & 0xFFL);
        buf[pos + 5] = (byte)(value >> 16 & 0xFFL);
        buf[pos + 6] = (byte)(value >> 8 & 0xFFL);
        buf[pos + 7] = (byte)(value & 0xFFL);
    }
    
    /**
     * Four-byte big-endian counterpart of writeLong, filling buf[pos] through buf[pos + 3] with no
     * bounds check.
     */
    public static void writeInt(final int value, final byte[] buf, final int pos) {
        buf[pos] = (byte)(value >> 24 & 0xFF);
        buf[pos + 1] = (byte)(value >> 16 & 0xFF);
        buf[pos + 2] = (byte)(value >> 8 & 0xFF);
        buf[pos + 3] = (byte)(value & 0xFF);
    }
    
    /**
     * Stores the same bytes as writeInt.
     */
    public static void writeIntCopy(final int value, final byte[] buf, final int pos) {
        buf[pos] = (byte)(value >> 24 & 0xFF);
        buf[pos + 1] = (byte)(value >> 16 & 0xFF);
        buf[pos + 2] = (byte)(value >> 8 & 0xFF);
        buf[pos + 3] = (byte)(value & 0xFF);
    }
    
    /**
     * Reverses the layout, putting the least significant byte at buf[pos]: 0x0102030405060708L
     * stores 0x08 at pos and 0x01 at pos + 7. Because buf[pos + 7] is written first, an array too
     * short at the end throws before anything is stored.
     */
    public static void writeLongLittleEndian(final long value, final byte[] buf, final int pos) {
        buf[pos + 7] = (byte)(value >> 56 & 0xFFL);
        buf[pos + 6] = (byte)(value >> 48 & 0xFFL);
        buf[pos + 5] = (byte)(value >> 40 & 0xFFL);
        buf[pos + 4] = (byte)(value >> 32 & 0xFFL);
        buf[pos + 3] = (byte)(value >> 24 & 0xFFL);
        buf[pos + 2] = (byte)(value >> 16 & 0xFFL);
        buf[pos + 1] = (byte)(value >> 8 & 0xFFL);
        buf[pos] = (byte)(value & 0xFFL);
    }
    
    /**
     * Stores only the low 32 bits of the long, big-endian at pos, matching lowLongToBytes but into
     * an existing array.
     */
    public static void writeLowInt(final long value, final byte[] buf, final int pos) {
        buf[pos] = (byte)(value >> 24 & 0xFFL);
        buf[pos + 1] = (byte)(value >> 16 & 0xFFL);
        buf[pos + 2] = (byte)(value >> 8 & 0xFFL);
        buf[pos + 3] = (byte)(value & 0xFFL);
    }
    
    public static void writeFloat(final float value, final byte[] buf, final int pos) {
        ByteOrderConverter.toBytes(value, buf, pos);
    }
    
    /**
     * Stores two bytes, high byte first, at pos and pos + 1.
     */
    public static void writeShort(final short value, final byte[] buf, final int pos) {
        buf[pos] = (byte)(value >> 8);
        buf[pos + 1] = (byte)value;
    }
    
    /**
     * Takes an int but stores only its low 16 bits, so 0x12345 becomes 0x23 followed by 0x45.
     */
    public static void writeShortValue(final int value, final byte[] buf, final int pos) {
        buf[pos] = (byte)(value >> 8);
        buf[pos + 1] = (byte)value;
    }
    
    /**
     * The test index + 8 > length admits only full eight-byte windows, so for a length-8 array
     * only index 0 passes. Masking each byte with 0xFF stops a negative byte from sign-extending
     * over the higher bits when it is widened.
     */
    public static long readLong(final byte[] bytes, final int index) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (index < 0 || index + 8 > bytes.length) {
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
        }
        return (long)(bytes[index] & 0xFF) << 56 | (long)(bytes[index + 1] & 0xFF) << 48 | (long)(bytes[index + 2] & 0xFF) << 40 | (long)(bytes[index + 3] & 0xFF) << 32 | (long)(bytes[index + 4] & 0xFF) << 24 | (long)(bytes[index + 5] & 0xFF) << 16 | (long)(bytes[index + 6] & 0xFF) << 8 | (long)(bytes[index + 7] & 0xFF);
    }
    
    /**
     * Uses the same validation and decoding as readLong.
     */
    public static long readLongCopy(final byte[] bytes, final int index) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (index < 0 || index + 8 > bytes.length) {
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
        }
        return (long)(bytes[index] & 0xFF) << 56 | (long)(bytes[index + 1] & 0xFF) << 48 | (long)(bytes[index + 2] & 0xFF) << 40 | (long)(bytes[index + 3] & 0xFF) << 32 | (long)(bytes[index + 4] & 0xFF) << 24 | (long)(bytes[index + 5] & 0xFF) << 16 | (long)(bytes[index + 6] & 0xFF) << 8 | (long)(bytes[index + 7] & 0xFF);
    }
    
    /**
     * Inverse of writeInt: {0x12, 0x34, 0x56, 0x78} gives 0x12345678, and four 0xFF bytes give -1
     * because the top byte lands in the sign bit.
     */
    public static int readInt(final byte[] bytes, final int index) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (index < 0 || index + 4 > bytes.length) {
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
        }
        return (bytes[index] & 0xFF) << 24 | (bytes[index + 1] & 0xFF) << 16 | (bytes[index + 2] & 0xFF) << 8 | (bytes[index + 3] & 0xFF);
    }
    
    /**
     * Decodes like readInt, but takes its bounds from the accessor's getLength and each byte from
     * getByte.
     */
    public static int readIntFromBuffer(final ByteAccessor bytes, final int index) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (index < 0 || index + 4 > bytes.getLength()) {
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
        }
        return (bytes.getByte(index) & 0xFF) << 24 | (bytes.getByte(index + 1) & 0xFF) << 16 | (bytes.getByte(index + 2) & 0xFF) << 8 | (bytes.getByte(index + 3) & 0xFF);
    }
    
    /**
     * Checks for null and a four-byte window before letting ByteOrderConverter decode the float.
     */
    public static float readFloat(final byte[] buffer, final int index) {
        if (buffer == null) {
            throw new ArgumentNullException("bytes");
        }
        if (index < 0 || index + 4 > buffer.length) {
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
        }
        return ByteOrderConverter.toFloat(buffer, index);
    }
    
    /**
     * Decoding is handed to ByteOrderConverter once the null and range checks pass.
     */
    public static double readDouble(final byte[] buffer, final int index) {
        if (buffer == null) {
            throw new ArgumentNullException("bytes");
        }
        if (index < 0 || index + 4 > buffer.length) {
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
        }
        return ByteOrderConverter.toDouble(buffer, index);
    }
    
    /**
     * Casting the first byte to long before shifting, then masking with 0xFFFFFFFFL, keeps the
     * result between 0 and 4294967295. Four 0xFF bytes therefore give 4294967295 rather than -1.
     */
    public static long readUnsignedInt(final byte[] bytes, final int index) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (index < 0 || index + 4 > bytes.length) {
            // The message reports index + 4, the end offset the read needed, alongside the array
            // length.
            throw new ArgumentOutOfRangeException("index", String.format("The index %d falls outside the bytes array (length : %d).", Integer.valueOf(index + 4), Integer.valueOf(bytes.length)));
        }
        return ((long)(bytes[index] & 0xFF) << 24 | (bytes[index + 1] & 0xFF) << 16 | (bytes[index + 2] & 0xFF) << 8 | (bytes[index + 3] & 0xFF)) & 0xFFFFFFFFL;
    }
    
    /**
     * The combined int is narrowed to short, so {0xFF, 0xFE} gives -2.
     */
    public static short readShort(final byte[] bytes, final int index) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (index < 0 || index + 2 > bytes.length) {
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
        }
        return (short)((bytes[index] & 0xFF) << 8 | (bytes[index + 1] & 0xFF));
    }
    
    /**
     * The result stays an int in the range 0 to 65535, so {0xFF, 0xFE} gives 65534.
     */
    public static int readUnsignedShort(final byte[] bytes, final int index) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (index < 0 || index + 2 > bytes.length) {
            throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
        }
        return (bytes[index] & 0xFF) << 8 | (bytes[index + 1] & 0xFF);
    }
}
