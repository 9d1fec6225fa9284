/*
 * Draws record type 42 as an ellipse inscribed in the inherited bounds rectangle, filled first and
 * stroked only when the renderer has a pen.
 */
package com.belvovio.signature.internal.metafile.records6;

import java.awt.geom.Ellipse2D;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.records.BoundsRecord;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class EllipseRecord extends BoundsRecord
{
  @Override
  public int getType()
  {
    return 42;
  }

  @Override
  protected void processRecord(EmfRenderer renderer, Metafile metafile, int recordStart)
      throws ChainedException
  {
    // The integer bounds become float coordinates; bounds (10, 20, 30, 40) give an ellipse centred
    // at (25, 40).
    Ellipse2D.Float ellipse = new Ellipse2D.Float(
        bounds.x,
        bounds.y,
        bounds.width,
        bounds.height);
    renderer.fillShape(ellipse);
    if (renderer.hasPen())
    {
      renderer.drawShape(ellipse);
    }
  }
}
