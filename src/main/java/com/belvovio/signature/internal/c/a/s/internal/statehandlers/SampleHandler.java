/*
 * Applies an interpolation-mode record to the playback surface only when the device reports no
 * interpolation mode, so a value on the device overrides the record.
 */
package com.belvovio.signature.internal.c.a.s.internal.statehandlers;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.playback.PlaybackContext;
import com.belvovio.signature.internal.metafile.records7.InterpolationModeRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordvisitors.InterpolationModeRecordVisitor;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

public class SampleHandler extends InterpolationModeRecordVisitor {
    @Override
    protected void handleInterpolationMode(InterpolationModeRecord record, PlaybackContext context) {
        // The mask turns a byte value into the range 0 to 255 (-3 becomes 253), and the cast
        // requires the surface to be a GraphicsContext.
        if (Nullable.nullableEquals(context.getDevice().getInterpolationModeNullable(), null)) {
            ((GraphicsContext)context.getSurface()).setInterpolationMode(record.getInterpolationMode() & 0xff);
        }
    }
}
