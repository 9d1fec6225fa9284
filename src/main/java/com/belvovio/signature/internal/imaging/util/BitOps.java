/*
 * Reads and writes little-endian binary values at caller-given byte offsets in a byte array. It
 * builds java.awt Rectangle, Point, Dimension, Color and AffineTransform objects, plus IntPoint,
 * IntTriple and MixedBounds, from those bytes and writes them back. Integer reads go through
 * readUnsignedByte, which maps each signed Java byte to 0..255 before shifting. Rectangles are
 * stored as left, top, right, bottom edges and converted to and from x, y, width and height. No
 * method keeps a running position, so callers pass the offset of each field and advance it
 * themselves.
 */
package com.belvovio.signature.internal.imaging.util;

import com.belvovio.signature.internal.c.a.b.internal.records4.IntPoint;
import com.belvovio.signature.internal.imaging.drawing.common.internal.geom.IntTriple;
import com.belvovio.signature.internal.imaging.drawing.common.internal.geom.MixedBounds;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Static methods for performing various "bit" operations.
 */
public class BitOps {
    /**
     * Rounds up to the next multiple of 4 using the low two bits. For example, 5 & 3 is 1, so the
     * result is 5 + 4 - 1 = 8, while 8 stays 8.
     */
    public static int padToWord(int value) {
        int res = value & 3;
        return res == 0 ? value : value + 4 - res;
    }

    /**
     * Adds the low bit, so odd values round up to even: 7 becomes 8 and 6 stays 6.
     */
    public static int alignToEven(int value) {
        return value + (value & 1);
    }

    public static int readUnsignedByte(byte[] buffer, int offset) {
        // Java bytes are signed, so a stored 0xF0 reads as -16, and adding 256 gives 240.
        int res = buffer[offset];
        if (res < 0)
            res += 256;

        return res;
    }

    public static short readShort(byte[] buffer, int offset) {
        // The low byte comes first. The short cast makes bytes FF FF read as -1, where
        // readUnsignedShort returns 65535.
        return (short)(readUnsignedByte(buffer, offset++) | (readUnsignedByte(buffer, offset) << 8));
    }

    public static int readUnsignedShort(byte[] buffer, int offset) {
        return readUnsignedByte(buffer, offset++) | (readUnsignedByte(buffer, offset) << 8);
    }

    public static int readInt(byte[] buffer, int offset) {
        // Four bytes are read low to high. The top byte shifted by 24 can set the int sign bit, so
        // values above 0x7FFFFFFF come out negative.
        return readUnsignedByte(buffer, offset++) |
                (readUnsignedByte(buffer, offset++) << 8) |
                (readUnsignedByte(buffer, offset++) << 16) |
                (readUnsignedByte(buffer, offset) << 24);
    }

    public static long readUnsignedInt(byte[] buffer, int offset) {
        // The upper bytes are widened to long before shifting so the sign bit is never set: bytes
        // FF FF FF FF give 4294967295.
        return readUnsignedByte(buffer, offset++) |
                ((long)readUnsignedByte(buffer, offset++) << 8) |
                ((long)readUnsignedByte(buffer, offset++) << 16) |
                ((long)readUnsignedByte(buffer, offset) << 24);
    }

    public static Rectangle readRectangle(byte[] buf, int off) {
        int a, b, c, d;

        a = BitOps.readInt(buf, off);
        b = BitOps.readInt(buf, off+4);
        c = BitOps.readInt(buf, off+8);
        d = BitOps.readInt(buf, off+12);

        // Reads 16 bytes as left, top, right and bottom, and turns the edges into sizes. For
        // example, 10, 20, 30, 50 becomes Rectangle(10, 20, 20, 30).
        return new Rectangle(a, b, c - a, d - b);
    }

    public static Rectangle readShortRectangle(byte[] buf, int off) {
        int a, b, c, d;

        // Same edge-to-size conversion over 8 bytes of signed 16-bit values.
        a = BitOps.readShort(buf, off);
        b = BitOps.readShort(buf, off+2);
        c = BitOps.readShort(buf, off+4);
        d = BitOps.readShort(buf, off+6);

        return new Rectangle(a, b, c - a, d - b);
    }

    public static Point readPoint(byte[] buf, int off) {
        return new Point(BitOps.readInt(buf, off), BitOps.readInt(buf, off+4));
    }

    public static Point readShortPoint(byte[] buf, int off) {
        return new Point(BitOps.readShort(buf, off), BitOps.readShort(buf, off+2));
    }

    public static Dimension readDimension(byte[] buf, int off) {
        return new Dimension(BitOps.readInt(buf, off), BitOps.readInt(buf, off+4));
    }

    public static Dimension readShortDimension(byte[] buf, int off) {
        return new Dimension(BitOps.readShort(buf, off), BitOps.readShort(buf, off+2));
    }

