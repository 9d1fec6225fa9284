/*
 * Draws a right triangle by building a closed three-edge path inside a box that starts at the
 * shape's origin and takes its width and height from the bounds; the bounds' own position is not
 * used.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.engine.office.cells.platform.system.drawing.drawing2d.GraphicsPath;

class PathShape extends ShapeBase {
   PathShape(RenderContext3 context, float x, float y, DrawableShape shape) {
      super(context, x, y, shape);
   }

   // Builds a closed triangle from three corners of the bounds chosen by the draw mode.
   @Override
   GraphicsPath createPath(RectangleF2 bounds) {
      // Mode 1 puts the right angle at the bottom-left corner, mode 2 at the top-left, mode 3 at
      // the top-right and mode 4 at the bottom-right.
      GraphicsPath path = new GraphicsPath();
      PointF2[] points = new PointF2[3];
      // Example: origin (10,20) with bounds 30 by 40 in mode 2 gives the corners (10,20), (40,20)
      // and (10,60).
      switch(this.shape.drawMode) {
      case 1:
         points[0] = new PointF2(this.originX, this.originY);
         points[1] = new PointF2(bounds.getWidth() + this.originX, bounds.getHeight() + this.originY);
         points[2] = new PointF2(this.originX, bounds.getHeight() + this.originY);
         break;
      case 2:
         points[0] = new PointF2(this.originX, this.originY);
         points[1] = new PointF2(bounds.getWidth() + this.originX, this.originY);
         points[2] = new PointF2(this.originX, bounds.getHeight() + this.originY);
         break;
      case 3:
         points[0] = new PointF2(this.originX, this.originY);
         points[1] = new PointF2(bounds.getWidth() + this.originX, this.originY);
         points[2] = new PointF2(bounds.getWidth() + this.originX, bounds.getHeight() + this.originY);
         break;
      case 4:
         points[0] = new PointF2(bounds.getWidth() + this.originX, this.originY);
         points[1] = new PointF2(bounds.getWidth() + this.originX, bounds.getHeight() + this.originY);
         points[2] = new PointF2(this.originX, bounds.getHeight() + this.originY);
      }

      // The three edges are added in point order and the figure is closed, so the fill has no gap.
      path.addLine(points[0], points[1]);
      path.addLine(points[1], points[2]);
      path.addLine(points[2], points[0]);
      path.close();
      return path;
   }
}
