/*
 * Reads and writes a record body made of a 16-byte bounds rectangle, a 4-byte region size and a
 * region in its EMF form, leaving the rest of the record to subclasses.
 */
package com.belvovio.signature.internal.metafile.base;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.font.format.RectangleRegion;

import java.awt.Rectangle;
import java.io.IOException;

public abstract class ClipRegionRecord extends Record
{
    Rectangle bounds;
    public RectangleRegion region;

    @Override
    public void read(byte[] block, int ptr, int bodySize) throws RenderException, IOException
    {
        this.bounds = ByteUtils.readRectangle(block, ptr);
        ptr += 16;
        // skip the stored region size
        ptr += 4;
        // bodySize is not consulted, and the skipped stored size is never compared with what
        // readEmf consumes.
        this.region = new RectangleRegion();
        this.region.readEmf(block, ptr);
    }

    @Override
    public int getBodySize()
    {
        return 20 + this.region.getEmfSize();
    }

    @Override
    public int writeTo(byte[] block, int ptr)
    {
        ByteUtils.writeRectangle(block, ptr, this.bounds);
        ptr += 16;
        // The size is recomputed from region instead of kept from read, so getBodySize and writeTo
        // agree after region changes; both need region non-null.
        ByteUtils.writeInt(block, ptr, this.region.getEmfSize());
        ptr += 4;
        return this.region.writeEmf(block, ptr);
    }
}
