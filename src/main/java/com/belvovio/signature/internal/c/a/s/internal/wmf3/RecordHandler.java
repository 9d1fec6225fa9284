/*
 * Base for WMF record handlers, where each subclass decodes one record against the graphics and
 * device contexts and returns a clip region.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf3;

import com.belvovio.signature.internal.c.a.s.internal.wmfrecords.RecordBase;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;

public abstract class RecordHandler {
    /**
     * Processes a single WMF record.
     */
    public abstract ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext deviceContext);

    /**
     * Intersects left in place with right.copy() and returns that same left object, not a new
     * rectangle.
     */
    public final Rectangle2 assign(Rectangle2 left, Rectangle2 right) {
        left.intersectWith(right.copy());
        return left;
    }
}
