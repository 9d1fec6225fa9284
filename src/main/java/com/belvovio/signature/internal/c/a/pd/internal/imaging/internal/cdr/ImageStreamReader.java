/*
 * Wraps a BaseStream and decodes little-endian integers, doubles, fixed-point numbers, scaled
 * units and angles from it, and every read advances the stream's single shared position.
 * readRecordHeader picks one of three header layouts from a version number, then passes the record
 * id, object id and size to the static buildEntry. For some id pairs, buildEntry replaces the size
 * with channel values packed from ColorPalettes, and it returns the id and value in a ColorInfo.
 * setLimit records a start position and a byte budget that getRemaining measures against, but no
 * read method checks it, so callers must consult getRemaining themselves. Disposing the reader
 * disposes the stream only when the two-argument constructor asked for it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exceptions.ImageFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.LittleEndianReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.ImageExtendedBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palettes.ColorPalettes;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.ColorInfo;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class ImageStreamReader extends DisposableObject2
{
    // the stream to read from
    private final BaseStream stream;

    /**
     * Returns the wrapped stream itself, so reading or seeking through it moves the same position
     * this reader decodes from.
     */
    public final BaseStream getStream()
    {
        return stream;
    }

    // whether to dispose the stream when disposing this instance
    private boolean disposeStream;
    // the start position for the current limit
    private long start;
    // the length of the current limit
    private int limit;

    /**
     * Returns the byte budget set by setLimit, which is zero until then and may be smaller than
     * requested because setLimit caps it at the bytes left in the stream.
     */
    public final int getLimit()
    {
        return limit;
    }

    // initializes a new instance
    public ImageStreamReader(BaseStream stream)
    {
        // With this constructor disposeStream stays false, so releaseManagedResources leaves the
        // stream open and the caller keeps ownership of it.
        this.stream = stream;
    }

    // initializes a new instance
    public ImageStreamReader(BaseStream stream, boolean disposeStream)
            {
                    this(stream);
                    // When this is true, releaseManagedResources disposes the stream along with
                    // this reader.
                    this.disposeStream = disposeStream;
            }

    // reads a byte from the stream
    public final byte readByte()
    {
        // The value is narrowed to a signed byte, so 0xFF comes back as -1; callers that want 0 to
        // 255 mask it with 0xff, as readRecordHeader does.
        return (byte)stream.readByte();
    }

    // reads a little-endian 32-bit integer from the stream
    public final int readInt()
    {
        byte[] bytes = new byte[4];
        // The count returned by read is not checked, so the result is built from whatever the
        // zero-initialised array holds afterwards.
        stream.read(bytes, 0, bytes.length);
        // Byte 0 is least significant, so bytes 78 56 34 12 (hex) give 0x12345678, and a last byte
        // of 0x80 or more makes the int negative.
        return (bytes[3] & 0xff) << 24 | (bytes[2] & 0xff) << 16 | (bytes[1] & 0xff) << 8 | bytes[0] & 0xff;
    }

    // reads a little-endian 16-bit integer from the stream
    public final short readShort()
    {
        byte[] bytes = new byte[2];
        // As in readInt, the count returned by read is ignored.
        stream.read(bytes, 0, bytes.length);
        // Bytes FE FF (hex) give 0xFFFF, which the short cast turns into -1; readPrecisionInt,
        // readUnits and readAngle keep this sign.
        return (short) ((bytes[1] & 0xff) << 8 | bytes[0] & 0xff);
    }

    // reads a double from the stream
    public final double readDouble()
    {
        byte[] bytes = new byte[8];
        stream.read(bytes, 0, bytes.length);
        return LittleEndianReader.toDouble(bytes, 0);
    }

    // reads a number of bytes from the current stream and writes them to a byte array.
    public final byte[] readBytes(int count)
    {
        // The array comes from the ImageExtendedBlock allocator rather than from new, and its
        // length, not count, sets how many bytes are requested next.
        byte[] result = (byte[]) (ImageExtendedBlock.getInstance(0).createArray(byte.class, count));
        // A short read is not reported here; use readInto when the actual byte count matters.
        stream.read(result, 0, result.length);
        return result;
    }

    // reads up to count bytes into the array and returns the number of bytes read
    public final int readInto(byte[] array, int offset, int count)
    {
        // Unlike the other read methods, this passes back the count from the stream, so callers
        // can detect a short read.
        return stream.read(array, offset, count);
    }

    // reads a 64-bit integer from the stream
    public final long readLong()
    {
        byte[] bytes = new byte[8];
        stream.read(bytes, 0, bytes.length);
        // LittleEndianReader.toInt64 assembles the value from the eight bytes starting at index 0.
        return LittleEndianReader.toInt64(bytes, 0);
    }

    // reads a 64-bit value from the stream.
    public final long readQword()
    {
        byte[] bytes = new byte[8];
        stream.read(bytes, 0, bytes.length);
        // Reads exactly as readLong does: eight bytes combined by LittleEndianReader.toInt64.
        return LittleEndianReader.toInt64(bytes, 0);
    }

    // reads a 24-bit value from the stream.
    public final int readUInt24()
    {
        // The three bytes are combined unsigned, so the result is always between 0 and 16777215;
        // bytes 01 02 03 (hex) give 0x030201.
        byte[] bytes = readBytes(3);
        return (bytes[2] & 0xff) << 16 | (bytes[1] & 0xff) << 8 | bytes[0] & 0xff;
    }

    // reads an integer from the stream with the specified precision.
    public final int readPrecisionInt(int precision)
    {
        // Zero is rejected with ImageFormatException; 16 selects a sign-extended two-byte read,
        // and every other value, 32 or not, selects a four-byte read.
        if (precision == 0)
        {
            throw new ImageFormatException();
        }

        return (precision == 16) ? readShort() : readInt();
    }

    // reads an integer from the stream with the specified precision.
    public final int readPrecisionIntOrDefault(int precision)
    {
        // Delegates unchanged, so a precision of zero still throws ImageFormatException instead of
        // yielding a default.
        return readPrecisionInt(precision);
    }

    // reads a fixed-point value: the integer part in the high 16 bits, the fraction in the low 16 bits.
    public final double readFixed32()
    {
        // The int is sign-extended into the long, and the int literal 0xffff0000 is sign-extended
        // as well, so the mask keeps all the high bits.
        long value = readInt();
        // Shifting right by 16 and casting to short yields the signed whole part, from -32768 to
        // 32767.
        int high = (short) ((value & 0xffff0000) >> 16);
        int low = (int)(value & 0xffff);
        // The fraction is divided by 65535, so raw 0x00028000 gives 2 + 32768/65535, about
        // 2.500008, and raw 0xFFFF0000 gives -1.0.
        return high + (double)low / 65535;
    }

    // reads a unit value from the stream with the specified precision.
    public final double readUnits(int precision)
    {
        // The same precision rule as readPrecisionInt applies: zero throws, 16 reads a signed
        // short, and anything else reads a signed int.
        if (precision == 0)
        {
            throw new ImageFormatException();
        }

        // The two widths use different divisors: short 2500 gives 2.5, while int 254000 gives 1.0.
        return (precision == 16) ? readShort() / 1000.0 : readInt() / 254000d;
    }

    // returns a dimensional value based on the precision of the file.
    public final double readDimension(int precision, int unit)
    {
        // The first argument is compared with 1500 and the second is passed to readUnits as its
        // precision, so below 1500 the integer width comes from unit; from 1500 up, an eight-byte
        // double is read instead.
        if (precision < 1500)
        {
            return readUnits(unit);
        }

        // The double is scaled by the same divisor as a 32-bit readUnits value, so 508000.0 gives
        // 2.0.
        return readDouble() / 254000d;
    }

    // reads an angle from the stream with the specified precision.
    public final double readAngle(int precision)
    {
        // Zero throws; 16 reads a short, and anything else reads an int.
        if (precision == 0)
        {
            throw new ImageFormatException();
        }

        // The raw value is scaled to a multiple of pi: short 900 gives 900/1800 times pi, which is
        // pi/2, and int 90000000 also gives pi/2.
        return (precision == 16 ? readShort() / 1800.0 : readInt() / 180000000.0) * Math.PI;
    }

    // reads the header of a record from the stream.
    public final ColorInfo readRecordHeader(int version)
    {
        // objectId stays zero in both layouts below version 500, and buildEntry matches no case
        // for zero, so those headers come back with recordId and size unchanged.
        short objectId = 0;
        int recordId;
        int size;

        // From version 500 the header starts with a two-byte record id, and the fields after it
        // depend on that id.
        if (version >= 500)
        {
            recordId = readShort();
            // At version 1300 or above, id 1 is rewritten to 25 (0x19), which sends it into
            // buildEntry's palette branch; the object id is still read, because the id is not 30.
            if (recordId == 1 && version >= 1300)
            {
                recordId = 25;
            }

            // Id 30 has no object id field: it becomes record 25 with object 30 (0x1e), one of
            // buildEntry's blend cases, and the seek is skipped, so the size is read straight
            // after the id.
            if (recordId == 30)
            {
                recordId = 25;
                objectId = 30;
            }
            else
            {
                // Other ids read a two-byte object id, then move the stream with seek(4, 1) before
                // reading the four-byte size.
                objectId = readShort();
                stream.seek(4L, 1);
            }

            size = readInt();
        }
        else
        {
            // Versions 400 to 499 use a two-byte id, then four two-byte fields that each carry one
            // byte of the size, then seek(6, 1).
            if (version >= 400)
            {
                recordId = readShort();
                // first supplies the lowest byte of the size and the fourth short, read inline
                // below, supplies the highest; shorts 0x0010, 0x0020, 0x0030 and 0x0040 give
                // 0x40302010.
                short first = readShort();
                short second = readShort();
                short third = readShort();
                // the value is assembled from the low bytes of four shorts
                size = (((readShort() & 0xff) << 8 | third & 0xff) << 8 | second & 0xff) << 8 | first & 0xff;
                stream.seek(6L, 1);
            }
            else
            {
                // Below version 400 the id is a single byte masked to 0 to 255, followed directly
                // by a four-byte size.
                recordId = readByte() & 0xff;

                size = readInt();
            }
        }

        // Every layout goes through buildEntry, so palette-indexed ids come back already
        // converted.
        return buildEntry(size, recordId, objectId);
    }

    /**
     * Static and stateless, so it can be called without a reader. For recordId 25 (0x19) and 14 it
     * uses objectId to pick a palette from ColorPalettes, looks up the entry at the low 16 bits of
     * size, and replaces the id and size with a derived id and a packed value. Any other recordId,
     * or an objectId with no case, passes through unchanged into the ColorInfo.
     */
    public static ColorInfo buildEntry(int size, int recordId, int objectId)
        {
            byte blendHigh = 0;
            byte blendMid = 0;
            byte blendLow = 0;
            byte r = 0;
            byte g = 0;
            byte b = 0;
            // These defaults remain when an index is out of range: the channels stay 0 and
            // colorModel stays 100, so a failed lookup in a tinted case still yields a packed
            // value built from y alone.
            byte colorModel = 100;

            // the low 16 bits are the palette index, the high 16 bits the tint percentage
            int x = size & 0xffff;
            // The short cast makes the high half signed, so 0xFFFF there becomes -1 rather than
            // 65535.
            short y = (short) ((size >> 16) & 0xffff);

            // The first switch fetches raw entries. Most palettes are one-based: they accept x
            // from 1 up to the shortest array length and read index x-1, and an x of zero or
            // beyond that length leaves the defaults.
            if (recordId == 0x19)
            {
                switch (objectId)
                {
                    case 3:
                        // All four arrays are tested because the entry is read from each, so the
                        // shortest one decides the accepted range.
                        if (x > 0 && x <= ColorPalettes.getPalette3Byte0().length && x <= ColorPalettes.getPalette3Byte1().length && x <= ColorPalettes.getPalette3Byte2().length && x <= ColorPalettes.getPalette3Byte3().length)
                        {
                            r = ColorPalettes.getPalette3Byte0()[x - 1];
                            g = ColorPalettes.getPalette3Byte1()[x - 1];
                            b = ColorPalettes.getPalette3Byte2()[x - 1];
                            colorModel = ColorPalettes.getPalette3Byte3()[x - 1];
                        }
                        break;

                    case 8:
                        if (x > 0 && x <= ColorPalettes.getPalette8Byte0().length && x <= ColorPalettes.getPalette8Byte1().length && x <= ColorPalettes.getPalette8Byte2().length && x <= ColorPalettes.getPalette8Byte3().length)
                        {
                            r = ColorPalettes.getPalette8Byte0()[x - 1];
                            g = ColorPalettes.getPalette8Byte1()[x - 1];
                            b = ColorPalettes.getPalette8Byte2()[x - 1];
                            colorModel = ColorPalettes.getPalette8Byte3()[x - 1];
                        }
                        break;

                    case 9:
                        if (x > 0 && x <= ColorPalettes.getPalette9Byte0().length && x <= ColorPalettes.getPalette9Byte1().length && x <= ColorPalettes.getPalette9Byte2().length)
                        {
                            // Object 9 has only three arrays and writes the packed 24-bit value
                            // straight into size, with the third array in the top byte; entries
                            // 0x11, 0x22 and 0x33 from arrays 0, 1 and 2 give 0x332211. Out of
                            // range, size keeps its original value, high half included.
                            size = ((ColorPalettes.getPalette9Byte2()[x - 1] & 0xff) << 8 | ColorPalettes.getPalette9Byte1()[x - 1] & 0xff) << 8 | ColorPalettes.getPalette9Byte0()[x - 1] & 0xff;
                        }
                        break;

                    case 10:
                        if (x > 0 && x <= ColorPalettes.getPalette10Byte0().length && x <= ColorPalettes.getPalette10Byte1().length && x <= ColorPalettes.getPalette10Byte2().length && x <= ColorPalettes.getPalette10Byte3().length)
                        {
                            r = ColorPalettes.getPalette10Byte0()[x - 1];
                            g = ColorPalettes.getPalette10Byte1()[x - 1];
                            b = ColorPalettes.getPalette10Byte2()[x - 1];
                            colorModel = ColorPalettes.getPalette10Byte3()[x - 1];
                        }
                        break;

                    case 11:
                        if (x > 0 && x <= ColorPalettes.getPalette11Byte0().length && x <= ColorPalettes.getPalette11Byte1().length && x <= ColorPalettes.getPalette11Byte2().length && x <= ColorPalettes.getPalette11Byte3().length)
                        {
                            r = ColorPalettes.getPalette11Byte0()[x - 1];
                            g = ColorPalettes.getPalette11Byte1()[x - 1];
                            b = ColorPalettes.getPalette11Byte2()[x - 1];
                            colorModel = ColorPalettes.getPalette11Byte3()[x - 1];
                        }
                        break;

                    case 0x11:
                        if (x > 0 && x <= ColorPalettes.getPalette17Byte0().length && x <= ColorPalettes.getPalette17Byte1().length && x <= ColorPalettes.getPalette17Byte2().length && x <= ColorPalettes.getPalette17Byte3().length)
                        {
                            r = ColorPalettes.getPalette17Byte0()[x - 1];
                            g = ColorPalettes.getPalette17Byte1()[x - 1];
                            b = ColorPalettes.getPalette17Byte2()[x - 1];
                            colorModel = ColorPalettes.getPalette17Byte3()[x - 1];
                        }
                        break;

                    case 0x12:
                        if (x > 0 && x <= ColorPalettes.getPalette18Byte0().length && x <= ColorPalettes.getPalette18Byte1().length && x <= ColorPalettes.getPalette18Byte2().length && x <= ColorPalettes.getPalette18Byte3().length)
                        {
                            r = ColorPalettes.getPalette18Byte0()[x - 1];
                            g = ColorPalettes.getPalette18Byte1()[x - 1];
                            b = ColorPalettes.getPalette18Byte2()[x - 1];
                            colorModel = ColorPalettes.getPalette18Byte3()[x - 1];
                        }
                        break;

                    case 0x14:
                        if (x > 0 && x <= ColorPalettes.getPalette20Byte0().length && x <= ColorPalettes.getPalette20Byte1().length && x <= ColorPalettes.getPalette20Byte2().length && x <= ColorPalettes.getPalette20Byte3().length)
                        {
                            r = ColorPalettes.getPalette20Byte0()[x - 1];
                            g = ColorPalettes.getPalette20Byte1()[x - 1];
                            b = ColorPalettes.getPalette20Byte2()[x - 1];
                            colorModel = ColorPalettes.getPalette20Byte3()[x - 1];
                        }
                        break;

                    case 0x15:
                        if (x > 0 && x <= ColorPalettes.getPalette21Byte0().length && x <= ColorPalettes.getPalette21Byte1().length && x <= ColorPalettes.getPalette21Byte2().length && x <= ColorPalettes.getPalette21Byte3().length)
                        {
                            r = ColorPalettes.getPalette21Byte0()[x - 1];
                            g = ColorPalettes.getPalette21Byte1()[x - 1];
                            b = ColorPalettes.getPalette21Byte2()[x - 1];
                            colorModel = ColorPalettes.getPalette21Byte3()[x - 1];
                        }
                        break;

                    case 0x16:
                        if (x > 0 && x <= ColorPalettes.getPalette22Byte0().length && x <= ColorPalettes.getPalette22Byte1().length && x <= ColorPalettes.getPalette22Byte2().length && x <= ColorPalettes.getPalette22Byte3().length)
                        {
                            r = ColorPalettes.getPalette22Byte0()[x - 1];
                            g = ColorPalettes.getPalette22Byte1()[x - 1];
                            b = ColorPalettes.getPalette22Byte2()[x - 1];
                            colorModel = ColorPalettes.getPalette22Byte3()[x - 1];
                        }
                        break;

                    case 0x17:
                        if (x > 0 && x <= ColorPalettes.getPalette23Byte0().length && x <= ColorPalettes.getPalette23Byte1().length && x <= ColorPalettes.getPalette23Byte2().length && x <= ColorPalettes.getPalette23Byte3().length)
                        {
                            r = ColorPalettes.getPalette23Byte0()[x - 1];
                            g = ColorPalettes.getPalette23Byte1()[x - 1];
                            b = ColorPalettes.getPalette23Byte2()[x - 1];
                            colorModel = ColorPalettes.getPalette23Byte3()[x - 1];
                        }
                        break;

                    case 0x1a: // these palettes are indexed from zero
                        // Because x is masked to 16 bits it is never negative, so only the upper
                        // bound is tested, and an x equal to the length leaves the defaults.
                        if (x < ColorPalettes.getPalette26Byte0().length && x < ColorPalettes.getPalette26Byte1().length && x < ColorPalettes.getPalette26Byte2().length && x < ColorPalettes.getPalette26Byte3().length)
                        {
                            r = ColorPalettes.getPalette26Byte0()[x];
                            g = ColorPalettes.getPalette26Byte1()[x];
                            b = ColorPalettes.getPalette26Byte2()[x];
                            colorModel = ColorPalettes.getPalette26Byte3()[x];
                        }
                        break;

                    case 0x1b:
                        if (x < ColorPalettes.getPalette27Byte0().length && x < ColorPalettes.getPalette27Byte1().length && x < ColorPalettes.getPalette27Byte2().length && x < ColorPalettes.getPalette27Byte3().length)
                        {
                            r = ColorPalettes.getPalette27Byte0()[x];
                            g = ColorPalettes.getPalette27Byte1()[x];
                            b = ColorPalettes.getPalette27Byte2()[x];
                            colorModel = ColorPalettes.getPalette27Byte3()[x];
                        }
                        break;

                    case 0x1c:
                        if (x < ColorPalettes.getPalette28Byte0().length && x < ColorPalettes.getPalette28Byte1().length && x < ColorPalettes.getPalette28Byte2().length && x < ColorPalettes.getPalette28Byte3().length)
                        {
                            r = ColorPalettes.getPalette28Byte0()[x];
                            g = ColorPalettes.getPalette28Byte1()[x];
                            b = ColorPalettes.getPalette28Byte2()[x];
                            colorModel = ColorPalettes.getPalette28Byte3()[x];
                        }
                        break;

                    case 0x1d:
                        if (x < ColorPalettes.getPalette29Byte0().length && x < ColorPalettes.getPalette29Byte1().length && x < ColorPalettes.getPalette29Byte2().length && x < ColorPalettes.getPalette29Byte3().length)
                        {
                            r = ColorPalettes.getPalette29Byte0()[x];
                            g = ColorPalettes.getPalette29Byte1()[x];
                            b = ColorPalettes.getPalette29Byte2()[x];
                            colorModel = ColorPalettes.getPalette29Byte3()[x];
                        }
                        break;

                    case 0x1e:
                        // The blend palettes fill blendHigh, blendMid and blendLow instead of the
                        // four channel slots, reading from the third, second and first arrays
                        // respectively.
                        if (x > 0 && x <= ColorPalettes.getPalette30Byte2().length && x <= ColorPalettes.getPalette30Byte1().length && x <= ColorPalettes.getPalette30Byte0().length)
                        {
                            blendHigh = ColorPalettes.getPalette30Byte2()[x - 1];
                            blendMid = ColorPalettes.getPalette30Byte1()[x - 1];
                            blendLow = ColorPalettes.getPalette30Byte0()[x - 1];
                        }
                        break;

                    case 0x1f:
                        if (x > 0 && x <= ColorPalettes.getPalette31Byte2().length && x <= ColorPalettes.getPalette31Byte1().length && x <= ColorPalettes.getPalette31Byte0().length)
                        {
                            blendHigh = ColorPalettes.getPalette31Byte2()[x - 1];
                            blendMid = ColorPalettes.getPalette31Byte1()[x - 1];
                            blendLow = ColorPalettes.getPalette31Byte0()[x - 1];
                        }
                        break;

                    case 0x20:
                        if (x > 0 && x <= ColorPalettes.getPalette32Byte2().length && x <= ColorPalettes.getPalette32Byte1().length && x <= ColorPalettes.getPalette32Byte0().length)
                        {
                            blendHigh = ColorPalettes.getPalette32Byte2()[x - 1];
                            blendMid = ColorPalettes.getPalette32Byte1()[x - 1];
                            blendLow = ColorPalettes.getPalette32Byte0()[x - 1];
                        }
                        break;

                    case 0x23:
                        if (x > 0 && x <= ColorPalettes.getPalette35Byte0().length && x <= ColorPalettes.getPalette35Byte1().length && x <= ColorPalettes.getPalette35Byte2().length && x <= ColorPalettes.getPalette35Byte3().length)
                        {
                            r = ColorPalettes.getPalette35Byte0()[x - 1];
                            g = ColorPalettes.getPalette35Byte1()[x - 1];
                            b = ColorPalettes.getPalette35Byte2()[x - 1];
                            colorModel = ColorPalettes.getPalette35Byte3()[x - 1];
                        }
                        break;

                    case 0x24:
                        if (x > 0 && x <= ColorPalettes.getPalette36Byte0().length && x <= ColorPalettes.getPalette36Byte1().length && x <= ColorPalettes.getPalette36Byte2().length && x <= ColorPalettes.getPalette36Byte3().length)
                        {
                            r = ColorPalettes.getPalette36Byte0()[x - 1];
                            g = ColorPalettes.getPalette36Byte1()[x - 1];
                            b = ColorPalettes.getPalette36Byte2()[x - 1];
                            colorModel = ColorPalettes.getPalette36Byte3()[x - 1];
                        }
                        break;

                    case 0x25:
                        if (x > 0 && x <= ColorPalettes.getPalette37Byte0().length && x <= ColorPalettes.getPalette37Byte1().length && x <= ColorPalettes.getPalette37Byte2().length && x <= ColorPalettes.getPalette37Byte3().length)
                        {
                            r = ColorPalettes.getPalette37Byte0()[x - 1];
                            g = ColorPalettes.getPalette37Byte1()[x - 1];
                            b = ColorPalettes.getPalette37Byte2()[x - 1];
                            colorModel = ColorPalettes.getPalette37Byte3()[x - 1];
                        }
                        break;

                    default:
                        break;
                }

                // The second switch turns whatever the first switch found into the final id and
                // value, and it runs even when the lookup was out of range.
                switch (objectId)
                {
                    case 3:
                    case 8:
                    case 10:
                    case 11:
                    case 0x11:
                    case 0x12:
                    case 0x14:
                    case 0x15:
                    case 0x16:
                    case 0x17:
                    case 0x1a:
                    case 0x1b:
                    case 0x1c:
                    case 0x1d:
                    case 0x23:
                    case 0x24:
                    case 0x25:
                    {
                        // scale each channel by the tint percentage
                        recordId = 2;
                        // Each product is truncated by integer division and later masked to a byte
                        // when packed: y 50 with channel 200 gives 100, and a product of 400 keeps
                        // only its low eight bits, becoming 144.
                        int scaled0 = y * (r & 0xff) / 100;
                        int scaled1 = y * (g & 0xff) / 100;
                        int scaled2 = y * (b & 0xff) / 100;
                        // Channel r goes into the lowest byte and colorModel into the top byte, so
                        // with y 100 and a failed lookup the defaults give 0x64000000.
                        size = (((y * (colorModel & 0xff) / 100 & 0xff) << 8 | scaled2 & 0xff) << 8 | scaled1 & 0xff) << 8 | scaled0 & 0xff;
                        break;
                    }

                    case 9:
                        // Object 9 keeps the size set by the first switch and only changes the id.
                        recordId = 18;
                        break;

                    case 0x1e:
                    case 0x1f:
                    case 0x20:
                        // blend each channel towards 255 by the remaining percentage
                        recordId = 5;
                        // The channels are packed into 24 bits with blendHigh on top: y 100 keeps
                        // each entry, y 0 gives 255, and y 40 with a zero entry gives (0 +
                        // 255*60)/100 = 153.
                        size = (((y * (blendHigh & 0xff) + 255 * (100 - y)) / 100 & 0xff) << 8
                                | (y * (blendMid & 0xff) + 255 * (100 - y)) / 100 & 0xff) << 8
                                | (y * (blendLow & 0xff) + 255 * (100 - y)) / 100 & 0xff;
                        break;

                    default:
                        break;
                }
            }
            else if (recordId == 14)
            {
                // Record 14 uses one-based three-array palettes whose packed 24-bit result
                // replaces size, in the same layout as object 9 above.
                switch (objectId)
                {
                    case 12:
                        if (x > 0 && x <= ColorPalettes.getPalette12Byte0().length && x <= ColorPalettes.getPalette12Byte1().length && x <= ColorPalettes.getPalette12Byte2().length)
                        {
                            size = ((ColorPalettes.getPalette12Byte2()[x - 1] & 0xff) << 8 | ColorPalettes.getPalette12Byte1()[x - 1] & 0xff) << 8 | ColorPalettes.getPalette12Byte0()[x - 1] & 0xff;
                        }
                        break;

                    case 24:
                        if (x > 0 && x <= ColorPalettes.getPalette24Byte0().length && x <= ColorPalettes.getPalette24Byte1().length && x <= ColorPalettes.getPalette24Byte2().length)
                        {
                            size = ((ColorPalettes.getPalette24Byte2()[x - 1] & 0xff) << 8 | ColorPalettes.getPalette24Byte1()[x - 1] & 0xff) << 8 | ColorPalettes.getPalette24Byte0()[x - 1] & 0xff;
                        }
                        break;

                    case 33:
                        if (x > 0 && x <= ColorPalettes.getPalette33Byte0().length && x <= ColorPalettes.getPalette33Byte1().length && x <= ColorPalettes.getPalette33Byte2().length)
                        {
                            size = ((ColorPalettes.getPalette33Byte2()[x - 1] & 0xff) << 8 | ColorPalettes.getPalette33Byte1()[x - 1] & 0xff) << 8 | ColorPalettes.getPalette33Byte0()[x - 1] & 0xff;
                        }
                        break;

                    case 34:
                        if (x > 0 && x <= ColorPalettes.getPalette34Byte0().length && x <= ColorPalettes.getPalette34Byte1().length && x <= ColorPalettes.getPalette34Byte2().length)
                        {
                            size = ((ColorPalettes.getPalette34Byte2()[x - 1] & 0xff) << 8 | ColorPalettes.getPalette34Byte1()[x - 1] & 0xff) << 8 | ColorPalettes.getPalette34Byte0()[x - 1] & 0xff;
                        }
                        break;

                    default:
                        break;
                }

                // Each handled object is then reported as id 18, the same id object 9 gets under
                // record 25; out of range, size stays as it was read.
                switch (objectId)
                {
                    case 12:
                    case 24:
                    case 33:
                    case 34:
                        recordId = 18;
                        break;

                    default:
                        break;
                }
            }

            // colorModel carries the possibly rewritten record id, and value carries the possibly
            // rewritten size.
            ColorInfo info = new ColorInfo();
            info.setColorModel(recordId);
            info.setValue(size);
            return info;
        }

    // returns the number of unread bytes to limit
    public final long getRemaining()
    {
        // A positive limit measures against the section started by setLimit; a zero or negative
        // limit falls back to the bytes left in the whole stream.
        if (limit > 0)
        {
            return remainingInSection(start, limit);
        }
        else
        {
            return stream.getLength() - stream.getPosition();
        }
    }

    // gets the number of bytes remaining in a section, starting at some offset
    public final long remainingInSection(long _start, int _size)
    {
        // This counts the bytes consumed since _start, so with _start 100 and _size 50, position
        // 120 gives 30; a position before _start makes this negative and the result larger than
        // _size.
        long size = stream.getPosition() - _start;

        // Reading past the section end, for example to position 160 in that case, returns 0 rather
        // than a negative count.
        if (size > _size)
        {
            return 0L;
        }
        else
        {
            return _size - size;
        }
    }

    // set the limit of the stream to continue reading bytes
    public final void setLimit(int value)
    {
        // The requested budget is held to MathHelper2.min of itself and the stream's remaining
        // bytes, cast to int, so length 1000, position 900 and value 200 give 100.
        limit = MathHelper2.min(value, (int)(stream.getLength() - stream.getPosition()));
        // The current position becomes the section start, so setLimit belongs right before the
        // section's first read; no read method enforces the limit.
        start = stream.getPosition();
    }

    // returns true if at the end of a section or end of data
    public final boolean isAtEnd()
    {
        // The test is against length minus one and ignores the limit, so it is true with one byte
        // still unread: length 10 and position 9 give true, and an empty stream gives true at
        // once.
        return stream.getPosition() >= stream.getLength() - 1;
    }

    @Override
    protected void releaseManagedResources()
    {
        // Only a reader built with disposeStream true disposes the stream; otherwise the stream
        // stays usable after this reader is released.
        if (disposeStream)
        {
            stream.dispose();
        }
    }
}
