/*
 * Record with type code 26 holding a name in two encodings: a 32-bit length and code-page bytes, a
 * required 16-bit marker 50, then a 32-bit length and bytes in CharEncoder2's encoding. writeData
 * emits both strings through RecordWriter with 50 between them and does not use the stored length
 * fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.buffer3.CharEncoder2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class ReferenceRecord extends Record
{
  private final int codePage;
  private long nameLength;
  private String name;
  private long unicodeLength;
  private String unicodeName;

  public ReferenceRecord(int codePage, String name)
  {
    this.codePage = codePage;
    this.name = name;
    this.unicodeName = name;
  }

  /**
   * Used before reading; the name fields stay null until readData runs.
   */
  public ReferenceRecord(int codePage)
  {
    this.codePage = codePage;
  }

  @Override
  public int getTypeCode()
  {
    return 26;
  }

  @Override
  protected void readData(BinaryReader reader)
  {
    this.nameLength = reader.readUInt32();
    this.name = StringDecoder.decode(reader.readBytes(toByteCount(reader, this.nameLength)), this.codePage);
    // Any marker other than 50 throws ProjectFormatException.
    if ((reader.readUInt16() & 0xFFFF) != 50)
      throw new ProjectFormatException();
    this.unicodeLength = reader.readUInt32();
    this.unicodeName = RecordReader.readStringWithEncoding(reader, toByteCount(reader, this.unicodeLength), CharEncoder2.getEncoding());
  }

  /**
   * Throws ProjectFormatException unless the length is between zero and Integer.MAX_VALUE and no
   * longer than the whole stream.
   */
  private static int toByteCount(BinaryReader reader, long length)
  {
    if (length < 0L || length > Integer.MAX_VALUE || length > reader.getBaseStream().getLength())
      throw new ProjectFormatException();
    return (int) length;
  }

  @Override
  protected void writeData(BinaryWriter writer)
  {
    RecordWriter.writePrefixedStringWithCodePage(writer, this.name, this.codePage);
    writer.write(50);
    RecordWriter.writePrefixedString(writer, this.unicodeName, CharEncoder2.getEncoding());
  }

  public final String getName()
  {
    return this.name;
  }

  /**
   * Changes only the code-page name; unicodeName keeps its earlier value.
   */
  public final void setName(String value)
  {
    this.name = value;
  }
}
