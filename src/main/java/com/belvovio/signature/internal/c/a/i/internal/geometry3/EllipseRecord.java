/*
 * Turns the inherited bounding rectangle into an Ellipse2D inscribed in it and adds that to the
 * canvas, also passing it to syncDevice only when shouldFill is true. Reading and writing come
 * entirely from RectangleRecord, with type 0x418.
 */
package com.belvovio.signature.internal.c.a.i.internal.geometry3;

import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

import com.belvovio.signature.internal.imaging.core.graphics.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;

public final class EllipseRecord extends com.belvovio.signature.internal.imaging.core.graphics.internal.records.RectangleRecord {

    public EllipseRecord(Rectangle rectangle) {
        super(rectangle);
    }

    public EllipseRecord() {
    }

    @Override
    public int getType() {
        return 0x418;
    }

    @Override
    public void render(GraphicsCanvas canvas, Metafile metafile, int depth) throws EmfException2 {
        // Width and height come straight from bounds, so a zero-sized rectangle gives an empty
        // ellipse.
        Ellipse2D.Float ellipse = new Ellipse2D.Float(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);

        canvas.addShape(ellipse);

        if (canvas.shouldFill()) {
            canvas.syncDevice(ellipse);
        }

        super.render(canvas, metafile, depth);
    }
}
