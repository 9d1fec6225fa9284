/*
 * Holds what a ShapePainter needs for one fill: the target raster and its Graphics2D, the shape,
 * the clip with its transform, the shape transform, the brush and a ShapeTransformer that reshapes
 * geometry. The fields are final, but the objects they hold are not, and BaseRenderer changes the
 * brush's transform and restores it afterwards.
 */
package com.belvovio.signature.internal.c.a.s.internal.effects;

import com.belvovio.signature.internal.c.a.s.internal.fonts2.RasterGraphics;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.drawing8.Brush2;

import java.awt.Graphics2D;
import java.awt.Shape;

public class RenderContext2 {
    public final RasterGraphics source;
    public final Graphics2D graphics;
    public final Matrix2 transform;
    public final Brush2 paint;
    public final Matrix2 clipTransform;
    public final Shape clip;
    public final Shape shape;
    public final com.belvovio.signature.internal.c.a.s.internal.rendering.ShapeTransformer renderOptions;

    public RenderContext2(
            RasterGraphics source,
            Matrix2 shapeTransform,
            Brush2 fill,
            Matrix2 clipTransform,
            Shape clip,
            Shape shape,
            com.belvovio.signature.internal.c.a.s.internal.rendering.ShapeTransformer renderOptions) {
        this.source = source;
        // Taken from source at construction, so painters draw onto the source's Graphics2D.
        this.graphics = source.getGraphics2D();
        this.transform = shapeTransform;
        this.paint = fill;
        this.clipTransform = clipTransform;
        this.clip = clip;
        this.shape = shape;
        this.renderOptions = renderOptions;
    }
}
