/*
 * Applies a pixel-offset-mode record to the playback surface, but only when the device reports no
 * pixel offset mode, so a value set on the device takes precedence.
 */
package com.belvovio.signature.internal.c.a.s.internal.statehandlers;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.playback.PlaybackContext;
import com.belvovio.signature.internal.metafile.records7.PixelOffsetModeRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordvisitors.PixelOffsetModeRecordVisitor;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

public class HeightHandler extends PixelOffsetModeRecordVisitor {
    @Override
    protected void handlePixelOffsetMode(PixelOffsetModeRecord record, PlaybackContext context) {
        // The surface must be a GraphicsContext, or the cast fails; masking with 0xff turns a byte
        // such as -2 into 254.
        if (Nullable.nullableEquals(context.getDevice().getPixelOffsetModeNullable(), null)) {
            ((GraphicsContext)context.getSurface()).setPixelOffsetMode(record.getPixelOffsetMode() & 0xff);
        }
    }
}
