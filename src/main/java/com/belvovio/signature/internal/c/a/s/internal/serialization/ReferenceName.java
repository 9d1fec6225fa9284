/*
 * Holds a name in two forms: first in the given code page ended by a single zero byte, then in
 * CharEncoder2's encoding ended by a two-byte zero. read decodes both forms, and write emits them
 * with the same terminators.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.buffer3.CharEncoder2;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class ReferenceName extends VbaRecord
{
  private final int codePage;
  private String name;
  private String unicodeName;

  /**
   * Both forms start as the same string.
   */
  public ReferenceName(int codePage, String name)
  {
    this.codePage = codePage;
    this.name = name;
    this.unicodeName = name;
  }

  /**
   * Used before read; both names are null until then.
   */
  public ReferenceName(int codePage)
  {
    this.codePage = codePage;
  }

  @Override
  void read(BinaryReader reader)
  {
    this.name = StringDecoder.decode(RecordReader.readBytesUntil(reader, (byte)0), this.codePage);
    List unicodeNameBytes = new List();
    // the unicode name is read two bytes at a time up to a two-byte zero terminator
    byte[] pair = reader.readBytes(2);
    // A pair stops the loop only when both bytes are zero, so a pair such as 65, 0 is kept as name
    // data.
    while (((0xFF & pair[0]) != 0) || ((0xFF & pair[1]) != 0))
    {
      unicodeNameBytes.addRange(SystemArray.wrap(PptHelper.boxBytes(pair)));
      pair = reader.readBytes(2);
    }
    // The loop ends after reading the two-byte terminator, so the reader ends just past this record.
    this.unicodeName = StringDecoder.decode(PptHelper.toByteArray(unicodeNameBytes), CharEncoder2.getEncoding());
  }

  /**
   * One zero byte follows the code-page name and two follow the Unicode name, matching what read
   * expects.
   */
  @Override
  void write(BinaryWriter writer)
  {
    RecordWriter.writeRawStringWithCodePage(writer, this.name, this.codePage);
    writer.write((byte)0);
    RecordWriter.writeRawString(writer, this.unicodeName, CharEncoder2.getEncoding());
    writer.write((byte)0);
    writer.write((byte)0);
  }

  /**
   * Returns the code-page form, not the Unicode one.
   */
  final String getName()
  {
    return this.name;
  }
}
