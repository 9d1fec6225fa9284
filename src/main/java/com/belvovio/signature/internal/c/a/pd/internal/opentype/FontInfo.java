/*
 * Immutable record of a font's family name, style name, fixed-pitch flag and an index, filled only
 * through its constructors.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

public class FontInfo {
    private String familyName;
    private String styleName;
    private boolean fixedPitch;
    private int index;

    /**
     * Leaves index at the int default of zero.
     */
    public FontInfo(String familyName, String styleName, boolean fixedPitch) {
        this.familyName = familyName;
        this.styleName = styleName;
        this.fixedPitch = fixedPitch;
    }

    public FontInfo(String familyName, String styleName, boolean fixedPitch, int index) {
        this.familyName = familyName;
        this.styleName = styleName;
        this.fixedPitch = fixedPitch;
        this.index = index;
    }

    public String getFamilyName() {
        return this.familyName;
    }

    public String getStyleName() {
        return this.styleName;
    }

    public boolean isFixedPitch() {
        return this.fixedPitch;
    }

    public int getIndex() {
        return this.index;
    }
}
