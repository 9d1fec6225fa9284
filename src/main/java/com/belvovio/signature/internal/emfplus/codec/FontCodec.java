/*
 * Reads and writes a font record: version, em size, size unit, style flags, a reserved int, then
 * the family name prefixed by its length in two-byte units.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusFont;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.diagnostics.Debug;
import com.belvovio.signature.internal.wmf.io.DataArrayCodec;

/**
 * Font.
 * 
 */
public final class FontCodec
{
    public static EmfPlusFont read(BinaryReader reader)
    {
        EmfPlusFont result = new EmfPlusFont();

        result.setVersion(VersionCodec.read(reader));
        result.setEmSize(reader.readFloat());
        result.setSizeUnit(reader.readInt());
        result.setFontStyleFlags(reader.readInt());
        // The reserved value is discarded, and write emits zero in its place.
        reader.readInt(); /* // Reserved */
        // The length read is a count of two-byte units, matching the halved byte length that write
        // emits.
        result.setFamilyName(DataArrayCodec.readString(reader.readInt(), reader));
        return result;
    }

    public static void write(EmfPlusFont font, BinaryWriter writer)
    {
        VersionCodec.write(font.getVersion(), writer);
        writer.writeFloat(font.getEmSize());
        writer.writeInt(font.getSizeUnit());
        writer.writeInt(font.getFontStyleFlags());
        writer.writeInt(0);

        byte[] familyName = DataArrayCodec.toBytes(font.getFamilyName());
        // The count below is the byte length divided by two, so a 10-byte name writes a count of
        // 5; an odd length would drop its last byte from the count.
        Debug.assertTrue(familyName.length % 2 == 0);

        writer.writeInt(familyName.length / 2);
        writer.write(familyName, 0, familyName.length);
    }

    private FontCodec()
    {
    }
}
