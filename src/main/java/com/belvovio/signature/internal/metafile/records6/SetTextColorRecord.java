/*
 * Handles record type 88 by passing the inherited value unchanged to the renderer's setMode, the
 * same call that record type 5 makes from a different base class.
 */
package com.belvovio.signature.internal.metafile.records6;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class SetTextColorRecord extends IndexedValueRecord
{
  @Override
  public int getType()
  {
    return 88;
  }

  @Override
  protected void processRecord(EmfRenderer renderer, Metafile metafile, int recordStart)
      throws ChainedException
  {
    renderer.setMode(value);
  }
}
