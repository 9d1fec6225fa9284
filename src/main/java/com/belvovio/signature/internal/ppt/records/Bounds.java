/*
 * Holds an offset and three signed sizes, and moves them to and from a binary stream as four
 * 32-bit fields: first the offset as an unsigned value, then width, height and depth. read and
 * write use the same field order, so a value written by write reads back through read into the
 * same fields.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.util2.TypeHelper;

public class Bounds
{
    /**
     * Kept as long so that an unsigned 32-bit value up to 4294967295 fits without turning
     * negative.
     */
    private long offset;
    private int width;
    private int height;
    private int depth;

    public long getOffset()
    {
        return this.offset;
    }

    public int getWidth()
    {
        return this.width;
    }

    public int getHeight()
    {
        return this.height;
    }

    public int getDepth()
    {
        return this.depth;
    }

    public Bounds()
    {
    }

    public Bounds(long offset, int width, int height, int depth)
    {
        this.offset = offset;
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    public void read(BinaryReader r)
    {
        this.offset = r.readUInt32();
        this.width = r.readInt32();
        this.height = r.readInt32();
        this.depth = r.readInt32();
    }

    public void write(BinaryWriter w)
    {
        w.writeUInt32(TypeHelper.castToLong(this.offset, 10));
        w.writeInt32(this.width);
        w.writeInt32(this.height);
        w.writeInt32(this.depth);
    }
}
