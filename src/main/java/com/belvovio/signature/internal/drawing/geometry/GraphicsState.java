/*
 * Captures a RenderContext's drawing settings (line style, clip, path, blend mode, transforms,
 * flatness, interpolation) when constructed and writes them back through applyTo, so a caller can
 * save, change and restore the context. When apply is true the constructor also resets the context
 * to fixed defaults and rebuilds its transform from the captured one, adjusted by DefaultValues,
 * followed by the parent transform. The parent link lets states form a chain that callers walk.
 */
package com.belvovio.signature.internal.drawing.geometry;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointI;
import com.belvovio.signature.internal.lib.imaging.core.drawing.graphics.RenderContext;
import com.belvovio.signature.internal.lib.imaging.core.drawing.util.DefaultValues;

import java.awt.Shape;

public final class GraphicsState
{

    int lineCap;
    int lineJoin;
    Shape clip;
    int miterLimit;
    float lineWidth;
    int fillRule;
    int dashStyle;

    PointI path;
    int blendMode;
    Matrix transform;
    Matrix paintTransform;
    int flatness;
    int interpolation;

    private GraphicsState parent = null;

    public GraphicsState getParent()
    {
        return parent;
    }

    public void setParent(GraphicsState value)
    {
        parent = value;
    }

    public GraphicsState(RenderContext context, Matrix parentTransform, boolean apply)
    {
        lineCap = context.getLineCap();
        lineJoin = context.getLineJoin();
        clip = context.getGraphics2D().getClip();
        miterLimit = context.getMiterLimit();
        lineWidth = context.getLineWidth();
        fillRule = context.getFillRule();
        dashStyle = context.getDashStyle();

        path = context.getPath();
        blendMode = context.getBlendMode();
        transform = context.getTransform();
        paintTransform = context.getPaintTransform();
        // A fresh identity copy is stored instead of null, so applyTo never installs null and the
        // shared Matrix.IDENTITY is never handed to the context.
        if (paintTransform == null)
            paintTransform = Matrix.IDENTITY.copy();
        flatness = context.getFlatness();
        interpolation = context.getInterpolation();
        // Must run after every field is captured, because initialize reads the saved transform,
        // fill rule and line width rather than the reset values.
        if (apply)
            initialize(context, parentTransform);
    }

    public void applyTo(RenderContext context)
    {
        context.setLineCap(lineCap);
        context.setLineJoin(lineJoin);
        // The clip is kept on the Graphics2D itself, so it is restored there rather than through a
        // context setter.
        context.getGraphics2D().setClip(clip);
        context.setMiterLimit(miterLimit);
        context.setLineWidth(lineWidth);
        context.setFillRule(fillRule);
        context.setDashStyle(dashStyle);
        context.setPath(path);
        context.setBlendMode(blendMode);
        context.setTransform(transform);
        context.setPaintTransform(paintTransform);
        context.setFlatness(flatness);
        context.setInterpolation(interpolation);
    }

    private void initialize(RenderContext context, Matrix parentTransform)
    {
        // Resetting first makes the two concatenations below start from identity instead of
        // stacking on the old transform.
        context.resetTransform();
        context.setLineCap(0);
        context.setLineJoin(0);
        context.resetClip();
        context.setMiterLimit(3);
        context.setLineWidth(1.0f);
        // Fill rule 1 is Winding, dash style 0 Solid, line cap 0 Flat and line join 0 Miter in
        // their registries.
        context.setFillRule(1);
        context.setDashStyle(0);
        context.setBlendMode(3);
        context.concatenate(DefaultValues.adjustTransform(transform.getTransform(), fillRule, lineWidth));
        context.concatenate(parentTransform.getTransform());
        context.setFlatness(4);
        context.setInterpolation(0);
    }

}
