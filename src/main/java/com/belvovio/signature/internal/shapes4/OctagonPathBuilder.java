/*
 * Builds a closed octagon path that fills the given bounds. Each corner is cut by one offset,
 * taken from the shape's first adjustment value or, when there is none, from 30 percent of the
 * shorter side. A non-positive offset yields the plain rectangle instead.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.GraphicsPath2;

class OctagonPathBuilder extends ShapeBase
{
  OctagonPathBuilder(RenderContext3 graphics, float additionalAngle, float zoom, DrawableShape shape)
  {
    super(graphics, additionalAngle, zoom, shape);
  }

  @Override
  GraphicsPath2 createPath(RectangleF2 bounds)
  {
    GraphicsPath2 path = new GraphicsPath2();

    float offset;
    if (shape.adjustments.items.size() > 0)
    {
      // The converted adjustment is divided by 21600 and then scaled by the shorter side, so one
      // inset is used on both axes.
      offset = Math.min(bounds.getWidth(), bounds.getHeight()) * (AngleConverter.convert(Integer.valueOf(((AdjustValue2)shape.adjustments.items.get(0)).getValue())) / 21600.0F);
    }
    else {
      // For example, bounds of 100 by 60 give 60 * 0.3 = 18.
      offset = Math.min(bounds.getWidth(), bounds.getHeight()) * 0.3F;
    }
    if (offset <= 0.0F)
    {
      path.addRectangle(bounds);
      path.close();

      return path;
    }

    // Vertices go round starting on the top edge, placed from the inherited left and top plus the
    // bounds' size. With an inset of 18 and left and top at 0, they are (18,0), (82,0), (100,18),
    // (100,42), (82,60), (18,60), (0,42), (0,18).
    PointF2[] nodes = new PointF2[8];
    nodes[0] = new PointF2(offset + left, top);
    nodes[1] = new PointF2(bounds.getWidth() - offset + left, top);
    nodes[2] = new PointF2(bounds.getWidth() + left, offset + top);
    nodes[3] = new PointF2(bounds.getWidth() + left, bounds.getHeight() - offset + top);
    nodes[4] = new PointF2(bounds.getWidth() - offset + left, bounds.getHeight() + top);
    nodes[5] = new PointF2(offset + left, bounds.getHeight() + top);
    nodes[6] = new PointF2(left, bounds.getHeight() - offset + top);
    nodes[7] = new PointF2(left, offset + top);
    path.addLine(nodes[0], nodes[1]);
    path.addLine(nodes[1], nodes[2]);
    path.addLine(nodes[2], nodes[3]);
    path.addLine(nodes[3], nodes[4]);
    path.addLine(nodes[4], nodes[5]);
    path.addLine(nodes[5], nodes[6]);
    path.addLine(nodes[6], nodes[7]);
    path.addLine(nodes[7], nodes[0]);
    path.close();

    return path;
  }
}
