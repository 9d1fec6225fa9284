/*
 * Draws a diamond whose outline joins the midpoints of the four sides of the bounding rectangle.
 * Its text goes into the central half of the shape's bounds, which is optionally measured and
 * grown, then drawn by the inherited drawTextInBounds.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;

class DiamondShape2 extends ShapeTextRenderer3 {

  DiamondShape2(RenderContext3 context, float x, float y, ShapeProperties4 properties) throws Exception {
    super(context, x, y, properties);
  }

  @Override
  GraphicsPath2 createGeometry(RectangleF2 bounds) {
    GraphicsPath2 path = new GraphicsPath2();
    // Points run clockwise from the top middle. For bounds x 10, y 20, width 100, height 40 they
    // are (60,20), (110,40), (60,60) and (10,40).
    PointF2[] points = new PointF2[4];
    points[0] = new PointF2(bounds.getWidth() / 2.0F + bounds.getX(), bounds.getY());
    points[1] = new PointF2(bounds.getWidth() + bounds.getX(), bounds.getHeight() / 2.0F + bounds.getY());
    points[2] = new PointF2(bounds.getWidth() / 2.0F + bounds.getX(), bounds.getHeight() + bounds.getY());
    points[3] = new PointF2(bounds.getX(), bounds.getHeight() / 2.0F + bounds.getY());
    path.addLine(points[0], points[1]);
    path.addLine(points[1], points[2]);
    path.addLine(points[2], points[3]);
    path.addLine(points[3], points[0]);
    path.closeFigure();
    return path;
  }

  @Override
  void drawText() throws Exception {
    // the text area is the central half of the shape bounds
    RectangleF2 textBounds = new RectangleF2(this.shape.Y()
            .getX() + this.shape.Y().getWidth() * 0.25F, this.shape.Y().getY() + this.shape.Y().getHeight() * 0.25F, this.shape.Y().getWidth() * 0.5F, this.shape.Y().getHeight() * 0.5F);
    // Only a getTextVerticalOverflow() value of 2 triggers measuring; otherwise the central half
    // is used as is. With bounds 10, 20, 100, 40 that central half is 35, 30, 50, 20.
    if (this.shape.l.getTextVerticalOverflow() == 2) {
      // The a(), b(), c() and d() values of shape.l() are taken off the edges so layoutLine
      // measures the inner area. They are added back afterwards, so only the height change from
      // measuring survives.
      textBounds.setX(textBounds.getX() + (float) this.shape.l().a());
      textBounds.setWidth(textBounds.getWidth() - (float) (this.shape.l().a() + this.shape.l().c()));
      textBounds.setY(textBounds.getY() + (float) this.shape.l().b());
      textBounds.setHeight(textBounds.getHeight() - (float) (this.shape.l().b() + this.shape.l().d()));
      SizeF3 textSize =
              ArrowGeometryHelper.layoutLine(this.graphics,
                      this.shape, textBounds, this.shape.M(),
                      this.shape.J(), this.shape.D(), this.shape.E(), this.shape.G(), this.shape.H(), this.shape.I());
      // taller text grows the area evenly above and below
      if (textSize.getHeight() > textBounds.getHeight()) {
        // Moving y up by half the excess keeps the area centred: a 20-high area holding 30-high
        // text starts 5 higher and becomes 30 high.
        textBounds.setY(textBounds.getY() - (textSize.getHeight() - textBounds.getHeight()) / 2.0F);
        textBounds.setHeight(textSize.getHeight());
      }

      textBounds.setX(textBounds.getX() - (float) this.shape.l().a());
      textBounds.setWidth(textBounds.getWidth() + (float) (this.shape.l().a() + this.shape.l().c()));
      textBounds.setY(textBounds.getY() - (float) this.shape.l().b());
      textBounds.setHeight(textBounds.getHeight() + (float) (this.shape.l().b() + this.shape.l().d()));
    }

    super.drawTextInBounds(textBounds);
  }
}
