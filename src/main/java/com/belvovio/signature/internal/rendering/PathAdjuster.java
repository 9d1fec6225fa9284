package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.core.api.impl.graphics.arrays2.Converter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.imaging.codec.engine.core.geometry.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.glyphs.PathData;

/// <summary>
///     Displaces the points of a glyph outline to make it bolder
/// </summary>
public class PathAdjuster {
    /**
     * Moves every point of each contour along the normal of its two adjacent edge directions, on
     * the side chosen by the outline orientation. emSize is also added as a base offset to both
     * coordinates.
     */
    public static void adjustOutline(PathData data, int emSize) {
        int flip = orientation(data);
        // Degenerate or out-of-range outlines (orientation 2) are left unchanged.
        if (flip == 2)
            return;

        double[] xs = data.xs;
        double[] ys = data.ys;

        int contourStart = 0;
        // data.capacity is the contour count here. contourEnds holds each contour's inclusive last
        // point index in its low 16 bits.
        for (int j = 0; j < data.capacity; j++) {
            FixedPoint prev = new FixedPoint();
            FixedPoint cur = new FixedPoint();
            FixedPoint first = new FixedPoint();
            FixedPoint shift = new FixedPoint();

            int prevWidth = 0;
            int firstWidth = 0;
            int contourEnd = data.contourEnds[j] & 65535;

            first.y = 0;
            first.x = 0;
            prev.y = 0;
            prev.x = 0;

            // point that waits for its displacement
            int lastPoint = contourEnd;
            // point where the outline starts, -1 while it is not known yet
            int startPoint = -1;
            // Walks the contour cyclically, wrapping from contourEnd back to contourStart. It
            // stops on returning to the pending point, or once the first displaced point is
            // reached again.
            for (int i = contourStart; i != lastPoint && lastPoint != startPoint; i = i < contourEnd ? i + 1 : contourStart) {
                int width;
                if (i != startPoint) {
                    cur.x = TypeUtils.toFixed(xs[i] - xs[lastPoint]);
                    cur.y = TypeUtils.toFixed(ys[i] - ys[lastPoint]);
                    FixedPoint[] fxp = new FixedPoint[] {
                            cur
                    };

                    width = (int) normalizeVector(fxp);

                    fxp[0].copyTo(cur);
                    // A zero-length edge (a duplicate point) is skipped, so repeated points share
                    // the displacement of the next real edge.
                    if (width == 0)
                        continue;
                } else {
                    // outline is closed, reuse the first vector
                    first.copyTo(cur);
                    // Closing pass: the remembered first edge supplies the next direction for the
                    // last pending points.
                    width = firstWidth;
                }

                // we have to concatenate this vector with the previous one
                // to compute combined displacement
                if (prevWidth != 0) {
                    // if first outline vector then we mark a point where outline starts
                    if (startPoint < 0) {
                        // Recorded only once. Reaching this point again ends the loop after the
                        // wrap-around pass.
                        startPoint = lastPoint;
                        prev.copyTo(first);
                        firstWidth = prevWidth;
                    }

                    // compute cosine of angle between two consecutive vectors
                    int cosine = multiplyFixed(prev.x, cur.x) + multiplyFixed(prev.y, cur.y);

                    // sufficient angle?
                    if (cosine > -61440L) {
                        // -61440 is -0.9375 in 16:16, so nearly opposite edges (sharp spikes) get
                        // no shift. After the addition, cosine holds 1 + cos; e.g. a right angle
                        // gives 65536 + 0 = 65536.
                        cosine += 65536;

                        // sum of both vectors with x and y swapped
                        shift.x = prev.y + cur.y;
                        shift.y = prev.x + cur.x;

                        // turn the sum into the orthogonal direction
                        if (flip == 0)
                            shift.x = -shift.x;
                        else
                            shift.y = -shift.y;

                        // compute sine of an angle between two consecutive vectors
                        int sine = multiplyFixed(cur.x, prev.y) - multiplyFixed(cur.y, prev.x);

                        // Flips the sine sign the same way the normal was flipped, so the
                        // comparison below does not depend on orientation.
                        if (flip == 0)
                            sine = -sine;

                        // shorter length of the two vectors
                        int minW = MathHelper.min(prevWidth, width);

                        // compute resulting displacement
                        shift.x = multiplyFixed(emSize, sine) <= multiplyFixed(minW, cosine) ? divideFixed(shift.x, emSize, cosine) : divideFixed(shift.x, minW, sine);
                        // Normally the shift is the summed direction times emSize over 1 + cos.
                        // When emSize*sine exceeds minW*(1 + cos), minW over sine is used instead,
                        // which bounds the shift by the shorter edge.
                        shift.y = multiplyFixed(emSize, sine) <= multiplyFixed(minW, cosine) ? divideFixed(shift.y, emSize, cosine) : divideFixed(shift.y, minW, sine);
                    } else {
                        // angle is too small, do not compute resulting displacement
                        shift.y = 0;
                        shift.x = 0;
                    }

                    // displace all pending points up to the current one
                    for (; lastPoint != i; lastPoint = lastPoint < contourEnd ? lastPoint + 1 : contourStart) {
                        // Every point between the previous anchor and i gets the same
                        // displacement, so points skipped over by zero-length edges move with the
                        // next corner.
                        xs[lastPoint] += (double) (emSize + shift.x);
                        ys[lastPoint] += (double) (emSize + shift.y);
                    }
                } else {
                    // it's the first point, we also must mark it
                    lastPoint = i;
                }

                // save current vector for later use
                cur.copyTo(prev);
                prevWidth = width;
            }

            // Contours are stored back to back, so the next one starts right after this end index.
            contourStart = contourEnd + 1;
        }
    }

