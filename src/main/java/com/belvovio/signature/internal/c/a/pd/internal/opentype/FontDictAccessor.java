package com.belvovio.signature.internal.c.a.pd.internal.opentype;

/**
 * Helps to read FontDict properties.
 */
class FontDictAccessor {
    /**
     * Gets the default width X of the font
     * @param fontState The font state.
     * @return default width X
     */
    public static int getDefaultWidthX(FontState fontState) {
        // Returns 0 without an encoding table, matching the PrivateDictData default width.
        if (fontState.getEncodingTable() != null) {
            return fontState.getEncodingTable().getDefaultWidthX();
        }
        return 0;
    }

    /**
     * Gets the nominal width X of the font.
     * @param fontState The font state.
     * @return nominal width X
     */
    public static int getNominalWidthX(FontState fontState) {
        if (fontState.getEncodingTable() != null) {
            return fontState.getEncodingTable().getNominalWidthX();
        }
        return 0;
    }

    /**
     * Gets the subrs offset of the font
     * @param fontState The font state.
     * @return subrs offset
     */
    public static long getSubrsOffset(FontState fontState) {
        // Returns Long.MIN_VALUE without an encoding table, the same unset marker PrivateDictData
        // uses for Subrs.
        if (fontState.getEncodingTable() != null) {
            return fontState.getEncodingTable().getSubrs();
        }
        return Long.MIN_VALUE;
    }

    /**
     * Gets number of character strings of the font
     * @param fontState The font state.
     * @return number of character strings
     */
    public static int getCharStringCount(FontState fontState) {
        // A missing CharStrings index counts as 0 strings.
        if (fontState.getCharStrings() != null) {
            return fontState.getCharStrings().getCount();
        }
        return 0;
    }
}
