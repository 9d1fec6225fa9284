/*
 * Draws one error-bar glyph inside its laid-out box: a vertical stem through the box's horizontal
 * centre, plus one horizontal cap at the top when horizontal is true and at the bottom otherwise.
 * Layout only copies the given range's width and height. Drawing derives a stroke colour from the
 * owning model's series base colour and renders both paths through the owning chart's graphics.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;

class ErrorBarRenderer extends ChartElement3 {

  private boolean horizontal;
  private ChartModel owner;

  ErrorBarRenderer(boolean horizontal, ChartModel owner) {
    this.horizontal = horizontal;
    this.owner = owner;
  }

  @Override
  protected void onLayout(ValueRange bounds) {
    setWidth(bounds.getWidth());
    setHeight(bounds.getHeight());
  }

  @Override
  protected void draw() {
    // A zero width or height means there is no box to draw in, so nothing is rendered.
    if (getWidth() != 0.0F && getHeight() != 0.0F) {
      // The base colour is darkened by 0.25 and then rebuilt with alpha 255, so the stroke is
      // fully opaque whatever alpha the series colour has.
      ColorValue color = ChartShadeHelper.darkenColor(owner.getSeriesFormat().getBaseColor().copy(), 0.25).copy();
      ColorValue.fromArgb(255, color.copy()).copyTo(color);
      LineFormatData borderFormat = new LineFormatData(color.copy(), 0.1F);
      borderFormat.setCapStyle((byte) 2);
      GraphicsPath2 contour = new GraphicsPath2();
      try {
        contour.addLine(
            new PointF(getX() + getWidth() / 2.0F, getY()),
            new PointF(getX() + getWidth() / 2.0F, getY() + getHeight()));
        // A clone of the path is drawn and the original is disposed in the finally block. The same
        // border format is reused for the cap below.
        GraphicsPath2 nativePath = (GraphicsPath2) contour.deepClone();
        owner.getChart().getGraphics()
            .drawPath(
                nativePath,
                borderFormat,
                new FillBrush(ColorValue.DEFAULT_COLOR.copy()));
      } finally {
        if (contour != null) {
          contour.dispose();
        }
      }

      GraphicsPath2 bar = new GraphicsPath2();
      try {
        // For example, a box at (10,20) of size 4x8 gets a stem from (12,20) to (12,28). Its cap
        // runs from (10,20) to (14,20) when horizontal, and from (10,28) to (14,28) otherwise.
        if (horizontal) {
          bar.addLine(
                  new PointF(getX(), getY()), new PointF(getX() + getWidth(), getY()));
        } else {
          bar.addLine(
              new PointF(getX(), getY() + getHeight()),
              new PointF(getX() + getWidth(), getY() + getHeight()));
        }

        GraphicsPath2 barNative = (GraphicsPath2) bar.deepClone();
        owner.getChart().getGraphics().drawPath(barNative, borderFormat, new FillBrush(ColorValue.DEFAULT_COLOR.copy()));
      } finally {
        if (bar != null) {
          bar.dispose();
        }
      }
    }
  }
}
