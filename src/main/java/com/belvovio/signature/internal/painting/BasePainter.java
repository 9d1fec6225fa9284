/*
 * Shared base for painters that draw a PSD layer onto a raster image within a fixed size; it keeps
 * the layer and a defensive copy of the size, and subclasses supply paint.
 */
package com.belvovio.signature.internal.painting;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;

/**
 Base Painter entity.
*/
public abstract class BasePainter {
    private PsdLayer canvas;
    /**
     * Each get and set copies the size, so neither callers nor subclasses can change this value
     * through a shared reference.
     */
    private Size2 bounds = new Size2();

    protected BasePainter(PsdLayer canvas, Size2 size) {
        setBounds(size.copy());
        setCanvas(canvas);
    }

    /**
     Gets the canvas.
    */
    protected final PsdLayer getCanvas() {
        return this.canvas;
    }

    /**
     Sets the canvas.
    */
    private void setCanvas(PsdLayer value) {
        this.canvas = value;
    }

    /**
     Gets the size.
    */
    protected final Size2 getBounds() {
        return this.bounds.copy();
    }

    /**
     Sets the size.
    */
    private void setBounds(Size2 value) {
        this.bounds = value.copy();
    }

    /**
     * The size is meant as the extent of the area painted from location.
     */
    public abstract void paint(Rectangle2 destRect, RasterImage3 canvas, Point2 location, Point2 startLocation);
}
