/*
 * Holds one cubic or quadratic Bezier segment in power form, x(t) = ax·t³ + bx·t² + cx·t + startX
 * (the same for y), together with the derivative coefficients 3a and 2b. One of the setters must
 * run first, since every evaluator and solver reads these fields. The solvers find axis extremes,
 * inflections, and the parameters where the squared curvature radius crosses a target, with
 * refineRoot narrowing each bracket. flatten passes such parameters to one reused
 * FlatteningIterator that splits the control points piece by piece.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry4;

/**
 * Cubic Bezier curve class. This class can also handle quadratic Bezier curves
 */
public final class BezierCurve {

    /**
     * Power-basis coefficients shared by all methods; a quadratic leaves ax and ay at zero so the
     * cubic formulas still apply.
     */
    float ax, ay, bx, by, cx, cy, startX, startY;
    float dax, day, dbx, dby;

    //coef[] = { p0x,p0y, p1x,p1y, p2x,p2y, p3x,p3y }
    //or
    //coef[] = { p0x,p0y, p2x,p2y, p3x,p3y }

    public void setFromArray(float coef[], int offset) {
        // The argument is used as a coordinate count, not a start index: 6 selects a quadratic and
        // 8 a cubic, points are always read from index 0, and any other value throws
        // InternalError.
        switch(offset) {
            case 6:
                setQuadratic(coef[0], coef[1], coef[2], coef[3], coef[4], coef[5]);
                break;
            case 8:
                setCubic(coef[0], coef[1], coef[2], coef[3], coef[4], coef[5], coef[6], coef[7]);
                break;
            default:
                throw new InternalError("Curves can only be cubic or quadratic");
        }
    }

    public void setCubic(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        // Expanding the Bernstein form gives a = p3 - p0 + 3(p1 - p2), b = 3(p0 - 2p1 + p2), c =
        // 3(p1 - p0); e.g. x = 0, 1, 2, 3 yields ax = 0, bx = 0, cx = 3, so x(t) = 3t.
        ax = 3f*(x1-x2)+x3-x0;
        ay = 3f*(y1-y2)+y3-y0;
        bx = 3f*(x0-2f*x1+x2);
        by = 3f*(y0-2f*y1+y2);
        cx = 3f*(x1-x0);
        cy = 3f*(y1-y0);
        startX = x0;
        startY = y0;
        //precompute for root finders
        dax = 3f*ax;
        day = 3f*ay;
        dbx = 2f*bx;
        dby = 2f*by;
    }

    public void setQuadratic(float x0, float y0, float x1, float y1, float x2, float y2) {
        ax = 0;
        ay = 0;
        bx = x0-2f*x1+x2;
        by = y0-2f*y1+y2;
        cx = 2f*(x1-x0);
        cy = 2f*(y1-y0);
        startX = x0;
        startY = y0;

        //precompute
        dax = 0f;
        day = 0f;
        dbx = 2f*bx;
        dby = 2f*by;
    }

    float evalX(float t) {
        // Horner evaluation; t = 0 gives startX and t = 1 gives the last control point.
        return t*(t*(t*ax+bx)+cx)+startX;
    }

    float evalY(float t) {
        return t*(t*(t*ay+by)+cy)+startY;
    }

    float derivX(float t) {
        return t*(t*dax+dbx)+cx;
    }

    float derivY(float t) {
        return t*(t*day+dby)+cy;
    }

    public int solveX(float r[], int off) {
        // The coefficients of x'(t) are solved, so the results are the parameters where x is
        // stationary.
        return GeometryMath.solveQuadratic(dax, dbx, cx, r, off);
    }

    public int solveY(float r[], int off) {
        return GeometryMath.solveQuadratic(day, dby, cy, r, off);
    }

    public int solveInflection(float[] r, int off) {

        // These are the coefficients of x'y'' - y'x'' with x'' = 2·dax·t + dbx, all negated, which
        // leaves the roots unchanged; the t³ terms cancel, so the cross product is only quadratic.
        return GeometryMath.solveQuadratic(dax*dby-dbx*day, 2f*(cy*dax-day*cx), cy*dbx-cx*dby, r, off);
    }

    //roots of the derivative of the squared speed, limited to [0, 1]
    private int solveDerivRoots(float[] r, int off) {
        assert(r.length >= off+4);
        // d/dt(x'² + y'²) = 2(x'x'' + y'y'') expands to 2dax²t³ + 3dax·dbx·t² + (2dax·cx + dbx²)t
        // + dbx·cx plus the y terms, with the common factor 2 dropped.
        return GeometryMath.solveCubicInRange(2f*(dax*dax+day*day), 3f*(dax*dbx+day*dby),
                2f*(dax*cx+day*cy)+dbx*dbx+dby*dby, dbx*cx+dby*cy, r, off, 0f, 1f);
    }

