/*
 * Writes a font object record of kind 6. It has the shared object header, then version, em size,
 * style, language, a zero dword, the name length and the name's characters, padded to 4 bytes.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class FontObjectRecord extends ObjectRecordBase {
    private float emSize;
    
    private int fontStyle;

    private int language;

    private String family;

    public FontObjectRecord(int fontId, float size, int style, int lang, String familyName) {
        super(fontId);
        emSize = size;
        fontStyle = style;
        language = lang;
        family = familyName;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public int bodySize() {
        // The 24 bytes are the six dwords before the name. Each character takes two bytes, and an
        // odd length adds two pad bytes, so "Arial" gives 24 + 10 + 2 = 36.
        int size = 24;
        int len = family.length();
        if ((len & 1) != 0)
            size += 2;
        size += len << 1;
        return size;
    }
    
    @Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
        int size = writeHeader(out);
        out.writeDWord(-608169982);
        out.writeSingle(emSize);
        out.writeDWord(fontStyle);
        out.writeDWord(language);
        out.writeDWord(0);
        out.writeDWord(family.length());
        out.writeString(family);

        // This pad word keeps the record a multiple of 4 and must match the extra 2 that bodySize
        // adds.
        if ((family.length() & 1) != 0)
            out.writeWord(0);

        return size;
    }    
}
