/*
 * Builds an arc from the inherited bounds and points with Arc2D.CHORD closure, using the canvas's
 * current arc direction, adds it to the canvas, and passes it to syncDevice only when shouldFill
 * is true. It shares ArcBase's byte layout, tagged as type 0x830.
 */
package com.belvovio.signature.internal.c.a.i.internal.geometry3;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;

import com.belvovio.signature.internal.imaging.core.graphics.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;

public final class PieRecord extends ArcBase {

    protected PieRecord(Rectangle rectangle, Point startPoint, Point endPoint) {
        super(rectangle, startPoint, endPoint);
    }

    public PieRecord() {
    }

    @Override
    public int getType() {
        return 0x830;
    }

    @Override
    public void render(GraphicsCanvas canvas, Metafile metafile, int depth) throws EmfException2 {
        // CHORD closure joins the two arc ends with a straight segment.
        Arc2D.Float arc = this.makeArc(canvas.getState().getArcDirection(), Arc2D.CHORD);
        canvas.addShape(arc);

        if (canvas.shouldFill()) {
            canvas.syncDevice(arc);
        }

        super.render(canvas, metafile, depth);
    }
}
