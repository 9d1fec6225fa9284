/*
 * Parses a record of bounds, a point count, two float scale factors and a list of text-output
 * items, then hands the items, count and scales to the renderer's drawItems. Subclasses choose the
 * format flag that each item is parsed with.
 */
package com.belvovio.signature.internal.metafile.records6;

import java.awt.Rectangle;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;
import com.belvovio.signature.internal.c.a.s.internal.bmp.ExtTextOutRecord;

public abstract class AbstractScaledPolyRecord extends RecordBase
{
  float scaleY;
  float scaleX;
  ExtTextOutRecord[] items;
  Rectangle bounds;
  int pointCount;

  @Override
  public void readFrom(byte[] data, int position, int size) throws ChainedException, IOException
  {
    bounds = ByteReader.readRectangle(data, position);
    position += 16;

    pointCount = ByteReader.readInt(data, position);
    position += 4;

    // The two scales are read little-endian from the 8 bytes at position, since the wrapped buffer
    // starts at that offset.
    ByteBuffer buffer = ByteBuffer.wrap(data, position, 8).order(ByteOrder.LITTLE_ENDIAN);
    scaleX = buffer.getFloat();
    scaleY = buffer.getFloat();
    position += 8;

    int itemCount = ByteReader.readInt(data, position);
    position += 4;

    // The item count is capped by the remaining bytes, so each item must have at least one byte
    // before the array is sized.
    if (itemCount < 0 || itemCount > data.length - position)
      throw new IOException("Can't read items");

    items = new ExtTextOutRecord[itemCount];
    for (int i = 0; i < itemCount; i++)
    {
      items[i] = new ExtTextOutRecord();
      // Each item reports how many bytes it consumed, which advances position to the next item.
      position += items[i].parse(data, position, -8, isWideFormat());
    }
  }

  protected abstract boolean isWideFormat();

  @Override
  protected void processRecord(EmfRenderer renderer, Metafile metafile, int recordStart)
      throws ChainedException
  {
    renderer.drawItems(metafile, items, pointCount, scaleX, scaleY);
  }
}
