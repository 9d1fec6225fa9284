/*
 * Moves the points of an Annotation2 in place: translate adds an offset, and transform applies the
 * linear part of an AffineMatrix2. The constructor keeps the given path rather than a copy, so
 * callers see every change in their own object, and getPath returns that same object. Four element
 * kinds are handled: LineSegment2, LineElement, AffineMatrix3 with its three points, and
 * PathPoint; any other element is left unchanged. For a full affine map, call transform first and
 * then translate with the matrix's E and F.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class PathTransformer implements GraphicsTarget
{
    private Annotation2 path;

    public PathTransformer(Annotation2 path) {
        this.path = path;
    }

    @Override
    public Annotation2 getPath() {
        return this.path;
    }

    /**
     * Each point gets (dx, dy) added. With dx=5 and dy=0, a line end at (1,2) moves to (6,2), and
     * a curve moves both control points and its end point alike.
     */
    @Override
    public void translate(double dx, double dy) {
        LineSegment2 sgmnt;
        LineElement elem;
        AffineMatrix3 crv;
        PathPoint closePoint;
        for (Element2 element : this.path.getElements()) {
            if ((sgmnt = TypeConverter.tryCast(element, LineSegment2.class)) != null) {
                sgmnt.setX(sgmnt.getX() + dx);
                sgmnt.setY(sgmnt.getY() + dy);
            }
            else if ((elem = TypeConverter.tryCast(element, LineElement.class)) != null) {
                elem.setX(elem.getX() + dx);
                elem.setY(elem.getY() + dy);
            }
            else if ((crv = TypeConverter.tryCast(element, AffineMatrix3.class)) != null) {
                crv.setX0(crv.getX0() + dx);
                crv.setY0(crv.getY0() + dy);
                crv.setX1(crv.getX1() + dx);
                crv.setY1(crv.getY1() + dy);
                crv.setX2(crv.getX2() + dx);
                crv.setY2(crv.getY2() + dy);
            }
            else {
                if ((closePoint = TypeConverter.tryCast(element, PathPoint.class)) == null) {
                    continue;
                }
                closePoint.setX(closePoint.getX() + dx);
                closePoint.setY(closePoint.getY() + dy);
            }
        }
    }

    /**
     * E and F are never read here, so translation must come from a separate translate call.
     * Calling translate first would put the offset through the matrix as well.
     */
    @Override
    public void transform(AffineMatrix2 matrix) {
        LineSegment2 sgmnt;
        LineElement elem;
        AffineMatrix3 crv;
        PathPoint closePoint;
        for (Element2 element : this.path.getElements()) {
            double x = 0.0;
            double y = 0.0;
            if ((sgmnt = TypeConverter.tryCast(element, LineSegment2.class)) != null) {
                final double[] dS;
                // The one-slot arrays carry the two results back from transformPoint.
                final double[] argout = dS = new double[] { 0.0 };
                final double[] dS2 = new double[] { 0.0 };
                this.transformPoint(sgmnt.getX(), sgmnt.getY(), matrix, argout, dS2);
                x = dS[0];
                y = dS2[0];
                sgmnt.setX(x);
                sgmnt.setY(y);
            }
            else if ((elem = TypeConverter.tryCast(element, LineElement.class)) != null) {
                final double[] dS3;
                final double[] argout2 = dS3 = new double[] { 0.0 };
                final double[] dS4 = new double[] { 0.0 };
                this.transformPoint(elem.getX(), elem.getY(), matrix, argout2, dS4);
                x = dS3[0];
                y = dS4[0];
                elem.setX(x);
                elem.setY(y);
            }
            else if ((crv = TypeConverter.tryCast(element, AffineMatrix3.class)) != null) {
                final double[] dS5;
                final double[] argout3 = dS5 = new double[] { 0.0 };
                final double[] dS6 = new double[] { 0.0 };
                this.transformPoint(crv.getX0(), crv.getY0(), matrix, argout3, dS6);
                x = dS5[0];
                y = dS6[0];
                crv.setX0(x);
                crv.setY0(y);
                final double[] dS7;
                final double[] dS8;
                // The curve's arrays are reused for its second and third points; this is sound
                // only because each result is read out before the next call writes to them.
                this.transformPoint(crv.getX1(), crv.getY1(), matrix, dS7 = argout3, dS8 = dS6);
                x = dS7[0];
                y = dS8[0];
                crv.setX1(x);
                crv.setY1(y);
                final double[] dS9;
                final double[] dS10;
                this.transformPoint(crv.getX2(), crv.getY2(), matrix, dS9 = argout3, dS10 = dS6);
                x = dS9[0];
                y = dS10[0];
                crv.setX2(x);
                crv.setY2(y);
            }
            else {
                // Elements of any other type are skipped without change.
                if ((closePoint = TypeConverter.tryCast(element, PathPoint.class)) == null) {
                    continue;
                }
                final double[] dS11;
                final double[] argout4 = dS11 = new double[] { 0.0 };
                final double[] dS12 = new double[] { 0.0 };
                this.transformPoint(closePoint.getX(), closePoint.getY(), matrix, argout4, dS12);
                x = dS11[0];
                y = dS12[0];
                closePoint.setX(x);
                closePoint.setY(y);
            }
        }
    }

    // Applies the linear part of the matrix to (px, py); results go to x[0] and y[0].
    private static void transformPoint(final double px, final double py, final AffineMatrix2 mat, final double[] x, final double[] y) {
        final double[] array = x;
        final int n = 0;
        final double a = mat.getA();
        final double a2 = px;
        final double b = mat.getB();
        final double a3 = py;
        // x = A·px + B·py; with A=0, B=-1 and the point (2,5), x is -5.
        array[n] = a * a2 + b * a3;
        final double[] array2 = y;
        final int n2 = 0;
        final double c = mat.getC();
        final double a4 = px;
        final double d = mat.getD();
        final double a5 = py;
        // y = C·px + D·py; with C=1, D=0 and the point (2,5), y is 2, so this matrix turns the
        // point a quarter turn to (-5,2).
        array2[n2] = c * a4 + d * a5;
    }
}
