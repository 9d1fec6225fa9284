/*
 * Record with type code 14 holding opaque bytes: reading takes a 32-bit size and then that many
 * bytes, and writing emits the stored size and then the stored bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class BinaryRecord extends Record
{
  private long size;
  private byte[] data;

  @Override
  public int getTypeCode()
  {
    return 14;
  }

  @Override
  protected void readData(BinaryReader reader)
  {
    this.size = reader.readUInt32();
    this.data = reader.readBytes(toByteCount(reader, this.size));
  }

  /**
   * Rejects a negative length, one above Integer.MAX_VALUE, or one longer than the whole stream.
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
    writer.write(this.size & 0xFFFFFFFFL);
    writer.write(this.data);
  }
}
