/*
 * Reads a font id, then a font structure whose kind depends on how many bytes the record has left.
 * Whatever the chosen reader consumed, it then seeks to the end of that font data, so the next
 * record starts at the right place.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.TextStyle;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.DesignVectorReader;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.ExtTextReader;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.DesignVectorItem;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.LogFont;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class TextStyleReader {
    public static boolean read(RecordHeader[] records, Stream2 stream) {
        BinaryReader reader = new BinaryReader(stream);
        TextStyle record = new TextStyle(records[0]);
        record.setFontId(reader.readUInt32());
        int plainFontLimit = 320;
        // This is the room left for the font after the 8-byte type and size and the 4-byte id, so
        // a 332-byte record leaves exactly 320.
        int fontSize = record.getSize() - 12;
        long position = stream.getPosition();
        Object font;
        // Larger font data carries a design vector
        if (fontSize <= plainFontLimit) {
            ExtTextReader fontReader = new ExtTextReader();
            font = (LogFont)fontReader.read(reader);
        } else {
            DesignVectorReader vectorReader = new DesignVectorReader();
            font = (DesignVectorItem)vectorReader.read(reader);
        }

        // Seeking from the saved position lands exactly fontSize bytes on, whether the font reader
        // stopped early or read too far.
        stream.seek(position + (long)fontSize, 0);
        // Both branches are stored through a LogFont cast, and a value of another type would fail
        // here with ClassCastException.
        record.setFontStyle((LogFont)font);
        records[0] = record;
        return true;
    }
}
