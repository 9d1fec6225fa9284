/*
 * Renders a shape whose outline is two 180-degree arcs at the ends joined by straight top and
 * bottom edges. createGeometry builds that outline from the bounds, and layoutText passes the
 * bounds through insetRect before the base class lays out the text.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.cells.core.impl.port.system.drawing.drawing2d.GraphicsPath2;

/**
 * Renders rounded rectangle shape.
 */
class RoundedRectRenderer extends ShapeTextRenderer3
{
  /**
   * Creates a rounded rectangle renderer.
   *
   * @param context The context.
   * @param shape   The shape properties.
   */
  RoundedRectRenderer(final RenderingContext context, final float overlapWithText,
                      final float overlapWithShape, final ShapeProperties4 shape)
    throws Exception
  {
    super(context, overlapWithText, overlapWithShape, shape);
  }

  /**
   * Each end arc sits in a box 30% of the width wide and full height; the straight edges join the
   * arcs 15% in from each side. For width 100 the arcs span x to x+30 and x+70 to x+100, and the
   * lines run between x+15 and x+85.
   */
  @Override
  GraphicsPath2 createGeometry(final RectangleF2 rect)
  {
    // 0.3 - arch size
    final float archWidthFactor = 0.3f;

    final float x = rect.getX();
    final float y = rect.getY();
    final float width = rect.getWidth();
    final float height = rect.getHeight();

    final GraphicsPath2 path = new GraphicsPath2();
    path.addArc(x + (1 - archWidthFactor) * width, y, archWidthFactor * width, height, 270, 180);
    path.addLine(x + (1 - archWidthFactor / 2) * width, y + height, x + archWidthFactor / 2 * width, y + height);
    path.addArc(x, y, archWidthFactor * width, height, 90, 180);
    path.addLine(x + archWidthFactor / 2 * width, y, x + (1 - archWidthFactor / 2) * width, y);
    return path;
  }

  @Override
  void layoutText(final RectangleF2 rect) throws Exception
  {
    super.layoutText(insetRect(rect));
  }

  /**
   * Recalculates rectangle's size to better fit text.
   *
   * @param rect Rectangle to inset.
   * @return Inset rectangle.
   */
  private RectangleF2 insetRect(final RectangleF2 rect)
  {
    // Arch size and shape. Default - 30%, ellipse.
    final float archWidthFactor = 0.3f;

    // The result takes the origin of the normalized 30%-wide box and shrinks width and height by
    // twice how far that origin moved from rect's origin.
    final RectangleF2 ellipse = RectangleUtil.normalize(
        new RectangleF2(rect.getX(), rect.getY(), rect.getWidth() * archWidthFactor, rect.getHeight()));

    final float dx = ellipse.getX() - rect.getX();
    final float dy = ellipse.getY() - rect.getY();

    final float x = ellipse.getX();
    final float y = ellipse.getY();
    return new RectangleF2(x, y, rect.getWidth() - 2 * dx, rect.getHeight() - 2 * dy);
  }
}
