/*
 * Terminator record with type code 37 whose body is one 32-bit zero: reading throws
 * ProjectFormatException on any other value, and writing emits the zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class EndRecord extends Record
{
  @Override
  public int getTypeCode()
  {
    return 37;
  }

  @Override
  protected void readData(BinaryReader reader)
  {
    if ((reader.readUInt32() & 0xFFFFFFFFL) != 0L)
      throw new ProjectFormatException();
  }

  @Override
  protected void writeData(BinaryWriter writer)
  {
    writer.write(0L);
  }
}
