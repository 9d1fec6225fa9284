/*
 * Holds a versioned binary table as typed fields that can be filled in three ways: from preset
 * values in the first constructor, by copying another instance, or by readPayload from a
 * big-endian reader. When the table is in memory, readChecksummed writes the fields back. Reading
 * and writing use the same field order and the same version gates: a base block always, two range
 * values from version 1, and five trailing values from version 2. Any change to one method's
 * layout must be made in the other, or a table that is read and then written changes its shape.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.io4.MemoryStream2;

/**
 * Represents a versioned font table; the fields that are present depend on the
 * table version.
 */
public class FontHeaderTable extends FontTableEntry {

  /**
   * Only the low 16 bits are used; they choose which optional blocks are read and written.
   */
  private int version;
  private short tableFlags;
  private int unitCount;
  private int segmentCount;
  private int bufferSize;
  private short leftBearing;
  private short rightBearing;
  private short topBearing;
  private short bottomBearing;
  private short maxDepth;
  private short maxWidth;
  private short minX;
  private short minY;
  private short maxX;
  private short maxY;
  private short pad;

  /**
   * readPayload reads exactly ten bytes into this array in place, while readChecksummed writes the
   * whole array, so its length sets the written size.
   */
  private byte[] reserved = new byte[10];

  /**
   * Each element holds an unsigned 32-bit value, so a long keeps values up to 0xFFFFFFFF
   * non-negative.
   */
  private long[] timestamps = new long[4];

  /**
   * Handled like reserved: four bytes are read into place, and the whole array is written.
   */
  private byte[] checksum = new byte[4];

  private int offsetA;
  private int offsetB;
  private int offsetC;
  private short weightA;
  private short weightB;
  private short weightC;
  private int lengthA;
  private int lengthB;
  /**
   * Present from version 1; readPayload sets both to zero for older tables.
   */
  private long[] ranges = new long[2];

  /**
   * limitA through extraC exist from version 2; for older versions readPayload leaves their
   * current values as they are.
   */
  private short limitA;
  private short limitB;
  private int extraA;
  private int extraB;
  private int extraC;

  /**
   * Builds a fresh table at version 3 with a preset value in most fields, so readChecksummed can
   * write a full table with both optional blocks without reading any input. Only timestamps 0 and
   * 1 and reserved bytes 0 and 2 are set here; the other elements keep the zeros of their new
   * arrays.
   */
  public FontHeaderTable(FontTables tables, TrueTypeFont parent) {
    super(tables, parent);
    version = 3;
    offsetA = 64;
    bufferSize = 8;
    limitB = 0;
    pad = 0;
    weightA = 1434;
    weightB = -410;
    weightC = 205;
    limitA = 1024;
    extraB = 32;
    extraA = 0;
    offsetB = 32;
    offsetC = 64258;
    extraC = 0;
    unitCount = 400;
    segmentCount = 5;
    lengthA = 1716;
    lengthB = 418;

    tableFlags = 1072;
    maxY = 530;
    maxX = 102;
    topBearing = 0;
    leftBearing = 1434;
    bottomBearing = 283;
    rightBearing = 1331;
    minX = 0;
    maxDepth = 1434;
    minY = 977;
    maxWidth = 1331;

    ranges[0] = 0L;
    ranges[1] = 0L;
    timestamps[0] = 0L;
    timestamps[1] = 0L;

    reserved[0] = 2;
    reserved[2] = 5;
  }

  /**
   * Creates an entry for a table found in a font; the fields keep Java defaults, with version 0,
   * until readPayload fills them.
   */
  public FontHeaderTable(TreeNode owner, long offset, long length, long checksum) {
    super(owner, offset, length, checksum);
  }

  public final short getTableFlags() {
    return tableFlags;
  }

  public final void setTableFlags(short value) {
    tableFlags = value;
  }

  public final int getUnitCount() {
    return unitCount;
  }

  public final void setUnitCount(int value) {
    unitCount = value;
  }

  public final int getSegmentCount() {
    return segmentCount;
  }

  public final void setSegmentCount(int value) {
    segmentCount = value;
  }

  public final int getBufferSize() {
    return bufferSize;
  }

  public final void setBufferSize(int value) {
    bufferSize = value;
  }

  public final short getLeftBearing() {
    return leftBearing;
  }

  public final void setLeftBearing(short value) {
    leftBearing = value;
  }

  public final short getRightBearing() {
    return rightBearing;
  }

  public final void setRightBearing(short value) {
    rightBearing = value;
  }

  public final short getTopBearing() {
    return topBearing;
  }

  public final void setTopBearing(short value) {
    topBearing = value;
  }

  public final short getBottomBearing() {
    return bottomBearing;
  }

  public final void setBottomBearing(short value) {
    bottomBearing = value;
  }

  public final short getMaxDepth() {
    return maxDepth;
  }

  public final void setMaxDepth(short value) {
    maxDepth = value;
  }

  public final short getMaxWidth() {
    return maxWidth;
  }

  public final void setMaxWidth(short value) {
    maxWidth = value;
  }

