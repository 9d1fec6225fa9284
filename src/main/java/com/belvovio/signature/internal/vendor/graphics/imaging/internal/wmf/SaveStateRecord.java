/*
 * Has no payload, through EmptyRecord, and on render asks the canvas to save its current state
 * before the base render. ShortValueRecord's render is the counterpart that calls
 * canvas.restoreState.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.records.EmptyRecord;

/// <summary>
/// Represents WMF SaveState record
/// </summary>
public final class SaveStateRecord extends EmptyRecord {
    @Override
    public int getType() {
        return 30;
    }

    /// <summary>
    /// Renders object onto contexts
    /// </summary>
    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int dpi) throws EmfException2 {
        // Saving happens before the base render, so the saved state has no changes from this
        // record.
        canvas.saveState();
        super.render(canvas, meta, dpi);
    }
}
