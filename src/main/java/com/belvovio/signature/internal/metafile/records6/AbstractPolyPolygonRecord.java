/*
 * Parses a record of several polygons: bounds, a polygon count, a declared total point count, one
 * count per polygon, then all points packed back to back at 8 bytes each. Subclasses draw from the
 * package-visible fields filled here.
 */
package com.belvovio.signature.internal.metafile.records6;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;

public abstract class AbstractPolyPolygonRecord extends RecordBase
{
  Rectangle bounds;
  Point[][] polyPoints;
  int pointCount;

  @Override
  public void readFrom(byte[] data, int position, int size) throws ChainedException, IOException
  {
    bounds = ByteReader.readRectangle(data, position);
    position += 16;

    final int polyCount = ByteReader.readInt(data, position);
    position += 4;

    pointCount = ByteReader.readInt(data, position);
    position += 4;

    if (polyCount < 0 || polyCount > (data.length - position) / 4)
      throw new IOException("Can't read PolyPoly");

    polyPoints = new Point[polyCount][];
    int totalCount = 0;
    for (int polyIndex = 0; polyIndex < polyCount; polyIndex++)
    {
      final int count = ByteReader.readInt(data, position);
      position += 4;
      // Each point takes 8 bytes here, so with 80 bytes left and 6 points already claimed by
      // earlier polygons, a count above 4 is rejected.
      if (count < 0 || count > (data.length - position) / 8 - totalCount)
        throw new IOException("Can't read PolyPoly");
      polyPoints[polyIndex] = new Point[count];
      totalCount += count;
    }

    // The counts must sum to the declared total, or no point is read.
    if (totalCount != pointCount)
      throw new IOException("Can't read PolyPoly");

    for (int i = 0; i < polyPoints.length; i++)
    {
      for (int j = 0; j < polyPoints[i].length; j++)
      {
        polyPoints[i][j] = ByteReader.readPoint(data, position);
        position += 8;
      }
    }
  }
}