    //finds the parameters where distanceRatio equals ratio squared
    public int solveRoots(float[] r, int off, float ratio, float eps) {
        // off at most 6 with ten slots leaves room for three speed roots plus the appended end
        // value 1.
        assert(off <= 6 && r.length >= 10);
        int result = off;
        int rootCount = solveDerivRoots(r, off);              //interval limits from the speed derivative roots
        float at = 0f;
        float da = distanceRatio(at)-ratio*ratio;

        // Adding 1 makes the last interval end at the curve's end; e.g. one speed root 0.4 gives
        // the intervals [0, 0.4] and [0.4, 1], each checked for at most one crossing.
        r[off + rootCount] = 1f;
        rootCount += 1;

        // Results overwrite r from off in place; result never passes i, so each entry is read
        // before it can be overwritten.
        for (int i=off;i<off+rootCount;i++) {
            float ti = r[i];
            float t0 = at;
            float d0 = da;

            at = ti;
            da = distanceRatio(at)-ratio*ratio;
            // Only the left end of each interval is tested for an exact zero, so a zero at exactly
            // t = 1 is not reported.
            if (d0 == 0f) //exact root at the previous parameter
                r[result++] = t0;
            else if (d0*da < 0f) { //sign change primary solve
                t0 = refineRoot(t0, at, ratio*ratio, eps);
                r[result++] = t0;  //accept
            }
        }
    return result - off;
    }

    private static float clampInfinity(float d) {
        return(d== Float.POSITIVE_INFINITY ? Float.MAX_VALUE : d==Float.NEGATIVE_INFINITY ? Float.MIN_VALUE : d);
    }

    //regula falsi with weighting of the stale bound, applied to distanceRatio
    //finds the parameter where distanceRatio equals the given ratio
    private float refineRoot(float r1, float r2, float ratio, float eps) {
        int j=0;
        // bias counts consecutive moves of the same bound: negative for t1, positive for t0.
        int bias = 0;
        //initial bounding values of function
        float t1 = r2;
        float d1 = clampInfinity(distanceRatio(t1)-ratio);
        float t0 = r1;
        float d0 = clampInfinity(distanceRatio(t0)-ratio);
        float mid = t0;

        // Stops after 100 steps or once the bracket is narrower than eps relative to |t1 + t0|; if
        // the loop never runs, r1 is returned.
        while (j++ < 100 && Math.abs(t1-t0) > eps*Math.abs(t1+t0)) {
            // Secant through (t0, d0) and (t1, d1); e.g. t0 = 0, d0 = -1, t1 = 0.5, d1 = 3 gives
            // mid = 0.125. An md of exactly zero returns mid at once.
            mid = (d0*t1-d1*t0)/(d0-d1);    //interpolate

            float md = distanceRatio(mid)-ratio;
            if (sameSign(md, d1)) {
                d1 = md;
                t1 = mid;
                // From the second consecutive move of t1 on, the stale d0 is divided by 2, then 4,
                // then 8, pulling the next secant point toward the stale side.
                if (bias< 0) {
                    d0 /= 1 << -bias;
                    bias -= 1;
                } else bias = -1;
            } else if (md*d0 > 0f) {
                d0 = md;
                t0 = mid;
                if (bias > 0) {
                    d1 /= 1 << bias;
                    bias += 1;
                } else bias = 1;
            } else return mid;
        }
        return mid;
    }

    private static boolean sameSign(float a, float b) {
        return a < 0f && b < 0f || a > 0f && b > 0f;
    }

    //squared radius of curvature at t
    private float distanceRatio(float t) {
        float dpx = t*(t*dax+dbx)+cx;
        float dpy = t*(t*day+dby)+cy;

        float dpx0 = 2*dax*t+dbx;
        float dpy0 = 2*day*t+dby;

        float d0 = dpx*dpx+dpy*dpy;
        float d1 = dpx0*dpx0+dpy0*dpy0;

        float d2 = dpx*dpx0+dpy*dpy0;

        // d0·d1 - d2² equals |P' × P''|², so the result is |P'|⁶ / |P' × P''|², the squared
        // curvature radius; a straight stretch makes the denominator zero.
        return d0*(d0*d0/(d0*d1-d2*d2));
    }


    public FlatteningIterator flatten(float[] res, int off, float r[], int n) {
        assert(res.length >= 2*off && n <= r.length);
        // The single flattener field is reused, so each call restarts any iterator handed out
        // earlier for this curve.
        flattener.setup(res, off, r, n);
        return flattener;
    }

    private final FlatteningIterator flattener = new FlatteningIterator();

    public static final class FlatteningIterator {
        private int index;
        private int outIndex;
        private float lastT;
        private float[] coords;
        private int coordsOffset;
        private float[] ts;
        private int count;

        void setup(float[] coords, int offset, float[] ts, int count) {
            this.coords = coords;
            this.coordsOffset = offset;
            this.ts = ts;
            this.count = count;
            index = 0;
            outIndex = 0;
            lastT = 0f;
        }

        public boolean hasNext() {
            // count parameters yield count + 1 pieces, hence <= rather than <.
            return index <= count;
        }

        /**
         * Splits off the next piece of the curve and
         * returns the index of its first control point
         */
        public int next() {
            int rc = 0;
            float t;
            if (index < count) {
                t = ts[index];
                // ts holds parameters on the whole curve while each split acts on the remainder,
                // so t is rescaled; e.g. ts = {0.25, 0.5} splits at 0.25, then at (0.5 - 0.25) /
                // 0.75 = 1/3.
                GeometryMath.splitCurve((t-lastT)/(1f-lastT), coords, outIndex, coords, 0, coords, coordsOffset, coordsOffset);
                lastT = t;
                rc = 0;
                outIndex = coordsOffset;
            } else {
                // With count 0 the only call returns 0.
                rc = outIndex;
            }
            index += 1;
            return rc;
        }
    }
}
