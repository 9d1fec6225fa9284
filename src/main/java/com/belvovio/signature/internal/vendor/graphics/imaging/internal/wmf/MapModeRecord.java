/*
 * Holds a 16-bit value that ShortRecordBase reads and writes, and on render hands it to the canvas
 * as the map mode before the base render runs.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;

/// <summary>
/// Represents WMF MapMode record
/// </summary>
public final class MapModeRecord extends ShortRecordBase {
    public MapModeRecord() {
    }

    /**
     * Builds a record for writing; the value is stored as given, with no range check.
     */
    public MapModeRecord(short value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return 262;
    }

    /// <summary>
    /// Renders object onto contexts
    /// </summary>
    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int dpi) throws EmfException2 {
        // The value goes to the canvas unchanged.
        canvas.setMapMode(value);
        super.render(canvas, meta, dpi);
    }
}
