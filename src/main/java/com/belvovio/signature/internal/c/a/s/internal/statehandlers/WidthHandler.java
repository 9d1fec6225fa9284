/*
 * Applies a text-rendering-hint record to the playback surface only when the device has no text
 * rendering hint, so a hint set on the device stays in force.
 */
package com.belvovio.signature.internal.c.a.s.internal.statehandlers;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.playback.PlaybackContext;
import com.belvovio.signature.internal.metafile.records7.TextRenderingHintRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordvisitors.TextRenderingHintRecordVisitor;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

public class WidthHandler extends TextRenderingHintRecordVisitor {
    @Override
    protected void handleTextRenderingHint(TextRenderingHintRecord record, PlaybackContext context) {
        // Masking with 0xff keeps the low eight bits, so a byte such as -1 reaches the surface as
        // 255.
        if (Nullable.nullableEquals(context.getDevice().getTextRenderingHintNullable(), null)) {
            ((GraphicsContext)context.getSurface()).setTextRenderingHint(record.getTextRenderingHint() & 0xff);
        }
    }
}
