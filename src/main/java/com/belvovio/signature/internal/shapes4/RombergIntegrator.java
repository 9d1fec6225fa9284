/*
 * Approximates the integral of at(x) over [a, b] by Romberg extrapolation of trapezoid estimates,
 * with subclasses supplying the integrand through at.
 */
package com.belvovio.signature.internal.shapes4;

abstract class RombergIntegrator
{
    public abstract double at(double value);

    public double integrate(double a, double b, double eps)
    {
        double prev = 0.0;
        double result = 0.0;

        final int MAXSTEPS = 14;
        double[] r = new double[MAXSTEPS];
        int n = 1;
        int points = 1;
        double h = b - a;
        // The first estimate uses the trapezoid rule with a single panel.
        r[0] = 0.5 * h * (at(a) + at(b));

        double err = eps + 1;
        // The loop stops when two successive extrapolated values differ by less than eps, or after
        // 13 refinements, since n runs from 1 to 13.
        while (err >= eps && n <= MAXSTEPS - 1)
        {
            double s = 0.0;
            for (int k = 0; k <= points - 1; k++)
            {
                // Only the midpoints of the current panels are evaluated, so earlier samples are
                // reused through r[0] as points doubles and h halves.
                s += at(a + (k + 0.5) * h);
            }
            prev = 0.5 * (r[0] + h * s);
            double c = 1.0;
            for (int m = 1; m <= n; m++)
            {
                // The weights run 4, 16, 64 and so on. On the first pass the result is (4*T1 -
                // T0)/3, which is Simpson's rule.
                c *= 4;
                result = (c * prev - r[m - 1]) / (c - 1.0);
                r[m - 1] = prev;
                prev = result;
            }
            err = Math.abs(result - r[n - 1]);
            n = n + 1;
            r[n - 1] = result;
            points += points;
            h = h / 2.0;
        }
        return result;
    }
}
