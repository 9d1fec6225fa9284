/*
 * Applies a smoothing-mode record to the playback surface unless the device already carries a
 * smoothing mode of its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.statehandlers;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.playback.PlaybackContext;
import com.belvovio.signature.internal.c.a.s.internal.records.SmoothingModeRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordvisitors.SmoothingModeRecordVisitor;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

public class LengthHandler extends SmoothingModeRecordVisitor {
    @Override
    protected void handleSmoothingMode(SmoothingModeRecord record, PlaybackContext context) {
        // If the device has a value, return before touching the surface.
        if(Nullable.nullableNotEquals(context.getDevice().getSmoothingModeNullable(), null)) {
            return;
        }

        GraphicsContext graphics = (GraphicsContext)context.getSurface();
        // The anti-aliasing flag overrides the record's mode field, and the surface gets a fixed 4
        // whatever that field holds. Otherwise the field is masked to its low eight bits, so -1
        // becomes 255.
        if (record.isAntiAliasing()) {
            graphics.setSmoothingMode(4);
        }
        else {
            graphics.setSmoothingMode(record.getSmoothingMode() & 0xff);
        }
    }
}
