/*
 * Builds a closed zigzag outline inside the given bounds, alternating between the outer ellipse
 * that fills the bounds and a smaller inner ellipse with the same aspect ratio. The inner radius
 * comes from the first shape adjustment if one exists, otherwise from a fixed ratio, and the loop
 * then adds two line segments per step.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.core.platform.runtime.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.office.spreadsheet.core.platform.runtime.drawing.geometry.GraphicsPath2;

class CircleShapeBuilder extends ShapeRenderer2 {
   CircleShapeBuilder(RenderContext context, float x, float y, DrawableShape drawable) {
      super(context, x, y, drawable);
   }

   @Override
   GraphicsPath2 createPath(RectangleF2 bounds) {
      float x = bounds.getX();
      float y = bounds.getY();
      float width = bounds.getWidth();
      float height = bounds.getHeight();
      float innerRadius = 0.0F;
      float offset = 0.0F;
      if(this.shape.adjustments.values.size() > 0) {
         // If the converted first adjustment is v, the inner radius is height/2 * (1 - v/10800),
         // so v = 5400 gives a quarter of the height and v = 0 gives the full outer half-height.
         innerRadius = height / 2.0F * (1.0F - AngleConverter.toFloat(Integer.valueOf(((AdjustValue2)this.shape.adjustments.values.get(0)).getValue())) / 10800.0F);
      } else {
         // With no adjustments the inner radius is 0.7708333 of the half-height, so height 96
         // gives 37.
         innerRadius = height / 2.0F * 0.7708333F;
      }

      // This reduces to 2 * innerRadius; the inner width is scaled so the inner ellipse keeps the
      // bounds' width-to-height ratio.
      float innerHeight = height - 2.0F * (bounds.getHeight() / 2.0F - innerRadius);
      float innerWidth = innerHeight * width / height;
      GraphicsPath2 path = new GraphicsPath2();
      PointF2[] points = new PointF2[3];

      // 32 segments of 11.25 degrees, each a zigzag from the outer ellipse to the inner one and back.
      for(int segment = 0; segment < 32; ++segment) {
         // The sine is negated so that increasing angles run counter-clockwise in screen
         // coordinates, where y grows downward; every coordinate is truncated to an int.
         points[0] = new PointF2((int)(x + width / 2.0F + Math.cos(MathUtils.toRadians(segment * 11.25)) * width / 2.0), (int)(y + height / 2.0F + -Math.sin(MathUtils.toRadians(segment * 11.25)) * height / 2.0));
         points[2] = new PointF2((int)(x + width / 2.0F + Math.cos(MathUtils.toRadians((segment + 1) * 11.25)) * width / 2.0), (int)(y + height / 2.0F + -Math.sin(MathUtils.toRadians((segment + 1) * 11.25)) * height / 2.0));
         // The inner vertex sits at the half-step angle (5.625 degrees past the segment start),
         // which gives each segment its point between two outer vertices.
         points[1] = new PointF2((int)(x + width / 2.0F + Math.cos(MathUtils.toRadians(5.625 + segment * 11.25)) * innerWidth / 2.0), (int)(y + height / 2.0F + -Math.sin(MathUtils.toRadians(5.625 + segment * 11.25)) * innerHeight / 2.0));
         path.addLine(points[0], points[1]);
         path.addLine(points[1], points[2]);
      }

      return path;
   }
}
