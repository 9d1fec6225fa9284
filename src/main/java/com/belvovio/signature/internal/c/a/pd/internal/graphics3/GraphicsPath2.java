/*
 * Declares a float path interface. Figures are built with moveTo, lineTo, curveTo, rectangles,
 * ellipses or other paths and closed with closeFigure. The path can be transformed by a Matrix2,
 * copied, truncated to a point count, and queried for bounds, containment and emptiness.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics3;

public interface GraphicsPath2 {

    void setFillMode(int m);

    void curveTo(float x2, float y2, float x3, float y3, float x4, float y4);

    void addRectangle(float x, float y, float w, float h);

    void addEllipse(float x, float y, float w, float h);

    void addPath(GraphicsPath2 path);

    void moveTo(float x, float y);

    void lineTo(float x, float y);

    void transform(Matrix2 matrix2);

    void closeFigure();

    GraphicsPath2 copy();

    float getMinX();

    float getMinY();

    int getPointCount();

    void truncate(int count);

    BoundingBox getBounds();

    boolean contains(float x, float y);

    boolean isEmpty();

    boolean isClosed();
}
