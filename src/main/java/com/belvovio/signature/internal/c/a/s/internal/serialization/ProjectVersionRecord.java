/*
 * Record with type code 1 that reads two 32-bit values into timestamp and version, but writes the
 * constants 4 and 1 rather than the stored fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class ProjectVersionRecord extends Record
{
  private long timestamp;
  private long version;

  @Override
  public int getTypeCode()
  {
    return 1;
  }

  @Override
  protected void readData(BinaryReader reader)
  {
    this.timestamp = reader.readUInt32();
    this.version = reader.readUInt32();
  }

  @Override
  protected void writeData(BinaryWriter writer)
  {
    writer.write(4L);
    writer.write(1L);
  }

  public final void setVersion(long value)
  {
    this.version = value;
  }
}
