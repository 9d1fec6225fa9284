/*
 * Handles record type 63 by calling the renderer's beginPath and then endPath with nothing between
 * them, so the two calls run as an immediately closed pair.
 */
package com.belvovio.signature.internal.metafile.records6;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class PopRecord extends PathCommandRecord
{
  @Override
  public int getType()
  {
    return 63;
  }

  @Override
  protected void processRecord(EmfRenderer renderer, Metafile metafile, int recordStart)
      throws ChainedException
  {
    renderer.beginPath();
    renderer.endPath();
  }
}
