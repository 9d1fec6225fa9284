package com.belvovio.signature.internal.c.a.s.internal.statehandlers;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.playback.PlaybackContext;
import com.belvovio.signature.internal.metafile.records7.TextContrastRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordvisitors.TextContrastRecordVisitor;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

public class ReferenceHandler extends TextContrastRecordVisitor {
    @Override
    protected void handleTextContrast(TextContrastRecord record, PlaybackContext context) {
        // The record applies only when the device has no text contrast value, like
        // the sibling handlers, which apply when it is null.
        if (!Nullable.nullableNotEquals(context.getDevice().getTextContrastNullable(), null)) {
            ((GraphicsContext) context.getSurface()).setTextContrast(record.getTextContrast());
        }
    }
}
