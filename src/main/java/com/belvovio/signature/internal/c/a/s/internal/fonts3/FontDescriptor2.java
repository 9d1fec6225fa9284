/*
 * Holds naming and vertical metric values for a font. The class declares setters only, each of
 * which overwrites its field without checks.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class FontDescriptor2 {
    private String familyName;

    public final void setFamilyName(String value) {
        familyName = value;
    }

    private String styleName;

    public final void setStyleName(String value) {
        styleName = value;
    }

    private String postScriptName;

    public final void setPostScriptName(String value) {
        postScriptName = value;
    }

    private String fullName;

    public final void setFullName(String value) {
        fullName = value;
    }

    private String fileName;

    public final void setFileName(String value) {
        fileName = value;
    }

    /**
     * Ascent, descent and leading are stored as doubles and stay 0 until set; bold stays false.
     */
    private double ascent;

    public final void setAscent(double value) {
        ascent = value;
    }

    private boolean bold;

    public final void setBold(boolean value) {
        bold = value;
    }

    private double descent;

    public final void setDescent(double value) {
        descent = value;
    }

    private double leading;

    public final void setLeading(double value) {
        leading = value;
    }

}
