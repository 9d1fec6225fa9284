/*
 * Holds a byte array with width, height, name and flags, and compares instances by value. Copies
 * are shallow, so a copy shares the same bytes array, and equality compares all five fields.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

public class PixelSpec extends CloneBase
{
    public byte[] bytes;
    public int width;
    public int height;
    public String name;
    public int flags;

    public void copyTo(PixelSpec dst)
    {
        if (dst == null)
        {
            dst = new PixelSpec();
        }

        dst.bytes = bytes;
        dst.width = width;
        dst.height = height;
        dst.name = name;
        dst.flags = flags;
    }

    public PixelSpec copy()
    {
        PixelSpec dst = new PixelSpec();
        copyTo(dst);
        return dst;
    }

    @Override
    public Object clone()
    {
        // clone, Clone and CloneTo all route through copy and copyTo.
        return copy();
    }

    private boolean fieldsEqual(PixelSpec other)
    {
        return ((ObjectTypes.areEqual(other.bytes, this.bytes))
            && ((other.width == this.width))
            && ((other.height == this.height))
            && ((ObjectTypes.areEqual(other.name, this.name)))
            && ((other.flags == this.flags)));
    }

    @Override
    public boolean equals(Object value)
    {
        if (ObjectTypes.referenceEquals(null, value))
        {
            return false;
        }
        if (ObjectTypes.referenceEquals(this, value))
        {
            return true;
        }
        if (!(value instanceof PixelSpec))
        {
            return false;
        }
        return fieldsEqual((PixelSpec) value);
    }

    public static boolean areEqual(PixelSpec left, PixelSpec right)
    {
        // left must not be null, or the call throws NullPointerException.
        return left.equals(right);
    }

    @Override
    public int hashCode()
    {
        // bytes is left out of the hash. For name null, width 2, height 3 and flags 0, the result
        // is 2015.
        int result = this.name == null ? 0 : this.name.hashCode();
        result = 31 * result + this.width;
        result = 31 * result + this.height;
        result = 31 * result + this.flags;
        return result;
    }

    @Override
    public Object Clone()
    {
        return copy();
    }

    @Override
    public void CloneTo(Object dst)
    {
        // A dst that is not a PixelSpec throws ClassCastException.
        copyTo((PixelSpec) dst);
    }
}
