package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.escaperecords;

/**
 * Escape record holding PostScript text.
 */
public class WmfEscapePostScript extends WmfEscapeRecordBase {
    /**
     * Null until set; the text is stored unchanged.
     */
    private String postScriptPart;

    /**
     * Gets the PostScript raw commands to be added.
     *
     * @return The PostScript part.
     */
    public final String getPostScriptPart() {
        return this.postScriptPart;
    }

    /**
     * Sets the PostScript raw commands to be added.
     *
     * @param value The PostScript part.
     */
    public final void setPostScriptPart(String value) {
        // No check is made here, so null or empty text is accepted.
        this.postScriptPart = value;
    }
}
