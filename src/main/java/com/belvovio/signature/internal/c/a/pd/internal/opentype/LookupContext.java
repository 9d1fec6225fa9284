/*
 * Holds what a lookup needs to reach its font: the font source, the TrueType font program and the
 * owning FontTables. It also holds an optional parent context, which stays null until setParent is
 * called. CFF data is fetched through the source on each call, and the reported font type is
 * always Ttf.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class LookupContext {
    private FontSource2 fontTable;
    private TrueTypeFontProgram font;
    private LookupContext parent = null;
    private FontTables owner;

    public LookupContext(FontSource2 fontTable, TrueTypeFontProgram font, FontTables owner) {
        this.fontTable = fontTable;
        this.owner = owner;
        this.font = font;
    }

    public CffFont getFontTable() {
        return this.fontTable.getCffFont();
    }

    public CffFont getFontTableAt(int offset) {
        return this.fontTable.getCffFont();
    }

    public FontTables getOwner() {
        return this.owner;
    }

    public TrueTypeFontProgram getFont() {
        return this.font;
    }

    LookupContext getParent() {
        return this.parent;
    }

    void setParent(LookupContext parent) {
        this.parent = parent;
    }


    FontSource2 getFontTableOwner() {
        return fontTable;
    }

    public FontType getFontType() {
        return FontType.Ttf;
    }
}