    public static AffineTransform readAffineTransform(byte[] buf, int off) {
        // Reads 24 bytes as six little-endian floats in AffineTransform constructor order: scaleX,
        // shearY, shearX, scaleY, translateX, translateY. The wrap throws if fewer than 24 bytes
        // follow off.
        ByteBuffer bb = ByteBuffer.wrap(buf, off, 24).order(ByteOrder.LITTLE_ENDIAN);
        float m00 = bb.getFloat();
        float m10 = bb.getFloat();
        float m01 = bb.getFloat();
        float m11 = bb.getFloat();
        float m02 = bb.getFloat();
        float m12 = bb.getFloat();

        return new AffineTransform(m00, m10, m01, m11, m02, m12);
    }

    public static Color readColor(byte[] buffer, int offset) {
        // Only three bytes are used, as red, green and blue. Alpha is fixed at 255, so the fourth
        // byte that writeColor stores is ignored.
        return new Color(BitOps.readUnsignedByte(buffer, offset),
                BitOps.readUnsignedByte(buffer, offset + 1),
                BitOps.readUnsignedByte(buffer, offset + 2),
                255
        );
    }

    public static char readChar(byte[] buffer, int offset) {
        return (char)BitOps.readShort(buffer, offset);
    }

    public static MixedBounds readMixedBounds(byte[] buf, int offset) {
        // Reads 16 bytes as two ints followed by four shorts, moving the offset by each field's
        // size.
        int a = BitOps.readInt(buf, offset); offset+=4;
        int b = BitOps.readInt(buf, offset); offset+=4;
        short c = BitOps.readShort(buf, offset); offset+=2;
        short d = BitOps.readShort(buf, offset); offset+=2;
        short e = BitOps.readShort(buf, offset); offset+=2;
        short f = BitOps.readShort(buf, offset);
        return new MixedBounds(a, b, c, d, e, f);
    }

    public static IntPoint readIntPoint(byte[] buf, int offset) {
        return new IntPoint(BitOps.readInt(buf, offset),
                BitOps.readInt(buf, offset + 4));
    }

    public static IntTriple readIntTriple(byte[] buf, int offset) {
        // Reads 12 bytes as three consecutive ints.
        int a = BitOps.readInt(buf, offset); offset+=4;
        int b = BitOps.readInt(buf, offset); offset+=4;
        int c = BitOps.readInt(buf, offset);
        return new IntTriple(a, b, c);
    }

    public static void writeShort(byte[] buffer, int offset, short value) {
        // Writes the low byte first. The byte cast keeps only the low 8 bits of each shifted
        // value, so negative values round-trip through readShort.
        buffer[offset] = (byte)(value & 0xff);
        buffer[offset + 1] = (byte)(value >> 8);
    }

    public static void writeInt(byte[] buffer, int offset, int value) {
        // Each shift moves the next byte into the low 8 bits, which the cast keeps. This is the
        // exact inverse of readInt.
        buffer[offset] = (byte)(value & 0xff);
        buffer[offset + 1] = (byte)(value >> 8);
        buffer[offset + 2] = (byte)(value >> 16);
        buffer[offset + 3] = (byte)(value >> 24);
    }

    public static void writeRectangle(byte[] destBuf, int destOff, Rectangle rect) {
        BitOps.writeInt(destBuf, destOff, rect.x);
        destOff+=4;
        BitOps.writeInt(destBuf, destOff, rect.y);
        destOff+=4;
        // Stores the right and bottom edges as x + width and y + height, the inverse of
        // readRectangle. The int sums wrap on overflow.
        BitOps.writeInt(destBuf, destOff, rect.x + rect.width);
        destOff+=4;
        BitOps.writeInt(destBuf, destOff, rect.y + rect.height);
        // This increment only changes the local copy, so callers must advance their own offset by
        // the 16 bytes written.
        destOff+=4;
    }

    public static void writeShortRectangle(byte[] destBuf, int destOff, Rectangle rect) {
        // The short casts keep the low 16 bits, so a coordinate of 40000 is stored as -25536.
        BitOps.writeShort(destBuf, destOff, (short)(rect.x));
        destOff+=2;
        BitOps.writeShort(destBuf, destOff, (short)(rect.y));
        destOff+=2;
        BitOps.writeShort(destBuf, destOff, (short)(rect.x + rect.width));
        destOff+=2;
        BitOps.writeShort(destBuf, destOff, (short)(rect.y + rect.height));
        destOff+=2;
    }

    public static void writeShortRectangleReversed(byte[] destBuf, int destOff, Rectangle rect) {
        // Writes the same four 16-bit edges in reverse order: bottom, right, top, left.
        BitOps.writeShort(destBuf, destOff, (short)(rect.y + rect.height));
        destOff+=2;
        BitOps.writeShort(destBuf, destOff, (short)(rect.x + rect.width));
        destOff+=2;
        BitOps.writeShort(destBuf, destOff, (short)(rect.y));
        destOff+=2;
        BitOps.writeShort(destBuf, destOff, (short)(rect.x));
        destOff+=2;
    }

