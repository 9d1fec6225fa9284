/*
 * Groups the four CffIndex objects and the CffFontData that the CFF builder fills while reading.
 * The constructor creates all five and no setter exists, so each getter returns the same non-null
 * object for the life of the set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class FontTableSet {
    private CffIndex charStrings;
    private CffIndex globalSubrs;
    private CffIndex localSubrs;
    private CffIndex encodings;
    private CffFontData strings;

    public FontTableSet() {
        this.strings = new CffFontData();
        this.charStrings = new CffIndex();
        this.globalSubrs = new CffIndex();
        this.localSubrs = new CffIndex();
        this.encodings = new CffIndex();
    }

    public CffFontData getStrings() {
        return strings;
    }

    public CffIndex getCharStrings() {
        return charStrings;
    }

    public CffIndex getGlobalSubrs() {
        return globalSubrs;
    }

    public CffIndex getLocalSubrs() {
        return localSubrs;
    }

    public CffIndex getEncodings() {
        return encodings;
    }

}
