/*
 * Moves or linearly maps every coordinate in a CFF glyph path list in place. Each element is
 * tested against four point-bearing types in a fixed order and only the first match is updated;
 * elements of other types pass through unchanged. offset adds a translation, and transform applies
 * only the 2x2 part of an AffineMatrix3, so translation has to go through offset.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class GlyphTransform implements GlyphTransformer {
    private CffGlyphPathList elements;

    public GlyphTransform(CffGlyphPathList elements) {
        this.elements = elements;
    }

    @Override
    public CffGlyphPathList getElements() {
        return elements;
    }


    @Override
    public void offset(double offsetX, double offsetY) {
        // Items are changed through their setters, so the list keeps the same objects and anyone
        // holding them sees the shift.
        for (CffPathElement item : elements.getElements()) {
            MutablePoint point;
            AffineMatrix matrix;
            DoublePoint point2;
            PointD2 pointD;
            if ((point2 = TypeHelper.cast(item, DoublePoint.class)) != null) {
                point2.setX(point2.getX() + offsetX);
                point2.setY(point2.getY() + offsetY);
            } else if ((point = TypeHelper.cast(item, MutablePoint.class)) != null) {
                point.setX(point.getX() + offsetX);
                point.setY(point.getY() + offsetY);
            } else if ((matrix = TypeHelper.cast(item, AffineMatrix.class)) != null) {
                matrix.setX1(matrix.getX1() + offsetX);
                matrix.setY1(matrix.getY1() + offsetY);
                matrix.setX2(matrix.getX2() + offsetX);
                matrix.setY2(matrix.getY2() + offsetY);
                matrix.setX3(matrix.getX3() + offsetX);
                matrix.setY3(matrix.getY3() + offsetY);
            } else if ((pointD = TypeHelper.cast(item, PointD2.class)) != null) {
                pointD.setX(pointD.getX() + offsetX);
                pointD.setY(pointD.getY() + offsetY);
            }
        }
    }

    @Override
    public void transform(AffineMatrix3 matrix) {
        for (CffPathElement item : elements.getElements()) {
            MutablePoint point;
            AffineMatrix path;
            DoublePoint point2;
            PointD2 pointD;
            double tempX = 0.0, tempY = 0.0;
            // One-element arrays serve as out parameters; transformPoint writes the new x and y
            // into slot 0.
            double[] x = new double[]{tempX};
            double[] y = new double[]{tempY};
            if ((point2 = TypeHelper.cast(item, DoublePoint.class)) != null) {
                transformPoint(point2.getX(), point2.getY(), matrix, x, y);
                tempX = x[0];
                tempY = y[0];
                point2.setX(tempX);
                point2.setY(tempY);
            } else if ((point = TypeHelper.cast(item, MutablePoint.class)) != null) {
                transformPoint(point.getX(), point.getY(), matrix, x, y);
                tempX = x[0];
                tempY = y[0];
                point.setX(tempX);
                point.setY(tempY);
            } else if ((path = TypeHelper.cast(item, AffineMatrix.class)) != null) {
                // Each of the three pairs is mapped on its own through the same matrix.
                transformPoint(path.getX1(), path.getY1(), matrix, x, y);
                tempX = x[0];
                tempY = y[0];
                path.setX1(tempX);
                path.setY1(tempY);
                x[0] = tempX;
                y[0] = tempY;
                transformPoint(path.getX2(), path.getY2(), matrix, x, y);
                tempX = x[0];
                tempY = y[0];
                path.setX2(tempX);
                path.setY2(tempY);
                x[0] = tempX;
                y[0] = tempY;
                transformPoint(path.getX3(), path.getY3(), matrix, x, y);
                tempX = x[0];
                tempY = y[0];
                path.setX3(tempX);
                path.setY3(tempY);
            } else if ((pointD = TypeHelper.cast(item, PointD2.class)) != null) {
                transformPoint(pointD.getX(), pointD.getY(), matrix, x, y);
                tempX = x[0];
                tempY = y[0];
                pointD.setX(tempX);
                pointD.setY(tempY);
            }
        }
    }

    private static void transformPoint(double inputX, double inputY, AffineMatrix3 matrix, double[] tempX, double[] tempY) {
        // Computes x' = x*M11 + y*M12 and y' = x*M21 + y*M22 without the matrix offsets; with
        // M11=2, M12=1, M21=0, M22=3 the point (1,2) becomes (4,6).
        tempX[0] = inputX * matrix.getM11() + inputY * matrix.getM12();
        tempY[0] = inputX * matrix.getM21() + inputY * matrix.getM22();
    }

}