    public static void writePoint(byte[] destBuf, int destOff, Point point) {
        // Writes 8 bytes, x then y, in the layout readPoint expects.
        BitOps.writeInt(destBuf, destOff, point.x);
        destOff+=4;
        BitOps.writeInt(destBuf, destOff, point.y);
        destOff+=4;
    }

    public static void writeShortPoint(byte[] destBuf, int destOff, Point point) {
        BitOps.writeShort(destBuf, destOff, (short)(point.x));
        destOff+=2;
        BitOps.writeShort(destBuf, destOff, (short)(point.y));
        destOff+=2;
    }


    public static void writeShortPointReversed(byte[] destBuf, int destOff, Point point) {
        // Stores y before x, the reverse of writeShortPoint.
        BitOps.writeShort(destBuf, destOff, (short)(point.y));
        destOff+=2;
        BitOps.writeShort(destBuf, destOff, (short)(point.x));
        destOff+=2;
    }

    public static void writeDimension(byte[] destBuf, int destOff, Dimension dim) {
        BitOps.writeInt(destBuf, destOff, dim.width);
        destOff+=4;
        BitOps.writeInt(destBuf, destOff, dim.height);
        destOff+=4;
    }

    public static void writeShortDimension(byte[] destBuf, int destOff, Dimension dim) {
        BitOps.writeShort(destBuf, destOff, (short)(dim.width));
        destOff+=2;
        BitOps.writeShort(destBuf, destOff, (short)(dim.height));
        destOff+=2;
    }

    public static void writeShortDimensionReversed(byte[] destBuf, int destOff, Dimension dim) {
        // Stores height before width, the reverse of writeShortDimension.
        BitOps.writeShort(destBuf, destOff, (short)(dim.height));
        destOff+=2;
        BitOps.writeShort(destBuf, destOff, (short)(dim.width));
        destOff+=2;
    }

    public static void writeAffineTransform(byte[] buffer, int offset, AffineTransform transform) {
        // Mirrors the field order of readAffineTransform. The double components are narrowed to
        // float, so precision is lost.
        ByteBuffer bb = ByteBuffer.wrap(buffer, offset, 24).order(ByteOrder.LITTLE_ENDIAN);
        bb.putFloat((float)transform.getScaleX());
        bb.putFloat((float)transform.getShearY());
        bb.putFloat((float)transform.getShearX());
        bb.putFloat((float)transform.getScaleY());
        bb.putFloat((float)transform.getTranslateX());
        bb.putFloat((float)transform.getTranslateY());
    }

    public static void writeColor(byte[] buffer, int offset, Color color) {
        // The channels are 0..255, and the byte cast keeps the bit pattern: 200 is stored as -56
        // and reads back as 200.
        buffer[offset++] = (byte)(color.getRed());
        buffer[offset++] = (byte)(color.getGreen());
        buffer[offset++] = (byte)(color.getBlue());
        // The fourth byte is always written as 0, not as the color's alpha.
        buffer[offset] = 0;
    }

    public static void writeChar(byte[] buffer, int offset, char ch) {
        BitOps.writeShort(buffer, offset, (short)(ch));
    }

    public static void writeMixedBounds(byte[] destBuf, int destOff, MixedBounds bounds) {
        // Uses the same 16-byte layout as readMixedBounds: two ints, then four shorts.
        BitOps.writeInt(destBuf, destOff, bounds.getFirst());
        destOff+=4;
        BitOps.writeInt(destBuf, destOff, bounds.getSecond());
        destOff+=4;
        BitOps.writeShort(destBuf, destOff, bounds.getThird());
        destOff+=2;
        BitOps.writeShort(destBuf, destOff, bounds.getFourth());
        destOff+=2;
        BitOps.writeShort(destBuf, destOff, bounds.getFifth());
        destOff+=2;
        BitOps.writeShort(destBuf, destOff, bounds.getSixth());
    }

    public static void writeIntPoint(byte[] buffer, int offset, IntPoint point) {
        // Writes 8 bytes that readIntPoint reads back.
        BitOps.writeInt(buffer, offset, point.getX());
        BitOps.writeInt(buffer, offset + 4, point.getY());
    }

    public static void writeIntTriple(byte[] buffer, int offset, IntTriple triplet) {
        // Writes 12 bytes in the layout readIntTriple reads.
        BitOps.writeInt(buffer, offset, triplet.getFirst());
        offset+=4;
        BitOps.writeInt(buffer, offset, triplet.getSecond());
        offset+=4;
        BitOps.writeInt(buffer, offset, triplet.getThird());
    }

}
