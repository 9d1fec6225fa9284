/*
 * Reads 16-bit metafile primitives: most values are signed 16-bit words, single points and sizes
 * are stored y or height first while points in arrays are x first, and rectangles are four words
 * read in stored or reversed order. Counted arrays pass through checkCount, which throws when the
 * bytes they need exceed what is left in the stream.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.core.ported.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.ported.imaging.internal.drawing.Color;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.IntPoint;
import com.belvovio.signature.internal.core.ported.imaging.internal.geometry.RectangleF;
import com.belvovio.signature.internal.core.ported.imaging.internal.geometry.SizeF;
import com.belvovio.signature.internal.core.ported.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.core.ported.imaging.internal.text.Encoding;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class WmfRecordReader extends BinaryReader
{
  private final Stream input;

  WmfRecordReader(Stream input)
  {
    super(input);
    this.input = input;
  }

  private int checkCount(int count, int elementSize)
  {
    long remaining = input.getLength() - input.getPosition();
    if (count < 0 || (long)count * elementSize > remaining) {
      throw new InvalidOperationException("Invalid element count.");
    }
    return count;
  }

  /**
   * A 16-bit unsigned count followed by that many signed 16-bit values.
   */
  int[] readIntArray16() {
    return readIntArray(super.readUInt16() & 0xFFFF);
  }

  int[] readIntArray(int size) {
    int[] data = new int[checkCount(size, 2)];
    for (int i = 0; i < size; i++) {
      data[i] = super.readInt16();
    }
    return data;
  }

  /**
   * Consumes all length bytes but decodes only up to the first zero byte; e.g. length 6 with a
   * zero at index 3 decodes 3 bytes.
   */
  String readString(int length, Encoding encoding) {
    byte[] bytes = super.readBytes(length);
    int i = 0;
    for (; i < length && bytes[i] != 0; i++) {
    }
    return encoding.getString(bytes, 0, i);
  }

  FloatPoint readPointShort() {
    short y = super.readInt16();
    short x = super.readInt16();
    return new FloatPoint(x, y);
  }

  IntPoint readSizeShort() {
    short height = super.readInt16();
    short width = super.readInt16();
    return new IntPoint(width, height);
  }

  SizeF readSize() {
    short height = super.readInt16();
    short width = super.readInt16();
    return new SizeF(width, height);
  }

  RectangleF readColor4() {
    int[] pos = readIntArray(4);
    return RectangleF.of(pos[0], pos[1], pos[2], pos[3]);
  }

  /**
   * Stored as bottom, right, top, left; e.g. words 40, 30, 20, 10 give left 10, top 20, right 30,
   * bottom 40.
   */
  RectangleF readColorReversed() {
    int[] pos = readIntArray(4);
    return RectangleF.of(pos[3], pos[2], pos[1], pos[0]);
  }

  /**
   * Same reversed order, but read as height, width, y, x and passed as x, y, width, height; words
   * 40, 30, 20, 10 give x 10, y 20, width 30, height 40.
   */
  RectangleF readColorRgb() {
    int[] pos = readIntArray(4);
    return new RectangleF(pos[3], pos[2], pos[1], pos[0]);
  }

  Color readRgbColor() {
    int red = super.readByte() & 0xFF;
    int green = super.readByte() & 0xFF;
    int blue = super.readByte() & 0xFF;
    super.readByte();
    return new Color(red, green, blue);
  }

  FloatPoint[] readPointArray16() {
    return readPointArray(super.readUInt16() & 0xFFFF);
  }

  /**
   * Unlike readPointShort, array points are stored x first.
   */
  FloatPoint[] readPointArray(int size) {
    FloatPoint[] data = new FloatPoint[checkCount(size, 4)];
    for (int i = 0; i < size; i++) {
      short x = super.readInt16();
      short y = super.readInt16();
      data[i] = new FloatPoint(x, y);
    }
    return data;
  }

  /**
   * Counts are 16-bit, hence element size 2 in the first check; each polygon's points then follow
   * in order.
   */
  FloatPoint[][] readPolyPolygon() {
    int nPolys = super.readUInt16() & 0xFFFF;
    FloatPoint[][] data = new FloatPoint[checkCount(nPolys, 2)][];

    int[] aPolyCounts = readIntArray(nPolys & 0xFFFF);
    for (int n = 0; n < nPolys; n++)
    {
      data[n] = readPointArray(aPolyCounts[n]);
    }

    return data;
  }
}
