/*
 * Adds the inherited bounding rectangle to the canvas as a shape and also hands it to syncDevice
 * when shouldFill is true; the byte layout comes from RectangleRecord, with type 0x41B.
 */
package com.belvovio.signature.internal.c.a.i.internal.geometry3;

import java.awt.Rectangle;

import com.belvovio.signature.internal.imaging.core.graphics.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;

public final class RectangleShapeRecord extends com.belvovio.signature.internal.imaging.core.graphics.internal.records.RectangleRecord {

    public RectangleShapeRecord() {
    }

    public RectangleShapeRecord(Rectangle rectangle) {
        super(rectangle);
    }

    @Override
    public int getType() {
        return 0x41B;
    }

    @Override
    public void render(GraphicsCanvas canvas, Metafile metafile, int depth) throws EmfException2 {
        // No separate shape object is built, since a java.awt Rectangle is already a Shape.
        canvas.addShape(this.bounds);

        if (canvas.shouldFill()) {
            canvas.syncDevice(this.bounds);
        }

        super.render(canvas, metafile, depth);
    }
}
