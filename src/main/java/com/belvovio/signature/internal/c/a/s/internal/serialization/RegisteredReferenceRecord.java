/*
 * Record with type code 13 holding a code-page name: a 32-bit record length, a 32-bit name length,
 * the name bytes, then a 32-bit field and a 16-bit field that must both be zero. writeData
 * recomputes both lengths from the encoded name.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.paths.Charsets;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class RegisteredReferenceRecord extends Record
{
  private final int codePage;
  private long recordLength;
  private long nameByteLength;
  private String name;

  /**
   * The location is stored as the name.
   */
  RegisteredReferenceRecord(int codePage, String location)
  {
    this.codePage = codePage;
    this.name = location;
  }

  RegisteredReferenceRecord(int codePage)
  {
    this.codePage = codePage;
  }

  @Override
  public int getTypeCode()
  {
    return 13;
  }

  public final String getName()
  {
    return this.name;
  }

  @Override
  protected void readData(BinaryReader reader)
  {
    this.recordLength = reader.readUInt32();
    this.nameByteLength = reader.readUInt32();
    this.name = StringDecoder.decode(reader.readBytes(toByteCount(reader, this.nameByteLength)), this.codePage);
    if ((reader.readUInt32() & 0xFFFFFFFFL) != 0L)
      throw new ProjectFormatException();
    if ((reader.readUInt16() & 0xFFFF) != 0)
      throw new ProjectFormatException();
  }

  /**
   * Throws ProjectFormatException unless the length is between zero and Integer.MAX_VALUE and no
   * longer than the stream.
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
    // The name bytes come from the charset for codePage, so both lengths count encoded bytes, not
    // characters.
    byte[] data = Charsets.forCodePage(this.codePage).getBytes(this.name);
    // record length covers the name length field, the name and the two reserved fields
    this.recordLength = ((data.length & 0xFFFFFFFFL) + 10L & 0xFFFFFFFFL);
    // For example, a 12-byte name gives a record length of 22.
    this.nameByteLength = data.length & 0xFFFFFFFFL;
    writer.write(this.recordLength & 0xFFFFFFFFL);
    writer.write(this.nameByteLength & 0xFFFFFFFFL);
    writer.write(data);
    // These two zero fields match the zero checks in readData.
    writer.write(0L);
    writer.write(0);
  }
}
