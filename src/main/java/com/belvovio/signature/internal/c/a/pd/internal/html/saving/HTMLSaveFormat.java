package com.belvovio.signature.internal.c.a.pd.internal.html.saving;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Enumeration of supported formats for saving HTML documents.
 */
public final class HTMLSaveFormat extends EnumBase {
    /**
     * The HTML format.
     */
    public static final int HTML = 0;

    /**
     * The MD (Markdown) format.
     */
    public static final int Markdown = 1;

    /**
     * The Text format.
     */
    public static final int Text = 10;

    /**
     * The MHTML format.
     */
    public static final int MHTML = 2;

    private HTMLSaveFormat() {
    }

    static {
        // Registers each constant under its name so the enum base can map names to values and
        // back. Text is 10, not 3, so the values are not a dense range.
        register(new EnumDefinition(HTMLSaveFormat.class, Integer.class) {
            {
                addValue("HTML", HTML);
                addValue("Markdown", Markdown);
                addValue("Text", Text);
                addValue("MHTML", MHTML);
            }
        });
    }
}
