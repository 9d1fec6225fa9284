/*
 * Reads a point, a colour and a mode integer in that order and keeps them in fields; the class
 * adds no drawing step of its own.
 */
package com.belvovio.signature.internal.metafile.records6;

import java.awt.Color;
import java.awt.Point;
import java.io.IOException;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;

public final class BackgroundColorRecord extends RecordBase
{
  Color color;
  Point position;
  int mode;

  @Override
  public void readFrom(byte[] data, int position, int size) throws ChainedException, IOException
  {
    // The field is set through this because the parameter of the same name is the read offset.
    this.position = ByteReader.readPoint(data, position);
    position += 8;
    color = ByteReader.readColor(data, position);
    position += 4;
    mode = ByteReader.readInt(data, position);
  }

  @Override
  public int getType()
  {
    return 53;
  }
}
