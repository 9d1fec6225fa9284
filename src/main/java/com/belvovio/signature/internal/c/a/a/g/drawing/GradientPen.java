package com.belvovio.signature.internal.c.a.a.g.drawing;

import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

/// <summary>
/// Specifies parameters for creating gradient pen;
/// </summary>
public class GradientPen extends PathExecutor {
    private GraphicsPath2 source;
    private PointF2 transformListeners;
    /**
     * Starts as a new point, so getStrokeListeners never returns null; gradientStops and brush
     * stay null until their setters run.
     */
    private PointF2 strokeListeners = new PointF2();
    private Color2[] gradientStops;
    private Color2 brush;

    /// <summary>
    /// Initializes a new instance of the <see cref="GradientPen"/> class.
    /// </summary>
    /// <param name="source">The source path.</param>
    /// <param name="transformListeners">Custom transformations for all points in gradient.</param>
    public GradientPen(GraphicsPath2 source, PointF2 transformListeners) {
        super(4);
        // The field gets its own PointF2 and the argument is only the copyTo source, so the pen
        // never holds the caller's point object.
        this.transformListeners = new PointF2();
        this.source = source;
        transformListeners.copyTo(this.transformListeners);
    }

    /// <summary>
    /// Source path
    /// </summary>
    public GraphicsPath2 getSource() {
        return source;
    }

    /// <summary>
    /// Gradient brush
    /// </summary>
    public Color2 getBrush() {
        return brush;
    }

    public void setBrush(Color2 value) {
        brush = value;
    }


    public PointF2 getTransformListeners() {
        return transformListeners;
    }

    public void addTransformListener(PointF2 value) {
        // Passes the value to copyTo with the existing field as target; the field object itself is
        // never replaced.
        value.copyTo(this.transformListeners);
    }

    public PointF2 getStrokeListeners() {
        return strokeListeners;
    }

    public void addStrokeListener(PointF2 value) {
        value.copyTo(this.strokeListeners);
    }


    public Color2[] getGradientStops() {
        return gradientStops;
    }

    public void setGradientStops(Color2[] value) {
        gradientStops = value;
    }

}
