package com.belvovio.signature.internal.c.a.i.internal.aL;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.drawing.color.k;
import com.belvovio.signature.internal.drawing.color.m;
import com.belvovio.signature.internal.drawing.color.r;
import com.belvovio.signature.internal.c.a.i.internal.fonts.n;
import com.belvovio.signature.internal.c.a.i.internal.text2.F;
import com.belvovio.signature.internal.graphics.W;
import com.belvovio.signature.internal.graphics.X;
import com.belvovio.signature.internal.graphics.cD;
import com.belvovio.signature.internal.graphics.cE;
import com.belvovio.signature.internal.graphics.cF;
import com.belvovio.signature.internal.graphics.cN;
import com.belvovio.signature.internal.graphics.cO;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.R;

/**
 * Converts between public imaging types and internal geometry types.
 */
public final class f {

    /**
     * Converts a matrix to an R transform, using 1 for zero scale factors.
     * 
     * @param matrix
     * The matrix to convert.
     * @return The R transform, or a default R when the matrix is null.
     */
    public static R a(k matrix) {
        if (matrix == null) {
    	return new R();
    }
    // A zero scale factor becomes 1, so a and d are never 0 in the result, while shear and offset
    // pass through unchanged. For example, e()=0 and h()=2 give a=1 and d=2.
    float a = matrix.e() == 0 ? 1 : matrix.e();
    float b = matrix.f();
    float c = matrix.g();
    float d = matrix.h() == 0 ? 1 : matrix.h();
    float e = matrix.i();
    float f = matrix.j();
    return new R(a, b, c, d, e, f);
    }

    /**
     * Converts a rectangle to an internal integer rectangle.
     * 
     * @param rect
     * The rectangle to convert.
     * @return The internal rectangle.
     */
    public static cD a(Rectangle rect) {
        // The edges are passed, not width and height. A rectangle at x=10 with width 5 passes
        // right=15.
        return cD.a(rect.getX(), rect.getY(), rect.getRight(), rect.getBottom());
    }

    /**
     * Converts a RectangleF to an internal float rectangle.
     * 
     * @param rect
     * The rectangle to convert.
     * @return The internal rectangle.
     */
    public static cE a(RectangleF rect) {
        return cE.a(rect.getX(), rect.getY(), rect.getRight(), rect.getBottom());
    }

    /**
     * Converts a RectangleF array to an array of internal float rectangles.
     * 
     * @param rect
     * The rectangles to convert.
     * @return The internal rectangles.
     */
    public static cE[] a(RectangleF[] rect) {
        // An empty array gives an empty result. A null element throws at getX, and the result
        // keeps input order.
        cE[] res = new cE[rect.length];
        for (int i = 0; i < rect.length; i++) {
    	res[i] = cE.a(rect[i].getX(), rect[i].getY(), rect[i].getRight(), rect[i].getBottom());
    }
    return res;
    }

    /**
     * Converts a Point to an internal integer point.
     * 
     * @param point
     * The point to convert.
     * @return The internal point.
     */
    public static W a(Point point) {
        return new W(point.getX(), point.getY());
    }

    /**
     * Converts a PointF to an internal float point.
     * 
     * @param point
     * The point to convert.
     * @return The internal point.
     */
    public static X a(PointF point) {
        return new X(point.getX(), point.getY());
    }

    /**
     * Converts a PointF array to an array of internal float points.
     * 
     * @param point
     * The points to convert.
     * @return The internal points.
     */
    public static X[] a(PointF[] point) {
        X[] res = new X[point.length];
        for (int i = 0; i < point.length; i++) {
    	res[i] = new X(point[i].getX(), point[i].getY());
    }
    return res;
    }

    /**
     * Converts a Size to an internal integer size.
     * 
     * @param size
     * The size to convert.
     * @return The internal size.
     */
    public static cN a(Size size) {
        return new cN(size.getWidth(), size.getHeight());
    }

    /**
     * Converts a SizeF to an internal float size.
     * 
     * @param size
     * The size to convert.
     * @return The internal size.
     */
    public static cO a(SizeF size) {
        return new cO(size.getWidth(), size.getHeight());
    }

    /**
     * Converts an internal float rectangle to a RectangleF.
     * 
     * @param rect
     * The rectangle to convert.
     * @return The RectangleF.
     */
    public static RectangleF a(cE rect) {
        return new RectangleF(rect.k(), rect.l(), rect.j(), rect.c());
    }

    /**
     * Converts an internal float point to a PointF.
     * 
     * @param point
     * The point to convert.
     * @return The PointF.
     */
    public static PointF a(X point) {
        return new PointF(point.b(), point.c());
    }

    /**
     * Converts an internal integer point to a Point.
     * 
     * @param point
     * The point to convert.
     * @return The Point.
     */
    public static Point a(W point) {
        return new Point(point.b(), point.c());
    }

