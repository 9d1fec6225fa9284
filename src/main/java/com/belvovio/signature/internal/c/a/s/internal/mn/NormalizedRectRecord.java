/*
 * A type-30 record that reads a rectangle and then flips any negative width or height into a
 * positive extent covering the same area. It draws that normalized rectangle with mode 1.
 */
package com.belvovio.signature.internal.c.a.s.internal.mn;

import com.belvovio.signature.internal.rendering6.EmfRenderer;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RectangleRecord;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;

import java.awt.Rectangle;
import java.io.IOException;

public final class NormalizedRectRecord extends RectangleRecord
{
    Rectangle normalized;

    @Override
    public void readFrom(byte[] data, int offset, int recordLength)
        throws ChainedException, IOException
    {
        super.readFrom(data, offset, recordLength);
        // A negative width means x is the far edge. For x=10, width=-4 the result is x=6, width=4.
        if (bounds.width < 0)
        {
            normalized = new Rectangle(bounds);
            normalized.x += normalized.width;
            normalized.width = -normalized.width;
        }
        if (bounds.height < 0)
        {
            // Reuse the copy made for a negative width so both flips land on one rectangle. The
            // parsed bounds object itself is never changed.
            if (normalized == null)
                normalized = new Rectangle(bounds);
            normalized.y += normalized.height;
            normalized.height = -normalized.height;
        }
        if (normalized == null)
        {
            // With both extents non-negative no copy is made, so normalized and bounds are the
            // same object.
            normalized = bounds;
        }
    }

    @Override
    public int getType()
    {
        return 30;
    }


    @Override
    protected void processRecord(EmfRenderer emfRenderer, Metafile metafile, int parentRecordId)
        throws ChainedException
    {
        emfRenderer.drawBounds(normalized, 1);
    }
}
