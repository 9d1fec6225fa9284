package com.belvovio.signature.internal.imaging.core.drawing.codec.solver;

import com.belvovio.signature.internal.imaging.core.drawing.codec.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.imaging.core.drawing.util.BaseFilter;

/**
 * Implements Brent's method for root finding.
 */
public final class BrentSolver {
    /**
     * @param function Function to be solved
     * @param min      Lo bound of the bracket
     * @param max      Hi bound of the bracket
     * @param offset   Value subtracted from the function before solving
     * @param delta    Tolerance, must be positive
     * @return The root found, or NaN if the bounds do not bracket a root
     */
    public static double solve(RealFunction function, double min, double max, double offset, double delta) {
        // The tolerance must be positive
        if (delta <= 0.0) {
            // The message echoes the rejected tolerance, so a zero or negative delta shows up in
            // the exception text.
            String s = StringUtils.format("Tolerance must be positive. Recieved {0}.", new Object[]{delta});
            throw new ArgumentOutOfRangeException2(s);
        }

        // Apply the offset to the function
        RealFunction s = null;
        // A zero offset uses the caller's function directly, which saves one wrapper call per
        // evaluation.
        if (offset == 0.0) {
            s = function;
        } else {
            s = new RealFunction() {
                @Override
                public double value(final double x) {
                    return function.value(x) - offset;
                }
            };
        }

        // c is the opposite end of the bracket, d is the last step, and e is the step before it.
        double c = 0.0, d = 0.0, e = 0.0, fc = 0.0;
        double a = min, b = max;
        int iterations = 0;
        double fa = s.value(a);
        double fb = s.value(b);

        // The bounds do not bracket a root
        if (fa * fb > 0.0) return Double.NaN;

        // Starts true so that the first pass sets c to a and the history to the full width.
        boolean inclusive = true;
        while (true) {
            // Restart the bracket from the previous point
            if (inclusive) {
                // Reached only when fb and fc have the same sign; moving c to a keeps a sign
                // change between b and c.
                c = a;
                fc = fa;
                e = b - a;
                d = e;
            }

            // Keep b as the best estimate
            if (MathHelper.abs(fc) < MathHelper.abs(fb)) {
                // Swaps so that |fb| <= |fc|, which keeps b the best guess and a its previous
                // value.
                a = b;
                b = c;
                c = a;

                fa = fb;
                fb = fc;
                fc = fa;
            }

            // Counted before the convergence test, so an early return still counts as an
            // iteration.
            iterations++;

            // Half of the current bracket
            double errorTolerance = 0.5 * (c - b);

            // Converged or exact root
            if (!(MathHelper.abs(errorTolerance) > delta) || fb == 0.0) return b;

            // Interpolates only if the step before last was at least delta and the last step
            // reduced |f|; otherwise it bisects.
            if (!(MathHelper.abs(e) < delta) && !(MathHelper.abs(fa) <= MathHelper.abs(fb))) {
                double memberFraction = fb / fa;
                double p;
                double q;
                // With only two distinct points it uses a secant step; with three it uses inverse
                // quadratic interpolation.
                if (a == c) {
                    // Linear interpolation
                    p = 2.0 * errorTolerance * memberFraction;
                    q = 1.0 - memberFraction;
                } else {
                    // Inverse quadratic interpolation
                    double faRatio = fa / fc;
                    double fbRatio = fb / fc;
                    p = memberFraction * (2.0 * errorTolerance * faRatio * (faRatio - fbRatio) - (b - a) * (fbRatio - 1.0));
                    q = (faRatio - 1.0) * (fbRatio - 1.0) * (memberFraction - 1.0);
                }

                // Moves the sign into q, so p >= 0 and the step is p / q.
                if (p > 0.0) q = -q;
                else p = -p;

                // Keeps the step before last, which bounds the accepted step to half of it.
                double lc = e;
                e = d;

                // The step is accepted only if it stays within 3/4 of the way toward c and shrinks
                // fast enough.
                if (2.0 * p < 3.0 * errorTolerance * q - MathHelper.abs(delta * q) && p < MathHelper.abs(0.5 * lc * q)) {
                    // Accept the interpolation
                    d = p / q;
                } else {
                    // Bisection step
                    e = errorTolerance;
                    d = errorTolerance;
                }
            } else {
                // Bisection step
                e = errorTolerance;
                d = errorTolerance;
            }

            a = b;
            fa = fb;
            // Steps at least delta toward c, so b never stalls on a step too small to change it.
            if (MathHelper.abs(d) > delta) {
                b += d;
            } else if (errorTolerance > 0.0) {
                // Step at least by the tolerance
                b += delta;
            } else {
                // This is reached when c lies below b.
                b -= delta;
            }

            // Iteration limit reached
            if (iterations == 50) return b;

            // The 50th step is returned without being evaluated, so it may not meet delta.
            fb = s.value(b);
            // True when fb and fc share a sign (zero counts as non-positive), which forces c back
            // to a.
            inclusive = (fb > 0.0 && fc > 0.0) || (fb <= 0.0 && fc <= 0.0);
        }
    }

    public static abstract class RealFunction extends BaseFilter {
        /**
         * Computes the value of the real function at the specified point.
         *
         * @param x point at which the function's value should be computed.
         * @return the function's value at x
         */
        public abstract double value(double x);
    }
}
