/*
 * Describes a pen by a style code, a color and a width, and turns that into a brush. It converts
 * the pen to and from an 8-byte compact layout (2-byte style, 4-byte color, 2-byte width) and a
 * 12-byte full layout that uses 4-byte style and width. Read methods return the bytes consumed,
 * and write methods return the offset past the data.
 */
package com.belvovio.signature.internal.font.format;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.paint.BrushBase;
import com.belvovio.signature.internal.paint.ColorBrush;
import com.belvovio.signature.internal.paint.SolidColorBrush;

import java.awt.Color;

public class PenStyle
{

    /**
     * A single shared instance with the null style, black and width 0, filled in by the static
     * block.
     */
    public static final PenStyle DEFAULT = new PenStyle();
    private static final int DASH_STYLE_SOLID = 0;
    private static final int DASH_STYLE_NULL = 1;

    static
    {
        DEFAULT.style = DASH_STYLE_NULL;
        DEFAULT.color = Color.black;
        DEFAULT.width = 0;
    }

    public PenStyle()
    {
    }

    public PenStyle(int width, Color color, int style)
    {

        this.width = width;
        this.color = color;
        this.style = style;
    }

    /**
     * Style 0 gives a solid brush in the pen's color, style 1 a solid brush with a null color, and
     * any other code a ColorBrush carrying the width and color.
     */
    public BrushBase createPen()
    {

        if (this.style == DASH_STYLE_SOLID)
            return new SolidColorBrush(this.color);
        else if (this.style == DASH_STYLE_NULL)
            return new SolidColorBrush(null);
        else
            return new ColorBrush(this.width, this.color);
    }

    /**
     * Compares style, then color with two nulls counted as equal, then width; hashCode uses the
     * same three fields.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof PenStyle))
        {
            return false;
        }

        PenStyle style = (PenStyle) obj;

        if (this.style != style.style)
        {
            return false;
        }

        if (this.color == null ? style.color != null : !this.color.equals(style.color))
        {
            return false;
        }

        if (this.color == null || this.color.equals(style.color))
        {
            return this.width == style.width;
        }

        return false;
    }

    @Override
    public int hashCode()
    {

        return (this.style * 31 +

                (this.color != null ? this.color.hashCode() : 0)) * 13 +

                this.width;
    }

    /**
     * Creates a solid pen of the given color with width 0.
     */
    public PenStyle(Color color)
    {

        this.color = color;
        this.style = DASH_STYLE_SOLID;
        this.width = 0;
    }

    int style;
    Color color;
    int width;

    public int readCompact(byte[] src, int srcOffs)
    {

        this.style = ByteUtils.readShort(src, srcOffs);
        srcOffs += 2;

        this.color = ByteUtils.readColor(src, srcOffs);
        srcOffs += 4;

        this.width = ByteUtils.readShort(src, srcOffs);
        srcOffs += 2;

        return 8;
    }

    public int compactSize()
    {

        return 8;
    }

    /**
     * Writes the compact layout. A style of 258 is stored as 2, and the width is cast to short,
     * keeping its low 16 bits.
     */
    public int writeCompact(byte[] dst, int dstOffs)
    {

        // only the low byte of the style is kept
        ByteUtils.writeShort(dst, dstOffs, (short) (byte) this.style);
        dstOffs += 2;

        ByteUtils.writeColor(dst, dstOffs, this.color);
        dstOffs += 4;

        ByteUtils.writeShort(dst, dstOffs, (short) this.width);
        dstOffs += 2;

        return dstOffs;
    }

    public int fullSize()
    {

        return 8 + 4;
    }

    /**
     * Reads the full layout; unlike readCompact, style and width come from 4-byte ints, so no high
     * bits are lost.
     */
    public int readFull(byte[] src, int srcOffs)
    {

        this.style = ByteUtils.readInt(src, srcOffs);
        srcOffs += 4;

        this.color = ByteUtils.readColor(src, srcOffs);
        srcOffs += 4;

        this.width = ByteUtils.readInt(src, srcOffs);
        srcOffs += 4;

        return 12;
    }

    public int writeFull(byte[] dst, int dstOffs)
    {

        ByteUtils.writeInt(dst, dstOffs, this.style);
        dstOffs += 4;

        ByteUtils.writeColor(dst, dstOffs, this.color);
        dstOffs += 4;

        ByteUtils.writeInt(dst, dstOffs, this.width);
        dstOffs += 4;

        return dstOffs;
    }

    public Color getColor()
    {
        return color;
    }

    public int getStyle()
    {
        return style;
    }
}
