/*
 * Gives direct access to a font table builder's data. A glyph lookup and the length come from the
 * current blob, and single bytes are written through the font writer. Each accessor throws
 * IOException2 when the data it needs is null, rather than returning a default.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonttables2;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio.FontWriter;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio.TableBlob;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;

public abstract class SizedFontTable extends FontTable {
    protected SizedFontTable(CrossRefEntry entry, FontWriter writer) {
        super(entry, writer);
    }

    protected SizedFontTable(CrossRefEntry entry, TableBlob blob) {
        super(entry, blob);
    }

    public int getGlyphIndex(int subtableIndex) {
        TableBlob blob = getBlob();
        if (blob == null) {
            throw new IOException2("No font data for the table.");
        }

        // subtableIndex goes to the blob without a range check here.
        return blob.getGlyph(subtableIndex);
    }

    public void setTableByte(int index, byte value) {
        FontWriter writer = getFontWriter();
        if (writer== null) {
            throw new IOException2("No font data for the table.");
        }

        writer.setByte(index, value);
    }

    public int getTableSize() {
        TableBlob blob = getBlob();
        if (blob == null) {
            throw new IOException2("No font data for the table.");
        }

        return blob.getLength();
    }
}
