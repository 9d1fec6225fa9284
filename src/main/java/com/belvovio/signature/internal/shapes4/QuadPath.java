/*
 * Holds a four-point path and draws it for a shape: an optional fill, then an outline of four
 * segments. Each instance owns its path, which an explicit dispose clears; finalization only marks
 * the object disposed. The point-type table is static and is copied per instance before any
 * change.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.ArrayCopy;
import com.belvovio.signature.internal.shapes4.platform.system.DisposableState;
import com.belvovio.signature.internal.shapes4.platform.system.Finalization;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;

class QuadPath implements DisposableState {
  private GraphicsPath2 path = new GraphicsPath2();
  private boolean disposed = false;

  private static byte[] pointTypes;

  protected QuadPath()
  {
  }
  static
  {
    byte[] array = new byte[4];
    array[0] = (byte)0;
    array[1] = (byte)1;
    array[2] = (byte)1;
    array[3] = (byte)129;
    pointTypes = array;
  }
  public static final QuadPath DEFAULT = new QuadPath();


  public QuadPath(PointF2 p1, PointF2 p2, PointF2 p3, PointF2 p4, boolean clockwise) {
    // The copy keeps the clockwise change out of the shared static table that later instances
    // start from.
    byte[] types = (byte[])ArrayCopy.copy(pointTypes);
    if (clockwise)
    {
      types[3] = (byte)(types[3] | 0xFFFFFF80);
    }
    path = new GraphicsPath2(new PointF2[] { p1, p2, p3, p4 }, types);
  }

  @Override
  protected void finalize()
    throws Exception
  {
    dispose(false);
  }

  @Override
  public void dispose()
  {
    dispose(true);
    Finalization.suppress(this);
  }

  /**
   * Runs once; only an explicit dispose clears the path, because the finalizer passes false.
   */
  protected void dispose(boolean disposing) { if (!disposed)
    {
      if (disposing)
      {
        path.clear();
      }
      disposed = true; }
  }

  public void draw(RenderContext3 graphics, Pen2 pen, Brush2 brush, DrawingShape shape)
    throws Exception
  {
    if ((shape != null) && (path.getPointCount() != 0))
    {
      Brush2 fillBrush;
      if (shape.getFillStyle().isTinted())
      {
        // A tinted fill gets its own brush sized to the path's bounds; otherwise the caller's
        // brush is used.
        fillBrush = FillFactory.createTintedFill(shape.getFillStyle(), BoundsFactory.getBounds(path), 0.5F);
      }
      else
      {
        fillBrush = brush; }
      if (shape.getFillStyle().getFillMode() != 0)
      {
        graphics.drawTextPath(fillBrush, path);
      }
      if (shape.getLineStyle().isVisible())
      {
        PointF2[] nodes = path.getPoints();
        // The outline is drawn edge by edge from the first four points, closing from the fourth
        // back to the first.
        if (nodes.length >= 4)
        {
          graphics.drawSegment(pen, nodes[0], nodes[1]);
          graphics.drawSegment(pen, nodes[1], nodes[2]);
          graphics.drawSegment(pen, nodes[2], nodes[3]);
          graphics.drawSegment(pen, nodes[3], nodes[0]);
        }
      }
    }
  }
}
