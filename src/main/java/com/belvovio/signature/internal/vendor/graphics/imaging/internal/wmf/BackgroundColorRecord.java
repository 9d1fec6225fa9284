/*
 * Holds one color and, on render, sets it as the canvas background color before the base render
 * runs. Decoding and encoding of the four-byte color, and the color field, come from
 * ColorRecordBase.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;

import java.awt.Color;

/// <summary>
/// Represents WMF BkColor record
/// </summary>
public final class BackgroundColorRecord extends ColorRecordBase {
    /**
     * Leaves color null until read fills it from record data.
     */
    public BackgroundColorRecord() {
    }

    /**
     * Builds a record for writing; the color is stored as given, with no null check.
     */
    public BackgroundColorRecord(Color color) {
        super(color);
    }

    @Override
    public final int getType() {
        return 513;
    }

    /// <summary>
    /// Renders state onto canvas
    /// </summary>
    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int dpi) throws EmfException2 {
        // The color is null if neither the color constructor nor read has set it.
        canvas.setBackgroundColor(color);
        super.render(canvas, meta, dpi);
    }
}
