/*
 * Returns a clip region made from a copy of the device context's current bounds, leaving the
 * context unchanged; unlike most handlers here, which return an empty region, its result carries
 * the bounds.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class StateSnapshotOperator extends RecordHandler
{
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext g, WmfDeviceContext context)
    {
        return new ClipRegion(context.getBounds().copy());
    }

}
