/*
 * Reads and writes little-endian shorts, ints, floats and AWT geometry at a caller-given start
 * position in a byte array. Multi-byte values are stored low byte first. No method keeps a cursor,
 * so callers must add each field's width themselves: 2 for a short, 4 for an int, 16 for an int
 * rectangle and 24 for a transform. Each write method with a same-named read method lays out its
 * fields in the order and widths that reader consumes. A position too close to the array's end
 * fails with the array's or ByteBuffer's IndexOutOfBoundsException.
 */
package com.belvovio.signature.internal.c.a.a.g.codec;

import com.belvovio.signature.internal.metafile.core.IntPair;
import com.belvovio.signature.internal.metafile.core.ShapeBounds;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.types.Triple;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteUtils {
    /**
     * Rounds size up to the next multiple of 4 using its low two bits: 5 has misalign 1 and
     * becomes 8, 8 stays 8, and -1 has misalign 3 and becomes 0.
     */
    public static int align4(int size) {
        int misalign = (size & 3);

        if (misalign == 0) {
            return size;
        } else {
            return size + 4 - misalign;
        }
    }

    /**
     * Rounds up to an even size using the lowest bit: 7 becomes 8 and 6 stays 6.
     */
    public static int align2(int size) {
        int misalign = (size & 1);

        if (misalign == 0) {
            return size;
        } else {
            return size + 1;
        }
    }

    /**
     * Java bytes are signed, so adding 256 maps -128..-1 onto 128..255; a stored 0xFF is read as
     * -1 and returned as 255.
     */
    public static int readUByte(byte[] buffer, int pos) {
        int result = buffer[pos];
        if (result < 0)
            result += 256;
        return result;
    }

    /**
     * Low byte first, so bytes 0x34, 0x12 give 0x1234; the cast to short makes bytes 0xFF, 0xFF
     * read as -1.
     */
    public static short readShort(byte[] buffer, int pos) {
        int b1 = readUByte(buffer, pos++);
        int b2 = readUByte(buffer, pos);

        return (short) (b1 | (b2 << 8));
    }

    /**
     * Same byte order as readShort but without the cast, so bytes 0xFF, 0xFF give 65535.
     */
    public static int readUShort(byte[] buffer, int pos) {
        int b1 = readUByte(buffer, pos++);
        int b2 = readUByte(buffer, pos);

        return b1 | (b2 << 8);
    }

    /**
     * Four bytes, low first; the top byte shifted by 24 lands in the sign bit, so four 0xFF bytes
     * give -1.
     */
    public static int readInt(byte[] buffer, int pos) {
        int b1 = readUByte(buffer, pos++);
        int b2 = readUByte(buffer, pos++);
        int b3 = readUByte(buffer, pos++);
        int b4 = readUByte(buffer, pos);

        return b1 | (b2 << 8) | (b3 << 16) | (b4 << 24);
    }

    /**
     * The bytes are widened to long before shifting, so the same four 0xFF bytes give 4294967295
     * instead of -1.
     */
    public static long readUInt(byte[] buffer, int pos) {
        long b1 = readUByte(buffer, pos++);
        long b2 = readUByte(buffer, pos++);
        long b3 = readUByte(buffer, pos++);
        long b4 = readUByte(buffer, pos);

        return b1 | (b2 << 8) | (b3 << 16) | (b4 << 24);
    }

    /**
     * Stored as left, top, right, bottom ints over 16 bytes; width and height are differences,
     * e.g. left 10 and right 30 give width 20, and a right edge below the left gives a negative
     * width.
     */
    public static Rectangle readRectangle(byte[] buffer, int pos) {
        int left = readInt(buffer, pos);
        int top = readInt(buffer, pos + 4);
        int right = readInt(buffer, pos + 8);
        int bottom = readInt(buffer, pos + 12);

        return new Rectangle(left, top, right - left, bottom - top);
    }

    /**
     * Same edge layout as readRectangle but in four 16-bit fields, 8 bytes in all, each
     * sign-extended before subtracting.
     */
    public static Rectangle readRectangleShort(byte buffer[], int pos) {
        short left = readShort(buffer, pos);
        short top = readShort(buffer, pos + 2);
        short right = readShort(buffer, pos + 4);
        short bottom = readShort(buffer, pos + 6);

        return new Rectangle(left, top, right - left, bottom - top);
    }

    /**
     * 8 bytes: x, then y.
     */
    public static Point readPoint(byte[] buffer, int pos) {

        return new Point(readInt(buffer, pos), readInt(buffer, pos + 4));
    }

    /**
     * 4 bytes: x, then y, each sign-extended from 16 bits.
     */
    public static Point readPointShort(byte[] buffer, int pos) {

        return new Point(readShort(buffer, pos), readShort(buffer, pos + 2));
    }

    public static Dimension readDimension(byte[] buffer, int pos) {

        return new Dimension(readInt(buffer, pos), readInt(buffer, pos + 4));
    }

    /**
     * Six little-endian floats over 24 bytes, read in the argument order of the six-float
     * AffineTransform constructor; getFloat reads from the wrapped position onward, and wrap fails
     * if fewer than 24 bytes follow pos.
     */
    public static AffineTransform readTransform(byte[] buffer, int pos) {
        ByteBuffer buf = ByteBuffer.wrap(buffer, pos, 24);
        buf = buf.order(ByteOrder.LITTLE_ENDIAN);
        float m00 = buf.getFloat();
        float m10 = buf.getFloat();
        float m01 = buf.getFloat();
        float m11 = buf.getFloat();
        float m02 = buf.getFloat();
        float m12 = buf.getFloat();

        return new AffineTransform(m00, m10, m01, m11, m02, m12);
    }

    /**
     * Only three bytes are read, red, green, blue, and the result is always opaque.
     */
    public static Color readColor(byte[] buffer, int pos) {
        int r = readUByte(buffer, pos);
        int g = readUByte(buffer, pos + 1);
        int b = readUByte(buffer, pos + 2);

        return new Color(r, g, b, 255);
    }

    /**
     * One UTF-16 code unit, little-endian; the cast keeps all 16 bits, so bytes 0xFF, 0xFF give
     * 0xFFFF.
     */
    public static char readChar(byte[] buffer, int pos) {
        return (char) readShort(buffer, pos);
    }

    /**
     * 16 bytes: two ints followed by four shorts, passed to ShapeBounds in read order.
     */
    public static ShapeBounds readPanose(byte[] buffer, int pos) {
        int bodyHeight = readInt(buffer, pos);
        pos += 4;
        int lineGap = readInt(buffer, pos);
        pos += 4;
        short xHeight = readShort(buffer, pos);
        pos += 2;
        short capHeight = readShort(buffer, pos);
        pos += 2;
        short descent = readShort(buffer, pos);
        pos += 2;
        short ascent = readShort(buffer, pos);

        return new ShapeBounds(bodyHeight, lineGap, xHeight, capHeight, descent, ascent);
    }

    public static IntPair readSize(byte[] buffer, int pos) {
        int widthWmf = readInt(buffer, pos);
        int heightWmf = readInt(buffer, pos + 4);

        return new IntPair(widthWmf, heightWmf);
    }

    /**
     * 12 bytes: three consecutive ints.
     */
    public static Triple readTriple(byte[] buffer, int pos) {
        int widthWmf = readInt(buffer, pos);
        pos += 4;
        int heightWmf = readInt(buffer, pos);
        pos += 4;
        int heightPix = readInt(buffer, pos);

        return new Triple(widthWmf, heightWmf, heightPix);
    }

    /**
     * Inverse of readInt: 0x12345678 is stored as 0x78, 0x56, 0x34, 0x12; the mask isolates each
     * byte before the narrowing cast.
     */
    public static void writeInt(byte[] buffer, int pos, int value) {
        buffer[pos++] = (byte) (value & 0xff);
        buffer[pos++] = (byte) ((value >> 8) & 0xff);
        buffer[pos++] = (byte) ((value >> 16) & 0xff);
        buffer[pos] = (byte) ((value >> 24) & 0xff);
    }

    /**
     * Two bytes, low first; the mask drops the sign bits that the arithmetic shift brings in.
     */
    public static void writeShort(byte[] buffer, int pos, short value) {
        buffer[pos++] = (byte) (value & 0xff);
        buffer[pos] = (byte) ((value >> 8) & 0xff);
    }

    /**
     * Converts width and height back to right and bottom edges, e.g. x 10 with width 20 writes 30,
     * matching readRectangle's layout.
     */
    public static void writeRectangle(byte[] buffer, int pos, Rectangle area) {
        writeInt(buffer, pos, (int) area.getX());
        pos += 4;
        writeInt(buffer, pos, (int) area.getY());
        pos += 4;
        writeInt(buffer, pos, area.x + area.width);
        pos += 4;
        writeInt(buffer, pos, area.y + area.height);
        pos += 4;
    }

    /**
     * Each value keeps only its low 16 bits, so 70000 is written as 4464.
     */
    public static void writeRectangleShort(byte[] buffer, int pos, Rectangle area) {
        writeShort(buffer, pos, (short) area.getX());
        pos += 2;
        writeShort(buffer, pos, (short) area.getY());
        pos += 2;
        writeShort(buffer, pos, (short) (area.x + area.width));
        pos += 2;
        writeShort(buffer, pos, (short) (area.y + area.height));
        pos += 2;
    }

    /**
     * Writes the four 16-bit edges in the opposite order: bottom, right, top, left.
     */
    public static void writeRectangleReversed(byte[] buffer, int pos, Rectangle area) {
        writeShort(buffer, pos, (short) (area.y + area.height));
        pos += 2;
        writeShort(buffer, pos, (short) (area.x + area.width));
        pos += 2;
        writeShort(buffer, pos, (short) area.getY());
        pos += 2;
        writeShort(buffer, pos, (short) area.getX());
        pos += 2;
    }

    public static void writePoint(byte[] buffer, int pos, Point point) {
        writeInt(buffer, pos, (int) point.getX());
        pos += 4;
        writeInt(buffer, pos, (int) point.getY());
        pos += 4;
    }

    public static void writePointShort(byte[] buffer, int pos, Point point) {
        writeShort(buffer, pos, (short) point.getX());
        pos += 2;
        writeShort(buffer, pos, (short) point.getY());
        pos += 2;
    }

    /**
     * 16-bit y before x.
     */
    public static void writePointReversed(byte[] buffer, int pos, Point point) {
        writeShort(buffer, pos, (short) point.getY());
        pos += 2;
        writeShort(buffer, pos, (short) point.getX());
        pos += 2;
    }

    public static void writeDimension(byte[] buffer, int pos, Dimension size) {
        writeInt(buffer, pos, (int) size.getWidth());
        pos += 4;
        writeInt(buffer, pos, (int) size.getHeight());
        pos += 4;
    }

    /**
     * Writes height before width, each narrowed to 16 bits.
     */
    public static void writeDimensionShort(byte[] buffer, int pos, Dimension point) {
        writeShort(buffer, pos, (short) point.getHeight());
        pos += 2;
        writeShort(buffer, pos, (short) point.getWidth());
        pos += 2;

    }

    /**
     * Writes scaleX, shearY, shearX, scaleY, translateX, translateY, the order readTransform
     * consumes, each narrowed from double to float.
     */
    public static void writeTransform(byte[] buffer, int pos, AffineTransform trans) {
        ByteBuffer buf = ByteBuffer.wrap(buffer, pos, 24);
        buf = buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.putFloat((float) trans.getScaleX());
        buf.putFloat((float) trans.getShearY());
        buf.putFloat((float) trans.getShearX());
        buf.putFloat((float) trans.getScaleY());
        buf.putFloat((float) trans.getTranslateX());
        buf.putFloat((float) trans.getTranslateY());
    }

    /**
     * Writes 4 bytes with the last always 0, while readColor reads back only the first three;
     * components above 127 are stored in signed byte form, which readUByte turns back into 0..255.
     */
    public static void writeColor(byte[] buffer, int pos, Color color) {
        buffer[pos++] = (byte) (color.getRed());
        buffer[pos++] = (byte) (color.getGreen());
        buffer[pos++] = (byte) (color.getBlue());
        buffer[pos] = 0;
    }

    public static void writeChar(byte[] buffer, int pos, char value) {
        writeShort(buffer, pos, (short) value);
    }

    /**
     * Lays out the 16 bytes readPanose consumes: two ints, then four shorts.
     */
    public static void writePanose(byte[] buffer, int pos, ShapeBounds panose) {
        writeInt(buffer, pos, panose.getLeft());
        pos += 4;
        writeInt(buffer, pos, panose.getTop());
        pos += 4;
        writeShort(buffer, pos, panose.getRight());
        pos += 2;
        writeShort(buffer, pos, panose.getBottom());
        pos += 2;
        writeShort(buffer, pos, panose.getStride());
        pos += 2;
        writeShort(buffer, pos, panose.getFlags());
    }

    public static void writeSize(byte[] buffer, int pos, IntPair sizeMeasure) {
        writeInt(buffer, pos, sizeMeasure.getFirst());
        writeInt(buffer, pos + 4, sizeMeasure.getSecond());
    }

    public static void writeTriple(byte[] buffer, int pos, Triple sizeMeasure) {
        writeInt(buffer, pos, sizeMeasure.getFirst());
        pos += 4;
        writeInt(buffer, pos, sizeMeasure.getSecond());
        pos += 4;
        writeInt(buffer, pos, sizeMeasure.getThird());
    }
}
