/*
 * Reads and writes an EMF+ string format: a version, fourteen 32-bit integer and float fields,
 * then variable data whose presence depends on the tab stop and range counts among those fields.
 * Both methods handle the fields in the same order, and they must stay aligned for a format to
 * round-trip.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusStringFormat;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.LanguageIds;

public final class StringFormatCodec {
    public static EmfPlusStringFormat readStringFormat(BinaryReader reader) {
        EmfPlusStringFormat format = new EmfPlusStringFormat();
        format.setVersion(VersionCodec.readVersion(reader));
        format.setStringFormatFlags(reader.readInt32());
        // Language values are mapped through LanguageIds.fromValue on read and are written back as
        // plain integers.
        format.setLanguage(LanguageIds.fromValue(reader.readInt32()));
        format.setStringAlignment(reader.readInt32());
        format.setLineAlign(reader.readInt32());
        format.setDigitSubstitution(reader.readInt32());
        format.setDigitLanguage(LanguageIds.fromValue(reader.readInt32()));
        format.setFirstTabOffset(reader.readSingle());
        format.setHotkeyPrefix(reader.readInt32());
        format.setLeadingMargin(reader.readSingle());
        format.setTrailingMargin(reader.readSingle());
        format.setTracking(reader.readSingle());
        format.setTrimming(reader.readInt32());
        // The tab stop and range counts must be set on format before StringFormatDataCodec runs,
        // because it reads them to decide which variable data follows.
        format.setTabstopCount(reader.readInt32());
        format.setRangeCount(reader.readInt32());
        format.setStringFormatData(StringFormatDataCodec.readStringFormatData(format, reader));
        return format;
    }

    public static void writeStringFormat(EmfPlusStringFormat format, BinaryWriter writer) {
        VersionCodec.writeVersion(format.getVersion(), writer);
        // The flags value is narrowed to int to fit the 32-bit field.
        writer.writeInt32((int) format.getStringFormatFlags());
        writer.writeInt32(format.getLanguage());
        writer.writeInt32(format.getStringAlignment());
        writer.writeInt32(format.getLineAlign());
        writer.writeInt32(format.getDigitSubstitution());
        writer.writeInt32(format.getDigitLanguage());
        writer.writeSingle(format.getFirstTabOffset());
        writer.writeInt32(format.getHotkeyPrefix());
        writer.writeSingle(format.getLeadingMargin());
        writer.writeSingle(format.getTrailingMargin());
        writer.writeSingle(format.getTracking());
        writer.writeInt32(format.getTrimming());
        writer.writeInt32(format.getTabstopCount());
        writer.writeInt32(format.getRangeCount());
        // The variable part must agree with the tab stop and range counts written just above, or a
        // reader will misalign.
        StringFormatDataCodec.writeStringFormatData(format.getStringFormatData(), format, writer);
    }

    private StringFormatCodec() {
    }
}
