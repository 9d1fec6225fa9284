/*
 * Integer ids 0 to 10 for the kinds of text held by a font's name records; the class has no
 * instances. The static block registers each value with Enum under a name spelled in its own
 * style, which differs from the field names, so lookups by name must use the registered strings
 * exactly as written.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.shaded.platform.core.system.Enum;

public final class NameId extends Enum {
    /**
     * Copyright notice.
     */
    public final static int COPYRIGHT_NOTICE = 0;

    /**
     * Font family name.
     */
    public final static int FAMILY_NAME = 1;

    /**
     * Font subfamily name.
     */
    public final static int SUB_FAMILY_NAME = 2;

    /**
     * Unique font identifier.
     */
    public final static int FONT_ID = 3;

    /**
     * Full font name.
     */
    public final static int FULL_FONT_NAME = 4;

    /**
     * Version string.
     */
    public final static int VERSION = 5;

    /**
     * PostScript name for the font.
     */
    public final static int POST_SCRIPT_NAME = 6;

    /**
     * Trademark notice.
     */
    public final static int TRADEMARK = 7;

    /**
     * Manufacturer name.
     */
    public final static int MANUFACTURER = 8;

    /**
     * Designer of the typeface.
     */
    public final static int DESIGNED = 9;

    /**
     * Description of the typeface.
     */
    public final static int DESCRIPTION = 10;

    static {
        // Registration runs once, when the class is initialised; its values must stay in step with
        // the constant fields above.
        register(new SimpleEnum(NameId.class, Integer.class) {
            {
                addConstant("CopyrightNotice", 0);
                addConstant("FamilyName", 1);
                addConstant("SubFamilyName", 2);
                addConstant("FontId", 3);
                addConstant("FullFontName", 4);
                addConstant("Version", 5);
                addConstant("PostSciptName", 6);
                addConstant("Trademark", 7);
                addConstant("Manufacturer", 8);
                addConstant("Designed", 9);
                addConstant("Description", 10);
            }
        });
    }

    /**
     * Private, so the class serves only its constants.
     */
    private NameId() {
    }
}
