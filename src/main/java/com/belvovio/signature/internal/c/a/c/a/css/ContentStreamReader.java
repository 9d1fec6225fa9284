/*
 * Decodes binary drawing records from the wrapped BinaryStream into drawing-model values: colors,
 * rectangles, points, point arrays and 2D matrices. Each method takes its bytes through the
 * inherited read primitives, so callers must request fields in exactly the order they were stored;
 * one wrong call shifts every later read. Boolean flags from the caller pick the encoding:
 * four-byte floats, signed 16-bit shorts, or compact one- or two-byte integers for delta-coded
 * points. Short and compact results come back in integer holder types and are widened into float
 * types where the caller needs float values.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.drawing.model.PathSource;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.drawing2d.ArcTransform;
import com.belvovio.signature.internal.shapes4.Color;
import com.belvovio.signature.internal.shapes4.system.io.BinaryStream;

public class ContentStreamReader extends PresetShape
{
    public ContentStreamReader(BinaryStream binaryStream)
    {
        super(binaryStream);
    }


    // Colors are stored in BGRA byte order.
    public Color readColor2() throws Exception
    {
        byte B = readByte();
        byte G = readByte();
        byte R = readByte();
        byte A = readByte();

        // Masking with 0xff turns each signed byte into 0..255, so a stored 0xFF alpha becomes 255
        // rather than -1.
        return Color.fromArgb(A & 0xff, R & 0xff, G & 0xff, B & 0xff);
    }


    public RectangleF2 readRectangle(boolean fullRange) throws Exception
    {
        // fullRange reads 8 bytes of shorts instead of 16 bytes of floats; the short form is
        // copied into a float rectangle so both branches return the same type.
        if (fullRange)
        {
            final PlotArea rect = readRectangleShort();
            return new RectangleF2(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        }
        return readRectangleFloat();
    }


    public PointF2[] readPointArray(boolean optimized, boolean absolute, int count) throws Exception
    {
        final PointF2[] arr = new PointF2[count];
        for (int i = 0; i < count; i++)
        {
            // optimized takes precedence, and absolute is only looked at when optimized is false.
            if (optimized)
            {
                final PathSource pt = readPointInt();
                // Only the first point is taken as read. For example, compact values (10,20) then
                // (3,4) give points (10,20) and (13,24). Compact values are never negative, so a
                // coordinate can only stay the same or grow along the array.
                if (i == 0)
                {
                    arr[i] = new PointF2(pt.getX(), pt.getY());
                }
                else
                {
                    // Compressed points are stored relative to the previous point.
                    arr[i] = new PointF2(arr[i - 1].getX() + pt.getX(), arr[i - 1].getY() + pt.getY());
                }
            }
            else
            {
                if (absolute)
                {
                    final PathSource pt = readPointShort();
                    arr[i] = new PointF2(pt.getX(), pt.getY());
                }
                else
                {
                    arr[i] = readPointFloat();
                }
            }
        }
        return arr;
    }


    public RectangleF2[] readRectangleArray(boolean absolute, int count) throws Exception
    {
        final RectangleF2[] arr = new RectangleF2[count];
        for (int i = 0; i < count; i++)
        {
            if (absolute)
            {
                final PlotArea rect = readRectangleShort();
                arr[i] = new RectangleF2(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
            }
            else
            {
                arr[i] = readRectangleFloat();
            }
        }
        return arr;
    }


    public RectangleF2 readRectangleFloat() throws Exception
    {
        float x = readFloat();
        float y = readFloat();
        float w = readFloat();
        float h = readFloat();
        return new RectangleF2(x, y, w, h);
    }


    public PlotArea readRectangleShort() throws Exception
    {
        short x = readShort();
        short y = readShort();
        short w = readShort();
        short h = readShort();
        return new PlotArea(x, y, w, h);
    }


    public PointF2 readPointFloat() throws Exception
    {
        float x = readFloat();
        float y = readFloat();
        return new PointF2(x, y);
    }


    public PathSource readPointShort() throws Exception
    {
        short x = readShort();
        short y = readShort();
        return new PathSource(x, y);
    }


    public PathSource readPointInt() throws Exception
    {
        int x = readCompactInt();
        int y = readCompactInt();
        return new PathSource(x, y);
    }


    // High bit set: a 15-bit value spread over two bytes; otherwise a 7-bit value in one byte.
    private int readCompactInt() throws Exception
    {
        byte b = readByte();
        // Example: bytes 0x81 0x02 give (1 << 8) + 2 = 258, while a single byte 0x05 gives 5;
        // results range over 0..32767.
        if (((b & 0xff & 0b10000000) >> 7) > 0)
        {
            int c = (b & 0xff & 0b01111111) << 8;
            return c + (readByte() & 0xff & 0xff);
        }
        return b & 0xff & 0b01111111;
    }


    public ArcTransform readMatrix2() throws Exception
    {
        float m11 = readFloat();
        float m12 = readFloat();
        float m21 = readFloat();
        float m22 = readFloat();
        float dx = readFloat();
        float dy = readFloat();
        // The six floats are read in the order m11, m12, m21, m22, dx, dy and passed to
        // ArcTransform in that same order.
        return new ArcTransform(m11, m12, m21, m22, dx, dy);
    }
}
