/*
 * Holds a direction as x and y components scaled to unit length, set either from a vector or from
 * the line between two points.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

class UnitVector {
    private double componentX;
    private double componentY;


    public double getComponentX() {
        return this.componentX;
    }


    public double getComponentY() {
        return this.componentY;
    }

    /**
     * From (1,1) to (4,5) the difference (3,4) has length 5, giving (0.6, 0.8).
     */
    public void setDirectionBetween(double x1, double y1, double x2, double y2) {
        // The one-element arrays carry normalize's results back out.
        double[] componentX = new double[]{this.componentX};
        double[] componentY = new double[]{this.componentY};
        normalize(x2 - x1, y2 - y1, componentX, componentY);

        this.componentX = componentX[0];
        this.componentY = componentY[0];
    }

    public void setDirection(double x, double y) {
        double[] componentX = new double[]{this.componentX};
        double[] componentY = new double[]{this.componentY};
        normalize(x, y, componentX, componentY);
        this.componentX = componentX[0];
        this.componentY = componentY[0];
    }

    /**
     * Equal points or a zero vector make the divisor 0, so both components become NaN.
     */
    private static void normalize(double x, double y, double[] nx, double[] ny) {
        double scale = MathHelper.sqrt(x * x + y * y);
        nx[0] = x / scale;
        ny[0] = y / scale;
    }
}
