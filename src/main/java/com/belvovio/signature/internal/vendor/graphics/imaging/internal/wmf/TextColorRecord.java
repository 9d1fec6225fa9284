/*
 * Holds one color and, on render, sets it as the canvas text color before the base render runs.
 * Decoding and encoding of the four-byte color, and the color field, come from ColorRecordBase.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;

import java.awt.Color;

/// <summary>
/// Represents WMF TextColor record
/// </summary>
public final class TextColorRecord extends ColorRecordBase {
    /**
     * Leaves color null until read fills it from record data.
     */
    public TextColorRecord() {
    }

    /**
     * Builds a record for writing; the color is stored with no null check.
     */
    public TextColorRecord(Color color) {
        super(color);
    }

    @Override
    public final int getType() {
        return 521;
    }

    /// <summary>
    /// Renders state onto canvas
    /// </summary>
    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int dpi) throws EmfException2 {
        // The color is null if neither the constructor nor read has set it.
        canvas.setTextColor(color);
        super.render(canvas, meta, dpi);
    }
}
