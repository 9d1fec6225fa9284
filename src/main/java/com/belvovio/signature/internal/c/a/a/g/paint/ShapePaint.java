/*
 * Adapts a gradient brush and a path to the AWT Paint interface. createContext ignores all its
 * arguments and returns a OneBppIndexedSource built from the stored brush, the region, a new
 * Matrix2 and the region again; getTransparency reports TRANSLUCENT.
 */
package com.belvovio.signature.internal.c.a.a.g.paint;

import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.geometry.LinearGradientPaint2;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

class ShapePaint implements Paint {

    private LinearGradientPaint2 anchor;
    private GraphicsPath2 region;

    ShapePaint(LinearGradientPaint2 anchor, GraphicsPath2 region) {
        this.anchor = anchor;
        this.region = region;
    }

    @Override
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
        return new OneBppIndexedSource(anchor, region, new Matrix2(), region);
    }

    @Override
    public int getTransparency() {
        return TRANSLUCENT;
    }
}
