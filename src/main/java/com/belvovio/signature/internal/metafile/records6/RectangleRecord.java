/*
 * Draws record type 43 as the inherited bounds rectangle, passed straight to the renderer as a
 * shape.
 */
package com.belvovio.signature.internal.metafile.records6;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.records.BoundsRecord;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class RectangleRecord extends BoundsRecord
{
  @Override
  public int getType()
  {
    return 43;
  }

  @Override
  protected void processRecord(EmfRenderer renderer, Metafile metafile, int recordStart)
      throws ChainedException
  {
    renderer.fillShape(bounds);
    // The outline is stroked only when the renderer has a pen, and always after the fill.
    if (renderer.hasPen())
    {
      renderer.drawShape(bounds);
    }
  }
}
