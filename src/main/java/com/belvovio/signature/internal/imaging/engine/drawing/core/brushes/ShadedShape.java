package com.belvovio.signature.internal.imaging.engine.drawing.core.brushes;

import com.belvovio.signature.internal.imaging.engine.drawing.PointF2;
import com.belvovio.signature.internal.imaging.engine.drawing.RectangleF2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GradientData;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

/**
 * Represents an automatically shaded shape based on a specified angle.
 */
@Metadata
public final class ShadedShape extends AngledShape {
    /**
     * The brush.
     */
    private GradientData brush = BrushConverter.defaultColorBlend();

    /**
     * Default constructor.
     */
    public ShadedShape() {
    }

    /**
     * Initializes a new instance of the {@link ShadedShape} class.
     *
     * @param point1 The first point.
     * @param point2 The second point.
     */
    public ShadedShape(PointF2 point1, PointF2 point2) {
        // Coincident points make the base constructor throw.
        super(point1.copy(), point2.copy());
    }

    /**
     * Initializes a new instance of the {@link ShadedShape} class.
     *
     * @param rectangle The rectangle.
     * @param angle     The angle.
     * @param visible   The visible.
     */
    public ShadedShape(RectangleF2 rectangle, float angle, boolean visible) {
        // A zero width or height in the rectangle is set to 1 on the caller's rectangle.
        super(rectangle, angle, visible);
    }

    /**
     * Gets the brush.
     */
    public GradientData getBrush() {
        return brush;
    }

    /**
     * Sets the brush.
     */
    public void setBrush(GradientData value) {
        // The brush is replaced only after validateColorBlend returns, so the default from
        // defaultColorBlend stays until then.
        BrushConverter.validateColorBlend(value, "value");

        brush = value;
    }
}
