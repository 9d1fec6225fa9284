/*
 * Draws record type 47 as an arc built from the metafile context's bounds, filling it and then
 * stroking its outline only when the renderer reports a pen.
 */
package com.belvovio.signature.internal.metafile.records6;

import java.awt.geom.Arc2D;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class ArcRecord extends FormattingElementList
{
  @Override
  public int getType()
  {
    return 47;
  }

  @Override
  protected void processRecord(EmfRenderer renderer, Metafile metafile, int recordStart)
      throws ChainedException
  {
    Arc2D.Float arc = this
        .createArc(renderer.getMetafileContext().getBounds(), 2);
    // The fill always runs first, so the outline is drawn over it.
    renderer.fillShape(arc);
    if (renderer.hasPen())
    {
      renderer.drawShape(arc);
    }
  }
}
