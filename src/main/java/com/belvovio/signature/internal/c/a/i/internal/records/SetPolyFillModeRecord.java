/*
 * Carries a polygon fill mode code as its short value. Rendering converts the code with
 * canvas.toFillMode, sets the result on the canvas and then runs the base render.
 */
package com.belvovio.signature.internal.c.a.i.internal.records;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.api.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.ShortRecord;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;

public final class SetPolyFillModeRecord extends ShortRecord {
    public SetPolyFillModeRecord() {
    }

    public SetPolyFillModeRecord(int mode) {
        // The stored value stays the raw code; the conversion happens only at render time.
        super(mode);
    }

    @Override
    public int getType() {
        return 300;
    }

    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int offset) throws EmfException2 {
        canvas.setPolyFillMode(canvas.toFillMode(this.value));
        super.render(canvas, meta, offset);
    }
}
