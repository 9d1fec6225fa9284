/*
 * Reads 32-bit metafile primitives (ints, floats, points, sizes, rectangles, colors, matrices and
 * counted arrays) by layering typed helpers over BinaryReader. Every counted array first passes
 * its count through checkCount, which compares the bytes it would need with those left in the
 * stream and throws before allocating when they cannot fit. Poly-polygon reads chain these
 * helpers: a figure count, a per-figure count array, then each figure's points in order.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.core.ported.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.ported.imaging.internal.drawing.Color;
import com.belvovio.signature.internal.core.ported.imaging.internal.drawing.Matrix;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.core.ported.imaging.internal.geometry.RectangleF;
import com.belvovio.signature.internal.core.ported.imaging.internal.geometry.SizeF;
import com.belvovio.signature.internal.core.ported.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.core.ported.imaging.internal.text.Encoding;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class WmfPrimitiveReader extends BinaryReader
{
  /**
   * Kept so checkCount can see the stream's length and position.
   */
  private final Stream input;

  WmfPrimitiveReader(Stream input)
  {
    super(input);
    this.input = input;
  }

  /**
   * Multiplies in long so a huge count cannot wrap to a small value; e.g. 30 four-byte elements
   * need 120 bytes, which throws when only 100 remain. A negative count also throws.
   */
  private int checkCount(int count, int elementSize)
  {
    long remaining = input.getLength() - input.getPosition();
    if (count < 0 || (long)count * elementSize > remaining) {
      throw new InvalidOperationException("Invalid element count.");
    }
    return count;
  }

  int[] readIntArray()
  {
    return readIntArray(super.readInt32());
  }

  int[] readIntArray(int size) {
    int[] data = new int[checkCount(size, 4)];
    for (int i = 0; i < size; i++) {
      data[i] = super.readInt32();
    }
    return data;
  }

  int[] readShortArray(int size) {
    int[] data = new int[checkCount(size, 2)];
    for (int i = 0; i < size; i++) {
      data[i] = super.readInt16();
    }
    return data;
  }

  float[] readFloatArray()
  {
    return readFloatArray(super.readInt32());
  }

  float[] readFloatArray(int size) {
    float[] data = new float[checkCount(size, 4)];
    for (int i = 0; i < size; i++) {
      data[i] = super.readSingle();
    }
    return data;
  }

  /**
   * length counts 16-bit units, so 3 reads 6 bytes; decoding stops at the first all-zero byte pair
   * at an even offset, so a zero second unit leaves only the first unit decoded, yet all 6 bytes
   * are consumed.
   */
  String readString16(int length) {
    int dataLength = checkCount(length, 2) * 2;
    byte[] bytes = super.readBytes(dataLength);

    // stop at the two-byte null terminator
    int i = 0;
    for (; i < dataLength; i += 2) {
      if ((bytes[i] & 0xFF) == 0 && (bytes[i + 1] & 0xFF) == 0) {
        break;
      }
    }
    return Encoding.getUnicode().getString(bytes, 0, i);
  }

  FloatPoint readPoint() {
    int x = super.readInt32();
    int y = super.readInt32();
    return new FloatPoint(x, y);
  }

  SizeF readSize() {
    int width = super.readInt32();
    int height = super.readInt32();
    return new SizeF(width, height);
  }

  /**
   * Four 32-bit edges in left, top, right, bottom order, passed to RectangleF.of as edges rather
   * than as width and height.
   */
  RectangleF readColor() {
    int left = readInt32();
    int top = readInt32();
    int right = readInt32();
    int bottom = readInt32();
    return RectangleF.of(left, top, right, bottom);
  }

  /**
   * The fourth byte is read and discarded so the next read starts after the four-byte value.
   */
  Color readRgbColor() {
    int red = super.readByte() & 0xFF;
    int green = super.readByte() & 0xFF;
    int blue = super.readByte() & 0xFF;
    super.readByte();
    return new Color(red, green, blue);
  }

  FloatPoint[] readPointArray() {
    return readPointArray(super.readInt32());
  }

  FloatPoint[] readPointArray(int size) {
    // Each point takes 8 bytes, two 32-bit coordinates, hence the element size.
    FloatPoint[] data = new FloatPoint[checkCount(size, 8)];
    for (int i = 0; i < size; i++) {
      int x = super.readInt32();
      int y = super.readInt32();
      data[i] = new FloatPoint(x, y);
    }
    return data;
  }

  FloatPoint[] readShortPointArray() {
    return readShortPointArray(super.readInt32());
  }

  FloatPoint[] readShortPointArray(int size) {
    // Each point takes 4 bytes, two signed 16-bit coordinates.
    FloatPoint[] data = new FloatPoint[checkCount(size, 4)];
    for (int i = 0; i < size; i++) {
      short x = super.readInt16();
      short y = super.readInt16();
      data[i] = new FloatPoint(x, y);
    }
    return data;
  }

  /**
   * Layout: figure count, one skipped 32-bit value, a 32-bit point count per figure, then all
   * figures' points back to back; e.g. counts [3, 2] read 3 points, then 2.
   */
  FloatPoint[][] readPolyPolygonPoints() {
    int numOfFigures = super.readInt32();
    super.readInt32();
    // Element size 4 checks that the per-figure count array fits in what is left.
    FloatPoint[][] data = new FloatPoint[checkCount(numOfFigures, 4)][];

    int[] aPolyCounts = readIntArray(numOfFigures);
    for (int n = 0; n < numOfFigures; n++)
    {
      data[n] = readPointArray(aPolyCounts[n]);
    }

    return data;
  }

  FloatPoint[][] readShortPolyPolygonPoints() {
    int numOfFigures = super.readInt32();
    super.readInt32();
    FloatPoint[][] data = new FloatPoint[checkCount(numOfFigures, 4)][];

    int[] aPolyCounts = readIntArray(numOfFigures);
    for (int n = 0; n < numOfFigures; n++)
    {
      data[n] = readShortPointArray(aPolyCounts[n]);
    }

    return data;
  }

  /**
   * Reads six floats as an affine matrix; the last two are the translation.
   */
  Matrix readRectF() {
    float m11 = readSingle();
    float m12 = readSingle();
    float m21 = readSingle();
    float m22 = readSingle();
    float dx = readSingle();
    float dy = readSingle();
    return new Matrix(m11, m12, m21, m22, dx, dy);
  }

  /**
   * Masking keeps bytes above 127 from turning negative.
   */
  int[] readByteArray(int size) {
    int[] ans = new int[checkCount(size, 1)];
    for (int i = 0; i < size; i++) {
      ans[i] = (super.readByte() & 0xFF);
    }
    return ans;
  }
}
