/*
 * Builds the payload of record type 144 from the first keys of a DataSorter, at most three. Bytes
 * 0 and 1 hold flags and bytes 2 to 4 hold the character count of each key. From byte 5, each key
 * gets a marker byte followed by its CompressedStringReader encoding. write emits the base record
 * and, when payload is set, a following record of type 512 carrying it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.core.util.ByteConverter;

class DataSorterRecord
  extends RecordBase
{
  private byte[] payload;
  boolean invalid;
  
  DataSorterRecord()
  {
    setRecordType(144);
  }
  
  boolean fillFromSorter(DataSorter sorter)
  {
    // Without any keys, no data is built and false is returned.
    if ((sorter.getKeys() == null) || (sorter.getKeys().getCount() == 0)) {
      return false;
    }
    String text1 = null;
    String text2 = null;
    String text3 = null;
    for (int index = 0; index < sorter.getKeys().getCount(); index++)
    {
      DataSorterKey key = sorter.getKeys().get(index);
      // A fourth key marks the record invalid and stops the scan; otherwise invalid reflects
      // whether the last key examined had a null text.
      if (index > 2)
      {
        invalid = true;
        break;
      }
      switch (index)
      {
      case 0: 
        text1 = key.e;
        invalid = (text1 == null);
        break;
      case 1: 
        text2 = key.e;
        invalid = (text2 == null);
        break;
      case 2: 
        text3 = key.e;
        invalid = (text3 == null);
      }
    }
    // The first key's text is required; without it nothing is built.
    if (text1 == null) {
      return false;
    }
    // Six fixed bytes, plus each encoded key with one marker byte.
    int length = 6;
    byte[] bytes1 = null;
    if (text1 != null)
    {
      bytes1 = CompressedStringReader.encode(text1);
      length += bytes1.length + 1;
    }
    byte[] bytes2 = null;
    if (text2 != null)
    {
      bytes2 = CompressedStringReader.encode(text2);
      length += bytes2.length + 1;
    }
    byte[] bytes3 = null;
    if (text3 != null)
    {
      bytes3 = CompressedStringReader.encode(text3);
      length += bytes3.length + 1;
    }
    data = new byte[length];
    // Flag bits: 0x1 for left-to-right, 0x10 for case-sensitive, and 0x400 when sorter.b is
    // nonzero.
    short flags = 0;
    if (sorter.getSortLeftToRight()) {
      flags = (short)(flags | 0x1);
    }
    if (sorter.getCaseSensitive()) {
      flags = (short)(flags | 0x10);
    }
    if (sorter.b != 0) {
      flags = (short)(flags | 0x400);
    }
    int offset = 5;
    if (bytes1 != null)
    {
      // The character count is cast to a byte, so counts above 255 wrap.
      data[2] = ((byte)text1.length());
      // The marker is 1 when the encoding's byte length differs from the character count.
      if (bytes1.length != text1.length()) {
        data[offset] = 1;
      }
      // Each key with order 1 sets its own descending bit: 0x2, 0x4 or 0x8.
      if (sorter.getOrder1() == 1) {
        flags = (short)(flags | 0x2);
      }
      offset++;
      System.arraycopy(bytes1, 0, data, offset, bytes1.length);
      offset += bytes1.length;
    }
    if (bytes2 != null)
    {
      data[3] = ((byte)text2.length());
      if (bytes2.length != text2.length()) {
        data[offset] = 1;
      }
      if (sorter.getOrder2() == 1) {
        flags = (short)(flags | 0x4);
      }
      offset++;
      System.arraycopy(bytes2, 0, data, offset, bytes2.length);
      offset += bytes2.length;
    }
    if (bytes3 != null)
    {
      data[4] = ((byte)text3.length());
      if (bytes3.length != text3.length()) {
        data[offset] = 1;
      }
      if (sorter.getOrder3() == 1) {
        flags = (short)(flags | 0x8);
      }
      offset++;
      System.arraycopy(bytes3, 0, data, offset, bytes3.length);
      offset += bytes3.length;
    }
    // The low 8 bits of sorter.c are shifted into bits 5 to 12 of the flags.
    if (sorter.c != 0) {
      flags = (short)(flags | (sorter.c & 0xFF) << 5);
    }
    // The flags are written last, once every bit, including the per-key order bits, has been set.
    System.arraycopy(ByteConverter.toBytes(flags), 0, data, 0, 2);
    // The record size is the full array length computed above.
    setRecordSize((short)length);
    return true;
  }
  
  @Override
  void write(DataWriter dataWriter)
    throws Exception
  {
    // The base record is always written first, and the payload follows as its own record with a
    // 16-bit length.
    super.write(dataWriter);
    if (payload != null)
    {
      dataWriter.writeRecordType(512);
      dataWriter.writeLength((short)payload.length);
      dataWriter.writeBytes(payload);
    }
  }
}
