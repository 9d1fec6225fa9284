/*
 * Maps a point relative to the slide into slide points: its x and y are multiplied by the slide
 * size, then the shape-derived point is added. Image point 0.5, 0.5 with slide size 720 by 540 and
 * shape point 10, 20 gives 370, 290.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;

class ShapeTransformMatrix
{
    public final PointF4 slideTransform;
    public final PointF4 imageTransform;

    public ShapeTransformMatrix(IShape shape)
    {
        slideTransform = new PointF4();
        imageTransform = new PointF4();
        PointFactory.toPoint(shape).CopyTo(slideTransform);
        PointFactory.toPoint(((SlideSize)shape.getPresentation().getSlideSize()).getPointSize().copy()).CopyTo(imageTransform);
    }

    public final PointF4 computeMatrix(PointF2 imagePoint)
    {
        PointF4 shapeTransform = PointFactory.toPoint(imagePoint.copy()).duplicate();
        shapeTransform.x *= imageTransform.x;
        shapeTransform.y *= imageTransform.y;
        return PointF4.add(slideTransform, shapeTransform);
    }
}
