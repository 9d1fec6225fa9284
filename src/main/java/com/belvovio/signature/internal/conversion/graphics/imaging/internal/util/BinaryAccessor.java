package com.belvovio.signature.internal.conversion.graphics.imaging.internal.util;

import com.belvovio.signature.internal.core.graphics.metafile.internal.structures.MixedRecord;
import com.belvovio.signature.internal.conversion.graphics.imaging.internal.structures.Pair;
import com.belvovio.signature.internal.core.graphics.metafile.internal.structures.Triple;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Static little-endian readers and writers over byte arrays. There are no range checks of their
 * own, so an offset past the end throws ArrayIndexOutOfBoundsException.
 */
public class BinaryAccessor {

    /**
     * Rounds up an offset to a 4 byte boundary.
     *
     * @param i the offset to round up.
     * @return the offset (usually rounded up)
     */
    public static int align4(int i) {
        // align4(5) is 8 and align4(8) stays 8.
        int mod = i & 3;
        if (mod == 0)
            return i;
        return i + 4 - mod;
    }

    /**
     * Rounds up an offset to a 2 byte boundary.
     *
     * @param i the offset to round up.
     * @return the offset (usually rounded up)
     */
    public static int align2(int i) {
        // align2(7) is 8 and align2(6) stays 6.
        return i + (i & 1);
    }

    /**
     * Returns an unsigned byte.
     *
     * @param bytes the byte array to read from.
     * @param off the offset to start at.
     * @return the unsigned byte as an int.
     */
    public static int readUnsignedByte(byte[] bytes, int off) {
        // Java bytes are signed. Adding 256 turns -1 (0xFF) into 255.
        int x = bytes[off];
        if (x < 0)
            x = 256 + x;
        return x;
    }

    /**
     * Returns a signed short.
     *
     * @param bytes the byte array to read from.
     * @param off the offset to start at.
     * @return the signed short.
     * @see #readUnsignedShort(byte[], int)
     */
    public static short readShort(byte[] bytes, int off) {
        // The low byte comes first. The cast brings back the sign, so bytes FF FF give -1.
        return (short)(readUnsignedByte(bytes, off++)
                    | (readUnsignedByte(bytes, off) << 8));
    }

    /**
     * Returns an unsigned short.
     *
     * @param bytes the byte array to read from.
     * @param off the offset to start at.
     * @return the unsigned short as an int.
     */
    public static int readUnsignedShort(byte[] bytes, int off) {
        // The same assembly without the cast, so bytes FF FF give 65535.
        return readUnsignedByte(bytes, off++)
               | (readUnsignedByte(bytes, off) << 8);
    }

    /**
     * Returns a little-endian int.
     *
     * @param bytes the byte array to read from.
     * @param off the offset to start at.
     * @return the int read.
     */
    public static int readInt(byte[] bytes, int off) {
        // The last byte lands in the sign bit. Bytes 00 00 00 80 give Integer.MIN_VALUE.
        return readUnsignedByte(bytes, off++)
                | (readUnsignedByte(bytes, off++) << 8)
                    | (readUnsignedByte(bytes, off++) << 16)
                        | (readUnsignedByte(bytes, off  ) << 24);

    }

    /**
     * Returns a long integer read from four bytes of the byte array, i.e. an
     * unsigned int.
     *
     * @param bytes the array to read from.
     * @param off the offset to read from.
     * @return the long read.
     */
    public static long readLong(byte[] bytes, int off) {
        // Widening to long before shifting keeps bit 31 from becoming a sign. Bytes 00 00 00 80
        // give 2147483648, and the range is 0..4294967295.
        return readUnsignedByte(bytes, off++)
                | ((long)readUnsignedByte(bytes, off++) << 8L)
                    | ((long)readUnsignedByte(bytes, off++) << 16L)
                        | ((long)readUnsignedByte(bytes, off  ) << 24L);
    }

    /**
     * Returns a java.awt.Rectangle object read from the byte array.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @return the java.awt.Rectangle object read.
     */
    public static Rectangle readRectangle(byte[] bytes, int off) {
        int left = readInt(bytes, off);
        int top = readInt(bytes, off + 4);
        int right = readInt(bytes, off + 8);
        int bottom = readInt(bytes, off + 12);
        // Stored as left, top, right, bottom. Width is right - left with no +1, and right < left
        // gives a negative width.
        return new Rectangle(left, top, right - left, bottom - top);
    }

