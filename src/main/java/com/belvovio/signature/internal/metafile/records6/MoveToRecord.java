/*
 * Handles record type 54 by passing the x and y of the inherited point field to the renderer's
 * moveTo; this record touches no other renderer state.
 */
package com.belvovio.signature.internal.metafile.records6;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.PointValueRecord;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class MoveToRecord extends PointValueRecord
{
  @Override
  public int getType()
  {
    return 54;
  }

  @Override
  protected void processRecord(EmfRenderer renderer, Metafile metafile, int recordStart)
      throws ChainedException
  {
    renderer.moveTo(this.point.x, this.point.y);
  }
}
