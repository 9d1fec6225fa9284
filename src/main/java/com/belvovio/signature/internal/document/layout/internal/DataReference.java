/*
 * Decodes typed values from the record stream inherited from RecordReader: count-prefixed and
 * fixed-length arrays, strings, 64-bit values built from two 32-bit reads, rectangles, colours and
 * a six-value transform. Every method consumes its bytes in field order, so calls must match the
 * stored layout exactly. Fixed-length readers take their count from the caller, while
 * readIntArray, readLongArray and readLongArrayShort first read an int count from the stream.
 * Floats are stored as raw int bits and rebuilt with Float.intBitsToFloat.
 */
package com.belvovio.signature.internal.document.layout.internal;

class DataReference extends RecordReader {
  DataReference(DocumentContext dataSource) {
    super(dataSource);
  }

  final int[] readIntArray() throws Exception {
    final int size = super.readInt();

    return this.readIntsCounted(size);
  }

  /**
   * Reads exactly size ints. A size of zero reads nothing and returns an empty array, and a
   * negative size throws NegativeArraySizeException before any read.
   */
  private int[] readIntsCounted(final int size) throws Exception {
    final int[] res = new int[size];

    for (int i = 0; i < res.length; ++i) {
      res[i] = super.readInt();
    }

    return res;
  }

  final int[] readShorts(final int size) throws Exception {
    final int[] res = new int[size];

    for (int i = 0; i < res.length; ++i) {
      res[i] = super.readShort();
    }

    return res;
  }

  final float[] readFloats(final int size) throws Exception {
    final float[] res = new float[size];

    for (int i = 0; i < res.length; ++i) {
      res[i] = Float.intBitsToFloat(this.readInt());
    }

    return res;
  }

  final String readUtf16String(final int length) throws Exception {
    // Here length counts two-byte units, so length << 1 bytes are read; for example, 5 characters
    // take 10 bytes. Decoding goes through the current FontSettings.
    final byte[] bytes = super.readByteArray(length << 1);
    return FontSettings.current().decode(bytes);
  }

  final String readLatin1String(final int length) throws Exception {
    final byte[] bytes = super.readByteArray(length);

    final StringBuilder result = new StringBuilder();

    // Masking with 0xff maps each byte to a char from 0 to 255, so byte -23 becomes char 233
    // rather than a negative value.
    for (byte b : bytes) {
      result.append((char) (b & 0xff));
    }

    return result.toString();
  }

  final long readLong() throws Exception {
    // The low word comes first in the stream and the high word second.
    final int lo = super.readInt();
    final int hi = super.readInt();

    return FloatBits.combine(lo, hi);
  }

  final long readFloatLong() throws Exception {
    final float lo = Float.intBitsToFloat(this.readInt());
    final float hi = Float.intBitsToFloat(this.readInt());

    // This uses the float overload of FloatBits.combine, so the two words are passed as decoded
    // floats rather than as raw ints.
    return FloatBits.combine(lo, hi);
  }

  final long readUnsignedLong() throws Exception {
    final int lo = super.readInt();
    final int hi = super.readInt();

    return BitConverter2.combine(lo, hi);
  }

  final NodeContainer readRectInt() throws Exception {
    int x0 = this.readInt();
    int y0 = this.readInt();
    int x1 = this.readInt();
    int y1 = this.readInt();

    // Corners are normalized so that left <= right and top <= bottom. Reading (10, 8, 2, 3) yields
    // left 2, top 3, right 10, bottom 8.
    int left = Math.min(x0, x1);
    int top = Math.min(y0, y1);
    int right = Math.max(x0, x1);
    int bottom = Math.max(y0, y1);

    return NodeContainer.of(left, top, right, bottom);
  }

  public final NodeContainer readRectFloat() throws Exception {
    final float left = Float.intBitsToFloat(this.readInt());
    final float top = Float.intBitsToFloat(this.readInt());
    final float right = Float.intBitsToFloat(this.readInt());
    final float bottom = Float.intBitsToFloat(this.readInt());

    // Unlike readRectInt, the float corners are passed on in stored order without sorting.
    return new NodeContainer(left, top, right, bottom);
  }

