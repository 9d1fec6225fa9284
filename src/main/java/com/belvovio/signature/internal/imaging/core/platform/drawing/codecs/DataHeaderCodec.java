/*
 * Reads and writes a LogFont as a fixed sequence: five 32-bit integers, eight single bytes, a
 * 64-byte face-name field, then padding to an 8-byte boundary. The write method emits the same
 * fields in the same order, so both methods must be changed together. ExtendedCodec and
 * NestedCodec build on this layout, so a change here shifts every field they read after it.
 */
package com.belvovio.signature.internal.imaging.core.platform.drawing.codecs;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.LogFont;
import com.belvovio.signature.internal.binary.records.ArrayIo;
import com.belvovio.signature.internal.c.a.a.g.records6.PackedPair;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class DataHeaderCodec {
    public static LogFont readDataHeader(DataReader reader) {
        LogFont logFont = new LogFont();
        logFont.setHeight(reader.readInt32());
        logFont.setWidth(reader.readInt32());
        logFont.setEscapement(reader.readInt32());
        logFont.setOrientation(reader.readInt32());
        logFont.setWeight(reader.readInt32());
        logFont.setItalic(reader.readByte());
        logFont.setUnderline(reader.readByte());
        logFont.setStrikeOut(reader.readByte());
        logFont.setCharSet(TypeUtils.cast(reader.readByte(), 6));
        logFont.setOutPrecision(TypeUtils.cast(reader.readByte(), 6));
        logFont.setClipPrecision(TypeUtils.cast(reader.readByte(), 6));
        logFont.setQuality(TypeUtils.cast(reader.readByte(), 6));
        // The last single byte is wrapped in a PackedPair and copied into the font.
        // writeDataHeader recovers it through getPanose().getValue().
        logFont.copyPanoseTo(new PackedPair(reader.readByte()));
        // The face name always occupies exactly 64 bytes. On the write side, encodeFixed64
        // produces the matching fixed-width field.
        logFont.setFaceName(ArrayIo.decodeString(reader.readBytes(64)));
        // Skips to the next 8-byte boundary so the data that follows starts aligned.
        // writeDataHeader pads the same way, keeping reads and writes in step.
        ArrayIo.skipToAlignment(reader, 8);
        return logFont;
    }

    public static void writeDataHeader(BinaryWriter writer, LogFont logFont) {
        writer.writeInt(logFont.getHeight());
        writer.writeInt(logFont.getWidth());
        writer.writeInt(logFont.getEscapement());
        writer.writeInt(logFont.getOrientation());
        writer.writeInt(logFont.getWeight());
        writer.writeByte(logFont.getItalic());
        writer.writeByte(logFont.getUnderline());
        writer.writeByte(logFont.getStrikeOut());
        writer.writeByte(logFont.getCharSet());
        writer.writeByte(logFont.getOutPrecision());
        writer.writeByte(logFont.getClipPrecision());
        writer.writeByte(logFont.getQuality());
        writer.writeByte(logFont.getPanose().getValue());
        writer.writeBytes(ArrayIo.encodeFixed64(logFont.getFaceName()));
        ArrayIo.writeAlignmentPadding(writer, 8);
    }
}
