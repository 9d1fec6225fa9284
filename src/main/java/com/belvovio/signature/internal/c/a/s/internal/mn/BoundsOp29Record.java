/*
 * A type-29 record that takes its rectangle parsing from the base class and, when processed, hands
 * the parsed bounds to the renderer's drawBounds with the mode argument 4.
 */
package com.belvovio.signature.internal.c.a.s.internal.mn;

import com.belvovio.signature.internal.rendering6.EmfRenderer;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RectangleRecord;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;

public final class BoundsOp29Record extends RectangleRecord
{
    @Override
    public int getType()
    {
        return 29;
    }

    @Override
    protected void processRecord(EmfRenderer emfRenderer, Metafile metafile, int parentRecordId)
        throws ChainedException
    {
        // The bounds are passed exactly as read. Negative extents are not flipped here, unlike the
        // type-30 record.
        emfRenderer.drawBounds(bounds, 4);
    }
}
