/*
 * Static helpers that read little-endian integers, geometry, colors and affine transforms from a
 * byte array at a given offset, and write 16- and 32-bit little-endian integers back. Every
 * composite reader is built from readUnsignedByte and the integer readers, laying its fields out
 * back to back. An offset running past the end of the array throws ArrayIndexOutOfBoundsException
 * from the array access.
 */
package com.belvovio.signature.internal.c.a.s.internal.rendering;

import com.belvovio.signature.internal.c.a.s.internal.header.Bounds;
import com.belvovio.signature.internal.c.a.s.internal.header.Point2;
import com.belvovio.signature.internal.c.a.s.internal.header.Triplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DeviceContext
{
    public static int readUnsignedByte(byte[] bytes, int offset)
    {
        // Java bytes are signed, so 0xF0 arrives as -16, and adding 256 turns it into 240.
        int value = bytes[offset];
        if (value < 0)
        {
            value += 256;
        }
        return value;
    }

    public static short readInt16(byte[] bytes, int offset)
    {
        // The low byte comes first, and the short cast keeps the sign, so bytes FE FF give -2.
        return (short) (readUnsignedByte(bytes,offset++) | readUnsignedByte(bytes,offset) << 8);
    }

    public static int readUInt16(byte[] bytes, int offset)
    {
        // These are the same bytes without the short cast, so FE FF give 65534.
        return readUnsignedByte(bytes, offset++) | readUnsignedByte(bytes, offset) << 8;
    }

    public static int readInt32(byte[] bytes, int offset)
    {

        // The top byte shifted by 24 lands in the sign bit, so the result is signed: bytes 01 00
        // 00 80 give -2147483647.
        return readUnsignedByte(bytes,offset++) | readUnsignedByte(bytes,offset++) << 8 | readUnsignedByte(bytes,offset++) << 16 | readUnsignedByte(bytes,offset)<< 24;
    }

    public static long readUInt32(byte[] bytes, int offset)
    {
        // Widening each byte to long before shifting keeps the result unsigned, so the same bytes
        // 01 00 00 80 give 2147483649.
        return (long) readUnsignedByte(bytes,offset++) |
                (long) readUnsignedByte(bytes,offset++) << 8 |
                (long) readUnsignedByte(bytes,offset++) << 16 |
                (long) readUnsignedByte(bytes,offset) << 24;
    }

    public static Rectangle readRectangle32(byte[] bytes, int offset)
    {
        int x1 = readInt32(bytes, offset);
        int y1 = readInt32(bytes, offset + 4);
        int x2 = readInt32(bytes, offset + 8);
        int y2 = readInt32(bytes, offset + 12);
        // The fields are stored as left, top, right, bottom, and width and height are the
        // differences. For example, 10, 20, 30, 50 gives a 20 by 30 rectangle at (10, 20).
        return new Rectangle(x1, y1, x2 - x1, y2 - y1);
    }

    public static Rectangle readRectangle16(byte[] bytes, int offset)
    {
        short x1 = readInt16(bytes, offset);
        short y1 = readInt16(bytes, offset + 2);
        short x2 = readInt16(bytes, offset + 4);
        short y2 = readInt16(bytes, offset + 6);
        // This uses the same corner layout as readRectangle32 but with 16-bit fields, 8 bytes in
        // all.
        return new Rectangle(x1, y1, x2 - x1, y2 - y1);
    }

    public static Point readPoint32(byte[] bytes, int offset)
    {
        return new Point(readInt32(bytes, offset), readInt32(bytes, offset + 4));
    }

    public static Point readPoint16(byte[] bytes, int offset)
    {
        return new Point(readInt16(bytes, offset), readInt16(bytes, offset + 2));
    }

    public static Dimension readDimension(byte[] bytes, int offset)
    {
        return new Dimension(readInt32(bytes, offset), readInt32(bytes, offset + 4));
    }

    public static AffineTransform readAffineTransform(byte[] bytes, int offset)
    {
        // Reads six little-endian floats, 24 bytes starting at offset, in the order the
        // six-argument AffineTransform constructor takes them.
        ByteBuffer matrix = ByteBuffer.wrap(bytes, offset, 24).order(ByteOrder.LITTLE_ENDIAN);
        float m00 = matrix.getFloat();
        float m10 = matrix.getFloat();
        float m01 = matrix.getFloat();
        float m11 = matrix.getFloat();
        float m02 = matrix.getFloat();
        float m12 = matrix.getFloat();

        return new AffineTransform(m00, m10, m01, m11, m02, m12);
    }

    public static Color readColor(byte[] bytes, int offset)
    {
        // Three bytes give red, green and blue in that order, and alpha is always 255.
        return new Color(readUnsignedByte(bytes, offset), readUnsignedByte(bytes, offset + 1), readUnsignedByte(bytes, offset + 2), 255);
    }

    public static char readChar(byte[] bytes, int offset)
    {
        return (char) readInt16(bytes, offset);
    }

    public static Bounds readBounds(byte[] bytes, int offset)
    {
        // Two 32-bit ints are followed by four 16-bit values, 16 bytes in all.
        int x = readInt32(bytes, offset);
        offset += 4;
        int y = readInt32(bytes, offset);
        offset += 4;
        short left = readInt16(bytes, offset);
        offset += 2;
        short top = readInt16(bytes, offset);
        offset += 2;
        short right = readInt16(bytes, offset);
        offset += 2;
        short bottom = readInt16(bytes, offset);
        return new Bounds(x, y, left, top, right, bottom);
    }

    public static Point2 readPoint2(byte[] bytes, int offset)
    {
        int x = readInt32(bytes, offset);
        int y = readInt32(bytes, offset + 4);
        return new Point2(x, y);
    }

    public static Triplet readTriplet(byte[] bytes, int offset)
    {
        // Three consecutive 32-bit ints, 12 bytes in all.
        int x = readInt32(bytes, offset);
        offset += 4;
        int y = readInt32(bytes, offset);
        offset += 4;
        int z = readInt32(bytes, offset);
        return new Triplet(x, y, z);
    }

    public static void writeInt16(byte[] bytes, int offset, short value)
    {
        bytes[offset] = (byte) (value & 255);
        // The shift keeps the sign, but only the low 8 bits survive the byte cast, so -2 is
        // written as FE FF.
        bytes[offset + 1] = (byte) (value >> 8);
    }

    public static void writeInt32(byte[] bytes, int offset, int value)
    {
        // Bytes are written lowest first, the order readInt32 expects.
        bytes[offset] = (byte) (value & 255);
        bytes[offset + 1] = (byte) (value >> 8);
        bytes[offset + 2] = (byte) (value >> 16);
        bytes[offset + 3] = (byte) (value>> 24);
    }
}
