package com.belvovio.signature.internal.c.a.a.g.css;

import com.belvovio.signature.internal.c.a.a.g.values.ValueConverter;

/**
 * Holds the parent style sheet.
 *
 */
public class StyleSheetHolder extends Object implements IStyleMarker {
    /**
     * Instantiates the holder with the style sheet.
     *
     * @param styleSheet The parent style sheet.
     */
    public StyleSheetHolder(ValueConverter styleSheet) {
        // Stored as given without a null check, so getSheet returns whatever was passed here.
        this.sheet = styleSheet;
    }
    private ValueConverter sheet;

    /**
     * Gets the style sheet.
     *
     * @return The style sheet.
     */
    public ValueConverter getSheet() {
        return sheet;
    }
}
