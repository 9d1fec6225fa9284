/*
 * Stores a 16-bit value that ShortRecordBase reads and writes, and applies it through
 * canvas.setPen on render.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;

/**
 * The payload is the two bytes handled by ShortRecordBase; only the type code and render are
 * defined here.
 */
public final class PenRecord extends ShortRecordBase {
    public PenRecord() {
    }

    /**
     * Builds a record for writing; the value is stored with no range check.
     */
    public PenRecord(short value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return 260;
    }

    /// <summary>
    /// Renders object onto contexts
    /// </summary>
    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int dpi) throws EmfException2 {
        // The value is passed unchanged; the canvas decides what it selects.
        canvas.setPen(value);
        super.render(canvas, meta, dpi);
    }
}
