/*
 * Reads a LogFont from 92 bytes: five readInt32 fields (height, width, escapement, orientation,
 * weight), then eight single bytes, then a 64-byte face name. The last of the single bytes is
 * wrapped in ByteFlags as the pitch and family. ColorTableReader calls this reader first.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile5;

import com.belvovio.signature.internal.bitmap3.ByteFlags;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.LogFont;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.readers.PrimitiveArrayReaders;

public class ExtTextReader extends RecordReader {
    public EmfBrush read(BinaryReader reader) {
        LogFont logFont = new LogFont();
        logFont.setHeight(reader.readInt32());
        logFont.setWidth(reader.readInt32());
        logFont.setEscapement(reader.readInt32());
        logFont.setOrientation(reader.readInt32());
        logFont.setWeight(reader.readInt32());
        logFont.setItalic(reader.readByte());
        logFont.setUnderline(reader.readByte());
        logFont.setStrikeOut(reader.readByte());
        logFont.setCharSet(reader.readByte());
        logFont.setOutPrecision(reader.readByte());
        logFont.setClipPrecision(reader.readByte());
        logFont.setQuality(reader.readByte());
        logFont.setPitchAndFamily(new ByteFlags(reader.readByte()));
        // The face name always takes exactly 64 bytes, whatever length the decoded string ends up
        // with.
        logFont.setFaceName(PrimitiveArrayReaders.decodeUtf16(reader.readBytes(64)));
        return logFont;
    }

}
