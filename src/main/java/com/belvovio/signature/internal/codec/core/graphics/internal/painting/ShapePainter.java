/*
 * Base for painters that draw a Shape onto a RasterGraphics canvas with a Brush2. It stores the
 * canvas, the canvas's Graphics2D and the brush for subclasses, and its two factories return
 * either a painter that strokes the outline directly or one that paints through an alpha mask.
 */
package com.belvovio.signature.internal.codec.core.graphics.internal.painting;

import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing.geometry2.RasterGraphics;

import java.awt.Graphics2D;
import java.awt.Shape;

public abstract class ShapePainter {
    protected final RasterGraphics canvas;
    protected final Graphics2D graphics;
    protected final Brush2 options;

    public static ShapePainter createStrokePainter(RasterGraphics canvas, Brush2 options) {
        return new StrokeShapePainter(canvas, options);
    }

    public static ShapePainter createAlphaMaskPainter(RasterGraphics canvas, Brush2 options) {
        return new AlphaMaskShapePainter(canvas, options);
    }

    protected ShapePainter(RasterGraphics canvas, Brush2 options) {
        this.canvas = canvas;
        // The Graphics2D is taken once here, so subclasses draw through this one object.
        this.graphics = canvas.getGraphics3();
        this.options = options;
    }

    public abstract void paint(Shape shape);
}
