/*
 * Handles record type 6 by passing the inherited value unchanged to the renderer's selectObject,
 * the same call that record type 89 makes from an indexed base class.
 */
package com.belvovio.signature.internal.metafile.records6;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class SetPenRecord extends ValueRecord
{
  @Override
  public int getType()
  {
    return 6;
  }

  @Override
  protected void processRecord(EmfRenderer renderer, Metafile metafile, int recordStart)
      throws ChainedException
  {
    renderer.selectObject(this.value);
  }
}
