/*
 * Decodes four shorts through QuadShortRecordBase and, on render, passes them to
 * canvas.setRectangle in left, top, right, bottom order before the base render.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;

/// <summary>
/// Represents WMF Rect(Window) record
/// </summary>
public final class RectRecord extends QuadShortRecordBase {
    public RectRecord() {
    }

    /**
     * The constructor is protected and the class is final, so only code in this package can call
     * it.
     */
    protected RectRecord(short left, short top, short right, short bottom) {
        super(left, top, right, bottom);
    }

    @Override
    public int getType() {
        return 1040;
    }

    /// <summary>
    /// Renders object onto contexts
    /// </summary>
    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int dpi) throws EmfException2 {
        // The fields are passed in declaration order, not in the bottom-first order used by the
        // bytes.
        canvas.setRectangle(left, top, right, bottom);
        super.render(canvas, meta, dpi);
    }
}
