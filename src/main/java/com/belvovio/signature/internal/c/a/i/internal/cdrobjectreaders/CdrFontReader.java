/*
 * Reads a font record (id, encoding and a zero-terminated name) and stores the font in the
 * document's font table under that id. From version 1200 on the name is read as 16-bit units;
 * before that it is read as single bytes decoded as ASCII. When the record's encoding is 0,
 * guessEncoding searches the name for hint substrings and returns the matching value, or 0 when
 * nothing matches.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrFont;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.c.a.i.internal.collections.FontCodeTable;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.array.StringFormatter;

import java.util.Iterator;

public class CdrFontReader extends CdrObjectReader {
    @Override
    protected void read(com.belvovio.signature.internal.c.a.i.internal.cdrloader.CdrRecordReader reader, CdrReader cdrReader, CdrObject obj, int objSize) {
        CdrFont font = TypeHelper.as(obj, CdrFont.class);
        if (font == null) {
            return;
        }
        short id = reader.readInt16();
        int encoding = reader.readInt16();
        // The 14 bytes between the encoding and the name are skipped.
        reader.getStream().seek(14, 1);
        String str = StringFormatter.empty;
        if (cdrReader.getVersion() >= 1200) {
            short ch;
            // Each 16-bit unit is split low byte first before it is decoded, and a unit of 0 ends
            // the name. A name that starts with 0 leaves str empty.
            while ((ch = reader.readInt16()) != 0) {
                byte[] bytes = { (byte) (ch & 0xFF), (byte) (ch >> 8) };
                String s = Encoding2.getUnicode().decode(bytes);
                str = StringFormatter.concat(str, s);
            }
        } else {
            byte b;
            while ((b = reader.readByte()) != 0) {
                byte[] bytes = { b };
                String s = Encoding2.getAscii().decode(bytes);
                str = StringFormatter.concat(str, s);
            }
        }
        // An encoding of 0 in the record means none was given, so the name is searched for hints
        // instead.
        if (encoding == 0) {
            encoding = guessEncoding(str);
        }
        font.setFontName(str);
        font.setEncoding((short) encoding);
        IntKeyDictionary fonts = cdrReader.getDocument().getFonts();
        // A repeated id replaces the earlier font rather than adding a second entry.
        if (fonts.containsKey(id)) {
            fonts.setValue(id, font);
        } else {
            fonts.add(id, font);
        }
    }

    // Derives the charset from hints in the font name when the record gives none.
    private static short guessEncoding(String fontName) {
        // The first hint the iterator yields that occurs in the name decides the result. "GOST" is
        // checked only when no hint matches, and without either the method returns 0.
        int encoding = 0;
        FontCodeTable fontNameHints = new FontCodeTable<>();
        fontNameHints.add("EC ", (short) 238);
        fontNameHints.add("cilliryC ", (short) 204);
        fontNameHints.add("ryC ", (short) 204);
        fontNameHints.add("RYC ", (short) 204);
        fontNameHints.add("citlaB ", (short) 186);
        fontNameHints.add("keerG ", (short) 161);
        fontNameHints.add("ruT ", (short) 162);
        fontNameHints.add("RUT ", (short) 162);
        fontNameHints.add("werbeH ", (short) 177);
        fontNameHints.add("cibarA ", (short) 178);
        fontNameHints.add("iahT ", (short) 222);
        for (Iterator<FontCodeTable.Entry> iterator = fontNameHints.iterator(); iterator.hasNext(); ) {
            FontCodeTable.Entry kv = iterator.next();
            int hintIndex = StringFormatter.indexOf(fontName, (String) kv.getKey(), (short) 4);
            if (hintIndex >= 0)
                return ((Short) kv.getValue()).shortValue();
        }
        if (StringFormatter.indexOf(fontName, "GOST", (short) 4) >= 0) {
            encoding = 204;
        }
        return (short) encoding;
    }
}
