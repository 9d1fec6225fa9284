package com.belvovio.signature.internal.c.a.a.g.geometry2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

/**
 * Represents normalized two-dimensional points on the unit circle.
 */
public class Point2D2 {
    private double x;
    private double y;

    /**
     * Gets the x value.
     *
     * @return The value.
     */
    public final double getX() {
        return x;
    }

    /**
     * Gets the y value.
     *
     * @return The value.
     */
    public final double getY() {
        return y;
    }

    /**
     * Sets an currend point.
     */
    public final void setPoint(double x, double y) {

        double[] tempX = new double[]
                {this.x};
        double[] tempY = new double[]
                {this.y};
        // Stores the unit vector, e.g. (3, 4) becomes (0.6, 0.8); (0, 0) divides by a zero
        // magnitude and gives NaN components.
        normalizeInto(x, y, tempX, tempY);

        this.x = tempX[0];
        this.y = tempY[0];
    }

    private static void normalizeInto(double x, double y, double[] outX, double[] outY) {
        double magnitude = MathHelper.sqrt(x * x + y * y);
        outX[0] = x / magnitude;
        outY[0] = y / magnitude;
    }
}
