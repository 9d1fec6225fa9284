package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/// <summary>
/// Implementation of directional step which moves content flow elements
/// along specified vector.
/// </summary>
public class DirectionalStep extends PointTransform {
    /**
     * The direction vector.
     */
    private Vector2D vector;

    /**
     * The vector length.
     */
    private double length;

    /**
     * Initializes a new instance of the class.
     * @param vector The direction vector.
     */
    public DirectionalStep(final Vector2D vector) {
        this.vector = vector;
        this.length = MathUtil.sqrt(this.vector.getX() * this.vector.getX() + this.vector.getY() * this.vector.getY());
    }

    /**
     * Transforms specified coordinate.
     *
     * @param x X coordinate.
     * @param y Y coordinate.
     * @return Transformed coordinate value.
     */
    @Override
    public double transform(double x, double y) {
        return (x * vector.getX() + y * vector.getY()) / this.length;
    }

    /**
     * Applies specified offset to content flow element.
     *
     * @param element Content flow element.
     * @param index Element index.
     * @param value Specified offset value.
     */
    @Override
    public void applyToElement(Element2 element, int index, double value) {
        double dx = vector.getX() * value;
        double dy = vector.getY() * value;

        element.xOffsets[index] += dx;
        element.yOffsets[index] += dy;

        element.xChanged[index] = true;
        element.yChanged[index] = true;
    }
}
