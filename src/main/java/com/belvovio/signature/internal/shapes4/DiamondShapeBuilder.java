/*
 * Draws a shape made of a horizontal bar with one dot centred above it and one below, all centred
 * in the shape's bounds. drawShape saves the graphics state, paints the bar and both dots with a
 * brush built from the fill and a pen built from the line, lays text into the bar rectangle, and
 * then passes the saved state back. diamondVertices computes the four extreme points of that same
 * arrangement from a bounds rectangle, returning them in the order right, bottom, left, top.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.core.platform.runtime.AngleConverter;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.office.spreadsheet.core.platform.runtime.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.office.spreadsheet.core.platform.runtime.drawing.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;

class DiamondShapeBuilder extends ShapeTextRenderer3 {
   DiamondShapeBuilder(RenderContext context, float x, float y, ShapeProperties4 properties) throws Exception {
      super(context, x, y, properties);
   }

   @Override
   void drawShape() throws Exception {
      // The state taken here is passed to addEntry after text layout, so the two calls bracket all
      // of the drawing below.
      GraphicsState state = this.graphics.getEntry();
      this.graphics.setVisible(4, true);
      float left = 0.0F;
      float top = 0.0F;
      float depth = 0.0F;
      float scale = 1.0F;
      float barHeight;
      float gap;
      float dotRadius;
      if(this.shape.getAdjustments() != null) {
         // A non-empty adjustment list must hold at least three values, because indexes 1 and 2
         // are read without checking. The values are fractions of the smaller side in units of
         // 1/100000; scale is 1, so it leaves the gap unchanged.
         if(this.shape.getAdjustments().values.size() > 0) {
            barHeight = Math.min(this.shape.getWidth(), this.shape.getHeight()) * AngleConverter.toFloat(this.shape.getAdjustments().values.get(0)) / 100000.0F;
            gap = Math.min(this.shape.getWidth(), this.shape.getHeight()) * AngleConverter.toFloat(this.shape.getAdjustments().values.get(1)) / 100000.0F * scale;
            dotRadius = Math.min(this.shape.getWidth(), this.shape.getHeight()) * AngleConverter.toFloat(this.shape.getAdjustments().values.get(2)) / 100000.0F;
         } else {
            // The defaults for a smaller side of 200 give a bar height of 47.04, a gap of 5.86 and
            // a dot radius of 23.52.
            barHeight = Math.min(this.shape.getWidth(), this.shape.getHeight()) * 23520.0F / 100000.0F;
            gap = Math.min(this.shape.getWidth(), this.shape.getHeight()) * 2930.0F / 100000.0F;
            dotRadius = Math.min(this.shape.getWidth(), this.shape.getHeight()) * 11760.0F / 100000.0F;
         }
      } else {
         barHeight = Math.min(this.shape.getWidth(), this.shape.getHeight()) * 23520.0F / 100000.0F;
         gap = Math.min(this.shape.getWidth(), this.shape.getHeight()) * 2930.0F / 100000.0F;
         dotRadius = Math.min(this.shape.getWidth(), this.shape.getHeight()) * 11760.0F / 100000.0F;
      }

      float dotSize = 2.0F * dotRadius;
      // The bar starts 13.5% in from the left, spans 73% of the width and is centred vertically.
      RectangleF2 bar = new RectangleF2(this.currentX + 0.135F * this.shape.getBounds().getWidth(), this.currentY + (this.shape.getBounds().getHeight() - barHeight) / 2.0F, 0.73F * this.shape.getBounds().getWidth(), barHeight);
      GraphicsPath2 path = new GraphicsPath2();
      path.addRectangle(bar);
      // The brush is created against the bar's path, while the pen depends only on the line
      // format.
      Brush2 brush = ArrowGeometryHelper.createStyle(this.shape.getFill(), path);
      Pen2 pen = ArrowGeometryHelper.createStyle(this.shape.getLine());
      this.graphics.fillTextAt(brush, bar);
      this.graphics.fillEllipse(pen, this.currentX + 0.135F * this.shape.getBounds().getWidth(), this.currentY + (this.shape.getBounds().getHeight() - barHeight) / 2.0F, 0.73F * this.shape.getBounds().getWidth(), barHeight);
      // The top dot starts at half the space left over by the stack of bar, two dots and two gaps.
      // With height 200 and the default sizes, the stack is 152.84 tall and the top dot starts
      // 23.58 below currentY.
      this.graphics.drawTextRect(brush, this.currentX + this.shape.getBounds().getWidth() / 2.0F - dotRadius, this.currentY + (this.shape.getBounds().getHeight() - (barHeight + dotSize * 2.0F + gap * 2.0F)) / 2.0F, dotSize, dotSize);
      this.graphics.drawRect(pen, this.currentX + this.shape.getBounds().getWidth() / 2.0F - dotRadius, this.currentY + (this.shape.getBounds().getHeight() - (barHeight + dotSize * 2.0F + gap * 2.0F)) / 2.0F, dotSize, dotSize);
      // The bottom dot is mirrored from the top one: 200 - 47.04 - 23.58 gives 129.38 below
      // currentY.
      this.graphics.drawTextRect(brush, this.currentX + this.shape.getBounds().getWidth() / 2.0F - dotRadius, this.currentY + this.shape.getBounds().getHeight() - dotSize - (this.shape.getBounds().getHeight() - (barHeight + dotSize * 2.0F + gap * 2.0F)) / 2.0F, dotSize, dotSize);
      this.graphics.drawRect(pen, this.currentX + this.shape.getBounds().getWidth() / 2.0F - dotRadius, this.currentY + this.shape.getBounds().getHeight() - dotSize - (this.shape.getBounds().getHeight() - (barHeight + dotSize * 2.0F + gap * 2.0F)) / 2.0F, dotSize, dotSize);
      // Text is confined to the bar rectangle, not to the whole shape bounds.
      super.layoutText(bar);
      this.graphics.addEntry(state);
   }

   /**
    * Unlike drawShape, this reads the adjustment values directly as fractions of the smaller side,
    * without dividing by 100000; the defaults 0.2352, 0.0293 and 0.1176 match drawShape's
    * defaults. It works from the bounds origin, not from currentX and currentY.
    */
   static PointF2[] diamondVertices(RectangleF2 bounds, Geometry geometry) {
      float left = bounds.getX();
      float top = bounds.getY();
      float right = bounds.getX() + bounds.getWidth();
      float bottom = bounds.getY() + bounds.getHeight();
      float centerX = left + bounds.getWidth() / 2.0F;
      float centerY = top + bounds.getHeight() / 2.0F;
      float width = bounds.getWidth();
      float min = Math.min(width, bounds.getHeight());
      float barHeight = 0.2352F * min;
      float gap = 0.0293F * min;
      float dotRadius = 0.1176F * min;
      if(geometry != null && geometry.getShapeAdjustValues().getCount() > 0) {
         barHeight = min * (float)geometry.getShapeAdjustValues().get(0).getValue();
         gap = min * (float)geometry.getShapeAdjustValues().get(1).getValue();
         dotRadius = min * (float)geometry.getShapeAdjustValues().get(2).getValue();
      }

      float inset = 0.135F * width;
      float dotSize = 2.0F * dotRadius;
      float barExtent = barHeight;
      float gapExtent = gap;
      float radiusExtent = dotRadius;
      // For 200 x 200 bounds at the origin, the inset is 27 and the half-stack is 76.42, so the
      // vertices are (173, 100), (100, 176.42), (27, 100) and (100, 23.58).
      PointF2[] vertices = new PointF2[]{new PointF2(right - inset, centerY), new PointF2(centerX, centerY + (barExtent + dotSize * 2.0F + gapExtent * 2.0F) / 2.0F), new PointF2(left + inset, centerY), new PointF2(centerX, centerY - (barExtent + dotSize * 2.0F + gapExtent * 2.0F) / 2.0F)};
      return vertices;
   }
}
