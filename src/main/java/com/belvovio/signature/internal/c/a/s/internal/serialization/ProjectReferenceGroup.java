/*
 * Reads and writes one group of records in a fixed order, and detects optional records by peeking
 * the next 16-bit id without consuming it: 71 adds a ProjectLinkRecord, 37 an EndRecord and 40 a
 * ReservedRecord. The group must close with id 43 followed by a 32-bit value that is read and
 * dropped. write follows the same order and emits optional records only when they are non-null, so
 * records absent on read stay absent on write.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ProjectReferenceGroup extends VbaRecord
{
  private final int codePage;
  private ProjectConstantsRecord nameRecord;
  private ProjectLinkRecord unicodeNameRecord;
  private ReferenceRecord referenceRecord;
  private ExtendedStringRecord projectRecord;
  private ProjectVersionRecord2 cookieRecord = new ProjectVersionRecord2();
  private ProjectUnicodeRecord constantsRecord = new ProjectUnicodeRecord();
  private CookieRecord protectionRecord = new CookieRecord();
  private ReservedRecord2 helpRecord = new ReservedRecord2();
  /**
   * Null means absent, and write skips these optional records.
   */
  private EndRecord endRecord;
  private ReservedRecord extendedRecord;
  private int terminatorId;

  /**
   * Builds a new group for name: the constants, link and reference records get the name, the
   * extended string record gets an empty string, and the help record flag is set.
   * unicodeNameRecord is created here, so write emits it.
   */
  public ProjectReferenceGroup(int codePage, String name)
  {
    this.codePage = codePage;
    this.nameRecord = new ProjectConstantsRecord(this.codePage);
    this.nameRecord.setName(name);
    this.unicodeNameRecord = new ProjectLinkRecord(this.codePage);
    this.unicodeNameRecord.setName(name);
    this.referenceRecord = new ReferenceRecord(this.codePage, name);
    this.referenceRecord.setName(name);
    this.projectRecord = new ExtendedStringRecord(this.codePage, "");
    this.helpRecord.setFlag(true);
  }

  /**
   * Used before read; unicodeNameRecord, endRecord and extendedRecord stay null unless read finds
   * their ids.
   */
  public ProjectReferenceGroup(int codePage)
  {
    this.codePage = codePage;
    this.nameRecord = new ProjectConstantsRecord(this.codePage);
    this.referenceRecord = new ReferenceRecord(this.codePage);
    this.projectRecord = new ExtendedStringRecord(this.codePage);
  }

  @Override
  void read(BinaryReader reader)
  {
    this.nameRecord.read(reader);
    // Peeking leaves the id in place, so the record's own read can consume it.
    if ((RecordReader.peekUInt16(reader) & 0xFFFF) == 71)
    {
      this.unicodeNameRecord = new ProjectLinkRecord(this.codePage);
      this.unicodeNameRecord.read(reader);
    }
    this.referenceRecord.read(reader);
    this.projectRecord.read(reader);
    this.cookieRecord.read(reader);
    this.constantsRecord.read(reader);
    this.protectionRecord.read(reader);
    this.helpRecord.read(reader);
    if ((RecordReader.peekUInt16(reader) & 0xFFFF) == 37)
    {
      this.endRecord = new EndRecord();
      this.endRecord.read(reader);
    }
    if ((RecordReader.peekUInt16(reader) & 0xFFFF) == 40)
    {
      this.extendedRecord = new ReservedRecord();
      this.extendedRecord.read(reader);
    }
    // Any other closing id throws InvalidOperationException rather than ProjectFormatException.
    this.terminatorId = reader.readUInt16();
    if ((this.terminatorId & 0xFFFF) != 43)
      throw new InvalidOperationException();
    // The trailing 32-bit value is discarded, and write always emits 0 in its place.
    reader.readUInt32();
  }

  @Override
  void write(BinaryWriter writer)
  {
    this.nameRecord.write(writer);
    if (this.unicodeNameRecord != null)
      this.unicodeNameRecord.write(writer);
    this.referenceRecord.write(writer);
    this.projectRecord.write(writer);
    this.cookieRecord.write(writer);
    this.constantsRecord.write(writer);
    this.protectionRecord.write(writer);
    this.helpRecord.write(writer);
    if (this.endRecord != null)
      this.endRecord.write(writer);
    if (this.extendedRecord != null)
      this.extendedRecord.write(writer);
    writer.write(43);
    writer.write(0L);
  }

  final ReferenceRecord getReferenceRecord()
  {
    return this.referenceRecord;
  }

  final ProjectVersionRecord2 getCookieRecord()
  {
    return this.cookieRecord;
  }

  public final ReservedRecord2 getHelpRecord()
  {
    return this.helpRecord;
  }
}
