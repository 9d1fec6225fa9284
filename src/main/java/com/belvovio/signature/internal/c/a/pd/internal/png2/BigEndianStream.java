/*
 * Reads and writes 16-bit and 32-bit integers on top of the bounded stream it extends, most
 * significant byte first. Each call builds a small byte array and passes it to the inherited read
 * or write. The readers throw ReadException when a single read call returns fewer bytes than the
 * integer needs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png2;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ReadException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class BigEndianStream extends BoundedStream {
  public BigEndianStream(Stream baseStream) {
    super(baseStream);
  }

  BigEndianStream(Stream baseStream, boolean isOwner) {
    super(baseStream, isOwner);
  }

  public int readInt16() {
    byte[] bytes = new byte[2];
    // One read call must fill the whole array; a short read, such as at the end of data, throws
    // rather than returning a partial value.
    if (this.read(bytes, 0, bytes.length) >= bytes.length) {
      // The first byte is shifted into the high eight bits, so the bytes 01 02 read as 0x0102 =
      // 258.
      return TypeConverter.toUnsigned(Integer.valueOf((TypeConverter.toInt(Byte.valueOf(bytes[0]), 6) << 8)
          + TypeConverter.toInt(Byte.valueOf(bytes[1]), 6)), 9);
    } else {
      throw new ReadException("Could not read data.");
    }
  }

  public int readInt32() {
    byte[] bytes = new byte[4];
    if (this.read(bytes, 0, bytes.length) >= bytes.length) {
      // Bytes are combined from high to low, so 00 00 01 00 reads as 256.
      return (TypeConverter.toInt(bytes[0], 6) << 24) + (TypeConverter.toInt(bytes[1], 6) << 16)
          + (TypeConverter.toInt(bytes[2], 6) << 8) + TypeConverter.toInt(bytes[3], 6);
    } else {
      throw new ReadException("Could not read data.");
    }
  }

  public void writeInt16(int value) {
    byte[] b = new byte[2];
    // b[0] takes bits 8 to 15 of the value and b[1] its low eight bits, so 0x1234 is written as 12
    // 34.
    b[0] = TypeConverter.toByte(Integer.valueOf(TypeConverter.toUnsigned(Integer.valueOf(value), 8) >> 8 & 0xFF), 9);
    b[1] = TypeConverter.toByte(Integer.valueOf(TypeConverter.toInt(Integer.valueOf(value), 8) & 0xFF), 9);
    this.write(b, 0, b.length);
  }

  public void writeInt32(long value) {
    byte[] b = new byte[4];
    // Each of the four bytes is the value shifted right by 24, 16, 8 and 0 bits and masked to its
    // low eight bits, so 0x0A0B0C0D is written as 0A 0B 0C 0D and any bits above 31 of the long
    // are dropped.
    b[0] = TypeConverter.toByte(Long.valueOf(TypeConverter.toLong(Long.valueOf(TypeConverter.toLong(
        Long.valueOf(TypeConverter.toLong(Long.valueOf(value), 10) >> 24), 10) & 0xFFL), 10)), 10);
    b[1] = TypeConverter.toByte(Long.valueOf(TypeConverter.toLong(Long.valueOf(TypeConverter.toLong(
        Long.valueOf(TypeConverter.toLong(Long.valueOf(value), 10) >> 16), 10) & 0xFFL), 10)), 10);
    b[2] = TypeConverter.toByte(Long.valueOf(TypeConverter.toLong(Long.valueOf(TypeConverter.toLong(
        Long.valueOf(TypeConverter.toLong(Long.valueOf(value), 10) >> 8), 10) & 0xFFL), 10)), 10);
    b[3] = TypeConverter.toByte(Long.valueOf(TypeConverter.toLong(Long.valueOf(TypeConverter.toLong(
        Long.valueOf(value), 10) & 0xFFL), 10)), 10);
    this.write(b, 0, b.length);
  }
}
