package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.cells.core.impl.port.system.drawing.drawing2d.GraphicsPath2;

/**
 * Stores an entry which will later be drawn.
 */
final class DrawCommand
{
  // Contains the shape to draw.
  GraphicsPath2 shape;
  // Contains the brush to draw the shape.
  Brush2 brush;
  // Contains the pen to draw the outline.
  Pen2 pen;
  // Specifies if this shape needs filling.
  boolean filled;

  /**
   * Keeps the given references as they are, so later changes to the path or brush show when the
   * command is drawn.
   */
  DrawCommand(final GraphicsPath2 shape, final Brush2 brush, final Pen2 pen, final boolean filled)
  {
    this.shape = shape;
    this.brush = brush;
    this.pen = pen;
    this.filled = filled;
  }
}