  final ColorRef readRgb() throws Exception {
    final int r = this.readByte() & 0xff;
    final int g = this.readByte() & 0xff;
    final int b = this.readByte() & 0xff;
    // the fourth byte is read and ignored
    this.readByte();

    return new ColorRef(r, g, b);
  }

  final ColorRef readArgb() throws Exception {
    // read little endian
    final int b = this.readByte() & 0xff;
    final int g = this.readByte() & 0xff;
    final int r = this.readByte() & 0xff;
    final int a = this.readByte() & 0xff;

    // ColorRef receives alpha first, then red, green and blue, even though the stream stores blue
    // first.
    return new ColorRef(a, r, g, b);
  }

  final long[] readLongArrayFloat(final int length) throws Exception {
    final long[] res = new long[length];

    for (int i = 0; i < res.length; ++i) {
      res[i] = this.readFloatLong();
    }

    return res;
  }

  final long[] readLongArray() throws Exception {
    final int size = this.readInt();
    return this.readLongArrayOf(size);
  }

  final long[] readLongArrayOf(final int size) throws Exception {
    final long[] res = new long[size];

    for (int i = 0; i < res.length; ++i) {
      res[i] = this.readLong();
    }

    return res;
  }

  final long[] readLongArrayShort() throws Exception {
    final int size = this.readInt();
    // The count is read as a full int, then each element as a pair of shorts.
    return this.readLongArrayUnsigned(size);
  }

  final long[] readLongArrayUnsigned(final int size) throws Exception {
    final long[] res = new long[size];

    for (int i = 0; i < res.length; ++i) {
      // Each element consumes two shorts, and the first one read is passed as the first argument
      // of FloatBits.combine.
      res[i] = FloatBits.combine(super.readShort(), super.readShort());
    }

    return res;
  }

  final long[][] readLongMatrix() throws Exception {
    final int size = this.readInt();

    // skipped
    this.readInt();

    final long[][] res = new long[size][];

    // The layout is: row count, one discarded int, all row lengths, then the rows one after
    // another. For example, count 2 with lengths {3, 1} reads four longs of two ints each.
    final int[] lens = this.readIntsCounted(size);

    for (int i = 0; i < res.length; ++i) {
      res[i] = this.readLongArrayOf(lens[i]);
    }

    return res;
  }

  final long[][] readLongMatrixShort() throws Exception {
    final int size = this.readInt();

    // skipped
    this.readInt();

    final long[][] res = new long[size][];

    // Same layout as readLongMatrix, except that each row element is a pair of shorts.
    final int[] lens = this.readIntsCounted(size);

    for (int i = 0; i < res.length; ++i) {
      res[i] = this.readLongArrayUnsigned(lens[i]);
    }

    return res;
  }

  final Transform3 readMatrix6() throws Exception {
    final float m11 = Float.intBitsToFloat(this.readInt());
    final float m12 = Float.intBitsToFloat(this.readInt());
    final float m21 = Float.intBitsToFloat(this.readInt());
    final float m22 = Float.intBitsToFloat(this.readInt());
    final float dx = Float.intBitsToFloat(this.readInt());
    final float dy = Float.intBitsToFloat(this.readInt());

    return new Transform3(m11, m12, m21, m22, dx, dy);
  }

  final int[] readBytes(final int length) throws Exception {
    final int[] res = new int[length];

    for (int i = 0; i < res.length; ++i) {
      res[i] = this.readByte() & 0xff;
    }

    return res;
  }

  final RectInt readIntRect() throws Exception {
    final int x0 = this.readInt();
    final int y0 = this.readInt();
    final int x1 = this.readInt();
    final int y1 = this.readInt();

    // Corners stay in stored order, unlike readRectInt.
    return new RectInt(x0, y0, x1, y1);
  }
}
