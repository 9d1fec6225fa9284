/*
 * Holds the data bytes of one record in an in-memory buffer and decodes values from it. The
 * constructor, or a later loadData call, copies the record's bytes from the source stream into the
 * buffer and rewinds it, and appendBytes can add more. Static helpers decode big-endian integers,
 * fixed-point and floating-point numbers from any Stream. Instance methods apply them to the
 * buffer or hand out typed readers that share the buffer and the RecordReader's RenderState. All
 * instance reads consume the same buffer position, so values must be read in record order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.stream2;

import com.belvovio.signature.internal.c.a.pd.internal.cgm.ColourReader;
import com.belvovio.signature.internal.c.a.pd.internal.cgm.FlagReader;
import com.belvovio.signature.internal.c.a.pd.internal.cgm.IndexReader;
import com.belvovio.signature.internal.c.a.pd.internal.cgm.IntegerReader;
import com.belvovio.signature.internal.c.a.pd.internal.cgm.PointReader;
import com.belvovio.signature.internal.c.a.pd.internal.cgm.PrecisionReader;
import com.belvovio.signature.internal.c.a.pd.internal.cgm.RealValue;
import com.belvovio.signature.internal.c.a.pd.internal.cgm.RealValueReader;
import com.belvovio.signature.internal.c.a.pd.internal.cgm.RenderState;
import com.belvovio.signature.internal.c.a.pd.internal.cgm.ValueReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public final class BinaryReader implements Disposable {

  private Stream stream;

  private RenderState renderState;

  private RecordReader reader;

  private MemoryStream2 buffer;
  /**
   * Declared data length; 31 selects the chunked form in loadData.
   */
  private int length;

  /**
   * When readAllData is false, the buffer starts empty and nothing is read from the stream until
   * loadData or appendBytes is called.
   */
  public BinaryReader(RecordReader reader, Stream stream, int length, boolean readAllData) {
    this.renderState = reader.getState();
    this.reader = reader;
    this.stream = stream;
    this.length = length;
    this.buffer = new MemoryStream2();
    if (readAllData) this.loadData();
  }

  public RenderState getRenderState() {
    return this.renderState;
  }

  public boolean isAtEnd() {
    return this.buffer.getPosition() == this.buffer.getLength();
  }

  public MemoryStream2 getBuffer() {
    return buffer;
  }

  public Stream getStream() {
    return stream;
  }

  /**
   * Writes the next length bytes of the stream at the end of the buffer, then restores the read
   * position so unread data keeps its order; unlike loadData it reads no padding byte.
   */
  public void appendBytes(int length) {
    long position = this.buffer.getPosition();
    this.buffer.seek(0, 2);
    for (int i = 0; i < length; i++)
      this.buffer.writeByte((byte) this.stream.readByte());
    this.buffer.seek(position, 0);
  }

  public void loadData() {
    int l = this.length;
    if (l != 31) {
      for (int

           i = 0; i < l; i++)
        this.buffer.writeByte((byte) this.stream.readByte());
      // An odd byte count is followed by one padding byte, keeping the source stream on 16-bit
      // boundaries: a length of 5 reads 6 bytes and keeps 5.
      if (l % 2 == 1) this.stream.readByte();
    } else {
      // length 31: data comes in chunks, each prefixed by a 16-bit length whose top bit marks a following chunk
      boolean flag = true;
      while (flag) {
        // Example: header 32772 has the top bit set, so 4 bytes follow and another header comes
        // after them; a header of 3 ends the loop after 3 bytes and a padding byte.
        l = readUInt16(this.stream);

        if (l >> 15 == 0) {
          flag = false;
        } else {
          l &= 32767;
        }

        for (int

             i = 0; i < l; i++)
          this.buffer.writeByte((byte) this.stream.readByte());
        if (l % 2 == 1) this.stream.readByte();
      }
    }
    // Rewinds so the first read starts at the record's first byte.
    this.buffer.seek(0, 0);
  }

  public BitReader getBitReader() {
    return new BitReader(this.buffer);
  }

  /**
   * Big-endian: bytes 1 and 2 give 258.
   */
  public static int readUInt16(Stream stream) {
    return stream.readByte() << 8 | stream.readByte();
  }

  public static byte readByteValue(Stream stream) {
    return (byte) stream.readByte();
  }

  private static int sign(long bit, int index) {
    int b = index;
    long result = bit >> (b - 1);

    if (result == 1) return -1;
    return 1;
  }

  /**
   * Unsigned big-endian read of 8, 16, 24 or 32 bits; any other width reads nothing and returns 0.
   */
  public static int readInt(Stream stream, int bitPerValue) {
    int result = 0;
    switch (bitPerValue) {
      case 8:
        result = stream.readByte();
        break;
      case 16:
        result = readUInt16(stream);
        break;
      case 24:
        result = readUInt16(stream) << 8 | stream.readByte();
        break;
      case 32:
        result = readUInt16(stream) << 16 | readUInt16(stream);
        break;
    }
    return result;
  }

  /**
   * Signed two's-complement counterpart of readInt. The 8- and 16-bit cases rely on byte and short
   * casts, so 255 and 65535 each give -1. The 24-bit case shifts left then arithmetically right by
   * 8 to copy bit 23 upward, so 16777215 gives -1.
   */
  public static int readFixedInt(Stream stream, int bitPerValue) {
    int result = 0;
    switch (bitPerValue) {
      case 8: {
        int testValue = stream.readByte();
        result = (byte) testValue;
        break;
      }
      case 16: {
        int testValue = readUInt16(stream);
        result = (short) testValue * sign(testValue & 32767, 16);
        break;
      }
      case 24: {
        int testValue = readUInt16(stream) << 8 | stream.readByte();
        result = testValue << 8 >> 8;
        break;
      }
      case 32: {
        int testValue = readUInt16(stream) << 16 | readUInt16(stream);
        result = testValue;
        break;
      }
    }
    return result;
  }

  /**
   * 16 reads one big-endian word; every other width, not only 8, reads a single byte.
   */
  public static char readChar(Stream stream, int bitPerValue) {
    char result;
    switch (bitPerValue) {
      case 8:
        result = (char) stream.readByte();
        break;
      case 16:
        result = (char) readUInt16(stream);
        break;
      default:
        result = (char) stream.readByte();
        break;
    }
    return result;
  }

  /**
   * The whole part is signed and the fraction unsigned, combined as whole + fraction / 2^n with n
   * = 16 or 32. Example: 32 bits holding whole -2 and fraction 32768 give -2 + 0.5 = -1.5. Any
   * other width reads nothing and returns 0.0.
   */
  public static double readFixedPoint(Stream stream, int bitCount) {
    int whole = 0;
    int fractionPart = 0;
    int value = 1;

    switch (bitCount) {
      case 32:
        whole = BinaryReader.readFixedInt(stream, 16);
        fractionPart = BinaryReader.readInt(stream, 16);
        value = 16;
        break;
      case 64:
        whole = BinaryReader.readFixedInt(stream, 32);
        fractionPart = BinaryReader.readInt(stream, 32);
        value = 32;
        break;
    }
    return (double) whole + (double) fractionPart / Math.pow(2, value);
  }

  /**
   * Decodes the IEEE 754 single (32) or double (64) layout by hand from big-endian words: a sign
   * bit, then 8 or 11 exponent bits, then 23 or 52 mantissa bits. Example: 32-bit words 16256 and
   * 0 give exponent 127 and mantissa 0, so 1.0. Infinities come back as ±Double.MAX_VALUE and both
   * zeros as 0.0.
   */
  public static double readFloat(Stream stream, int bitCount) {
    int word1;
    int sign = 0;
    int exponent = 0;
    long mantissa = 0;

    switch (bitCount) {
      case 32:
        word1 = readUInt16(stream);
        sign = word1 >> 15;
        exponent = word1 >> 7 & 255;
        mantissa = ((word1 & 127) << 16) | readUInt16(stream);
        break;
      case 64:
        word1 = readUInt16(stream);
        sign = word1 >> 15;
        exponent = word1 >> 4 & 2047;
        mantissa = (long) (word1 & 15) << 48 | (long) readUInt16(stream) << 32 | (long) readUInt16(stream) << 16 | readUInt16(stream);
        break;
    }
    int signValue = sign == 0 ? 1 : -1;
    double mantissaValue = mantissa / Math.pow(2, bitCount == 32 ? 23 : 52);

    if (bitCount == 32) {
      if (exponent == 255 && mantissa != 0) {
        return Double.NaN;
      }

      if (exponent == 255 && mantissa == 0) {
        //Positive/negative infinity
        return sign == 0 ? Double.MAX_VALUE : -Double.MAX_VALUE;
      }

      if (exponent == 0 && mantissa == 0) {
        //Positive/negative zero
        return 0.0;
      }

      if (exponent > 0 && exponent < 255) {
        //Normalized value
        return signValue * (1 + mantissaValue) * Math.pow(2, exponent - 127);
      }

      if (exponent == 0 && mantissa != 0) {
        //Denormalized value
        return signValue * mantissaValue * Math.pow(2, 1 - 127);
      }
      if (exponent == 0 && mantissa == 0) {
        //Positive/negative zero
        return 0.0;
      }
    } else if (bitCount == 64) {
      if (exponent == 2047 && mantissa != 0) {
        return Double.NaN;
      }
      if (exponent == 2047 && mantissa == 0) {
        return sign == 0 ? Double.MAX_VALUE : -Double.MAX_VALUE;
      }
      if (exponent == 0 && mantissa == 0) {
        return 0.0;
      }
      if (exponent > 0 && exponent < 2047) {
        return signValue * (1 + mantissaValue) * Math.pow(2, exponent - 1023);
      }
      if (exponent == 0 && mantissa != 0) {
        return signValue * mantissaValue * Math.pow(2, 1 - 1023);
      }
      if (exponent == 0 && mantissa == 0) {
        return 0.0;
      }
    }

    return 1;
  }

  public byte readByte() {
    return BinaryReader.readByteValue(this.buffer);
  }

  public char readCharValue() {
    return BinaryReader.readChar(this.buffer, 8);
  }

  /**
   * Reads a one-byte unsigned count followed by that many 8-bit characters; an empty buffer yields
   * an empty string without reading.
   */
  public String readString() {
    int length = this.readStringLength();
    char[] chars = new char[length];
    for (int i = 0; i < length; i++)
      chars[i] = this.readCharValue();
    return StringHelper.newString(chars);
  }

  private int readStringLength() {
    if (this.buffer.getLength() == 0) return 0;
    return BinaryReader.readInt(this.buffer, 8);
  }

  /**
   * Reads an index and then two precisions. Type 0 with 9 and 23 gives 0, type 0 with 12 and 52
   * gives 1, type 1 with 16 and 16 gives 2, and type 1 with 32 and 32 gives 3; any other
   * combination gives 2.
   */
  public int readPixelFormat() {
    int result = 2;
    IndexReader indexReader = this.readIndexReader();
    int type = indexReader.getValue();
    PrecisionReader precisionReader1 = this.readPrecisionReader();
    int r = precisionReader1.getValue();
    PrecisionReader precisionReader2 = this.readPrecisionReader();
    int g = precisionReader2.getValue();

    if (type == 0) {
      if (r == 9 && g == 23) result = 0;
      else if (r == 12 && g == 52) result = 1;
    } else if (type == 1) {
      if (r == 16 && g == 16) result = 2;
      else if (r == 32 && g == 32) result = 3;
    }
    return result;
  }

  /**
   * Same three reads and the same mapping as readPixelFormat.
   */
  public int readColorModel() {
    int result = 2;
    IndexReader indexReader = this.readIndexReader();
    int type = indexReader.getValue();
    PrecisionReader precisionReader1 = this.readPrecisionReader();
    int r = precisionReader1.getValue();
    PrecisionReader precisionReader2 = this.readPrecisionReader();
    int g = precisionReader2.getValue();

    if (type == 0) {
      if (r == 9 && g == 23) result = 0;
      else if (r == 12 && g == 52) result = 1;
    } else if (type == 1) {
      if (r == 16 && g == 16) result = 2;
      else if (r == 32 && g == 32) result = 3;
    }
    return result;
  }

  public ColourValue readColour() {
    // Example: word 4129 splits into 1, 1 and 1, since bits 12–15, 5–11 and 0–4 each hold 1.
    int val = BinaryReader.readInt(this.buffer, 16);

    // 16-bit word split into 4-, 7- and 5-bit fields
    int r = val >> 12 & 15;
    int g = val >> 5 & 127;
    int b = val & 31;

    return this.reader.createColour(this.buffer, r, g, b);
  }

  /**
   * Each factory binds a new reader to the shared buffer and render state, so it decodes from
   * wherever earlier reads left the position.
   */
  public IntegerReader readIntegerReader() {
    return new IntegerReader(this.buffer, this.renderState);
  }

  public ColourReader readColourReader() {
    return new ColourReader(this.buffer, this.renderState);
  }

  public IndexReader readIndexReader() {
    return new IndexReader(this.buffer, this.renderState);
  }

  public PrecisionReader readPrecisionReader() {
    return new PrecisionReader(this.buffer, this.renderState);
  }

  public FlagReader readFlagReader() {
    return new FlagReader(this.buffer, this.renderState);
  }

  public PointReader readPointReader() {
    return new PointReader(this.buffer, this.renderState);
  }

  public RealValue readRealValue() {
    return new RealValue(this.buffer, this.renderState);
  }

  public RealValueReader readRealValueReader() {
    return new RealValueReader(this.buffer, this.renderState);
  }

  public ValueReader readValueReader(int bitCount) {
    return new ValueReader(this.buffer, this.renderState, bitCount);
  }

  /**
   * The byte count is the render state's colour value extent divided by 8 with the remainder
   * dropped; an extent of 24 reads 3 bytes.
   */
  public String readFixedString() {
    int length = this.getRenderState().getColorValueExtent();
    TextBuilder2 stringBuilder = new TextBuilder2();
    for (int i = 0; i < length / 8; i++)
      stringBuilder.append(this.readByte());
    return stringBuilder.toString();
  }

  /**
   * Reads points until the buffer is exhausted, so it consumes the rest of the record and must be
   * its last read.
   */
  public FloatPoint[] readPoints() {
    GenericList<FloatPoint> points = new GenericList<FloatPoint>();
    while (!this.isAtEnd()) {
      PointReader point = this.readPointReader();
      points.addItem(point.toPoint().copy());
    }
    return (FloatPoint[]) points.toArray(new FloatPoint[0]);
  }

  public void skip() {
  }

  public void dispose() {
    dispose(true /*disposing*/);
  }

  /**
   * Nulls the buffer after releasing it, so a second dispose does nothing; later instance reads
   * then hit the null buffer.
   */
  protected void dispose(boolean disposing) {
    if (disposing) {
      if (this.buffer != null) {
        this.buffer.dispose();
        this.buffer = null;
      }
    }
  }

}