    /**
     * Returns a java.awt.Rectangle object read from the byte array as four
     * signed shorts.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @return the java.awt.Rectangle object read.
     */
    public static Rectangle readRectangleShort(byte[] bytes, int off) {
        short left = readShort(bytes, off);
        short top = readShort(bytes, off + 2);
        short right = readShort(bytes, off + 4);
        short bottom = readShort(bytes, off + 6);
        // The shorts are widened to int before subtracting, so the width can exceed the short
        // range. Left -32768 and right 32767 give 65535.
        return new Rectangle(left, top, right - left, bottom - top);
    }

    /**
     * Returns a java.awt.Point object read from the byte array.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @return the java.awt.Point object read.
     */
    public static Point readPoint(byte[] bytes, int off) {
        int x = readInt(bytes, off);
        int y = readInt(bytes, off + 4);
        return new Point(x, y);
    }

    /**
     * Returns a java.awt.Point object read from the byte array as two signed
     * shorts.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @return the java.awt.Point object read.
     */
    public static Point readPointShort(byte[] bytes, int off) {
        short x = readShort(bytes, off);
        short y = readShort(bytes, off + 2);
        return new Point(x, y);
    }

    /**
     * Returns a java.awt.Dimension object read from the byte array.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @return the java.awt.Dimension object read.
     */
    public static Dimension readDimension(byte[] bytes, int off) {
        int cx = readInt(bytes, off);
        int cy = readInt(bytes, off + 4);
        return new Dimension(cx, cy);
    }

    /**
     * Returns a java.awt.Dimension object read from the byte array as two
     * signed shorts.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @return the java.awt.Dimension object read.
     */
    public static Dimension readDimensionShort(byte[] bytes, int off) {
        short cx = readShort(bytes, off);
        short cy = readShort(bytes, off + 2);
        return new Dimension(cx, cy);
    }

    /**
     * Returns a java.awt.geom.AffineTransform object read from the byte
     * array as six floats.
     *
     * @param bytes the bytes to read from.
     * @param off the offset in the array.
     * @return the java.awt.geom.AffineTransform object read.
     */
    public static AffineTransform readAffineTransform(byte[] bytes, int off) {
        // wrap fails unless off + 24 <= bytes.length. The reads start at off. The field order
        // matches the AffineTransform(m00, m10, m01, m11, m02, m12) constructor.
        ByteBuffer bb = ByteBuffer.wrap(bytes, off, 24).order(ByteOrder.LITTLE_ENDIAN);
        float m00 = bb.getFloat();
        float m10 = bb.getFloat();
        float m01 = bb.getFloat();
        float m11 = bb.getFloat();
        float m02 = bb.getFloat();
        float m12 = bb.getFloat();
        return new AffineTransform(m00, m10, m01, m11, m02, m12);
    }

    /**
     * Returns a java.awt.Color object read from the byte array as three bytes
     * for RGB. The byte after them is not read.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @return the java.awt.Color object read.
     */
    public static Color readColor(byte[] bytes, int off) {
        // Reads R, G, B in that order. Alpha is always 255, whatever the fourth byte holds.
        return new Color(
                readUnsignedByte(bytes, off),
                readUnsignedByte(bytes, off + 1),
                readUnsignedByte(bytes, off + 2),
                255);
    }

    /**
     * Returns a single character read from the byte array.  This method
     * reads a signed short that represents the unicode equivalent of the
     * character.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @return the character read.
     */
    public static char readChar(byte[] bytes, int off) {
        return (char)readShort(bytes, off);
    }

    /**
     * Returns a record of two integers followed by four signed shorts
     * (16 bytes of data) read from the byte array.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @return the record read.
     */
    public static MixedRecord readFontInfo(byte[] bytes, int off) {
        // Layout is int, int, short, short, short, short, 16 bytes in all. writeFontInfo uses the
        // same order.
        int i1 = readInt(bytes, off);
        off += 4;
        int i2 = readInt(bytes, off);
        off += 4;
        short s3 = readShort(bytes, off);
        off += 2;
        short s4 = readShort(bytes, off);
        off += 2;
        short s5 = readShort(bytes, off);
        off += 2;
        short s6 = readShort(bytes, off);
        return new MixedRecord(i1, i2, s3, s4, s5, s6);
    }

    /**
     * Returns an object made up of two integers (8 bytes of data) read from
     * the byte array.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @return the structure read.
     */
    public static Pair readIntPair(byte[] bytes, int off) {
        int i1 = readInt(bytes, off);
        int i2 = readInt(bytes, off + 4);
        return new Pair(i1, i2);
    }