  public final short getMinX() {
    return minX;
  }

  public final void setMinX(short value) {
    minX = value;
  }

  public final short getMinY() {
    return minY;
  }

  public final void setMinY(short value) {
    minY = value;
  }

  public final short getMaxX() {
    return maxX;
  }

  public final void setMaxX(short value) {
    maxX = value;
  }

  public final short getMaxY() {
    return maxY;
  }

  public final void setMaxY(short value) {
    maxY = value;
  }

  /**
   * Returns the live array rather than a copy, so a caller's changes alter what readChecksummed
   * writes; getTimestamps and getChecksum behave the same way.
   */
  public final byte[] getReserved() {
    return reserved;
  }

  public final long[] getTimestamps() {
    return timestamps;
  }

  public final byte[] getChecksum() {
    return checksum;
  }

  public final int getOffsetA() {
    return offsetA;
  }

  public final void setOffsetA(int value) {
    offsetA = value;
  }

  public final int getOffsetB() {
    return offsetB;
  }

  public final void setOffsetB(int value) {
    offsetB = value;
  }

  public final int getOffsetC() {
    return offsetC;
  }

  public final void setOffsetC(int value) {
    offsetC = value;
  }

  public final short getWeightA() {
    return weightA;
  }

  public final void setWeightA(short value) {
    weightA = value;
  }

  public final short getWeightB() {
    return weightB;
  }

  public final void setWeightB(short value) {
    weightB = value;
  }

  public final short getWeightC() {
    return weightC;
  }

  public final void setWeightC(short value) {
    weightC = value;
  }

  public final int getLengthA() {
    return lengthA;
  }

  public final void setLengthA(int value) {
    lengthA = value;
  }

  public final int getLengthB() {
    return lengthB;
  }

  public final void setLengthB(int value) {
    lengthB = value;
  }

  public final short getLimitA() {
    return limitA;
  }

  public final void setLimitA(short value) {
    limitA = value;
  }

  public final short getLimitB() {
    return limitB;
  }

  public final void setLimitB(short value) {
    limitB = value;
  }

  /**
   * Copies every field except version, so this table keeps its own version gate and may write more
   * or fewer blocks than the source. Scalars and the elements of timestamps and ranges are copied
   * by value. reserved and checksum take the source's arrays themselves, so afterwards both tables
   * share those arrays.
   */
  public final void copyFrom(FontHeaderTable value) {
    tableFlags = value.tableFlags;
    unitCount = value.unitCount;
    segmentCount = value.segmentCount;
    bufferSize = value.bufferSize;
    leftBearing = value.leftBearing;
    rightBearing = value.rightBearing;
    topBearing = value.topBearing;
    bottomBearing = value.bottomBearing;
    maxDepth = value.maxDepth;
    maxWidth = value.maxWidth;
    minX = value.minX;
    minY = value.minY;
    maxX = value.maxX;
    maxY = value.maxY;
    pad = value.pad;
    reserved = value.reserved;
    timestamps[0] = value.timestamps[0];
    timestamps[1] = value.timestamps[1];
    timestamps[2] = value.timestamps[2];
    timestamps[3] = value.timestamps[3];
    checksum = value.checksum;
    offsetA = value.offsetA;
    offsetB = value.offsetB;
    offsetC = value.offsetC;
    weightA = value.weightA;
    weightB = value.weightB;
    weightC = value.weightC;
    lengthA = value.lengthA;
    lengthB = value.lengthB;
    ranges[0] = value.ranges[0];
    ranges[1] = value.ranges[1];
    ranges[0] = value.ranges[0];
    ranges[1] = value.ranges[1];
    limitA = value.limitA;
    limitB = value.limitB;
    extraA = value.extraA;
    extraB = value.extraB;
    extraC = value.extraC;
  }

