/*
 * Reads a sequence of length-prefixed names from a BinaryReader until it ends and keeps them as a
 * string array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;

public class PdfNameArray extends AppearanceEntry {
    private String[] names;

    public PdfNameArray(String[] names) {
        super(1, 13);
        this.names = names;
    }

    public String[] getNames() {
        return names;
    }

    public static PdfNameArray parse(BinaryReader reader) {
        GenericList names = new GenericList<>();
        while (!reader.isEnd()) {
            // Each name is stored as a length byte followed by its characters
            int size = reader.readByte() & 0xff;
            char[] name = new char[size];
            for (int i = 0; i < size; i++) {
                name[i] = reader.readChar();
            }
            // The characters read one by one with readChar are joined into a string by
            // StringHelper.
            names.addItem(StringHelper.fromChars(name));
        }
        return new PdfNameArray((String[]) names.toArray(new String[0]));
    }
}
