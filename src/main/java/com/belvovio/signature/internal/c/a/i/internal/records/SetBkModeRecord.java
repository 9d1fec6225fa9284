/*
 * Carries a background mode as its short value. When rendered, it passes that value unchanged to
 * canvas.setBkMode before the base render, whereas the fill mode record converts its value first.
 */
package com.belvovio.signature.internal.c.a.i.internal.records;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.api.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.ShortRecord;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;

public final class SetBkModeRecord extends ShortRecord {
    public SetBkModeRecord() {
    }

    /**
     * The mode is stored through ShortRecord with no range check here.
     */
    public SetBkModeRecord(int mode) {
        super(mode);
    }

    @Override
    public int getType() {
        return 301;
    }

    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int offset) throws EmfException2 {
        canvas.setBkMode(this.value);
        super.render(canvas, meta, offset);
    }
}
