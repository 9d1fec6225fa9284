/*
 * Builds a shape outline from a fixed ShapeGeometry7 definition scaled to the given bounds, and
 * lays its text out in a smaller rectangle centred on the shape. createGeometry stores the first
 * generated path in currentPath and returns it. drawText derives the text rectangle from the
 * shape's own bounds, not the bounds passed to createGeometry, and hands it to layoutText.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.common.util.drawing.paths.GraphicsPath2;

class EllipseShape2 extends ShapeTextRenderer3 {
  private GraphicsPath2 currentPath = null;

  EllipseShape2(RenderingContext renderContext, float x, float y, ShapeProperties4 properties)
      throws Exception {
    super(renderContext, x, y, properties);
  }

  @Override
  GraphicsPath2 createGeometry(RectangleF2 bounds) {
    // An empty path is prepared first, so it is returned when buildPaths yields no paths. When
    // there are several, only the first is used.
    this.currentPath = new GraphicsPath2();
    GraphicsPath2[] paths = buildCurvePaths(this.shape, bounds);

    if (paths.length > 0) {
      this.currentPath = paths[0];
    }

    return this.currentPath;
  }

  /**
   * Creates the geometry afresh on every call from two formulas, one path command and two
   * connection sites, then asks it for paths at the bounds' position and size.
   */
  static GraphicsPath2[] buildCurvePaths(ShapeProperties4 properties, RectangleF2 bounds) {
    ShapeGeometry7 geometry = new ShapeGeometry7(
        new NamedValue[0],
        new Formula[]{new Formula("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
            new Formula("cd4", (byte) 0, -27273042329601L, 1L, 4L, true)},

        null,
        new PathSegment2[0],
        new PathCommand2[]{new PathCommand2(
            new byte[]{1, 2, 2, 3, 0},
            new long[]{-27273042329610L, -27273042329609L,
                -27273042329610L, -27273042329611L, -27273042329608L, -27273042329611L,
                -27273042329602L, -27273042329603L, -27273042329612L, -27273042329613L},
            0L,
            0L,
            (byte) 0,
            true,
            true)},
        new ConnectionSite(-27273042329608L, -27273042329609L),
        new ConnectionSite(-27273042329610L, -27273042329611L));
    geometry.setType(0);

    Object reservedPath = null;
    Object reservedShape = null;

    return geometry.buildPaths(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
  }

  @Override
  void drawText()
      throws Exception {
    // Divides each shape dimension by √2 and centres a rectangle of that size on the shape's
    // centre. For example, a 100×50 shape gets a text box of about 70.7×35.4 whose left edge is
    // centreX − 35.4.
    float halfWidth = (float) (this.shape.getBounds().getWidth() / Math.sqrt(2.0D));
    float halfHeight = (float) (this.shape.getBounds().getHeight() / Math.sqrt(2.0D));

    RectangleF2 bounds = new RectangleF2();
    bounds.setX(this.shape.getBounds().getCenterX() - halfWidth / 2.0F);
    bounds.setY(this.shape.getBounds().getCenterY() - halfHeight / 2.0F);
    bounds.setWidth(halfWidth);
    bounds.setHeight(halfHeight);

    super.layoutText(bounds);
  }
}
