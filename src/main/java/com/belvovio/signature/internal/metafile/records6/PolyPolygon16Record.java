/*
 * Handles record type 90 by giving the renderer the polygons parsed by the 4-byte-per-point base
 * class, each inner array holding one polygon's points.
 */
package com.belvovio.signature.internal.metafile.records6;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class PolyPolygon16Record extends AbstractPolyPolygon16Record
{
  @Override
  public int getType()
  {
    return 90;
  }

  @Override
  protected void processRecord(EmfRenderer renderer, Metafile metafile, int recordStart)
      throws ChainedException
  {
    renderer.drawPolyPolygon(polyPoints);
  }
}
