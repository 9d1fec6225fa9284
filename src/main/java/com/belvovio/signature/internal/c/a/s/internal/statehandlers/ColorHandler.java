/*
 * Applies a compositing-mode record to the playback surface only when the device has no
 * compositing mode of its own, so a device setting overrides the record.
 */
package com.belvovio.signature.internal.c.a.s.internal.statehandlers;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.playback.PlaybackContext;
import com.belvovio.signature.internal.metafile.records7.CompositingModeRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordvisitors.CompositingModeRecordVisitor;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

public class ColorHandler extends CompositingModeRecordVisitor {
    @Override
    protected void handleCompositingMode(CompositingModeRecord record, PlaybackContext context) {
        // Masking keeps the low eight bits, so a byte value of -1 reaches the surface as 255.
        if (Nullable.nullableEquals(context.getDevice().getCompositingModeNullable(), null)) {
            ((GraphicsContext)context.getSurface()).setCompositingMode(record.getCompositingMode() & 0xff);
        }
    }
}
