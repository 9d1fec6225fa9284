/*
 * Reads one record of a name table: six unsigned 16-bit fields come first, then the record's
 * string is decoded from a separate storage area. The reader is used sequentially, so the string
 * read jumps away and then seeks back, leaving the stream positioned at the next record. The
 * method returns null, and builds no record, when no decoder exists for the platform and encoding
 * pair or the decoded name fails validation.
 */
package com.belvovio.signature.internal.document.layout.internal;

final class NameRecord
{
  private int platformId;
  private int encodingId;
  private int languageId;
  private int nameId;
  private String name;

  public static NameRecord read(ArrayUtils2 reader, long streamOffset, int storageOffset) throws Exception
  {
    // 1. Read name values.
    int platformID = (int)(reader.readUnsignedShort() & 0xffff);
    int encodingID = (int)(reader.readUnsignedShort() & 0xffff);
    int languageID = (int)(reader.readUnsignedShort() & 0xffff);
    int nameID = (int)(reader.readUnsignedShort() & 0xffff);
    int length = (int)(reader.readUnsignedShort() & 0xffff);
    // The offset is relative to the storage area, so the string starts at streamOffset +
    // storageOffset + offset; for example 100 + 50 + 8 gives byte 158.
    int offset = (int)(reader.readUnsignedShort() & 0xffff);

    // 2. Read string if supported by codePageDecoder
    String name = null;
    CustomXmlLevelFour codepageDecoder = CustomXmlLevelFour.find((int)platformID, (int)encodingID);
    if (codepageDecoder != null)
    {
      // The position is saved so that the seek back after decoding resumes reading right after
      // this record's six fields.
      int backupOffset = (int)reader.getStream().getPosition();
      reader.getStream().seek(streamOffset + storageOffset + offset);
      byte[] nameData = reader.readBytes((int)length);
      name = codepageDecoder.decode(nameData);
      reader.getStream().seek(backupOffset);
    }
    // When no decoder was found, name is still null here; a record is built only when StringChecks
    // accepts the name.
    if (!StringChecks.isValid(name))
    {
      return null;
    }

    // 3. Populate values.
    NameRecord nameRecordData = new NameRecord();
    nameRecordData.platformId = platformID;
    nameRecordData.encodingId = encodingID;
    nameRecordData.languageId = languageID;
    nameRecordData.nameId = nameID;
    nameRecordData.name = name;

    return nameRecordData;
  }

  public final int getPlatformId() {
    return platformId;
  }

  public final int getEncodingId() {
    return encodingId;
  }

  public final int getLanguageId() {
    return languageId;
  }

  public final int getNameId() {
    return nameId;
  }

  public final String getName() {
    return name;
  }
}
