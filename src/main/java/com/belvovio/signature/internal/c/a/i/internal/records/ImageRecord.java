/*
 * Wraps a region whose WMF form it reads, sizes and writes by delegating to Region2. Rendering
 * adds the region to the canvas object table and then runs the base render.
 */
package com.belvovio.signature.internal.c.a.i.internal.records;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.api.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.wmf.records2.Region2;

import java.io.IOException;

public final class ImageRecord extends Record {
    Region2 image;

    public ImageRecord() {
    }

    public ImageRecord(Region2 image) {
        this.image = image;
    }

    @Override
    public void read(byte[] buffer, int offset, int fileOffset) throws EmfException2, IOException {
        // Each read creates a new region, replacing any region passed to the constructor.
        this.image = new Region2();
        offset += this.image.readWmf(buffer, offset);
    }

    @Override
    public int getType() {
        return 1791;
    }

    @Override
    public int getDataSize() {
        return this.image.getWmfSize();
    }

    @Override
    public int write(byte[] output, int offset) {
        return this.image.writeWmf(output, offset);
    }

    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int offset) throws EmfException2 {
        // The cast makes overload resolution pick the addObject that takes Object, whatever other
        // addObject overloads the canvas has.
        canvas.addObject((Object) this.image);
        super.render(canvas, meta, offset);
    }
}
