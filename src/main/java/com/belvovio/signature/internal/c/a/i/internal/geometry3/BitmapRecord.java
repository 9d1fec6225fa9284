/*
 * Looks up a region by the record's single 16-bit value, which ShortRecord holds, and adds that
 * region to the canvas during render, with type 0x12B.
 */
package com.belvovio.signature.internal.c.a.i.internal.geometry3;

import com.belvovio.signature.internal.imaging.core.graphics.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.wmf.records2.Region2;

public final class BitmapRecord extends com.belvovio.signature.internal.core.awt.imaging.internal.base.ShortRecord {

    public BitmapRecord() {
    }

    public BitmapRecord(int data) {
        super(data);
    }

    @Override
    public int getType() {
        return 0x12B;
    }

    @Override
    public void render(GraphicsCanvas canvas, Metafile metafile, int depth) throws EmfException2 {
        Region2 region = canvas.getRegion(this.value);

        // A null lookup ends rendering of this record with EmfException2 before anything is added
        // to the canvas.
        if (region == null)
            throw new EmfException2("MetafileImage broken.");

        canvas.addRegion(region);

        super.render(canvas, metafile, depth);
    }
}
