/*
 * Color value whose fields are fixed at construction. It is built either all zero or by splitting
 * one 32-bit int into four signed bytes. copy and Clone make a new instance with the same fields,
 * while cloneInto and CloneTo refuse to write into another instance. equals compares all five
 * fields.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.c.a.a.g.e.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class ImmutableColorValue extends TypedBase
{
    // ALL fields MUST be final!!!
    private final byte alpha;
    private final byte red;
    private final byte green;
    private final byte blue;
    private final int argb;

    public ImmutableColorValue()
    {
        this.alpha = 0;
        this.red = 0;
        this.green = 0;
        this.blue = 0;
        this.argb = 0;
    }

    // NOTE: This is a 'copy-semantic' constructor
    private ImmutableColorValue(ImmutableColorValue other)
    {
        this.alpha = other.alpha;
        this.red = other.red;
        this.green = other.green;
        this.blue = other.blue;
        this.argb = other.argb;
    }

    public ImmutableColorValue(int argb)
    {
        // Channels are taken low byte first, so 0x11223344 gives alpha 0x44, red 0x33, green 0x22
        // and blue 0x11. Byte values above 0x7F, such as 0xFF, are stored as negative bytes.
        this.alpha = (byte)(argb & 0xFF);
        this.red = (byte)((argb & 0xFF00) >> 8);
        this.green = (byte)((argb & 0xFF0000) >> 16);
        // The long mask keeps only bits 24 to 31 after sign extension, so a negative argb still
        // shifts down to a value from 0 to 0xFF before the cast.
        this.blue = (byte)((argb & 0xFF000000L) >> 24);
        this.argb = argb;
    }

    public byte getGreen()
    {
        return this.green;
    }

    public byte getBlue()
    {
        return this.blue;
    }

    public int getArgb()
    {
        return this.argb;
    }

    public void cloneInto(ImmutableColorValue ignored)
    {
        throw new NotSupportedException2("MUST NOT be cloned into another!");
    }

    public ImmutableColorValue copy()
    {
        return new ImmutableColorValue(this);
    }

    private boolean valuesEqual(ImmutableColorValue other)
    {
        return (other.alpha == this.alpha
            && other.red == this.red
            && other.green == this.green
            && other.blue == this.blue
            && other.argb == this.argb
            );
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!(obj instanceof ImmutableColorValue))
            return false;
        // A default instance equals one built from 0, since both have all five fields zero.
        return valuesEqual((ImmutableColorValue)obj);
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    @Override
    public Object Clone()
    {
        return copy();
    }

    @Override
    public void CloneTo(Object other)
    {
        this.cloneInto((ImmutableColorValue)other);
    }
}
