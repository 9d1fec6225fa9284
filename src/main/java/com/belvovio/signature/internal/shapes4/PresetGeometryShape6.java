/*
 * Draws an arrow made of a triangular head and a rectangular shaft, plus a text rectangle fitted
 * inside it; when the shaft vanishes it draws a triangle or three lines instead. buildPaths
 * derives the shaft width and head length from the shape's adjust values and returns the outline
 * with a path holding the text rectangle. createGeometry keeps that rectangle's bounds in the
 * bounds field. drawShape fills and strokes the outline inside a saved graphics state, restores
 * the state, then calls drawText. drawText lays the text out in bounds and turns it upside down
 * for variants 2 and 3, whose head points down.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.css.RenderContext3;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.drawing2d.ArcTransform;
import com.belvovio.signature.internal.drawing.model.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.drawing2d.GraphicsState;
import com.belvovio.signature.internal.system.AngleConverter;

class PresetGeometryShape6 extends ShapeTextRenderer3 {
   /**
    * drawText lays text into this rectangle. It starts as the whole shape and is replaced by the
    * text area each time createGeometry runs.
    */
   private RectangleF2 bounds = new RectangleF2();

   PresetGeometryShape6(RenderingContext context, float x, float y, ShapeProperties4 shape) throws Exception {
      super(context, x, y, shape);
      this.bounds = new RectangleF2(x, y, shape.getSize().getWidth(), shape.getSize().getHeight());
   }

   /**
    * Returns only the outline and keeps the text area's bounds as a side effect. If drawShape
    * draws neither fill nor line, createGeometry never runs and bounds keeps the full shape
    * rectangle.
    */
   @Override
    GraphicsPath2 createGeometry(RectangleF2 rect) {
      GraphicsPath2[] paths = buildPaths(this.shape, rect, false);
      this.bounds = paths[1].getBounds(new ArcTransform());
      return paths[0];
   }

    // Returns the outline path and the path holding the text rectangle, or null for a degenerate shape when skipDegenerate is set.
    static GraphicsPath2[] buildPaths(ShapeProperties4 shape, RectangleF2 rect, boolean skipDegenerate) {
      // ratio is height over width for tall shapes and 1 otherwise, so dividing by it makes the
      // head length a fraction of the shorter side.
      float ratio = 1.0F;
      float scale = 1.0F;
      // Seven outline points filled in per branch. The degenerate branch uses the first four and
      // the triangle branch the first three.
      PointF2[] points = new PointF2[7];
      GraphicsPath2 outline = new GraphicsPath2();
      GraphicsPath2 textArea = new GraphicsPath2();
      float shaftWidth = 0.0F;
      float shaftLength = 0.0F;
      if (shape.getAdjustValues() != null) {
         if (shape.getAdjustValues().values.size() > 0) {
            // Adjust values are in units of 1/100000. Value 0 sets the shaft width as a fraction
            // of the width, and value 1 sets the head length as a fraction of the shorter side. A
            // non-empty list must hold at least two values, since index 1 is read.
            shaftWidth = rect.getWidth() * AngleConverter.toNumber(shape.getAdjustValues().values.get(0)) / 100000.0F;
            if (rect.getHeight() > rect.getWidth()) {
               ratio = rect.getHeight() / rect.getWidth();
            }

            // Example: width 100, height 200 and value 1 of 25000 give ratio 2 and shaftLength
            // 200*(1-25000/200000) = 175. The head is then 25 tall, a quarter of the width.
            shaftLength = rect.getHeight() * (1.0F - AngleConverter.toNumber(shape.getAdjustValues().values.get(1)) / (100000.0F * ratio));
         } else {
            // The defaults are half the width for the shaft and half the shorter side for the
            // head.
            shaftWidth = rect.getWidth() * 0.5F;
            if (rect.getHeight() > rect.getWidth()) {
               ratio = rect.getHeight() / rect.getWidth();
            }

            shaftLength = rect.getHeight() * (1.0F - 50000.0F / (100000.0F * ratio));
         }
      } else {
         shaftWidth = rect.getWidth() * 0.5F;
         if (rect.getHeight() > rect.getWidth()) {
            ratio = rect.getHeight() / rect.getWidth();
         }

         shaftLength = rect.getHeight() * (1.0F - 50000.0F / (100000.0F * ratio));
      }

      // Zero shaft width with zero head length. With skipDegenerate the caller gets null;
      // otherwise an open figure of the top edge plus a centre line down to the bottom is drawn,
      // with an empty text area.
      if (shaftWidth <= 0.0F && shaftLength == rect.getHeight()) {
         if (skipDegenerate) {
            return null;
         }

         points[0] = new PointF2(rect.getX(), rect.getY());
         points[1] = new PointF2(rect.getX() + rect.getWidth() / 2.0F, rect.getY());
         points[2] = new PointF2(rect.getX() + rect.getWidth(), rect.getY());
         points[3] = new PointF2(rect.getX() + rect.getWidth() / 2.0F, rect.getHeight() + rect.getY());
         outline.addLine(points[0], points[1]);
         outline.addLine(points[1], points[2]);
         outline.addLine(points[1], points[3]);
      } else if (shaftLength <= 0.0F) {
         points[0] = new PointF2(rect.getX() + rect.getWidth() / 2.0F, rect.getY());
         points[1] = new PointF2(rect.getX() + rect.getWidth(), rect.getHeight() + rect.getY());
         points[2] = new PointF2(rect.getX(), rect.getHeight() + rect.getY());
         outline.addLine(points[0], points[1]);
         outline.addLine(points[1], points[2]);
         outline.addLine(points[2], points[0]);
      } else {
         // Variants 1 and 4 compute the same points with the head at the top. Variants 2 and 3
         // point the head down, with the shaft at the top.
         switch(shape.variant) {
            case 1: {
               // Points run from the head's left corner to the apex and right corner, then down
               // the shaft's right side, across its bottom and up its left side. The head base
               // sits shaftLength above the bottom.
               points[0] = new PointF2(rect.getX(), rect.getHeight() - shaftLength + rect.getY());
               points[1] = new PointF2(rect.getWidth() / 2.0F + rect.getX(), rect.getY());
               points[2] = new PointF2(rect.getWidth() + rect.getX(), rect.getHeight() - shaftLength + rect.getY());
               points[3] = new PointF2((rect.getWidth() - shaftWidth) / 2.0F + shaftWidth + rect.getX(), rect.getHeight() - shaftLength + rect.getY());
               points[4] = new PointF2((rect.getWidth() - shaftWidth) / 2.0F + shaftWidth + rect.getX(), rect.getHeight() + rect.getY());
               points[5] = new PointF2((rect.getWidth() - shaftWidth) / 2.0F + rect.getX(), rect.getHeight() + rect.getY());
               points[6] = new PointF2((rect.getWidth() - shaftWidth) / 2.0F + rect.getX(), rect.getHeight() - shaftLength + rect.getY());
               PointF2 intersection = new PointF2();
               PointF2[] firstLine = new PointF2[]{points[0], points[1]};
               PointF2[] secondLine = new PointF2[]{points[5], points[6]};
               PointF2[] result = new PointF2[]{intersection};
               // The text box starts where the shaft's left edge, extended upward, meets the
               // head's left slope, which keeps it inside the outline. If the lines do not cross,
               // the shaft's top-left corner is used.
               boolean noIntersection = !ArrowGeometryHelper.intersect(firstLine, secondLine, result);
               PointF2 corner = result[0];
               if (noIntersection) {
                  corner = points[6];
               }

               // The box runs to the shaft's bottom-right corner, so it spans the shaft width.
               textArea.addRectangle(new RectangleF2(corner, new SizeF3(points[4].getX() - corner.getX(), points[4].getY() - corner.getY())));
               break;
            }
            case 2:
            case 3: {
               // Points run from the shaft's top-left and top-right corners down its right side to
               // the right head corner. They continue to the apex at the bottom centre, then the
               // left head corner and the shaft's bottom-left.
               points[0] = new PointF2(rect.getX() + (rect.getWidth() - shaftWidth) / 2.0F, rect.getY());
               points[1] = new PointF2(rect.getX() + (rect.getWidth() - shaftWidth) / 2.0F + shaftWidth, rect.getY());
               points[2] = new PointF2(rect.getX() + (rect.getWidth() - shaftWidth) / 2.0F + shaftWidth, shaftLength + rect.getY());
               points[3] = new PointF2(rect.getX() + rect.getWidth(), shaftLength + rect.getY());
               points[4] = new PointF2(rect.getX() + rect.getWidth() / 2.0F, rect.getHeight() + rect.getY());
               points[5] = new PointF2(rect.getX(), shaftLength + rect.getY());
               points[6] = new PointF2(rect.getX() + (rect.getWidth() - shaftWidth) / 2.0F, shaftLength + rect.getY());
               PointF2 intersection = new PointF2();
               PointF2[] firstLine = new PointF2[]{points[1], points[2]};
               PointF2[] secondLine = new PointF2[]{points[3], points[4]};
               PointF2[] result = new PointF2[]{intersection};
               // The text box ends where the shaft's right edge, extended down, meets the head's
               // right slope. Without a crossing it ends at the shaft's bottom-right corner.
               boolean noIntersection = !ArrowGeometryHelper.intersect(firstLine, secondLine, result);
               PointF2 corner = result[0];
               if (noIntersection) {
                  corner = points[2];
               }

               // The box's top-left is the shaft's top-left corner.
               textArea.addRectangle(new RectangleF2(points[0], new SizeF3(corner.getX() - points[0].getX(), corner.getY() - points[0].getY())));
               break;
            }
            // Same points and text box as variant 1.
            case 4: {
               points[0] = new PointF2(rect.getX(), rect.getHeight() - shaftLength + rect.getY());
               points[1] = new PointF2(rect.getX() + rect.getWidth() / 2.0F, rect.getY());
               points[2] = new PointF2(rect.getX() + rect.getWidth(), rect.getHeight() - shaftLength + rect.getY());
               points[3] = new PointF2(rect.getX() + (rect.getWidth() - shaftWidth) / 2.0F + shaftWidth, rect.getHeight() - shaftLength + rect.getY());
               points[4] = new PointF2(rect.getX() + (rect.getWidth() - shaftWidth) / 2.0F + shaftWidth, rect.getHeight() + rect.getY());
               points[5] = new PointF2(rect.getX() + (rect.getWidth() - shaftWidth) / 2.0F, rect.getHeight() + rect.getY());
               points[6] = new PointF2(rect.getX() + (rect.getWidth() - shaftWidth) / 2.0F, rect.getHeight() - shaftLength + rect.getY());
               PointF2 intersection = new PointF2();
               PointF2[] firstLine = new PointF2[]{points[0], points[1]};
               PointF2[] secondLine = new PointF2[]{points[5], points[6]};
               PointF2[] result = new PointF2[]{intersection};
               boolean noIntersection = !ArrowGeometryHelper.intersect(firstLine, secondLine, result);
               PointF2 corner = result[0];
               if (noIntersection) {
                  corner = points[6];
               }

               textArea.addRectangle(new RectangleF2(corner, new SizeF3(points[4].getX() - corner.getX(), points[4].getY() - corner.getY())));
            }
         }

         // All variants join the seven points in order and close the figure.
         outline.addLine(points[0], points[1]);
         outline.addLine(points[1], points[2]);
         outline.addLine(points[2], points[3]);
         outline.addLine(points[3], points[4]);
         outline.addLine(points[4], points[5]);
         outline.addLine(points[5], points[6]);
         outline.addLine(points[6], points[0]);
         outline.closeFigure();
      }

      // Index 0 holds the outline and index 1 the text area, the order createGeometry reads.
      GraphicsPath2[] paths = new GraphicsPath2[2];
      paths[0] = outline;
      paths[1] = textArea;
      return paths;
   }

   @Override
    void drawText() throws Exception {
      switch(this.shape.variant) {
         case 2:
         case 3:
            float centerX = this.bounds.getX() + this.bounds.getWidth() / 2.0F;
            float centerY = this.bounds.getY() + this.bounds.getHeight() / 2.0F;
            // turn the text upside down around the centre of its box
            ArcTransform rotation = new ArcTransform(-1.0F, 0.0F, 0.0F, -1.0F, centerX * 2.0F, centerY * 2.0F);
            // The matrix maps (x, y) to (2cx - x, 2cy - y), a half turn about the centre. With
            // centre (50, 20), the point (10, 20) lands on (90, 20).
            this.graphics.multiplyTransform(rotation);
         // There is no break above, so the rotated variants also reach this call.
         case 1:
         default:
            super.drawTextInside(this.bounds);
      }
   }

   /**
    * Hands back the rectangle unchanged.
    */
   @Override
    RectangleF2 resolveBounds(RectangleF2 rect) {
      return rect;
   }

   /**
    * Fill and line each rebuild the geometry from the shape's own position and size. Graphics
    * option 4 applies only to these draws, because the saved state is restored before the text is
    * drawn.
    */
   @Override
    void drawShape() throws Exception {
      RectangleF2 rect = new RectangleF2(this.originX, this.originY, this.shape.getSize().getWidth(), this.shape.getSize().getHeight());
      GraphicsState savedState = this.graphics.getEntry();
      this.graphics.setOption(4, true);
      if (!this.shape.getFill().isEmpty()) {
         GraphicsPath2 path = this.createGeometry(rect);
         if (path != null) {
            boolean adjustAngle = false;
            // Only an unscaled gradient of type 0 has its angle adjusted.
            if (!this.shape.getFill().isEmpty() && this.shape.getFill().getGradient().getGradientType() == 0 && !this.shape.getFill().getGradient().getLinearGradient().isScaled()) {
               adjustAngle = true;
            }

            float savedAngle = this.shape.getFill().getGradient().getLinearGradient().getAngle();
            // For a transformed shape the gradient angle is reduced by the rotation for this fill
            // only, so 90 with rotation 30 fills at 60. The angle is set back afterwards because
            // the fill object belongs to the shape.
            if (this.transformed && adjustAngle) {
               this.shape.getFill().getGradient().getLinearGradient().setAngle(this.shape.getFill().getGradient().getLinearGradient().getAngle() - this.shape.getRotation());
            }

            Brush2 brush = ArrowGeometryHelper.createBrush(this.shape.getFill(), path);
            this.graphics.fillPath(brush, path);
            if (this.transformed && adjustAngle) {
               this.shape.getFill().getGradient().getLinearGradient().setAngle(savedAngle);
            }
         }
      }

      if (!this.shape.getLine().isEmpty()) {
         // Built again so the stroke works when there is no fill; this also refreshes bounds.
         GraphicsPath2 linePath = this.createGeometry(rect);
         RenderContext3 pen = ArrowGeometryHelper.createStyle(this.shape.getLine());
         this.graphics.drawPath(pen, linePath);
      }

      this.graphics.restore(savedState);
      // Text comes last, after the state is restored, so it is drawn over the filled and stroked
      // shape.
      this.drawText();
   }

    /**
     * Returns four points: the top centre, the left and right edges at offset below the top, and
     * the bottom centre. The offset is half the shorter side, or with adjust values the shorter
     * side times value 1 used directly as a fraction. For example, 100 by 60 with no adjust values
     * gives offset 30, placing the side points 30 below the top. A non-empty adjust list must hold
     * at least two values.
     */
    static PointF2[] computeAnchorPoints(RectangleF2 rect, Geometry geometry) {
      float left = rect.getX();
      float top = rect.getY();
      float right = rect.getX() + rect.getWidth();
      float bottom = rect.getY() + rect.getHeight();
      float centerX = left + rect.getWidth() / 2.0F;
      float centerY = top + rect.getHeight() / 2.0F;
      float width = rect.getWidth();
      float height = rect.getHeight();
      float offset = Math.min(width, height) * 0.5F;
      if (geometry != null && geometry.getShapeAdjustValues().getCount() > 0) {
         offset = Math.min(width, height) * (float)geometry.getShapeAdjustValues().get(1).getValue();
      }

      PointF2[] points = new PointF2[4];
      points[0] = new PointF2(centerX, top);
      points[1] = new PointF2(left, top + offset);
      points[2] = new PointF2(centerX, bottom);
      points[3] = new PointF2(right, top + offset);
      return points;
   }
}