    /**
     * Returns an object made up of three integers (12 bytes of data) read from
     * the byte array.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @return the structure read.
     */
    public static Triple readIntTriple(byte[] bytes, int off) {
        int i1 = readInt(bytes, off);
        off += 4;
        int i2 = readInt(bytes, off);
        off += 4;
        int i3 = readInt(bytes, off);
        return new Triple(i1, i2, i3);
    }

    /**
     * Writes a signed short to the byte array.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @param i the signed short or unsigned short.
     */
    public static void writeShort(byte[] bytes, int off, short i) {
        // Only the low 16 bits are kept. A signed or unsigned value in the short range round-trips
        // through readShort or readUnsignedShort.
        bytes[off    ] = (byte)(i & 0xFF);
        bytes[off + 1] = (byte)((i >> 8) & 0xFF);
    }

    /**
     * Writes an int to the byte array.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @param i the int.
     */
    public static void writeInt(byte[] bytes, int off, int i) {
        bytes[off    ] = (byte)(i & 0xFF);
        bytes[off + 1] = (byte)((i >> 8) & 0xFF);
        bytes[off + 2] = (byte)((i >> 16) & 0xFF);
        bytes[off + 3] = (byte)((i >> 24) & 0xFF);
    }

    /**
     * Writes a java.awt.Rectangle object to the bytes array as four integers.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @param r the java.awt.Rectangle object.
     */
    public static void writeRectangle(byte[] bytes, int off, Rectangle r) {
        // Writes x, y, right, bottom, the inverse of readRectangle, so a rectangle read from these
        // bytes is written back the same.
        writeInt(bytes, off,     r.x);
        off += 4;
        writeInt(bytes, off,     r.y);
        off += 4;
        writeInt(bytes, off,     r.x + r.width);
        off += 4;
        writeInt(bytes, off,     r.y + r.height);
        off += 4;
    }

    /**
     * Writes a java.awt.Rectangle object to the bytes array as four shorts.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @param r the java.awt.Rectangle object.
     */
    public static void writeRectangleShort(byte[] bytes, int off, Rectangle r) {
        // The casts keep only the low 16 bits. x = 40000 is written as 0x9C40, and readShort gives
        // that back as -25536.
        writeShort(bytes, off,   (short)r.x);
        off += 2;
        writeShort(bytes, off,   (short)r.y);
        off += 2;
        writeShort(bytes, off,   (short)(r.x + r.width));
        off += 2;
        writeShort(bytes, off,   (short)(r.y + r.height));
        off += 2;
    }

    /**
     * Writes a java.awt.Rectangle object to the bytes array as four shorts
     * in y2, x2, y1, x1 order.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @param r the java.awt.Rectangle object.
     */
    public static void writeRectangleShortReversed(byte[] bytes, int off,
                                                   Rectangle r) {
        // The layout is bottom, right, top, left, the reverse of writeRectangleShort.
        writeShort(bytes, off,   (short)(r.y + r.height));
        off += 2;
        writeShort(bytes, off,   (short)(r.x + r.width));
        off += 2;
        writeShort(bytes, off,   (short)r.y);
        off += 2;
        writeShort(bytes, off,   (short)r.x);
        off += 2;
    }

    /**
     * Writes a java.awt.Point object to the bytes array as two integers.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @param p the java.awt.Point object.
     */
    public static void writePoint(byte[] bytes, int off, Point p) {
        writeInt(bytes, off,   p.x);
        off += 4;
        writeInt(bytes, off,   p.y);
        off += 4;
    }

    /**
     * Writes a java.awt.Point object to the bytes array as two shorts.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @param p the java.awt.Point object.
     */
    public static void writePointShort(byte[] bytes, int off, Point p) {
        writeShort(bytes, off, (short)p.x);
        off += 2;
        writeShort(bytes, off, (short)p.y);
        off += 2;
    }

    /**
     * Writes a java.awt.Point object to the bytes array as two shorts in y, x
     * order.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @param p the java.awt.Point object.
     */
    public static void writePointShortReversed(byte[] bytes, int off, Point p) {
        // The layout is y then x, the reverse of writePointShort.
        writeShort(bytes, off, (short)p.y);
        off += 2;
        writeShort(bytes, off, (short)p.x);
        off += 2;
    }

