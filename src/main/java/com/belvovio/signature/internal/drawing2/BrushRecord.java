/*
 * Holds a brush as three values, a style code, a color and an index, and moves them to and from
 * byte buffers through ByteCodec in two fixed layouts: an 8-byte compact form using shorts and a
 * 12-byte extended form using ints. createBrush turns the record into a paint object. equals and
 * hashCode both use all three values and agree with each other. DEFAULT is a shared filled black
 * instance set up in a static block.
 */
package com.belvovio.signature.internal.drawing2;

import java.awt.Color;
import com.belvovio.signature.internal.c.a.b.internal.bmp.PaintBase;
import com.belvovio.signature.internal.imaging.awt.graphics.internal.bmp.SolidPaint;
import com.belvovio.signature.internal.imaging.awt.graphics.internal.bmp.HatchPaint;
import com.belvovio.signature.internal.imaging.util.ByteCodec;

public class BrushRecord {
    /**
     * 0 and 1 are the type codes createBrush branches on; the list below reuses 1, so STYLE_FILLED
     * and STYLE_COLOR are the same number.
     */
    public static final int STYLE_NONE  = 0;
    public static final int STYLE_FILLED = 1;

    public static final int STYLE_COLOR = 1;
    public static final int STYLE_HATCH = 2;
    public static final int STYLE_PATTERN = 3;
    public static final int STYLE_GRADIENT = 4;
    public static final int STYLE_TEXTURE = 5;
    public static final int STYLE_BITMAP = 6;
    public static final int STYLE_ROUNDED = 7;
    public static final int STYLE_DASHED = 8;
    public static final int STYLE_DOTTED = 9;

    public static final int MODE_NORMAL   = 0;
    public static final int MODE_MULTIPLY = 1;
    public static final int MODE_SCREEN   = 2;
    public static final int MODE_OVERLAY  = 3;
    public static final int MODE_DARKEN   = 4;
    public static final int MODE_LIGHTEN  = 5;


    @SuppressWarnings("javadoc")
    int type;
    @SuppressWarnings("javadoc")
    Color color;
    @SuppressWarnings("javadoc")
    int index;
    
    /**
     * A single shared instance whose fields other classes in the package can reach; changing it
     * affects every holder, PenStyle.DEFAULT included.
     */
    public static final BrushRecord DEFAULT = new BrushRecord();
    static {
        DEFAULT.type  = STYLE_FILLED;
        DEFAULT.color = Color.black;
        DEFAULT.index = 0;
    }

    public BrushRecord()
    {
    }

    protected BrushRecord(BrushRecord copyFrom)
    {
        type  = copyFrom.type;
        color = copyFrom.color;
        index = copyFrom.index;
    }

    public BrushRecord(int index, Color color, int type)
    {
        this.index = index;
        this.color = color;
        this.type  = type;
    }

    /**
     * Type 0 gives a solid paint in the record's color, type 1 a solid paint with a null color,
     * and any other type a hatch paint built from index and color.
     */
    @SuppressWarnings("deprecation")
    public PaintBase createBrush()
    {
        if(type == STYLE_NONE)
        {
            return new SolidPaint(color);
        }
        else if(type == STYLE_FILLED)
        {
            return new SolidPaint(null);
        }
        else
        {
            return new HatchPaint(index, color);
        }
    }

    @Override
    public boolean equals(Object comparand)
    {
        // null already fails the instanceof test, so the null check only takes a shorter path.
        if(comparand == null || !(comparand instanceof BrushRecord))
            return false;
        BrushRecord other = (BrushRecord)comparand;

        if(type != other.type)
            return false;

        // Colors match when they are the same reference (both null included), or when both are
        // non-null and equal.
        if(color != other.color
                && (color == null || other.color == null || !color.equals(other.color)))
            return false;

        if(index != other.index)
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Example: type 2, null color and index 3 give (2*31 + 0)*13 + 3 = 809.
        int result = type * 31 + (color != null ? color.hashCode() : 0);
        return result * 13 + index;
    }

    /**
     * Builds a STYLE_NONE record, which createBrush turns into a solid paint of this color.
     */
    public BrushRecord(Color color)
    {
        this.color = color;
        this.type = STYLE_NONE;
        this.index = 0;
    }

    /**
     * Reads a short type, a 4-byte color and a short index, and returns the 8 bytes read rather
     * than the new position.
     */
    public int readCompact(byte[] data, int pos)
    {
        type  = ByteCodec.readShort(data, pos); pos += 2;
        color = ByteCodec.readColor(data, pos); pos += 4;
        index = ByteCodec.readShort(data, pos); pos += 2;
        return 8;
    }

    public int compactSize()
    {
        return 8;
    }

    public int writeCompact(byte[] data, int pos)
    {
        ByteCodec.writeShort(data, pos, (short)(byte)type ); pos += 2;
        ByteCodec.writeColor(data, pos, color);              pos += 4;
        ByteCodec.writeShort(data, pos, (short)(byte)index); pos += 2;

        // Returns the position after the record (pos + 8), whereas readCompact returns the length.
        return pos;
    }

    public int extendedSize()
    {
        return 12;
    }

    /**
     * Extended layout is an int type, a 4-byte color and an int index, 12 bytes in all; like
     * readCompact it returns the count, not the position.
     */
    public int readExtended(byte[] data, int pos)
    {
        type  = ByteCodec.readInt(data, pos); pos += 4;
        color = ByteCodec.readColor(data, pos); pos += 4;
        index = ByteCodec.readInt(data, pos); pos += 4;
        return 12;
    }

    public int writeExtended(byte[] data, int pos)
    {
        ByteCodec.writeInt(data, pos, type);                   pos += 4;
        ByteCodec.writeColor(data, pos, color);                pos += 4;
        ByteCodec.writeInt(data, pos, index);                  pos += 4;
        // Returns pos + 12, the position just past the record.
        return pos;
}

    public void setColor(Color color)
    {
        this.color = color;
    }
    public Color getColor()
    {
        return color;
    }
    public int getType()
    {
        return type;
    }
    public void setType(int type)
    {
        this.type = type;
    }
    public void setIndex(int index)
    {
        this.index = index;
    }

}
