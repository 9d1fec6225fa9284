/*
 * Draws a closed five-sided outline whose orientation depends on the shape's flipMode, and narrows
 * the area given to text before the base class resolves it. The outline's corners are fixed
 * fractions of the bounds' width and height, measured from the renderer's currentX and currentY.
 * computeVertices gives a six-point set for any rectangle, taken from that rectangle's own origin.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.util.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.common.util.drawing.paths.GraphicsPath2;

class PentagonShape extends ShapeTextRenderer3 {
  PentagonShape(RenderingContext renderContext, float x, float y, ShapeProperties4 properties)
      throws Exception {
    super(renderContext, x, y, properties);
  }

  @Override
  RectangleF2 resolveBounds(RectangleF2 bounds) {
    // The inset is taken from the shape's bounds, not the passed rectangle: 20% of the width on
    // each side, and 24% of the height from the top only, with the bottom edge unchanged. For
    // example, a 100×50 shape moves x by 20 and y by 12, and shrinks width by 40 and height by 12.
    float dx = this.shape.getBounds().getWidth() * 0.2F;
    float dy = this.shape.getBounds().getHeight() * 0.24F;
    bounds.setX(bounds.getX() + dx);
    bounds.setY(bounds.getY() + dy);
    bounds.setWidth(bounds.getWidth() - 2.0F * dx);
    bounds.setHeight(bounds.getHeight() - dy);
    return super.resolveBounds(bounds);
  }

  @Override
  GraphicsPath2 createGeometry(RectangleF2 bounds) {
    // Only the width and height of bounds are used here; every point is offset from currentX and
    // currentY.
    GraphicsPath2 path = new GraphicsPath2();
    PointF2[] points = new PointF2[5];

    // Modes 2 and 3 draw the pentagon upside down, modes 1 and 4 with the apex on top.
    switch (this.shape.flipMode) {
      case 2:
      case 3:
        // The 0.38 and 0.62 factors of the half-width put the top corners at 19% and 81% of the
        // width. The side corners sit at 62% of the height (h/2 + 0.12h), with the single point at
        // bottom centre.
        points[0] = new PointF2(this.currentX + bounds.getWidth() / 2.0F * 0.38F, this.currentY);
        points[1] = new PointF2(bounds.getWidth() / 2.0F + bounds.getWidth() / 2.0F * 0.62F + this.currentX, this.currentY);
        points[2] = new PointF2(this.currentX + bounds.getWidth(),
            bounds.getHeight() / 2.0F + bounds.getHeight() / 2.0F * 0.24F + this.currentY);
        points[3] = new PointF2(this.currentX + bounds.getWidth() / 2.0F, this.currentY + bounds.getHeight());

        points[4] = new PointF2(this.currentX,
            bounds.getHeight() / 2.0F + bounds.getHeight() / 2.0F * 0.24F + this.currentY);
        break;
      case 1:
      case 4:
        // The apex is at top centre, the side corners at 38% of the height (h/2 − 0.12h), and the
        // base corners at 19% and 81% of the width.
        points[0] = new PointF2(this.currentX + bounds.getWidth() / 2.0F, this.currentY);
        points[1] = new PointF2(this.currentX + bounds.getWidth(),
            bounds.getHeight() / 2.0F - bounds.getHeight() / 2.0F * 0.24F + this.currentY);

        points[2] = new PointF2(bounds.getWidth() / 2.0F + bounds.getWidth() / 2.0F * 0.62F + this.currentX,
            this.currentY + bounds.getHeight());

        points[3] = new PointF2(bounds.getWidth() / 2.0F - bounds.getWidth() / 2.0F * 0.62F + this.currentX,
            this.currentY + bounds.getHeight());

        points[4] = new PointF2(this.currentX,
            bounds.getHeight() / 2.0F - bounds.getHeight() / 2.0F * 0.24F + this.currentY);
    }

    path.addLine(points[0], points[1]);
    path.addLine(points[1], points[2]);
    path.addLine(points[2], points[3]);
    path.addLine(points[3], points[4]);
    path.addLine(points[4], points[0]);
    path.closeFigure();

    return path;
  }

  /**
   * Returns six points: apex, left corner, left base corner, base midpoint, right base corner, and
   * right corner. The last shares the left corner's y.
   */
  static PointF2[] computeVertices(RectangleF2 bounds) {
    float left = bounds.getX();
    float top = bounds.getY();
    float right = bounds.getX() + bounds.getWidth();
    float bottom = bounds.getY() + bounds.getHeight();
    float centerX = left + bounds.getWidth() / 2.0F;
    float centerY = top + bounds.getHeight() / 2.0F;
    float width = bounds.getWidth();
    float height = bounds.getHeight();
    PointF2[] vertices = new PointF2[6];

    vertices[0] = new PointF2(centerX, top);
    vertices[1] = new PointF2(left, centerY - height / 2.0F * 0.24F);
    vertices[2] = new PointF2(centerX - width / 2.0F * 0.62F, bottom);
    vertices[3] = new PointF2(centerX, bottom);
    vertices[4] = new PointF2(centerX + width / 2.0F * 0.62F, bottom);
    vertices[5] = new PointF2(right, vertices[1].getY());

    return vertices;
  }
}
