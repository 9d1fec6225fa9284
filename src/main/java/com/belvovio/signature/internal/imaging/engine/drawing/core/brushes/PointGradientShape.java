package com.belvovio.signature.internal.imaging.engine.drawing.core.brushes;

import com.belvovio.signature.internal.imaging.engine.drawing.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GradientData;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

/**
 * Represents a gradient defined by path.
 */
@Metadata
public final class PointGradientShape extends PointPathShape {
    /**
     * The colors.
     */
    private GradientData brush = BrushConverter.defaultColorBlend();

    /**
     * Initializes a new instance of the {@link PointGradientShape} class.
     *
     * @param points The gradient path.
     */
    public PointGradientShape(PointF2[] points) {
        // The points rules come from PointPathShape: not null, and at least 2 points.
        super(points);
    }

    /**
     * Initializes a new instance of the {@link PointGradientShape} class.
     *
     * @param path The gradient path.
     */
    public PointGradientShape(GraphicsPath2 path) {
        // A null path throws. The points stay null.
        super(path);
    }

    /**
     * Gets the colors.
     */
    public GradientData getBrush() {
        return brush;
    }

    /**
     * Sets the brush
     */
    public void setBrush(GradientData value) {
        // The default brush stays until a value passes validateColorBlend.
        BrushConverter.validateColorBlend(value, "value");
        brush = value;
    }
}
