/*
 * Holds one font description read from a binary stream and writes it back in the same order: char
 * set byte, size short, flags byte, weight short, 32-bit color, then the name as a length byte and
 * its bytes in the default text encoding.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class FontInfoRecord {

  private byte charSet;

  private short fontSize;

  private byte flags;

  private short weight;

  private int color;

  private String name;

  /**
   * Reads a full record from the reader's current position and stores it in map under key 31220.
   */
  static void writeRecord(BaseReader reader, PropertyMap map) throws Exception {
    FontInfoRecord res;
    res = new FontInfoRecord();
    res.read(reader);
    map.set(31220, res);
  }

  final void write(ByteSink writer) throws Exception {
    writer.writeByte(charSet);
    writer.writeShort(fontSize);
    writer.writeByte(flags);
    writer.writeShort(weight);
    writer.writeInt32(color);
    byte[] str;
    str = TextEncoding.getDefault().getBytes(name);
    writer.writeByte((byte) str.length);
    writer.write(str);
  }

  private void read(BaseReader reader) throws Exception {
    charSet = reader.readByte();
    fontSize = reader.readShort();
    flags = reader.readByte();
    weight = reader.readShort();
    color = reader.readInt();
    byte[] ch1;
    // Masking reads the length byte as 0 to 255 instead of a negative value.
    ch1 = reader.readBytes(reader.readByte() & 0xFF);
    name = TextEncoding.getDefault().getString(ch1);
  }
}
