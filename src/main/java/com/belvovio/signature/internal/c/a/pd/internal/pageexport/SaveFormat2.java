/*
 * Defines document format codes as int constants and registers each name with its value in
 * EnumBase, so the codes can be handled as an enumeration.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pageexport;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Specifies a document format.
 */
public final class SaveFormat2 extends EnumBase {
    public static final int DOC = 1;
    public static final int TEXT = 2;
    public static final int HTML = 4;
    public static final int WORD_ML = 5;
    public static final int RTF = 6;
    public static final int DOCX = 8;
    public static final int ODT = 12;
    public static final int EPUB = 14;
    public static final int MHTML = 13;

    static {
        // The codes aren't consecutive and MHTML (13) is registered after EPUB (14); each name
        // pairs with its own value, not its position.
        EnumBase.register(new EnumBase.EnumDefinition(SaveFormat2.class, Integer.class) {{
            addValue("Doc", 1L);
            addValue("Text", 2L);
            addValue("Html", 4L);
            addValue("WordML", 5L);
            addValue("Rtf", 6L);
            addValue("Docx", 8L);
            addValue("Odt", 12L);
            addValue("Epub", 14L);
            addValue("Mhtml", 13L);
        }});
    }

    private SaveFormat2() {
    }
}
