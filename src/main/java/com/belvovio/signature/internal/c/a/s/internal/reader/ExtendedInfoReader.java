/*
 * Reads a text format header: a version, layout flags, languages, alignment, margins, tracking,
 * trimming, and finally the tab-stop and range counts. It then hands the filled header to
 * ChunkPayloadReader. That reader uses the two counts to read the trailing tab stops and ranges,
 * so the counts must be set before that call.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.emfplus.StringFormatData;
import com.belvovio.signature.internal.emfplus.TextFormat;
import com.belvovio.signature.internal.c.a.s.internal.enums.StringFormatFlags;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;

public class ExtendedInfoReader extends RecordReader
{
    public SizedObject read(final BinaryReader binaryReader) {
        final TextFormat textFormat = new TextFormat();
        textFormat.setVersion(RecordArrayReader.readVersion(binaryReader));
        textFormat.setStringFormatFlags(binaryReader.readUInt32() & 0xFFFFFFFFL);
        // The signed 32-bit value is turned into a flag set through StringFormatFlags.fromBits;
        // the digit language below is handled the same way.
        textFormat.setLanguage(StringFormatFlags.fromBits(binaryReader.readInt32()));
        textFormat.setStringAlignment(binaryReader.readInt32() & 0xFFFFFFFFL);
        textFormat.setLineAlign(binaryReader.readUInt32() & 0xFFFFFFFFL);
        textFormat.setDigitSubstitution(binaryReader.readUInt32() & 0xFFFFFFFFL);
        textFormat.setDigitLanguage(StringFormatFlags.fromBits(binaryReader.readInt32()));
        textFormat.setFirstTabOffset(binaryReader.readSingle());
        textFormat.setHotkeyPrefix(binaryReader.readInt32());
        textFormat.setLeadingMargin(binaryReader.readSingle());
        textFormat.setTrailingMargin(binaryReader.readSingle());
        textFormat.setTracking(binaryReader.readSingle());
        textFormat.setTrimming(binaryReader.readInt32());
        // These two counts are read last. ChunkPayloadReader reads them back to size the trailing
        // data.
        textFormat.setTabstopCount(binaryReader.readInt32());
        textFormat.setRangeCount(binaryReader.readInt32());
        // Passes this partly filled header, so the counts above must already be stored.
        textFormat.setStringFormatData((StringFormatData)new ChunkPayloadReader(textFormat).read(binaryReader));
        return textFormat;
    }
}