    /**
     * Writes a java.awt.Dimension object to the bytes array as two integers.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @param d the java.awt.Dimension object.
     */
    public static void writeDimension(byte[] bytes, int off, Dimension d) {
        writeInt(bytes, off,   d.width);
        off += 4;
        writeInt(bytes, off,   d.height);
        off += 4;
    }

    /**
     * Writes a java.awt.Dimension object to the bytes array as two shorts.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @param d the java.awt.Dimension object.
     */
    public static void writeDimensionShort(byte[] bytes, int off, Dimension d) {
        writeShort(bytes, off, (short)d.width);
        off += 2;
        writeShort(bytes, off, (short)d.height);
        off += 2;
    }

    /**
     * Writes a java.awt.Dimension object to the bytes array as two shorts in
     * height, width order.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @param d the java.awt.Dimension object.
     */
    public static void writeDimensionShortReversed(byte[] bytes, int off,
                                                   Dimension d) {
        // The layout is height then width, the reverse of writeDimensionShort.
        writeShort(bytes, off, (short)d.height);
        off += 2;
        writeShort(bytes, off, (short)d.width);
        off += 2;
    }

    /**
     * Writes a java.awt.geom.AffineTransform object to the bytes array as six
     * floats.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @param t the java.awt.geom.AffineTransform object.
     */
    public static void writeAffineTransform(byte[] bytes, int off,
                                            AffineTransform t) {
        // The order matches readAffineTransform: scaleX=m00, shearY=m10, shearX=m01, scaleY=m11,
        // translateX=m02, translateY=m12. Narrowing from double to float loses precision.
        ByteBuffer bb = ByteBuffer.wrap(bytes, off, 24).order(ByteOrder.LITTLE_ENDIAN);
        bb.putFloat((float)t.getScaleX());
        bb.putFloat((float)t.getShearY());
        bb.putFloat((float)t.getShearX());
        bb.putFloat((float)t.getScaleY());
        bb.putFloat((float)t.getTranslateX());
        bb.putFloat((float)t.getTranslateY());
    }

    /**
     * Writes a java.awt.Color object to the bytes array as four bytes.
     * The fourth byte is unused.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @param c the java.awt.Color object.
     */
    public static void writeColor(byte[] bytes, int off, Color c) {
        // Alpha is not written, and the fourth byte is zeroed. readColor returns the color as
        // opaque.
        bytes[off++] = (byte)c.getRed();
        bytes[off++] = (byte)c.getGreen();
        bytes[off++] = (byte)c.getBlue();
        bytes[off  ] = (byte)0x00;
    }

    /**
     * Writes a character as a signed short
     * @param bytes the byte array.
     * @param off the offset.
     * @param c the character to write.
     */
    public static void writeChar(byte[] bytes, int off, char c) {
        // The char-to-short cast keeps all 16 bits, and readChar reverses it exactly.
        writeShort(bytes, off, (short)c);
    }

    /**
     * Writes a record of two integers followed by four shorts into the byte
     * array.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @param f the record.
     */
    public static void writeFontInfo(byte[] bytes, int off, MixedRecord f) {
        // Mirrors readFontInfo: two ints, then four shorts, 16 bytes.
        writeInt(bytes, off,   f.getFirst());
        off += 4;
        writeInt(bytes, off,   f.getSecond());
        off += 4;
        writeShort(bytes, off, f.getThird());
        off += 2;
        writeShort(bytes, off, f.getFourth());
        off += 2;
        writeShort(bytes, off, f.getFifth());
        off += 2;
        writeShort(bytes, off, f.getSixth());
    }

    /**
     * Writes an object made up of two integers (8 bytes of data) to the byte
     * array.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @param names the structure.
     */
    public static void writeIntPair(byte[] bytes, int off, Pair names) {
        // 8 bytes, the same layout readIntPair reads.
        writeInt(bytes, off,   names.getFirst());
        writeInt(bytes, off + 4, names.getSecond());
    }

    /**
     * Writes an object made up of three integers (12 bytes of data) to the
     * byte array.
     *
     * @param bytes the byte array.
     * @param off the offset.
     * @param triple the structure.
     */
    public static void writeIntTriple(byte[] bytes, int off, Triple triple) {
        // 12 bytes, the same layout readIntTriple reads.
        writeInt(bytes, off,   triple.getFirst());
        off += 4;
        writeInt(bytes, off,   triple.getSecond());
        off += 4;
        writeInt(bytes, off,   triple.getThird());
    }

}
