/*
 * Reads an optional ProjectReferenceRecord and then one reference record chosen by peeking its
 * 16-bit id. write emits the name record only if it is present, and then the reference record, in
 * the same order as read.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ReferenceEntry extends VbaRecord
{
  private final int codePage;
  private ProjectReferenceRecord nameRecord;
  private VbaRecord referenceRecord;

  /**
   * The code page is passed on to each string-bearing record that read creates.
   */
  ReferenceEntry(int codePage)
  {
    this.codePage = codePage;
  }

  @Override
  void read(BinaryReader reader)
  {
    // Id 22 means a name record comes first; otherwise nameRecord stays null.
    if ((RecordReader.peekUInt16(reader) & 0xFFFF) == 22)
    {
      this.nameRecord = new ProjectReferenceRecord(this.codePage);
      this.nameRecord.read(reader);
    }
    // Peeking does not consume the id: 13 selects RegisteredReferenceRecord, 47 or 51 selects
    // ProjectRecord, and 14 selects BinaryRecord.
    switch (RecordReader.peekUInt16(reader))
    {
    case 13:
      this.referenceRecord = new RegisteredReferenceRecord(this.codePage);
      break;
    case 51:
    case 47:
      this.referenceRecord = new ProjectRecord(this.codePage);
      break;
    case 14:
      this.referenceRecord = new BinaryRecord();
      break;
    // Any other id throws InvalidOperationException before a reference record is read.
    default:
      throw new InvalidOperationException();
    }
    this.referenceRecord.read(reader);
  }

  @Override
  void write(BinaryWriter writer)
  {
    if (this.nameRecord != null)
      this.nameRecord.write(writer);
    this.referenceRecord.write(writer);
  }

  public final ProjectReferenceRecord getNameRecord()
  {
    return this.nameRecord;
  }

  public final void setNameRecord(ProjectReferenceRecord value)
  {
    this.nameRecord = value;
  }

  public final VbaRecord getReferenceRecord()
  {
    return this.referenceRecord;
  }

  public final void setReferenceRecord(VbaRecord value)
  {
    this.referenceRecord = value;
  }
}
