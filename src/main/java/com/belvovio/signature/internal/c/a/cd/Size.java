/*
 * An integer width and height pair compared by value, with XOR hashing and copying through CloneTo
 * and Clone.
 */
package com.belvovio.signature.internal.c.a.cd;

import com.belvovio.signature.internal.c.a.cd.internal.lang.ValueType;

public class Size extends ValueType<Size>
{
    private static final Size empty = new Size();
    private int width;
    private int height;

    public Size()
    {
    }

    public Size(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * Only another Size can compare equal, and then both dimensions must match.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (!com.belvovio.signature.internal.c.a.cd.internal.lang.TypeCast.isInstance(obj, Size.class)) return false;
        Size other = com.belvovio.signature.internal.c.a.cd.internal.lang.TypeCast.cast(obj, Size.class);
        return other.width == this.width && other.height == this.height;
    }

    /**
     * Swapped dimensions collide: (3, 5) and (5, 3) both hash to 6, and equals still tells them
     * apart.
     */
    @Override
    public int hashCode()
    {
        return (int) (width ^ height);
    }

    @Override
    public String toString()
    {
        return com.belvovio.signature.internal.c.a.cd.internal.common.PathHelper.format(com.belvovio.signature.internal.c.a.cd.internal.globalization.CultureInfo.getInvariantCulture(), "{{Width={0}, Height={1}}}", new Object[]{com.belvovio.signature.internal.c.a.cd.internal.lang.TypeCast.box(width), com.belvovio.signature.internal.c.a.cd.internal.lang.TypeCast.box(height)});
    }

    /**
     * Copies both dimensions into the target; Clone relies on it to return an independent copy.
     */
    public void CloneTo(Size obj) {
        obj.width = width;
        obj.height = height;
    }

    @Override
    public Size Clone() {
        Size obj = new Size();
        CloneTo(obj);
        return obj;
    }
}
