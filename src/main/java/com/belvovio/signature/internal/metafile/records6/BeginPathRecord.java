/*
 * Handles record type 62 by calling the renderer's beginPath. It pairs with record type 64, which
 * calls endPath, and it reads no fields of its own.
 */
package com.belvovio.signature.internal.metafile.records6;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class BeginPathRecord extends PathCommandRecord
{
  @Override
  public int getType()
  {
    return 62;
  }

  @Override
  protected void processRecord(EmfRenderer renderer, Metafile metafile, int recordStart)
      throws ChainedException
  {
    renderer.beginPath();
  }
}