    /**
     * Converts an array of internal float points to a PointF array.
     * 
     * @param point
     * The points to convert.
     * @return The PointF array.
     */
    public static PointF[] a(X[] point) {
        PointF[] res = new PointF[point.length];
        for (int i = 0; i < point.length; i++) {
    	res[i] = new PointF(point[i].b(), point[i].c());
    }
    return res;
    }

    /**
     * Converts an internal float size to a SizeF.
     * 
     * @param size
     * The size to convert.
     * @return The SizeF.
     */
    public static SizeF a(cO size) {
        return new SizeF(size.b(), size.c());
    }

    /**
     * Converts an internal integer size to a Size.
     * 
     * @param size
     * The size to convert.
     * @return The Size.
     */
    public static Size a(cN size) {
        return new Size(size.b(), size.c());
    }

    /**
     * Converts internal path data to a path.
     * 
     * @param pathData
     * The path data to convert.
     * @return The path.
     */
    public static F a(cF pathData) {
        return n.a(pathData);
    }

    /**
     * Keeps only the four lowest flag bits of the given state.
     * 
     * @param state
     * The state flags.
     * @return The retained flags.
     */
    public static int e(int state) {
        int result = 0;

        // Bits above the lowest four are dropped, the same as state & 15. For example, 27
        // (16+8+2+1) gives 11.
        if ((state & 1) == 1) {
    	result |= 1;
    }
    if ((state & 2) == 2) {
    	result |= 2;
    }
    if ((state & 4) == 4) {
    	result |= 4;
    }
    if ((state & 8) == 8) {
    	result |= 8;
    }

    return result;
    }

    /**
     * Multiplies the pen's width by the matrix's first scale factor and
     * applies the matrix to the pen's brush, if it has one.
     * 
     * @param pen
     * The pen to scale.
     * @param matrix
     * The matrix.
     */
    public static void a(m pen, k matrix) {
        // Only the first scale factor is used, so width 2 with e()=3 becomes 6. Unlike the zero
        // check in a(k), e()=0 here makes the width 0.
        float width = pen.b() * matrix.e();
    pen.a(width);

    // The brush is transformed after the width is set, and pens without a brush keep only the new
    // width.
    if (pen.g() != null)
    {
    	a(pen.g(), matrix);
    }
    }

    /**
     * Returns its argument unchanged, as do b, c and d below.
     */
    public static int a(int width) {
        return width;
    }

    public static int b(int scale) {
        return scale;
    }

    public static int c(int width) {
        return width;
    }

    public static int d(int size) {
        return size;
    }

    /**
     * Applies the transform to the brush if the brush supports transforms.
     * A present non-identity transform of the brush is combined with the
     * given one, otherwise the given one is set.
     * 
     * @param brush
     * The brush.
     * @param transform
     * The transform to apply.
     */
    public static void a(com.belvovio.signature.internal.c.a.i.internal.kI.b brush, k transform) {
        // When this yields null, the brush is left unchanged.
        r transformable = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(brush, r.class);

        if (transformable != null) {
    	// An existing non-identity brush transform is combined with the given one instead of being
    	// replaced.
    	if (transformable.m() != null && !transformable.m().a())
    	{
    		transformable.m().b(transform);
    	}
    	else
    	{
    		transformable.a(transform);
    	}
    }
    }

    /**
     * Transforms the corners of a rectangle by the matrix and builds a
     * float rectangle from the transformed corners.
     * 
     * @param rect
     * The source rectangle in integer coordinates.
     * @param transform
     * The matrix to apply to <code>rect</code>.
     * @return A float-based rectangle transformed according to the matrix.
     */
    public static cE a(cD rect, k transform) {
        // Only these two corners are mapped. Under a rotation or shear, the result is not the
        // bounding box of all four transformed corners.
        X[] points = new X[]{
    	new X(rect.k(), rect.l()),
    	new X(rect.g(), rect.b())
    };

    // The points are updated in place and read back below.
    transform.a(points);

    return cE.a(points[0].b(), points[0].c(), points[1].b(), points[1].c());
    }

    /**
     * Converts a path to internal path data.
     * 
     * @param path
     * The path to convert.
     * @return The path data, or null when the path is null or empty.
     */
    public static cF a(F path) {
        // A null or empty path gives null rather than empty data, so callers must handle null.
        if (path == null || path.d() <= 0) {
    	return null;
    }

    // A new renderer per call collects the path's data, so no state carries over between calls.
    com.belvovio.signature.internal.c.a.i.internal.kV.a pathRenderer = new com.belvovio.signature.internal.c.a.i.internal.kV.a();
    path.a(pathRenderer);
    return pathRenderer.a();
    }

    private f() {
    }
}
