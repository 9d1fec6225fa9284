/*
 * Writes a string format record. It starts with a version and then writes a fixed run of 32-bit
 * integer and float fields, from format flags through range count. It ends with the variable tail
 * written by StringFormatDataSerializer.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.emfplus.TextFormat;

public class TextFormatSerializer extends RecordSerializer {

    @Override
    public void write(SizedObject asset, BinaryWriter binaryReader) {
        TextFormat textFormat = (TextFormat) asset;
        ArrayWriter.writeCellFlags(textFormat.getVersion(), binaryReader);
        binaryReader.writeUnsignedInt(textFormat.getStringFormatFlags() & 0xffffffffL);
        // Language and digit language are 32-bit fields, like every other field here.
        binaryReader.writeInt(textFormat.getLanguage());
        // The cast keeps only the low 32 bits of the alignment.
        binaryReader.writeInt((int) textFormat.getStringAlignment());
        binaryReader.writeUnsignedInt(textFormat.getLineAlign() & 0xffffffffL);
        binaryReader.writeUnsignedInt(textFormat.getDigitSubstitution() & 0xffffffffL);
        binaryReader.writeInt(textFormat.getDigitLanguage());
        binaryReader.writeFloat(textFormat.getFirstTabOffset());
        binaryReader.writeInt(textFormat.getHotkeyPrefix());
        binaryReader.writeFloat(textFormat.getLeadingMargin());

        binaryReader.writeFloat(textFormat.getTrailingMargin());
        binaryReader.writeFloat(textFormat.getTracking());
        binaryReader.writeInt(textFormat.getTrimming());
        // The tab stop and range counts come from getters, while the tail writes the arrays
        // themselves, so each count must match its array. The tail writes ranges first even though
        // the tab stop count comes first here.
        binaryReader.writeInt(textFormat.getTabstopCount());
        binaryReader.writeInt(textFormat.getRangeCount());
        // If the format data has null ranges, nothing follows the counts.
        new StringFormatDataSerializer().write(textFormat.getStringFormatData(), binaryReader);
    }
}
