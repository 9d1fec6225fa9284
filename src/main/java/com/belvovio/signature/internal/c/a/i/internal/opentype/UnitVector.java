/*
 * Holds a direction scaled to length 1; setFromPoints uses the vector from the first point to the
 * second, and normalize scales the given components.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class UnitVector {
    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setFromPoints(double x1, double y1, double x2, double y2) {
        // The one-element arrays carry the results back from normalizeInto.
        double xOut2[] = new double[] {x};
        double yOut2[] = new double[] {y};
        normalizeInto(x2 - x1, y2 - y1, xOut2, yOut2);
        x = xOut2[0];
        y = yOut2[0];
    }

    public void normalize(double v1, double v2) {
        double xOut2[] = new double[] {x};
        double yOut2[] = new double[] {y};
        normalizeInto(v1, v2, xOut2, yOut2);
        x = xOut2[0];
        y = yOut2[0];
    }

    private static void normalizeInto(double component1, double component2, double[] xOut, double[] yOut) {
        // Example: (3, 4) has magnitude 5 and becomes (0.6, 0.8); a zero vector makes both
        // components NaN.
        double magnitude = com.belvovio.signature.internal.array.MathUtils.sqrt(component1 * component1 + component2 * component2);
        xOut[0] = component1 / magnitude;
        yOut[0] = component2 / magnitude;
    }
}
