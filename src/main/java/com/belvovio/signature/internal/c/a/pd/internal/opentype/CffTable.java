/*
 * Table entry for the CFF outline data. Instead of parsing bytes itself, readData seeks to the
 * table's offset, takes the owning CFF font from the lookup context, records the offset on it and
 * marks the context's font as loaded; getTable triggers that load through ensureLoaded first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

public class CffTable extends FontTable2 {

    static final String TAG_NAME = "cff";
    static final String TAG = "cff ";
    static final String TAG_ALT = "cff";

    private CffFont cffFont;

    CffTable(LookupContext context, long offset, long length, long checkSum) {
        super(context, offset, length, checkSum);
    }

    public static String getTag() {
        return TAG_NAME;
    }

    public CffFont getTable() {
        ensureLoaded();
        return cffFont;
    }

    @Override
    void read(FontDataReader reader) {
        super.read(reader);
    }

    @Override
    void readData(FontDataReader reader) {
        super.readData(reader);
        reader.seek(getOffset() & 0xFFFFFFFFL);

        // The owner of the font table is the CFF font itself
        cffFont = (CffFont) getLookupContext().getFontTable().getFontTableOwner();

        cffFont.setOffset(getOffset());
        getLookupContext().getFont().setLoaded(true);
    }
}
