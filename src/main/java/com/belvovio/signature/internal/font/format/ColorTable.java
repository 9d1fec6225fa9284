/*
 * Reads and writes a color table laid out as a 2-byte index, a 2-byte color count and four bytes
 * per color, held in the index and colors fields.
 */
package com.belvovio.signature.internal.font.format;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;

import java.awt.Color;

public final class ColorTable
{

    /**
     * Returns the bytes consumed rather than the end offset: a count of 3 gives 2 + 2 + 3 * 4 =
     * 16.
     */
    public int read(byte[] src, int srcOffs)
    {
        int l0 = srcOffs;

        this.index = ByteUtils.readShort(src, srcOffs);
        srcOffs += 2;

        int len = ByteUtils.readShort(src, srcOffs);
        srcOffs += 2;

        this.colors = new Color[len];
        for (int i = 0; i < len; i++, srcOffs += 4)
            this.colors[i] = ByteUtils.readColor(src, srcOffs);

        return srcOffs - l0;
    }

    public int size()
    {
        return 2 + 2 +
                (this.colors != null ? this.colors.length : 0) * 4;
    }

    /**
     * Returns the offset just past the table, unlike read, which returns a byte count.
     */
    public int write(byte[] dst, int dstOffs)
    {

        ByteUtils.writeShort(dst, dstOffs, (short) this.index);
        dstOffs += 2;

        ByteUtils.writeShort(dst, dstOffs, (short) this.colors.length);
        dstOffs += 2;

        for (int i = 0; i < this.colors.length; i++, dstOffs += 4)
            ByteUtils.writeColor(dst, dstOffs, this.colors[i]);

        return dstOffs;
    }

    int index;
    Color colors[];

}
