/*
 * Builds a shape outline as a horizontal band that runs from 13.5% to 86.5% of the layout width
 * and is centered vertically, with a thickness taken from the shape's first adjustment.
 * createGeometry narrows bounds to that band, and drawText then lays text out inside it; before
 * createGeometry runs, bounds covers the whole frame. computeHandles places four handles on the
 * band's edges for a given rectangle.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.lang.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.common.lang.drawing.geometry.GraphicsPath2;

class FrameShapeGeometry2 extends ShapeTextRenderer3 {

  private RectangleF2 bounds = new RectangleF2();

  FrameShapeGeometry2(RenderContext3 renderContext, float currX, float currY, ShapeProperties4 shape) throws Exception {
    super(renderContext, currX, currY, shape);
    bounds = new RectangleF2(currX, currY, shape.getFrame().getWidth(), shape.getFrame().getHeight());
  }

  @Override
  GraphicsPath2 createGeometry(RectangleF2 layoutBounds) {

    GraphicsPath2 gp = new GraphicsPath2();
    PointF2[] crd = new PointF2[12];
    float dy = 0f;
    // Thickness is min(width, height) times the first adjustment divided by 100000, or times
    // 0.24153 when there is none; for example, 200 by 100 with adjustment 50000 gives 100 * 50000
    // / 100000 = 50.
    if (shape.getAdjustments() != null) {
      if (shape.getAdjustments().items.size() > 0) {
        dy = (Math.min(layoutBounds.getWidth(), layoutBounds.getHeight()) * AngleConverter.parse(shape.getAdjustments().items.get(0))) / 100000;
      } else {
        dy = (Math.min(layoutBounds.getWidth(), layoutBounds.getHeight()) * .24153f);
      }
    } else {
      dy = (Math.min(layoutBounds.getWidth(), layoutBounds.getHeight()) * .24153f);
    }
    // A zero or negative thickness draws one line across mid-height between the same 13.5% and
    // 86.5% points, and bounds keep their earlier value.
    if (dy <= 0) {
      crd[0] = new PointF2(currentX + layoutBounds.getWidth() * 0.135f, currentY + layoutBounds.getHeight() / 2);
      crd[2] = new PointF2(currentX + layoutBounds.getWidth() * 0.865f, currentY + layoutBounds.getHeight() / 2);

      gp.addLine(crd[0], crd[2]);

      gp.closeFigure();
      return gp;
    }
    // Continuing the example, the band spans x from currentX + 27 to currentX + 173 and y from
    // currentY + 25 to currentY + 75.
    crd[0] = new PointF2(currentX + layoutBounds.getWidth() * 0.135f, currentY + (layoutBounds.getHeight() - dy) / 2);
    crd[5] = new PointF2(currentX + layoutBounds.getWidth() * 0.865f, currentY + (layoutBounds.getHeight() - dy) / 2);
    crd[6] = new PointF2(currentX + layoutBounds.getWidth() * 0.865f, (layoutBounds.getHeight() - dy) / 2 + dy + currentY);
    crd[11] = new PointF2(currentX + layoutBounds.getWidth() * 0.135f, (layoutBounds.getHeight() - dy) / 2 + dy + currentY);

    gp.addLine(crd[0], crd[5]);
    gp.addLine(crd[5], crd[6]);
    gp.addLine(crd[6], crd[11]);
    gp.addLine(crd[11], crd[0]);

    gp.closePath();

    bounds = new RectangleF2(crd[0].getX(), crd[0].getY(), crd[6].getX() - crd[0].getX(), crd[6].getY() - crd[0].getY());
    return gp;
  }

  static PointF2[] computeHandles(RectangleF2 bounds, Geometry geometry) {
    float left = bounds.getX();
    float top = bounds.getY();
    float right = bounds.getX() + bounds.getWidth();
    float bottom = bounds.getY() + bounds.getHeight();
    float centerX = left + (bounds.getWidth() / 2);
    float centerY = top + (bounds.getHeight() / 2);
    float width = bounds.getWidth();
    float height = bounds.getHeight();
    // The handle offset is min(width, height) times 0.24153, or times the first adjust value used
    // directly as a factor when geometry has one.
    float parameter1 = Math.min(width, height) * .24153f;
    if (geometry != null) {
      if (geometry.getShapeAdjustValues().getCount() > 0) {
        parameter1 = Math.min(width, height) * (float)geometry.getShapeAdjustValues().get(0).getValue();
      }
    }
    float lineWidth = width * 0.135f;
    PointF2[] handles = new PointF2[4];

    // Two handles sit at the band's right and left ends on the center line, and two at the middle
    // of its bottom and top edges.
    handles[0] = new PointF2(right - lineWidth, centerY);
    handles[1] = new PointF2(centerX, centerY + parameter1 / 2);
    handles[2] = new PointF2(left + lineWidth, centerY);
    handles[3] = new PointF2(centerX, centerY - parameter1 / 2);

    return handles;
  }

  @Override
  void drawText() throws Exception {
    super.layoutText(bounds);
  }
}