  /**
   * Read table body.
   *
   * @param reader Big-endian reader for reading the binary data.
   */
  @Override
  public void readPayload(BigEndianReader reader) {
    reader.seek(((long) getLength() & (long) 0xffffffffL));
    // The version is read first as an unsigned 16-bit value, and every later block is chosen by
    // it.
    version = (int) reader.readUInt16();

    if ((version & 0xffff) >= 0x00) {
      // Base block of 76 bytes after the 2-byte version: fifteen 16-bit values, ten reserved
      // bytes, four 32-bit timestamps, four checksum bytes, then eight more 16-bit values. Signed
      // fields use readInt16 cast to short, and unsigned ones use readUInt16 kept in an int, so
      // they stay in the range 0 to 65535.
      tableFlags = (short) reader.readInt16();
      unitCount = (int) reader.readUInt16();
      segmentCount = (int) reader.readUInt16();
      bufferSize = (int) reader.readUInt16();
      leftBearing = (short) reader.readInt16();
      rightBearing = (short) reader.readInt16();
      topBearing = (short) reader.readInt16();
      bottomBearing = (short) reader.readInt16();
      maxDepth = (short) reader.readInt16();
      maxWidth = (short) reader.readInt16();
      minX = (short) reader.readInt16();
      minY = (short) reader.readInt16();
      maxX = (short) reader.readInt16();
      maxY = (short) reader.readInt16();
      pad = (short) reader.readInt16();
      reader.readBytesInto(10, reserved, 0);
      timestamps[0] = (long) reader.readUInt32();
      timestamps[1] = (long) reader.readUInt32();
      timestamps[2] = (long) reader.readUInt32();
      timestamps[3] = (long) reader.readUInt32();
      reader.readBytesInto(4, checksum, 0);
      offsetA = (int) reader.readUInt16();
      offsetB = (int) reader.readUInt16();
      offsetC = (int) reader.readUInt16();
      weightA = (short) reader.readInt16();
      weightB = (short) reader.readInt16();
      weightC = (short) reader.readInt16();
      lengthA = (int) reader.readUInt16();
      lengthB = (int) reader.readUInt16();
    }

    // Version 1 adds two unsigned 32-bit values, 8 bytes, for 86 bytes in all; for older tables
    // both are cleared so no earlier value survives.
    if ((version & 0xffff) >= 0x1) {
      ranges[0] = (long) reader.readUInt32();
      ranges[1] = (long) reader.readUInt32();
    } else {
      ranges[0] = 0L;
      ranges[1] = 0L;
    }

    // Version 2 adds ten more bytes, for 96 in all.
    if ((version & 0xffff) >= 0x2) {
      limitA = (short) reader.readInt16();
      limitB = (short) reader.readInt16();
      extraA = (int) reader.readUInt16();
      extraB = (int) reader.readUInt16();
      extraC = (int) reader.readUInt16();
    }

    // Runs after the field blocks, with the reader positioned just past the last block that was
    // read.
    super.readPayload(reader);
  }

  /**
   * Serializes the table fields when the table is held in memory; otherwise
   * defers to the base implementation.
   * 
   * @param data         Font file data buffer.
   * @param fileChecksum Current font file checksum.
   * @param tableLength  Length of the table entry.
   */
  @Override
  public void readChecksummed(byte[][] data, long[] fileChecksum, long[] tableLength) {
    if (this.isInMemory()) {
      if ((version & 0xffff) >= 0x00) {
        // Fields are written in the same order and with the same signedness that readPayload reads
        // them. A version-3 table from the first constructor therefore fills the buffer with 2 +
        // 76 + 8 + 10 = 96 bytes.
        MemoryStream2 buffer = new MemoryStream2();
        BinaryWriter2 writer = new BinaryWriter2(buffer, true);
        try {
          writer.writeUInt16(version);
          writer.writeInt16(tableFlags);
          writer.writeUInt16(unitCount);
          writer.writeUInt16(segmentCount);
          writer.writeUInt16(bufferSize);
          writer.writeInt16(leftBearing);
          writer.writeInt16(rightBearing);
          writer.writeInt16(topBearing);
          writer.writeInt16(bottomBearing);
          writer.writeInt16(maxDepth);
          writer.writeInt16(maxWidth);
          writer.writeInt16(minX);
          writer.writeInt16(minY);
          writer.writeInt16(maxX);
          writer.writeInt16(maxY);
          writer.writeInt16(pad);
          // Writes the whole array, however long it is; a table filled by readPayload writes ten
          // bytes here.
          writer.writeBytes(reserved);
          // writeUInt32Unsigned takes the long value directly, which matches how these fields are
          // stored.
          writer.writeUInt32Unsigned(timestamps[0]);
          writer.writeUInt32Unsigned(timestamps[1]);
          writer.writeUInt32Unsigned(timestamps[2]);
          writer.writeUInt32Unsigned(timestamps[3]);
          writer.writeBytes(checksum);
          writer.writeUInt16(offsetA);
          writer.writeUInt16(offsetB);
          writer.writeUInt16(offsetC);
          writer.writeInt16(weightA);
          writer.writeInt16(weightB);
          writer.writeInt16(weightC);
          writer.writeUInt16(lengthA);
          writer.writeUInt16(lengthB);

          // Same gates as readPayload: a version-1 table writes 86 bytes and a version-0 table
          // writes 78.
          if ((version & 0xffff) >= 0x1) {
            writer.writeUInt32Unsigned(ranges[0]);
            writer.writeUInt32Unsigned(ranges[1]);
          }

          if ((version & 0xffff) >= 0x2) {
            writer.writeInt16(limitA);
            writer.writeInt16(limitB);
            writer.writeUInt16(extraA);
            writer.writeUInt16(extraB);
            writer.writeUInt16(extraC);
          }

          // The serialised bytes go to readPadded together with the caller's three single-slot
          // out-arrays.
          readPadded(writer, buffer, data, fileChecksum, tableLength);

        } finally {
          // Disposing in finally releases the writer even when one of the writes throws.
          if (writer != null) {
            writer.dispose();
          }
        }
      } else {
        super.readChecksummed(data, fileChecksum, tableLength);
      }

    } else {
      super.readChecksummed(data, fileChecksum, tableLength);
    }
  }

}
