/*
 * Builds a clip region covering the box between the record's point and the context's current
 * position, without moving that position.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortPairRecord;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.common.adapter.shared.ms.System.MathUtil;

public class BoundsHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        ShortPairRecord spr = (ShortPairRecord) record;
        // Taking min and max on each axis gives a well-formed box whichever corner comes first.
        // For example, a record point of (10, 5) with the current position at (3, 8) gives
        // fromBounds(3, 5, 10, 8). The record's second value is the x coordinate and its first
        // value is the y coordinate.
        return new ClipRegion(
                Rectangle2.fromBounds(MathUtil.min(spr.getSecond(), context.getCurrentPosition().getX()),
                        MathUtil.min(spr.getFirst(), context.getCurrentPosition().getY()),
                        MathUtil.max(spr.getSecond(), context.getCurrentPosition().getX()),
                        MathUtil.max(spr.getFirst(), context.getCurrentPosition().getY())
                ).copy().copy()
        );
    }
}
