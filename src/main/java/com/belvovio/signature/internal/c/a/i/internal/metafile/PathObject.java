/*
 * Holds a graphics object made of a bounding rectangle and a list of rectangles, filled from a
 * 16-bit or a 32-bit record layout; WmfRecordPlayer later uses the list to fill or outline regions
 * or to build a clip area.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.core.ported.imaging.internal.geometry.RectangleF;
import com.belvovio.signature.internal.core.ported.imaging.system.collections.Generic.List;

class PathObject implements GdiObject
{
  private int index;
  /**
   * A fresh copy, since copyTo writes into it and must not alter the shared EMPTY.
   */
  private final RectangleF bounds = RectangleF.EMPTY.copy();
  private final List<RectangleF> points = new List<>();

  /**
   * After skipped header words come a group count and the bounds; each group gives a pair count, a
   * top and a bottom, then left/right pairs, each pair becoming one rectangle, e.g. top 10, bottom
   * 20, left 5, right 15 gives (5, 10) sized 10 by 10.
   */
  void readPathData(WmfRecordReader reader)
  {
    reader.readInt16();
    reader.readInt16();
    reader.readInt32();
    reader.readInt16();

    short nPaths = reader.readInt16();
    reader.readInt16();
    reader.readColorReversed().copyTo(bounds);

    // Clearing first makes a second read replace, not append to, the earlier rectangles.
    points.clear();
    for (int i = 0; i < nPaths; i++)
    {
      int closed = reader.readUInt16();
      int top = reader.readUInt16();
      float bottom = reader.readUInt16();
      for (int j = 0; j < closed; j++)
      {
        int left = reader.readUInt16();
        float right = reader.readUInt16();
        points.addItem(new RectangleF(left, top, right - left, bottom - top));
      }

      // One trailing word ends each group and is discarded.
      reader.readUInt16();
    }
  }

  /**
   * In this 32-bit layout the third header value is the rectangle count, and each rectangle is
   * four 32-bit edges.
   */
  void readPathDataCompact(WmfPrimitiveReader reader)
  {
    reader.readInt32();
    reader.readInt32();
    int nPoints = reader.readInt32();
    reader.readInt32();
    reader.readColor().copyTo(bounds);

    points.clear();
    for (int i = 0; i < nPoints; i++)
    {
      points.addItem(reader.readColor());
    }
  }

  @Override
  public int getObjectType()
  {
    return 4;
  }

  @Override
  public int getIndex()
  {
    return index;
  }

  @Override
  public void setIndex(int value)
  {
    index = value;
  }

  RectangleF getBounds()
  {
    return bounds;
  }

  void copyBoundsTo(RectangleF article)
  {
    article.copyTo(bounds);
  }

  List<RectangleF> getPoints()
  {
    return points;
  }
}
