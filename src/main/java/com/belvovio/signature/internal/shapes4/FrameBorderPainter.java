/*
 * Paints a shape built from five separately filled pieces, all sized from one corner size that
 * comes from the shape's first adjust value and the shorter of its width and height. paint asks
 * buildCornerPath for pieces 0 to 4 and pairs each path with a brush from the line format. It
 * fills the pieces with those brushes, fills the same pieces again with the shape's fill paint,
 * and draws the text last. The shape's drawMode picks one of four mirrored layouts, which differ
 * in which corner holds pieces 1 and 2 and which side holds the strip that forms piece 3.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.office.spreadsheet.render.paint.RenderContext3;
import com.belvovio.signature.internal.engine.office.spreadsheet.runtime.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.engine.office.spreadsheet.runtime.system.drawing.drawing2d.GraphicsPath2;

class FrameBorderPainter extends ShapeBase {
  FrameBorderPainter(RenderContext context, float nLeft, float nTop, DrawableShape shape) {
      super(context, nLeft, nTop, shape);
  }

  /**
   * Draws in three layers: the line-format pass, then the fill-format pass, then the text. Each
   * fill pass is skipped when its format reports no fill, but the text is drawn either way.
   */
  @Override
  void paint() throws Exception {
      float x = shape.getX();
      float y = shape.getY();
      float width = shape.getWidth();
      float height = shape.getHeight();
      new RectangleF2(x, y, width, height);
      RenderContext3 fillFormat = GeometryUtil.createFillPaint(shape.getFillFormat());
      // All five paths are built before either pass runs, even when both passes are skipped,
      // because each line brush is derived from its own path.
      GraphicsPath2 g0 = this.buildCornerPath(x, y, width, height, 0);
      Brush2 brush0 = GeometryUtil.createFillBrush(shape.getLineFormat(), g0);
      GraphicsPath2 g1 = this.buildCornerPath(x, y, width, height, 1);
      Brush2 brush1 = GeometryUtil.createFillBrush(shape.getLineFormat(), g1);
      GraphicsPath2 g2 = this.buildCornerPath(x, y, width, height, 2);
      // Pieces 2 and 4 get their brush from createFillBrushScaled with 0.8 and 0.0, unlike pieces
      // 0, 1 and 3, which use createFillBrush.
      Brush2 brush2 = GeometryUtil.createFillBrushScaled(shape.getLineFormat(), g2, 0.8f, 0.0f);
      GraphicsPath2 g3 = this.buildCornerPath(x, y, width, height, 3);
      Brush2 brush3 = GeometryUtil.createFillBrush(shape.getLineFormat(), g3);
      GraphicsPath2 g4 = this.buildCornerPath(x, y, width, height, 4);
      Brush2 brush4 = GeometryUtil.createFillBrushScaled(shape.getLineFormat(), g4, 0.8f, 0.0f);
      if (!shape.getLineFormat().isNoFill()) {
          // Line brushes are applied in the order 0, 1, 3, 2, 4, so pieces 2 and 4 are painted
          // after the side strip (piece 3) and lie over it wherever they overlap; changing this
          // order changes which piece shows.
          graphics.fillPath(brush0, g0);
          graphics.fillPath(brush1, g1);
          graphics.fillPath(brush3, g3);
          graphics.fillPath(brush2, g2);
          graphics.fillPath(brush4, g4);
      }

      if (!shape.getFillFormat().isNoFill()) {
          // The same fill paint goes over every piece after the line pass, so where it is opaque
          // it covers the line-format fills underneath.
          graphics.fillPath(fillFormat, g0);
          graphics.fillPath(fillFormat, g1);
          graphics.fillPath(fillFormat, g2);
          graphics.fillPath(fillFormat, g3);
          graphics.fillPath(fillFormat, g4);
      }

      // Text comes after both passes so it sits above them.
      super.drawText();
  }

  /**
   * Returns the outline of one piece for the current drawMode. Index 0 is the main body, 1 and 2
   * are drawn at one corner, and 3 is the strip along one side. Any other index, including 4,
   * takes the final branch, which builds the small closed shape near the top of that strip. A
   * drawMode outside 1 to 4 matches no case and yields an empty path.
   */
  private GraphicsPath2 buildCornerPath(float x, float y, float width, float height, int nCornerIndex) {
      GraphicsPath2 path = new GraphicsPath2();
      float cornerSize = 0.0f;
      // corner size is an adjust value in 1/21600 of the shorter side
      if (shape.textLayout.adjustments.size() > 0) {
          // Only the first adjust value is used; it goes through AngleConverter.toFloat before
          // being scaled by the shorter side over 21600.
          cornerSize = AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.textLayout.adjustments.get(0)).getValue())) * (shape.getWidth() > shape.getHeight() ? shape.getHeight() : shape.getWidth()) / 21600.0f;
      } else {
          // With no adjust values the size defaults to 2588/21600 of the shorter side; for a 200
          // by 100 shape that is 2588 * 100 / 21600, about 11.98.
          cornerSize = 2588.0f * (shape.getWidth() > shape.getHeight() ? shape.getHeight() : shape.getWidth()) / 21600.0f;
      }

      switch (shape.drawMode) {
          // Mode 1 places pieces 1 and 2 at the top-right corner and the strip (piece 3) along the
          // left edge.
          case 1:
              // The body is traced as one figure: it starts at the top-right arc, runs across at y
              // + cornerSize to the left arc, and continues along y + height - cornerSize to the
              // right edge. The 1.5 and 2 times cornerSize offsets leave room for the strip and
              // corner pieces.
              if (nCornerIndex == 0) {
                  path.addArc(x + width - cornerSize, y, cornerSize, cornerSize, 0.0f, 90.0f);
                  path.addLine(x + width - cornerSize / 2.0f, y + cornerSize, x + cornerSize / 2.0f, y + cornerSize);
                  path.addArc(x, y + cornerSize, cornerSize, cornerSize, 270.0f, -180.0f);
                  path.addLine(x + cornerSize / 2.0f, y + 2.0f * cornerSize, x + cornerSize / 2.0f, y + 1.5f * cornerSize);
                  path.addArc(x + 0.5f * cornerSize, y + 1.25f * cornerSize, cornerSize / 2.0f, cornerSize / 2.0f, 180.0f, 180.0f);
                  path.addLine(x + cornerSize, y + height - cornerSize, x + width - cornerSize / 2.0f, y + height - cornerSize);
                  path.addArc(x + width - cornerSize, y + height - 2.0f * cornerSize, cornerSize, cornerSize, 90.0f, -90.0f);
                  path.addLine(x + width, y + height - 1.5f * cornerSize, x + width, y + cornerSize / 2.0f);
              } else if (nCornerIndex == 1) {
                  path.addArc(x + width - cornerSize, y + 0.25f * cornerSize, cornerSize / 2.0f, cornerSize / 2.0f, 180.0f, -180.0f);
                  // The square outline after startFigure is kept as its own figure rather than
                  // continuing from the half-size arc above.
                  path.startFigure();
                  path.addLine(x + width - cornerSize / 2.0f, y + cornerSize / 2.0f, x + width - cornerSize / 2.0f, y + cornerSize);
                  path.addLine(x + width - cornerSize / 2.0f, y + cornerSize, x + width - cornerSize, y + cornerSize);
                  path.addLine(x + width - cornerSize, y + cornerSize, x + width - cornerSize, y + cornerSize / 2.0f);
              } else if (nCornerIndex == 2) {
                  path.addArc(x + width - cornerSize, y + 0.25f * cornerSize, cornerSize / 2.0f, cornerSize / 2.0f, 0.0f, 180.0f);
                  path.addArc(x + width - cornerSize, y, cornerSize, cornerSize, 180.0f, 270.0f);
                  path.startFigure();
                  path.addLine(x + width - cornerSize / 2.0f, y + cornerSize, x + width - cornerSize / 2.0f, y + cornerSize / 2.0f);
              } else if (nCornerIndex == 3) {
                  // The strip lies between x and x + cornerSize, with a separate arc added after
                  // startFigure at its top.
                  path.addLine(x + cornerSize, y + 1.5f * cornerSize, x + cornerSize, y + height - cornerSize / 2.0f);
                  path.addArc(x, y + height - cornerSize, cornerSize, cornerSize, 0.0f, 180.0f);
                  path.addLine(x, y + height - cornerSize / 2.0f, x, y + 1.5f * cornerSize);
                  path.startFigure();
                  path.addArc(x, y + cornerSize, cornerSize, cornerSize, 180.0f, -180.0f);
              } else {
                  path.addArc(x + 0.5f * cornerSize, y + 1.25f * cornerSize, cornerSize / 2.0f, cornerSize / 2.0f, 180.0f, 180.0f);
                  path.addArc(x, y + cornerSize, cornerSize, cornerSize, 0.0f, 90.0f);
                  // closeFigure closes the two arcs into a single shape.
                  path.closeFigure();
              }
              break;
          // Mode 2 is mode 1 flipped top to bottom: pieces 1 and 2 sit at the bottom-right corner,
          // the strip stays on the left, and the arc sweeps are negated to match the flip.
          case 2:
              if (nCornerIndex == 0) {
                  path.addArc(x + width - cornerSize, y + height - cornerSize, cornerSize, cornerSize, 0.0f, -90.0f);
                  path.addLine(x + width - cornerSize / 2.0f, y + height - cornerSize, x + cornerSize / 2.0f, y + height - cornerSize);
                  path.addArc(x, y + height - 2.0f * cornerSize, cornerSize, cornerSize, 90.0f, 180.0f);
                  path.addLine(x + cornerSize / 2.0f, y + height - 2.0f * cornerSize, x + cornerSize / 2.0f, y + height - 1.5f * cornerSize);
                  path.addArc(x + 0.5f * cornerSize, y + height - 1.75f * cornerSize, cornerSize / 2.0f, cornerSize / 2.0f, 180.0f, -180.0f);
                  path.addLine(x + cornerSize, y + cornerSize, x + width - cornerSize / 2.0f, y + cornerSize);
                  path.addArc(x + width - cornerSize, y + cornerSize, cornerSize, cornerSize, 270.0f, 90.0f);
                  path.addLine(x + width, y + 1.5f * cornerSize, x + width, y + height - cornerSize / 2.0f);
              } else if (nCornerIndex == 1) {
                  path.addArc(x + width - cornerSize, y + height - 0.75f * cornerSize, cornerSize / 2.0f, cornerSize / 2.0f, 180.0f, 180.0f);
                  path.startFigure();
                  path.addLine(x + width - cornerSize / 2.0f, y + height - cornerSize / 2.0f, x + width - cornerSize / 2.0f, y + height - cornerSize);
                  path.addLine(x + width - cornerSize / 2.0f, y + height - cornerSize, x + width - cornerSize, y + height - cornerSize);
                  path.addLine(x + width - cornerSize, y + height - cornerSize, x + width - cornerSize, y + height - cornerSize / 2.0f);
              } else if (nCornerIndex == 2) {
                  path.addArc(x + width - cornerSize, y + height - 0.75f * cornerSize, cornerSize / 2.0f, cornerSize / 2.0f, 0.0f, -180.0f);
                  path.addArc(x + width - cornerSize, y + height - cornerSize, cornerSize, cornerSize, 180.0f, -270.0f);
                  path.addLine(x + width - cornerSize / 2.0f, y + height - cornerSize, x + width - cornerSize / 2.0f, y + height - cornerSize / 2.0f);
              } else if (nCornerIndex == 3) {
                  path.addLine(x, y + height - 1.5f * cornerSize, x, y + cornerSize / 2.0f);
                  path.addArc(x, y, cornerSize, cornerSize, 180.0f, 180.0f);
                  path.addLine(x + cornerSize, y + cornerSize / 2.0f, x + cornerSize, y + height - 1.5f * cornerSize);
                  path.startFigure();
                  path.addArc(x, y + height - 2.0f * cornerSize, cornerSize, cornerSize, 0.0f, -180.0f);
              } else {
                  path.addArc(x + 0.5f * cornerSize, y + height - 1.75f * cornerSize, cornerSize / 2.0f, cornerSize / 2.0f, 180.0f, -180.0f);
                  path.addArc(x, y + height - 2.0f * cornerSize, cornerSize, cornerSize, 0.0f, -90.0f);
                  path.closeFigure();
              }
              break;
          // Mode 3 is mode 2 flipped left to right: pieces 1 and 2 sit at the bottom-left corner
          // and the strip runs along the right edge.
          case 3:
              if (nCornerIndex == 0) {
                  path.addArc(x, y + height - cornerSize, cornerSize, cornerSize, 180.0f, 90.0f);
                  path.addLine(x + cornerSize / 2.0f, y + height - cornerSize, x + width - cornerSize / 2.0f, y + height - cornerSize);
                  path.addArc(x + width - cornerSize, y + height - 2.0f * cornerSize, cornerSize, cornerSize, 90.0f, -180.0f);
                  path.addLine(x + width - cornerSize / 2.0f, y + height - 2.0f * cornerSize, x + width - cornerSize / 2.0f, y + height - 1.5f * cornerSize);
                  path.addArc(x + width - cornerSize, y + height - 1.75f * cornerSize, cornerSize / 2.0f, cornerSize / 2.0f, 0.0f, 180.0f);
                  path.addLine(x + width - cornerSize, y + cornerSize, x + cornerSize / 2.0f, y + cornerSize);
                  path.addArc(x, y + cornerSize, cornerSize, cornerSize, 270.0f, -90.0f);
                  path.addLine(x, y + 1.5f * cornerSize, x, y + height - cornerSize / 2.0f);
              } else if (nCornerIndex == 1) {
                  path.addArc(x + 0.5f * cornerSize, y + height - 0.75f * cornerSize, cornerSize / 2.0f, cornerSize / 2.0f, 180.0f, 180.0f);
                  path.startFigure();
                  path.addLine(x + cornerSize, y + height - cornerSize / 2.0f, x + cornerSize, y + height - cornerSize);
                  path.addLine(x + cornerSize, y + height - cornerSize, x + cornerSize / 2.0f, y + height - cornerSize);
                  path.addLine(x + cornerSize / 2.0f, y + height - cornerSize, x + cornerSize / 2.0f, y + height - cornerSize / 2.0f);
              } else if (nCornerIndex == 2) {
                  path.addArc(x + cornerSize / 2.0f, y + height - 0.75f * cornerSize, cornerSize / 2.0f, cornerSize / 2.0f, 180.0f, 180.0f);
                  path.addArc(x, y + height - cornerSize, cornerSize, cornerSize, 0.0f, 270.0f);
              } else if (nCornerIndex == 3) {
                  path.addLine(x + width, y + height - 1.5f * cornerSize, x + width, y + cornerSize / 2.0f);
                  path.addArc(x + width - cornerSize, y, cornerSize, cornerSize, 0.0f, -180.0f);
                  path.addLine(x + width - cornerSize, y + cornerSize / 2.0f, x + width - cornerSize, y + height - 1.5f * cornerSize);
                  path.startFigure();
                  path.addArc(x + width - cornerSize, y + height - 2.0f * cornerSize, cornerSize, cornerSize, 180.0f, 180.0f);
              } else {
                  path.addArc(x + width - cornerSize, y + height - 1.75f * cornerSize, cornerSize / 2.0f, cornerSize / 2.0f, 0.0f, 180.0f);
                  path.addArc(x + width - cornerSize, y + height - 2.0f * cornerSize, cornerSize, cornerSize, 180.0f, 90.0f);
                  path.closeFigure();
              }
              break;
          // Mode 4 is mode 1 flipped left to right: pieces 1 and 2 sit at the top-left corner and
          // the strip runs along the right edge.
          case 4:
              if (nCornerIndex == 0) {
                  path.addArc(x, y, cornerSize, cornerSize, 180.0f, -90.0f);
                  path.addLine(x + cornerSize / 2.0f, y + cornerSize, x + width - cornerSize / 2.0f, y + cornerSize);
                  path.addArc(x + width - cornerSize, y + cornerSize, cornerSize, cornerSize, 270.0f, 180.0f);
                  path.addLine(x + width - cornerSize / 2.0f, y + 2.0f * cornerSize, x + width - cornerSize / 2.0f, y + 1.5f * cornerSize);
                  path.addArc(x + width - cornerSize, y + 1.25f * cornerSize, cornerSize / 2.0f, cornerSize / 2.0f, 0.0f, -180.0f);
                  path.addLine(x + width - cornerSize, y + height - cornerSize, x + cornerSize / 2.0f, y + height - cornerSize);
                  path.addArc(x, y + height - 2.0f * cornerSize, cornerSize, cornerSize, 90.0f, 90.0f);
                  path.addLine(x, y + height - 1.5f * cornerSize, x, y + cornerSize / 2.0f);
              } else if (nCornerIndex == 1) {
                  path.addArc(x + 0.5f * cornerSize, y + 0.25f * cornerSize, cornerSize / 2.0f, cornerSize / 2.0f, 180.0f, -180.0f);
                  path.startFigure();
                  path.addLine(x + cornerSize, y + cornerSize / 2.0f, x + cornerSize, y + cornerSize);
                  path.addLine(x + cornerSize, y + cornerSize, x + cornerSize / 2.0f, y + cornerSize);
                  path.addLine(x + cornerSize / 2.0f, y + cornerSize, x + cornerSize / 2.0f, y + cornerSize / 2.0f);
              } else if (nCornerIndex == 2) {
                  path.addArc(x + cornerSize / 2.0f, y + 0.25f * cornerSize, cornerSize / 2.0f, cornerSize / 2.0f, 180.0f, -180.0f);
                  path.addArc(x, y, cornerSize, cornerSize, 0.0f, -270.0f);
              } else if (nCornerIndex == 3) {
                  path.addLine(x + width, y + 1.5f * cornerSize, x + width, y + height - cornerSize / 2.0f);
                  path.addArc(x + width - cornerSize, y + height - cornerSize, cornerSize, cornerSize, 0.0f, 180.0f);
                  path.addLine(x + width - cornerSize, y + height - cornerSize / 2.0f, x + width - cornerSize, y + 1.5f * cornerSize);
                  path.startFigure();
                  path.addArc(x + width - cornerSize, y + cornerSize, cornerSize, cornerSize, 180.0f, -180.0f);
              } else {
                  path.addArc(x + width - cornerSize, y + 1.25f * cornerSize, cornerSize / 2.0f, cornerSize / 2.0f, 0.0f, -180.0f);
                  path.addArc(x + width - cornerSize, y + cornerSize, cornerSize, cornerSize, 180.0f, -90.0f);
                  path.closeFigure();
              }
      }

      return path;
  }
}
