/*
 * Record type 43 holding one rectangle from RectangleRecordBase; playback always fills it and then
 * outlines it when the handler reports an outline.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.core.metafiles.internal.common.RectangleRecordBase;
import com.belvovio.signature.internal.imaging.core.metafiles.internal.exceptions.FormatException2;

import java.awt.Rectangle;

public final class RectangleRecord extends RectangleRecordBase {
    public RectangleRecord() {
    }

    public RectangleRecord(Rectangle bounds) {
        this.bounds = bounds;
    }

    @Override
    public final int getRecordType() {
        return 43;
    }

    @Override
    protected final void handle(RecordStream handler, Metafile file, int viewId) throws FormatException2 {
        handler.fill(this.bounds);
        // The fill is issued first, so when an outline is present it is drawn after the fill, over
        // the same bounds.
        if (handler.hasOutline()) {
            handler.drawOutline(this.bounds);
        }
    }
}
