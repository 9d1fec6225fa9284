/*
 * Builds a twelve-point outline: a rectangle with a square cut from each corner, giving a
 * plus-like cross. computeInset sets the side of that square. createGeometry places the outline at
 * the inherited currentX and currentY. resolveBounds shrinks the text area by the same inset
 * before the base class adjusts it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.imaging.core.shapes.drawing.common.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.imaging.core.shapes.drawing.common.geometry.paths.GraphicsPath2;

class CloudShape2 extends ShapeTextRenderer3
{
    CloudShape2(
            RenderingContext context,
            float             paddedLeft,
            float             paddedRight,
            ShapeProperties4  properties) throws Exception {
        super(context, paddedLeft, paddedRight, properties);
    }

    /**
     * The inset is a fraction of the shorter side. The first adjustment value, converted through
     * AngleConverter.toFloat, is read in hundred-thousandths, so 25000 on a 100 by 60 box gives 60
     * * 0.25 = 15. With no subtype or no values the fraction is 24 percent, which gives 14.4 for
     * the same box.
     */
    private float computeInset(RectangleF2 points) {
        float size = 0.0F;

        // inset from the first adjustment value, else 24% of the shorter side
        if (shape.subType() != null) {
            if (shape.subType().values.size() > 0) {
                size = Math.min(points.getWidth(), points.getHeight())
                       * AngleConverter.toFloat(shape.subType().values.get(0))
                       / 100000.0F;
            } else {
                size = Math.min(points.getWidth(),
                                points.getHeight())
                       * 0.24F;
            }
        } else {
                size = Math.min(points.getWidth(),
                                points.getHeight())
                       * 0.24F;
        }
        return size;
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 points) {
        GraphicsPath2 path2 = new GraphicsPath2();
        PointF2[] pts = new PointF2[12];
        float size = 0.0F;
        size = computeInset(points);
        // A zero or negative inset, such as one from a negative adjustment value, falls back to a
        // plain closed rectangle instead of the cut-corner outline.
        if (size <= 0.0F) {
            path2.addRectangle(points);
            path2.close();
            return path2;
        }
        // Each corner contributes three points that step in, along and out around its cut square,
        // starting on the left edge one inset below the top. All offsets are from currentX and
        // currentY, not from the rectangle's own left and top.
        pts[0] = new PointF2(super.currentX, size + super.currentY);
        pts[1] = new PointF2(size + super.currentX, size + super.currentY);
        pts[2] = new PointF2(size + super.currentX, super.currentY);
        pts[3] = new PointF2(
                    -size + points.getWidth() + super.currentX,
                    super.currentY);
        pts[4] = new PointF2(
                    -size + points.getWidth() + super.currentX,
                    size + super.currentY);
        pts[5] = new PointF2(
                    points.getWidth() + super.currentX,
                    size + super.currentY);
        pts[6] = new PointF2(
                    points.getWidth() + super.currentX,
                    -size + points.getHeight() + super.currentY);
        pts[7] = new PointF2(
                    -size + points.getWidth() + super.currentX,
                    -size + points.getHeight() + super.currentY);
        pts[8] = new PointF2(
                    -size + points.getWidth() + super.currentX,
                    points.getHeight() + super.currentY);
        pts[9] = new PointF2(size + super.currentX,
                             points.getHeight() + super.currentY);
        pts[10] = new PointF2(
                    size + super.currentX,
                    -size + points.getHeight() + super.currentY);
        pts[11] = new PointF2(currentX,
                              -size + points.getHeight() + super.currentY);
        // The twelfth segment leads from pts[11] back to pts[0], so the outline is already joined
        // when close() runs.
        path2.addLine(pts[0], pts[1]);
        path2.addLine(pts[1], pts[2]);
        path2.addLine(pts[2], pts[3]);
        path2.addLine(pts[3], pts[4]);
        path2.addLine(pts[4], pts[5]);
        path2.addLine(pts[5], pts[6]);
        path2.addLine(pts[6], pts[7]);
        path2.addLine(pts[7], pts[8]);
        path2.addLine(pts[8], pts[9]);
        path2.addLine(pts[9], pts[10]);
        path2.addLine(pts[10], pts[11]);
        path2.addLine(pts[11], pts[0]);
        path2.close();
        return path2;
    }

    /**
     * Narrows the bounds only along the shape's shorter dimension. A 100 by 60 shape with inset
     * 14.4 moves the top down 14.4 and cuts the height by 28.8, so the text stays in the
     * full-width bar. The inset comes from shape.getPoints(), and bounds is changed in place.
     */
    @Override
    RectangleF2 resolveBounds(RectangleF2 bounds) {
      RectangleF2 points = shape.getPoints();
      float size = computeInset(points);
      if (points.getWidth() > points.getHeight()) {
        bounds.setTop(bounds.getTop() + size);
        bounds.setHeight(bounds.getHeight() - 2.0F * size);
      } else {
        bounds.setLeft(bounds.getLeft() + size);
        bounds.setWidth(bounds.getWidth() - 2.0F * size);
      }
      return super.resolveBounds(bounds);
  }
}
