/*
 * Reads and writes a binary font table and the descriptors of its embedded fonts. readFontTable
 * seeks the table stream to the offsets held in document.fileInfo and parses variable-length font
 * records into a FontInfoCollection. For non-legacy files it then reads embedded-font entries
 * whose bytes live in a separate data stream. writeFontTable does the reverse and stores each
 * section's offset and byte length back into fileInfo. Embedded entries refer to fonts by their
 * position in the collection, so both sections depend on the same order. Bad input raises warnings
 * and is skipped or clamped.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ClxRecordParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.Iterator;

final class FontTableSerializer {
  /**
   * Zero-filled fallbacks are written when a font has no panose (10 bytes) or font signature (24
   * bytes), so every record keeps its fixed-size part.
   */
  private static byte[] panoseDefault = new byte[10];
  private static byte[] fontSignatureDefault = new byte[24];

  static void readFontTable(FontInfoCollection fontInfos, DocumentData document, BaseReader tableStream, BaseReader dataStream, IWarningCallback warningHandler) throws Exception {
    // A negative offset abandons both the font table and the embedded fonts after a warning.
    if (document.fileInfo.fontTable.offset < 0) {
      MergeUtil.warn(warningHandler, 10, "Invalid font table reference, ignored.", new Object[0]);
      return;
    }
    tableStream.getBaseStream().setPosition(document.fileInfo.fontTable.offset);
    readFontInfos(fontInfos, tableStream, document.fileInfo.fontTable.length, warningHandler, document);
    // Legacy documents carry no embedded font table.
    if (DocumentData.isLegacyFormat(document.fileVersion))
      return;
    tableStream.getBaseStream().setPosition(document.fileInfo.embeddedFonts.offset);
    readEmbeddedFonts(fontInfos, tableStream, document.fileInfo.embeddedFonts.length, dataStream, warningHandler);
  }

  private static void readFontInfos(FontInfoCollection fontInfos, BaseReader tableStream, int littleFkpHandle, IWarningCallback warningHandler, DocumentData document) throws Exception {
    // littleFkpHandle is the section's byte length, and zero means there are no fonts.
    if (littleFkpHandle == 0)
      return;
    int num = (int)tableStream.getBaseStream().getPosition();
    // The entry count is 16-bit in legacy documents and 32-bit otherwise.
    if (DocumentData.isLegacyFormat(document.fileVersion))
      tableStream.readInt16();
    else
      tableStream.readInt32();
    // The counter is the number of bytes consumed since num, not a record count, and the count
    // read from the header is discarded. A record whose length byte is zero yields null, is
    // skipped, and still advances the stream by one byte.
    for (int index1 = 0; index1 < littleFkpHandle; index1 = (int)tableStream.getBaseStream().getPosition() - num) {
      FontInfo fontInfo;
      if ((fontInfo = readFontInfo(tableStream, warningHandler, document)) != null)
        fontInfos.add(fontInfo);
    }
  }

  private static void readEmbeddedFonts(FontInfoCollection fontInfos, BaseReader tableStream, int littleFkpHandle, BaseReader dataStream, IWarningCallback warningHandler) throws Exception {
    if (littleFkpHandle == 0)
      return;
    // Header fields: an ignored 16-bit value, the entry count, and then 32-bit and 16-bit values
    // that are also ignored (the writer emits 64 and 26 there).
    tableStream.readInt16();
    short num1 = tableStream.readInt16();
    tableStream.readInt32();
    tableStream.readInt16();
    for (int index = 0; index < (int)num1; ++index) {
      int offset = tableStream.readInt32();
      int num2 = (int)tableStream.readInt16();
      int fontType = (int)tableStream.readInt16() & 3;
      // isTrueType is false only for 0xFFFFFFFF, which is the value the writer stores for
      // non-indexed fonts.
      long num3 = (long)tableStream.readUInt32() & 0xffffffffL;
      boolean isTrueType = num3 != 4294967295L;
      // Peeks the 32-bit size at offset and then rewinds, so the bytes passed on begin with that
      // size field.
      dataStream.getBaseStream().setPosition(offset);
      int count = dataStream.readInt32();
      dataStream.getBaseStream().setPosition(offset);
      if (count < 0) {
        MergeUtil.warn(warningHandler, 10, "Invalid embedded font size {0}.", new Object[]{Integer.valueOf(count)});
        continue;
      }
      // An out-of-range index is clamped after a warning. For example, index 7 with 3 fonts
      // becomes 2 and index -1 becomes 0. With no fonts at all, the entry is dropped.
      if (num2 < 0 || num2 > fontInfos.getCount() - 1) {
        MergeUtil.warn(warningHandler, 10, "Invalid embedded font index {0}.", new Object[]{Integer.valueOf(num2)});
        if (fontInfos.getCount() == 0)
          continue;
        num2 = num2 < 0 ? 0 : fontInfos.getCount() - 1;
      }
      fontInfos.get(num2).addEmbeddedFont(dataStream.readBytes(count), 0, fontType, isTrueType);
    }
  }

  static void writeFontTable(FontInfoCollection fontInfos, DocumentData document, ByteSink tableStream, ByteSink dataStream) throws Exception {
    // Recording offsets and lengths lets a reader locate both sections later.
    document.fileInfo.fontTable.offset = (int)tableStream.getBaseStream().getPosition();
    document.fileInfo.fontTable.length = writeFontInfos(fontInfos, tableStream);
    document.fileInfo.embeddedFonts.offset = (int)tableStream.getBaseStream().getPosition();
    document.fileInfo.embeddedFonts.length = writeEmbeddedFonts(fontInfos, tableStream, dataStream);
  }

  private static int writeFontInfos(FontInfoCollection fontInfos, ByteSink tableStream) throws Exception {
    int num = (int)tableStream.getBaseStream().getPosition();
    // The reader skips this count and relies instead on the byte length this method returns.
    tableStream.writeInt32(fontInfos.getCount());
    Iterator iterator = fontInfos.iterator();
    while (iterator.hasNext()) {
      FontInfo item;
      writeFontInfo(item = (FontInfo)iterator.next(), tableStream);
    }
    return (int)tableStream.getBaseStream().getPosition() - num;
  }

  private static int writeEmbeddedFonts(FontInfoCollection fontInfos, ByteSink tableStream, ByteSink dataStream) throws Exception {
    int num = (int)tableStream.getBaseStream().getPosition();
    tableStream.writeInt16((short)0);
    long position1 = tableStream.getBaseStream().getPosition();
    // Placeholder for the font count, patched once all fonts are written.
    tableStream.writeInt16((short)0);
    // These values fill the header slots that readEmbeddedFonts reads and ignores.
    tableStream.writeInt32(64);
    tableStream.writeInt16((short)26);
    // Counts only the entries actually written, so fonts that fail to resolve or have no data do
    // not use up an index.
    int index1 = 0;
    for (int index2 = 0; index2 < fontInfos.getCount(); ++index2) {
      FontInfo fontInfo;
      EmbeddedFont[] embeddedFonts;
      if ((embeddedFonts = (fontInfo = fontInfos.get(index2)).getEmbeddedFonts()) != null) {
        for (EmbeddedFont font : embeddedFonts) {
          if (font != null && writeEmbeddedFont(font, index2, index1, tableStream, dataStream, fontInfo.getName()))
            ++index1;
        }
      }
    }
    long position2 = tableStream.getBaseStream().getPosition();
    // Seeks back to patch the count, then restores the end position so the returned length covers
    // every entry.
    tableStream.getBaseStream().setPosition(position1);
    tableStream.writeInt16((short)index1);
    tableStream.getBaseStream().setPosition(position2);
    return (int)tableStream.getBaseStream().getPosition() - num;
  }

  private static boolean writeEmbeddedFont(
    EmbeddedFont fontFiles,
    int fontInfoIndex,
    int embeddedFontIndex,
    ByteSink tableStream,
    ByteSink dataStream,
    String fontName) throws Exception
  {
    EmbeddedFont font;
    // The data written comes from the resolved font, while the type and the indexed flag are taken
    // from fontFiles.
    if ((font = fontFiles.resolve(fontName)) == null)
      return false;
    byte[] data;
    if ((data = font.getData()) == null)
      return false;
    // Points the entry at the spot where the data is about to be appended.
    tableStream.writeInt32((int)dataStream.getBaseStream().getPosition());
    tableStream.writeInt16((short)fontInfoIndex);
    tableStream.writeInt16((short)fontFiles.getFontType());
    // Indexed fonts store the running entry index and others store -1, which reads back as
    // 0xFFFFFFFF.
    tableStream.writeUInt32(fontFiles.isIndexed() ? (int)embeddedFontIndex : -1);
    dataStream.write(data);
    return true;
  }

  private static FontInfo readFontInfo(BaseReader tableStream, IWarningCallback warningHandler, DocumentData document) throws Exception {
    FontInfo fontInfo = new FontInfo();
    int num1 = (int)tableStream.getBaseStream().getPosition();
    int num2;
    // The first byte is the record length excluding itself, and zero marks an empty slot.
    if ((num2 = (int)tableStream.readByte() & 0xff) == 0)
      return null;
    // Packed byte layout: bits 0-1 hold the pitch, bit 2 the TrueType flag, and bits 4-6 the
    // family. For example, 0x26 gives pitch 2, TrueType, family 2.
    int index = tableStream.readByte() & 0xff;
    fontInfo.setPitch(index & 3);
    fontInfo.isTrueType((index & 4) != 0);
    fontInfo.setFamily((index & 112) >> 4);
    fontInfo.setWeight(tableStream.readInt16());
    fontInfo.setCharset((int)tableStream.readByte() & 0xff);
    // The writer puts the alternative-name offset here, but this reader ignores it and splits on a
    // zero character instead.
    tableStream.readByte();
    if (!DocumentData.isLegacyFormat(document.fileVersion)) {
      fontInfo.setPanose(new byte[10]);
      tableStream.read(fontInfo.getPanose(), 0, fontInfo.getPanose().length);
      fontInfo.setFontSignature(new byte[24]);
      tableStream.read(fontInfo.getFontSignature(), 0, fontInfo.getFontSignature().length);
    }
    // num3 counts the bytes consumed including the length byte: 40 for non-legacy records
    // (1+1+2+1+1+10+24) and 6 for legacy ones.
    int num3 = (int)tableStream.getBaseStream().getPosition() - num1;
    int num4 = 41;
    if (DocumentData.isLegacyFormat(document.fileVersion))
      num4 -= 34;
    String s = "";
    // A name is read only when the record length exceeds 41, or 7 for legacy. For example, num2 =
    // 60 in a non-legacy record gives a length argument of 60 - 40 + 1 = 21.
    if (num2 > num4) {
      int length = num2 - num3 + 1;
      // Legacy names are decoded with a code page derived from the charset, with 1252 passed as
      // the default.
      int defaultCodePage = ClxRecordParser.getCodePage(fontInfo.getCharset(), 1252);
      s = !DocumentData.isLegacyFormat(document.fileVersion) ? MergeUtil.readUnicodeString(tableStream, length) : MergeUtil.readAnsiString(tableStream, length, defaultCodePage);
    }
    int length1;
    // A zero character separates the font name from its alternative name.
    if ((length1 = s.indexOf(0)) < 0) {
      if (!StringUtil2.hasValue(s)) {
        MergeUtil.warn(warningHandler, 10, "Invalid font name, replaced with '{0}'.", new Object[]{
          "Times New Roman"
        });
        s = "Times New Roman";
      }
      fontInfo.setName(s);
    } else {
      String str1 = s.substring(0, length1);
      String str2 = s.substring(length1 + 1);
      // An empty primary name falls back to the alternative name, and then to Times New Roman.
      if (!StringUtil2.hasValue(str1)) {
        MergeUtil.warn(warningHandler, 10, "Invalid font name, replaced with '{0}'.", new Object[]{
          StringUtil2.hasValue(str2) ? str2 : "Times New Roman"
        });
        str1 = StringUtil2.hasValue(str2) ? str2 : "Times New Roman";
      }
      fontInfo.setName(str1);
      fontInfo.setAltName(str2);
    }
    return fontInfo;
  }

  private static void writeFontInfo(FontInfo fontInfo, ByteSink tableStream) throws Exception {
    int position1 = (int)tableStream.getBaseStream().getPosition();
    // Placeholder for the record length, patched after the record is written.
    tableStream.writeByte((byte)0);
    int num = 0 | fontInfo.getPitch();
    if (fontInfo.isTrueType())
      num |= 4;
    // Builds the same bit layout that readFontInfo unpacks, with the family shifted into bits 4
    // and up.
    int index1 = (int)(byte)(num | fontInfo.getFamily() << 4);
    tableStream.writeByte((byte)index1);
    tableStream.writeInt16((short)fontInfo.getWeight());
    tableStream.writeByte((byte)fontInfo.getCharset());
    // The alternative-name offset is the name length plus its separator, or 0 when there is no
    // alternative name.
    tableStream.writeByte((byte)(StringUtil2.hasValue(fontInfo.getAltName()) ? fontInfo.getName().length() + 1 : 0));
    tableStream.write(fontInfo.getPanose() != null ? fontInfo.getPanose() : FontTableSerializer.panoseDefault);
    tableStream.write(fontInfo.getFontSignature() != null ? fontInfo.getFontSignature() : FontTableSerializer.fontSignatureDefault);
    MergeUtil.writeString(fontInfo.getName(), tableStream);
    if (StringUtil2.hasValue(fontInfo.getAltName()))
      MergeUtil.writeString(fontInfo.getAltName(), tableStream);
    int position2 = (int)tableStream.getBaseStream().getPosition();
    // The length excludes the length byte itself, matching readFontInfo. The cast keeps only the
    // low 8 bits.
    int num1 = position2 - position1 - 1;
    tableStream.getBaseStream().seek(position1, 0);
    tableStream.writeByte((byte)num1);
    tableStream.getBaseStream().seek(position2, 0);
  }
}
