/*
 * Loads the table tagged "cff " (TABLE_TAG has a trailing space that TAG and CFF_TAG lack). parse
 * seeks to the table start and hands the reading to the font source's CFF loader, and getTag
 * returns that result after ensureLoaded.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

public class CffTable extends TableRecord2 {
    static final String TAG = "cff";
    static final String TABLE_TAG = "cff ";
    static final String CFF_TAG = "cff";
    private FontSource2 table;

    CffTable(FontSource3 source, long offset, long length, long uniqueId) {
        super(source, offset, length, uniqueId);
    }

    public static String getTableTag() {
        return "cff";
    }

    public FontSource2 getTag() {
        this.ensureLoaded();
        return this.table;
    }

    @Override
    void load(FontDataReader reader) {
        super.load(reader);
    }

    @Override
    void parse(FontDataReader reader) {
        super.parse(reader);
        // The mask keeps only the low 32 bits, so the offset is used as an unsigned value.
        reader.seek(this.getOffset() & 4294967295L);
        this.table = (FontSource2)this.getFontSource().getCffLoader().load();
        // The loaded result is given this table's offset, and the shared load state records that
        // the CFF data is now loaded.
        this.table.setOffset(this.getOffset());
        this.getFontSource().getLoadState().setCffLoaded(true);
    }
}
