/*
 * Callback that draws a shape on a surface from a brush, a size, point and rectangle arrays, and
 * another renderer passed as next.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.office.spreadsheet.render.paint.Brush3;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;

interface ShapeRenderer {
  void drawShape(RenderSurface surface, Brush3 brush, SizeF2 size, SizeF3[] points, RectangleF2[] rectangles, ShapeRenderer next)
      throws Exception;
}
