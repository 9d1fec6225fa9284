/*
 * Moves the canvas's window origin to the point held by the record when rendered, leaving the
 * reading and writing of that point to PointRecord, with type 0x20B.
 */
package com.belvovio.signature.internal.c.a.i.internal.geometry3;

import com.belvovio.signature.internal.imaging.core.graphics.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;

public final class WindowOriginRecord extends com.belvovio.signature.internal.core.awt.imaging.internal.base.PointRecord {

    public WindowOriginRecord() {
    }

    public WindowOriginRecord(int x, int y) {
        super(x, y);
    }

    @Override
    public int getType() {
        return 0x20B;
    }

    @Override
    public void render(GraphicsCanvas canvas, Metafile metafile, int depth) throws EmfException2 {
        // x and y are passed to the canvas as stored, with no conversion in this record.
        canvas.setWindowOrigin(this.location.x, this.location.y);
        super.render(canvas, metafile, depth);
    }
}
