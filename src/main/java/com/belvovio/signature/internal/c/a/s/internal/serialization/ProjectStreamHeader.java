/*
 * Checks and writes a 7-byte stream header: a 16-bit signature 25036, a skipped 16-bit field, a
 * byte that must be 0, and another skipped 16-bit field. Validation runs in the constructor over
 * an in-memory copy of the entry's bytes. writeHeader builds the same four fields in a buffer and
 * appends them to an entry.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.c.a.s.internal.compoundfile.StreamEntry;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;

class ProjectStreamHeader
{
  /**
   * Used for writing and performs no validation.
   */
  ProjectStreamHeader()
  {
  }

  /**
   * The reader and the memory stream are disposed in finally blocks, even when validation throws
   * ProjectFormatException.
   */
  ProjectStreamHeader(StreamEntry stream)
  {
    MemoryStream2 stream1 = new MemoryStream2(stream.toByteArray());
    try
    {
      BinaryReader reader = new BinaryReader(stream1);
      try
      {
        validateHeader(reader);
      }
      finally
      {
        if (reader != null)
          reader.dispose();
      }
    }
    finally
    {
      if (stream1 != null)
        stream1.dispose();
    }
  }

  private void validateHeader(BinaryReader reader)
  {
    if (TypeHelper.convertUnsigned(Integer.valueOf(reader.readUInt16()), 8) != 25036)
      throw new ProjectFormatException();
    reader.readUInt16();
    if (TypeHelper.convertChecked(Byte.valueOf(reader.readByte()), 6) != 0)
      throw new ProjectFormatException();
    reader.readUInt16();
    // Consumes everything after the 7 header bytes; for example, a 20-byte stream reads 13 more
    // bytes.
    reader.readBytes(TypeHelper.convertChecked(Long.valueOf(reader.getBaseStream().getLength() - 7L), 11));
  }

  public void writeHeader(StreamEntry stream)
  {
    MemoryStream2 stream1 = new MemoryStream2();
    try
    {
      BinaryWriter binaryWriter = new BinaryWriter(stream1);
      try
      {
        binaryWriter.write(TypeHelper.convertUnsigned(Integer.valueOf(25036), 9));
        // Writes 65535 into the field that validation skips.
        binaryWriter.write(TypeHelper.convertUnsigned(Integer.valueOf(65535), 9));
        binaryWriter.write(TypeHelper.convert(Integer.valueOf(0), 9));
        binaryWriter.write(TypeHelper.convertUnsigned(Integer.valueOf(0), 9));
        stream.appendBytes(stream1.toArray());
      }
      finally
      {
        if (binaryWriter != null)
          binaryWriter.dispose();
      }
    }
    finally
    {
      if (stream1 != null)
        stream1.dispose();
    }
  }
}
