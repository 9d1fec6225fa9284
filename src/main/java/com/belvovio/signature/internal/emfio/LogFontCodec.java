/*
 * Reads and writes a logical font record: five 32-bit metrics, eight single-byte attributes, a
 * 64-byte face name and eight reserved bytes. DataArrayCodec handles the face name and the
 * padding, and WmfPitchAndFamily wraps the pitch-and-family byte. LogFontExCodec and
 * LogFontPanoseCodec call these methods first and then continue with their own fields. The bytes
 * consumed here therefore fix where their data starts.
 */
package com.belvovio.signature.internal.emfio;

import com.belvovio.signature.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfLogFont;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfPitchAndFamily;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.wmf.io.DataArrayCodec;

public final class LogFontCodec {
    private LogFontCodec() {
    }


    public static EmfLogFont readLogFont(BinaryReader reader) {
        EmfLogFont logFont = new EmfLogFont();
        logFont.setHeight(reader.readInt());
        logFont.setWidth(reader.readInt());
        logFont.setEscapement(reader.readInt());
        logFont.setOrientation(reader.readInt());
        logFont.setWeight(reader.readInt());
        // The eight byte-sized attributes follow the five ints in this exact order, and
        // writeLogFont repeats that order.
        logFont.setItalic(reader.readByte());
        logFont.setUnderline(reader.readByte());
        logFont.setStrikeout(reader.readByte());
        logFont.setCharSet(reader.readByte());
        logFont.setOutPrecision(reader.readByte());
        logFont.setClipPrecision(reader.readByte());
        logFont.setQuality(reader.readByte());
        // The raw byte is wrapped in WmfPitchAndFamily, and writeLogFont turns it back with
        // toByte, so the two must round-trip.
        logFont.setPitchAndFamily(new WmfPitchAndFamily(reader.readByte()));
        // Reads exactly 64 bytes for the face name whatever its text length, which keeps the
        // stream aligned for the fields after it.
        logFont.setFacename(DataArrayCodec.readFaceName(reader.readBytes(64)));
        // Skips eight more bytes without storing them; writeLogFont writes zeros in their place,
        // so their content does not round-trip.
        DataArrayCodec.skipBytes(reader, 8);
        return logFont;
    }


    public static void writeLogFont(BinaryWriter writer, EmfLogFont logFont) {
        writer.writeInt(logFont.getHeight());
        writer.writeInt(logFont.getWidth());
        writer.writeInt(logFont.getEscapement());
        writer.writeInt(logFont.getOrientation());
        writer.writeInt(logFont.getWeight());
        writer.write(logFont.getItalic());
        writer.write(logFont.getUnderline());
        writer.write(logFont.getStrikeout());
        writer.write(logFont.getCharSet());
        writer.write(logFont.getOutPrecision());
        writer.write(logFont.getClipPrecision());
        writer.write(logFont.getQuality());
        writer.write(logFont.getPitchAndFamily().toByte());
        // The reader expects a 64-byte face name field at this point, followed by the eight
        // padding bytes.
        writer.write(DataArrayCodec.toFaceNameBytes(logFont.getFacename()));
        DataArrayCodec.writeZeros(writer, 8);
    }
}
