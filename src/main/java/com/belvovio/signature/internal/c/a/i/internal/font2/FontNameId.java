/*
 * Defines integer ids 0 to 10 for name-table entries and registers them with the Enum base, so
 * each value also has a text name.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

public final class FontNameId  extends com.belvovio.signature.internal.c.a.i.system.Enum {

    public static final int COPYRIGHT_NOTICE = 0;
    public static final int FAMILY_NAME = 1;
    public static final int SUB_FAMILY_NAME = 2;
    public static final int FONT_ID = 3;
    public static final int FULL_FONT_NAME = 4;
    public static final int VERSION = 5;
    public static final int POST_SCRIPT_NAME = 6;
    public static final int TRADEMARK = 7;
    public static final int MANUFACTURER = 8;
    public static final int DESIGNED = 9;
    public static final int DESCRIPTION = 10;

    private FontNameId() {
    }

    static {
        // Registers the names once, when the class is first initialized.
        register(new FontNameIdRegistry());
    }

    /**
     * Pairs each value with a name; the strings given here, not the Java field names, are what the
     * registry holds, and each value must match its constant above.
     */
    private static final class FontNameIdRegistry extends com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum {

        private FontNameIdRegistry() {
            // Names the enum class and gives Integer as its value type.
            super(FontNameId.class, Integer.class);
            addConstant("CopyrightNotice", 0l);
            addConstant("FamilyName", 1l);
            addConstant("SubFamilyName", 2l);
            addConstant("FontId", 3l);
            addConstant("FullFontName", 4l);
            addConstant("Version", 5l);
            addConstant("PostSciptName", 6l);
            addConstant("Trademark", 7l);
            addConstant("Manufacturer", 8l);
            addConstant("Designed", 9l);
            addConstant("Description", 10l);

        }
    }
}
