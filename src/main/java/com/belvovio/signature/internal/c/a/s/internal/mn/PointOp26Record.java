/*
 * A type-26 record that reads one point through its base class. When processed, it moves the
 * renderer's current position to that point's x and y.
 */
package com.belvovio.signature.internal.c.a.s.internal.mn;

import com.belvovio.signature.internal.rendering6.EmfRenderer;
import com.belvovio.signature.internal.c.a.s.internal.emf5.PointValueRecord;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;

public final class PointOp26Record extends PointValueRecord
{
    @Override
    public int getType()
    {
        return 26;
    }

    @Override
    protected void processRecord(EmfRenderer emfRenderer, Metafile metafile, int parentRecordId)
        throws ChainedException
    {
        emfRenderer.moveTo(point.x, point.y);
    }
}
