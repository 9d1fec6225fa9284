/*
 * Finds the real roots of a cubic. It first divides by a to get a monic form, then picks a method
 * from the sign of the discriminant: trigonometric for three distinct roots, Cardano for one, and
 * a repeated-root formula at zero. Each call to solve overwrites the public result fields.
 */
package com.belvovio.signature.internal.lib.shared.core.internal.geometry;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

/**
 * Solves a*x^3 + b*x^2 + c*x + d = 0; real roots are stored in descending order.
 */
class CubicSolver 
{
	private static final double TWO_PI = 2.0 * Math.PI;
	private static final double FOUR_PI = 4.0 * Math.PI;
	
    /**
     * Holds 1 or 3 after solve; 3 can include a repeated value when the discriminant is exactly
     * zero.
     */
    public int rootCount;

    /**
     * root2 and root3 are NaN when rootCount is 1; with three roots they are sorted into
     * descending order.
     */
    public double root1;
    public double root2;
    public double root3;

    public CubicSolver () 
    {

    }

    public void solve (double a, double b, double c, double d) 
    {
        double sqrt;
        double m;
        double third;
        double theta;
        double phi;
        double delta1, delta2, disc;

        if (a == 0) 
        {
            throw new ArgumentException2("Cubic.solve(): a = 0");
        }

        b /= a;
        c /= a;
        d /= a;

        third = b/3.0;

        // phi and delta2 are the usual Q and R of the depressed cubic, and disc = Q^3 + R^2.
        phi = (3*c - b*b)/9.0;
        delta1 = phi*phi*phi;
        delta2 = (9*b*c - 27*d - 2*b*b*b)/54.0;
        disc = delta1 + delta2*delta2;

        if (disc < 0)
        {
            rootCount = 3;
            // A negative disc forces phi < 0, so sqrt(-delta1) is real. For x^3 - x: phi = -1/3,
            // delta2 = 0, theta = pi/2, and the three roots 1, -1 and 0 sort to 1, 0, -1.
            theta = Math.acos(delta2 / Math.sqrt( -delta1 ));
            sqrt = Math.sqrt(-phi);
            root1 = 2*sqrt*Math.cos(theta / 3) - third;
            root2 = 2*sqrt*Math.cos((theta + TWO_PI) / 3) - third;
            root3 = 2*sqrt*Math.cos((theta + FOUR_PI) / 3) - third;
            sortRoots();
        } else if (disc > 0) 
        {
            rootCount = 1;
            sqrt = Math.sqrt(disc);
            root1 = Math.cbrt(delta2 + sqrt)
                    + Math.cbrt(delta2 - sqrt)
                    - third;
            root2 = Double.NaN;
            root3 = Double.NaN;
        } else 
        {
            rootCount = 3;
            m = Math.cbrt(delta2);
            root1 = 2*m - third;
            root2 = -m - third;
            root3 = root2;
            sortRoots();
        }
    }

    /**
     * Three compare-and-swap steps form a sorting network that puts the roots in descending order.
     */
    private void sortRoots() 
    {
        double temp;
        if (root1 < root2) 
        {
            temp = root1;
            root1 = root2;
            root2 = temp;
        }
        if (root2 < root3) 
        {
            temp = root2;
            root2 = root3;
            root3 = temp;
        }
        if (root1 < root2) 
        {
            temp = root1;
            root1 = root2;
            root2 = temp;
        }
    }
}
