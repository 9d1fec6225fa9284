package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;

/// <summary>
/// Represents WMF TextAlign record
/// </summary>
public final class TextAlignRecord extends ShortRecordBase {
    public TextAlignRecord() {
    }

	/// <summary>
	/// Initializes a new instance of the TextAlignRecord class.
	/// </summary>
	/// <param name="value">The align value.</param>
    public TextAlignRecord(short value) {
        // Sets the field inherited from ShortRecordBase, which writes it as two bytes.
        super.value = value;
    }

    @Override
    public int getType() {
        return 258;
    }

    /// <summary>
    /// Renders object onto contexts
    /// </summary>
    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int dpi) throws EmfException2 {
        // The raw 16-bit value is passed unchanged; no alignment flags are decoded here.
        canvas.setTextAlign(value);
        super.render(canvas, meta, dpi);
    }
}
