/*
 * Handles record type 89 by passing the inherited value unchanged to the renderer's selectObject,
 * the same call that record type 6 makes from a different base class.
 */
package com.belvovio.signature.internal.metafile.records6;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class SetBrushRecord extends IndexedValueRecord
{
  @Override
  public int getType()
  {
    return 89;
  }

  @Override
  protected void processRecord(EmfRenderer renderer, Metafile metafile, int recordStart)
      throws ChainedException
  {
    renderer.selectObject(value);
  }
}
