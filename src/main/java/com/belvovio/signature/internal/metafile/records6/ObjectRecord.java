/*
 * Parses a record of a bounds rectangle, a skipped size field, an object index and region data. On
 * processing, it calls the renderer's beginRegion, createObject with that index, setRegion with
 * the parsed region and setMode with -1, in that order.
 */
package com.belvovio.signature.internal.metafile.records6;

import java.awt.Rectangle;
import java.io.IOException;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.wmf4.RegionShape;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class ObjectRecord extends RecordBase
{
  Rectangle bounds;
  RegionShape payload;
  int index;

  @Override
  public void readFrom(byte[] data, int position, int size) throws ChainedException, IOException
  {
    bounds = ByteReader.readRectangle(data, position);
    position += 16;

    // skip the region data size
    position += 4;
    // The index follows the 4-byte size field, 20 bytes past the record's start offset.
    index = ByteReader.readInt(data, position);
    position += 4;

    payload = new RegionShape();
    // readBounds returns how many bytes the region data used.
    int read = payload.readBounds(data, position);
    position += read;
  }

  @Override
  public int getType()
  {
    return 71;
  }

  @Override
  protected void processRecord(EmfRenderer renderer, Metafile metafile, int recordStart)
      throws ChainedException
  {
    renderer.beginRegion();
    renderer.createObject(index);
    renderer.setRegion(payload);
    renderer.setMode(-1);
  }
}
