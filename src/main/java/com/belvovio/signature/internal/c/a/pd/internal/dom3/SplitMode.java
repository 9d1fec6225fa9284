package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Defines the method of splitting pages of a document.
 */

public final class SplitMode extends EnumBase {
    /**
     * Automatically selects between fragment and file.
     */
    public static final int AUTO = 0;

    /**
     * Create a fragment of the document containing only selected pages.
     */
    public static final int FRAGMENT = 1;

    /**
     * Create new document containing only selected pages.
     */
    public static final int DOCUMENT = 2;

    /**
     * Initializes a new instance of the <see cref="SplitMode" /> class.
     */
    private SplitMode() {
    }

    static {
        // Registers display names with EnumBase, so the int values 0, 1 and 2 map to "Auto",
        // "Fragment" and "Document". The constants are plain ints, and the private constructor
        // prevents instances.
        register(new EnumDefinition(SplitMode.class, Integer.class) {{
            addConstant("Auto", AUTO);
            addConstant("Fragment", FRAGMENT);
            addConstant("Document", DOCUMENT);
        }});
    }
}
