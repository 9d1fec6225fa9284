/*
 * Handles record type 64 by calling the renderer's endPath, closing what a type 62 record began
 * with beginPath; it reads no fields of its own.
 */
package com.belvovio.signature.internal.metafile.records6;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class EndPathRecord extends PathCommandRecord
{
  @Override
  public int getType()
  {
    return 64;
  }

  @Override
  protected void processRecord(EmfRenderer renderer, Metafile metafile, int recordStart)
      throws ChainedException
  {
    renderer.endPath();
  }
}
