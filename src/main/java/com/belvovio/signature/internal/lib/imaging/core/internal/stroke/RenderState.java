/*
 * Mutable holder for one stroking job: the shape, its stroke parameters, the transform and the
 * filled and stroked flags, read by StrokeOutliner and the renderer it builds.
 */
package com.belvovio.signature.internal.lib.imaging.core.internal.stroke;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * State for stroking a shape.
 */
public class RenderState
{
    private Shape shape;
    private StrokeParams strokeParams;
    private AffineTransform transform;
    private boolean filled;
    private boolean stroked;

    public RenderState()
    {
    }

    public RenderState(RenderState sourceState)
    {
        // Copies references only, so the new state shares the source's shape, StrokeParams and
        // AffineTransform objects; changing one of those objects is seen through both states.
        this.shape = sourceState.shape;
        this.strokeParams = sourceState.strokeParams;
        this.transform = sourceState.transform;
        this.filled = sourceState.filled;
        this.stroked = sourceState.stroked;
    }

    public Shape getShape()
    {
        return shape;
    }

    public void setShape(Shape shape)
    {
        this.shape = shape;
    }

    public StrokeParams getStrokeParams()
    {
        return strokeParams;
    }

    public void setStrokeParams(StrokeParams strokeParams)
    {
        this.strokeParams = strokeParams;
    }

    public AffineTransform getTransform()
    {
        return transform;
    }

    public void setTransform(AffineTransform transform)
    {
        this.transform = transform;
    }

    public boolean isFilled()
    {
        return filled;
    }

    public void setFilled(boolean filled)
    {
        this.filled = filled;
    }

    /**
     * Whether the stroke's pen is dashed.
     */
    public boolean isWidthClamped()
    {
        // Requires strokeParams to be set; with none it fails with a NullPointerException.
        return strokeParams.getStroke().isDashed();
    }

    public boolean isStroked()
    {
        return stroked;
    }

    public void setStroked(boolean stroked)
    {
        this.stroked = stroked;
    }
}