    // normalizes the vector in place (16:16 fixed point) and returns its length
    private static long normalizeVector(FixedPoint[] pt) {
        // Works on pt[0], and the array lets the caller read the normalized vector back. The
        // returned length is in the input's units.
        int x = pt[0].x;
        int y = pt[0].y;

        // - it's -1 if x < 0 and +1 otherwise
        int sign1 = 1;
        // - it's -1 if y < 0 and +1 otherwise
        int sign2 = 1;

        // absolute value of x coordinate
        long[] magOut1 = {x & 0xFFFFFFFFL};
        int[] signOut1 = {sign1};
        // Magnitudes are kept as unsigned 32-bit values in longs, so Integer.MIN_VALUE gives 2^31
        // rather than a negative number.
        absolute(x, magOut1, signOut1);
        long mag1 = magOut1[0];
        sign1 = signOut1[0];

        // absolute value of y coordinate
        long[] magOut2 = {y & 0xFFFFFFFFL};
        int[] signOut2 = {sign2};
        absolute(y, magOut2, signOut2);
        long mag2 = magOut2[0];
        sign2 = signOut2[0];

        // fast cases
        if ((mag1 & 0xFFFFFFFFL) == 0L) {
            if ((mag2 & 0xFFFFFFFFL) > 0L)
                pt[0].y = sign2 * 65536;

            // For an axis-aligned vector the zero coordinate stays 0 and the other becomes ±1.0. A
            // zero vector is returned unchanged with length 0.
            return mag2;
        }

        if ((mag2 & 0xFFFFFFFFL) == 0L) {
            if ((mag1 & 0xFFFFFFFFL) > 0L)
                pt[0].x = sign1 * 65536;

            return mag1;
        }

        // approximate length of the vector
        long maxV = (mag1 & 0xFFFFFFFFL) > (mag2 & 0xFFFFFFFFL)
                ? (mag1 & 0xFFFFFFFFL) + ((mag2 & 0xFFFFFFFFL) >> 1 & 0xFFFFFFFFL) & 0xFFFFFFFFL
                : (mag2 & 0xFFFFFFFFL) + ((mag1 & 0xFFFFFFFFL) >> 1 & 0xFFFFFFFFL) & 0xFFFFFFFFL;

        // get the highest bit number
        int j = 31 - (bitLength(maxV) - 1);

        // shift that brings the highest bit to the 15th (or 16th) position
        int bitShift = j - (15 + Converter.toInt32(Boolean.valueOf((maxV & 0xFFFFFFFFL)
                >= (0xAAAAAAAAL >> j & 0xFFFFFFFFL))));

        // max + min/2 overestimates the true length by at most about 12%; e.g. (3, 4) gives 5.5
        // against 5. bitShift scales the magnitudes so this estimate lands near 1.0 in 16:16,
        // where the refinement starts.
        long scaledX;
        long scaledY;
        long scaledMax;
        if (bitShift > 0) {
            scaledX = (mag1 & 0xFFFFFFFFL) << (bitShift & 0x1f) & 0xFFFFFFFFL;
            scaledY = (mag2 & 0xFFFFFFFFL) << (bitShift & 0x1f) & 0xFFFFFFFFL;
            scaledMax = (scaledX & 0xFFFFFFFFL) > (scaledY & 0xFFFFFFFFL)
                    ? (scaledX & 0xFFFFFFFFL) + ((scaledY & 0xFFFFFFFFL) >> 1 & 0xFFFFFFFFL) & 0xFFFFFFFFL
                    : (scaledY & 0xFFFFFFFFL) + ((scaledX & 0xFFFFFFFFL) >> 1 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        } else {
            scaledX = (mag1 & 0xFFFFFFFFL) >> -bitShift & 0xFFFFFFFFL;
            scaledY = (mag2 & 0xFFFFFFFFL) >> -bitShift & 0xFFFFFFFFL;
            scaledMax = (maxV & 0xFFFFFFFFL) >> -bitShift & 0xFFFFFFFFL;
        }

        // it is 1.0 in fixed point (16:16)
        int py2 = 65536;

        // correction coefficient, refined until it stops growing
        int i = py2 - (int) scaledMax;
        int sx = (int) scaledX;
        int sy = (int) scaledY;

        long nx;
        long ny;
        int step;
        // The loop repeats while the correction step is positive, so it ends on the first step
        // that is zero or negative.
        do {
            nx = sx + (sx * i >> 16) & 0xFFFFFFFFL;
            ny = sy + (sy * i >> 16) & 0xFFFFFFFFL;
            step = -(int) (((nx & 0xFFFFFFFFL) * (nx & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                    + ((ny & 0xFFFFFFFFL) * (ny & 0xFFFFFFFFL) & 0xFFFFFFFFL)) / 512 * (py2 + i >> 8) / 65536;
            i += step;
        } while (step > 0);

        // restore signs of the normalized coordinates
        pt[0].x = sign1 < 0 ? -(int) nx : (int) nx;
        pt[0].y = sign2 < 0 ? -(int) ny : (int) ny;

        // length of the scaled vector
        long imax = py2 + (int) (((nx & 0xFFFFFFFFL) * (scaledX & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                + ((ny & 0xFFFFFFFFL) * (scaledY & 0xFFFFFFFFL) & 0xFFFFFFFFL)) / 65536 & 0xFFFFFFFFL;

        // undo the bit shift performed earlier
        long result;
        // Shifting back down rounds half up by adding 2^(bitShift-1). The left-shift branch needs
        // no rounding.
        if (bitShift > 0) {
            result = ((imax & 0xFFFFFFFFL) + (1 << bitShift - 1) & 0xFFFFFFFFL) >> bitShift & 0xFFFFFFFFL;
        } else {
            result = (imax & 0xFFFFFFFFL) << (-bitShift & 0x1f) & 0xFFFFFFFFL;
        }

        return result;
    }

    // negates the unsigned 32-bit magnitude and flips the sign when value is negative
    private static void absolute(int value, long[] magnitude, int[] sign) {
        if (value < 0) {
            magnitude[0] = 0L - (magnitude[0] & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            sign[0] = -sign[0];
        }
    }

    // computes highest bit number (plus 1)
    private static int bitLength(long x) {
        int i = 0;

        while ((x & 0xFFFFFFFFL) > 0L) {
            x = (x & 0xFFFFFFFFL) >> 1 & 0xFFFFFFFFL;
            i++;
        }

        return i;
    }

    // multiplies two 16:16 fixed numbers
    // NOTE: no overflow check
    private static int multiplyFixed(int op1, int op2) {
        // The product is formed in 64 bits, then divided by 65536 truncating toward zero; e.g.
        // 0x18000 * 0x20000 (1.5 * 2.0) gives 0x30000 (3.0).
        return (int) ((long) op1 * op2 / 65536);
    }

    // computes op1*op2/dvd, saturating when dvd is zero
    // NOTE: no overflow check
    private static int divideFixed(int op1, int op2, int dvd) {
        if (dvd == 0) {
            // A zero divisor returns Integer.MAX_VALUE or Integer.MIN_VALUE, depending on the sign
            // of the int product op1*op2.
            return op1 * op2 >= 0 ? 2147483647 : -2147483648;
        }

        return (int) ((long) op1 * op2 / dvd);
    }

    // checks if outline in data is ordered clockwise or counterclockwise
    // returns 1 if it is oriented clockwise
    // or 0 if it is counterclockwise
    // or 2 if it is degenerate shape (line-like, undefined orientation)
    private static int orientation(PathData data) {
        // first, check there is at least one point available
        if (data.pointCount <= 0)
            // no points, treat outline as counter-clockwise
            return 0;

        // then check box orientation
        Rectangle2 bb = computeBounds(data);

        // check if it is degenerate shape
        if ((bb.left == bb.right) || (bb.top == bb.bottom)) {
            // Zero width or height means a line or a single point.
            return 2;
        }

        // check the shape is too large
        if ((bb.left < -1.6777216E07) || (bb.top < -1.6777216E07) || (bb.right > 1.6777216E07) || (bb.bottom > 1.6777216E07)) {
            // shape is too large, orientation is treated as undefined
            return 2;
        }

        // xs and ys are right shifts that leave about 14 significant bits, to limit the size of
        // the products below. xs uses the largest absolute x, ys the height. Both are clamped at
        // 0, so small shapes are never shifted.
        int xs;
        int ys;

        // get number of bits for all direction
        xs = bitLength((TypeUtils.toFixed(MathHelper.abs(bb.right)) | TypeUtils.toFixed(MathHelper.abs(bb.left))) & 0xFFFFFFFFL) - 14;
        xs = MathHelper.max(xs, 0);

        ys = bitLength(TypeUtils.toFixedRange(bb.bottom - bb.top)) - 14;
        ys = MathHelper.max(ys, 0);

        // now scale all points to access more precise outline parts
        // and compute twice the square of shape
        int sq = 0;

        double[] xps = data.xs;
        double[] yps = data.ys;

        FixedPoint a = new FixedPoint();
        FixedPoint b = new FixedPoint();

        int st = 0;
        // All contours add into one sum, so contours wound opposite to the others reduce it.
        for (int i = 0; i < data.capacity; i++) {
            int end = data.contourEnds[i] & 65535;

            // copy last point coordinates to correctly start summation
            a.x = TypeUtils.toFixed(xps[end]) >> xs;
            // Starting from the contour's last point closes it, so each contour adds its full
            // shoelace sum of (y1-y0)*(x1+x0).
            a.y = TypeUtils.toFixed(yps[end]) >> ys;

            for (int j = st; j <= end; j++) {
                // scale point
                b.x = TypeUtils.toFixed(xps[j]) >> xs;
                b.y = TypeUtils.toFixed(yps[j]) >> ys;

                // increment square sum with calculated value (triangle trapezoid square)
                sq = addFixed(sq, multiplyLow(b.y - a.y, b.x + a.x));

                // save last point
                b.copyTo(a);
            }

            st = end + 1;
        }

        // check the sign
        // square is positive for clockwise and negative for counter-clockwise
        if (sq > 0)
            return 1;

        // The sum wraps at 32 bits. An exact zero, as with equal opposite areas, yields 2.
        if (sq < 0)
            return 0;

        return 2;
    }

    // adds two numbers with 32-bit wraparound
    private static int addFixed(int op1, int op2) {
        return (int) ((op1 & 0xFFFFFFFFL) + (op2 & 0xFFFFFFFFL));
    }

    // multiplies two numbers keeping the low 32 bits of the product
    private static int multiplyLow(int op1, int op2) {
        return (int) ((op1 & 0xFFFFFFFFL) * (op2 & 0xFFFFFFFFL));
    }

    /**
     * Min/max box over the first pointCount points. An empty path gives an all-zero box.
     */
    private static Rectangle2 computeBounds(PathData data) {
        Rectangle2 bounds = new Rectangle2();

        // bounding box
        double left;
        double top;
        double right;
        double bottom;

        // if there are no points, set everything to zero
        if (data.pointCount == 0) {
            left = top = right = bottom = 0.0;
        } else {
            // copy point coordinates
            double[] cxs = data.xs;
            double[] cys = data.ys;

            // use first point as initializer
            left = right = cxs[0];
            top = bottom = cys[0];

            // compute maximum and minimum of all coordinates
            for (int i = 1; i < data.pointCount; i++) {
                double tempX = cxs[i];
                // else-if is enough because left and right both start at the first point, so one
                // value cannot be both a new minimum and a new maximum.
                if (tempX < left)
                    left = tempX;
                else if (tempX > right)
                    right = tempX;

                double tempY = cys[i];
                if (tempY < top)
                    top = tempY;
                else if (tempY > bottom)
                    bottom = tempY;
            }
        }

        // create bounding box
        bounds.left = left;
        bounds.right = right;
        bounds.top = top;
        bounds.bottom = bottom;

        return bounds;
    }

    // vector with 16:16 fixed point coordinates
    private static class FixedPoint extends TypedBase implements Cloneable {
        public int x;
        public int y;

        public FixedPoint() {
        }

        /**
         * Copies values, so the reused cur, prev and first instances never share state.
         */
        public void copyTo(FixedPoint obj) {
            obj.x = this.x;
            obj.y = this.y;
        }

        public FixedPoint copy() {
            FixedPoint copy = new FixedPoint();
            this.copyTo(copy);
            return (copy);
        }

        private boolean isSameAs(FixedPoint other) {
            return other.x == this.x
                    && other.y == this.y;
        }

        // override for equals function
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;

            if (!(obj instanceof FixedPoint))
                return false;

            FixedPoint other = (FixedPoint) obj;
            return isSameAs(other);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public Object Clone() {
            return clone();
        }

        @Override
        public void CloneTo(Object obj) {
            // The target must be a FixedPoint; any other type throws ClassCastException.
            this.copyTo((FixedPoint) obj);
        }

        @Override
        public Object clone() {
            return this.copy();
        }
    }
}
