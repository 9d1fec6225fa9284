package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;

/// <summary>
/// Represents WMF BkColor record
/// </summary>
public final class BkColorRecord extends ShortRecordBase {
    public BkColorRecord() {
    }

	/// <summary>
	/// Initializes a new instance of the BkColorRecord class.
	/// </summary>
	/// <param name="colorIndex">Index of the color.</param>
    public BkColorRecord(short colorIndex) {
        // Holds a 16-bit color index, not a color; BackgroundColorRecord carries the full
        // four-byte color.
        this.value = colorIndex;
    }

    @Override
    public int getType() {
        return 259;
    }

    /// <summary>
    /// Renders state onto canvas
    /// </summary>
    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int dpi) throws EmfException2 {
        // The index is passed unchanged to setBkColor before the base render runs.
        canvas.setBkColor(value);
        super.render(canvas, meta, dpi);
    }

}
