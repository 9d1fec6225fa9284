/*
 * Applies a compositing-quality record to the playback surface only if the device holds no
 * compositing quality, leaving any value set on the device in force.
 */
package com.belvovio.signature.internal.c.a.s.internal.statehandlers;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.playback.PlaybackContext;
import com.belvovio.signature.internal.metafile.records7.CompositingQualityRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordvisitors.CompositingQualityRecordVisitor;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

public class IndexHandler extends CompositingQualityRecordVisitor {
    @Override
    protected void handleCompositingQuality(CompositingQualityRecord record, PlaybackContext context) {
        // The & 0xff keeps only the low eight bits, so negative byte values map into 0 to 255, for
        // example -1 becomes 255.
        if (Nullable.nullableEquals(context.getDevice().getCompositingQualityNullable(), null)) {
            ((GraphicsContext)context.getSurface()).setCompositingQuality(record.getCompositingQuality() & 0xff);
        }
    }
}
