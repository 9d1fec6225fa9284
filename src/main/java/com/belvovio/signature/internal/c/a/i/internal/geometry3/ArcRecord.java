/*
 * Draws an open elliptical arc: render builds the arc from the inherited bounds and points, using
 * the arc direction held in the canvas state, and hands it to syncDevice before the base render
 * runs. The byte layout is ArcBase's, tagged as type 0x817.
 */
package com.belvovio.signature.internal.c.a.i.internal.geometry3;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;

import com.belvovio.signature.internal.imaging.core.graphics.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;

public final class ArcRecord extends ArcBase {

    public ArcRecord(Rectangle rectangle, Point startPoint, Point endPoint) {
        super(rectangle, startPoint, endPoint);
    }

    public ArcRecord() {
    }

    @Override
    public int getType() {
        return 0x817;
    }

    @Override
    public void render(GraphicsCanvas canvas, Metafile metafile, int depth) throws EmfException2 {
        // Arc2D.OPEN leaves the two ends unjoined, so the shape is only the curve itself.
        canvas.syncDevice(this.makeArc(canvas.getState().getArcDirection(), Arc2D.OPEN));
        super.render(canvas, metafile, depth);
    }
}
